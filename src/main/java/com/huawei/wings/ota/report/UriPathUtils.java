package com.huawei.wings.ota.report;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a document, content or file Uri to a filesystem path; every case that cannot be
 * resolved yields null.
 */
public class UriPathUtils {
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Queries the "_data" column of the given uri.
     *
     * @return file path, or null if not found or the query failed
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // An empty result leaves moveToFirst false, so null is returned.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
            return null;
        } catch (Exception e) {
            ToastUtils.postLong("didn't have fileChooser!");
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        // Document Uris are recognised only on API 19 and above; below that, only the content and
        // file schemes are handled.
        int i = Build.VERSION.SDK_INT;
        int KITKAT = 19;
        boolean isTag = false;
        if (i >= KITKAT) {
            isTag = true;
        }
        if (uri == null) {
            return null;
        }
        String str;
        if (isTag && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // The document id has the form "<volume>:<relative path>", e.g.
                // "primary:Download/a.bin" gives the external storage dir + "/Download/a.bin".
                // Non-primary volumes fall through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String storageTypeChinese = split[0];
                if ("primary".equalsIgnoreCase(storageTypeChinese)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                try {
                    String id = DocumentsContract.getDocumentId(uri);
                    // The id must parse as a long; a non-numeric id throws, which ends in a toast
                    // and null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());
                    return getDataColumn(context, contentUri, null, null);
                } catch (Exception e) {
                    str = "请将文件放在文件管理器下，不支持DownloadsProvider";
                    ToastUtils.postShort(str);
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                // The id has the form "<type>:<row id>", and the row id becomes the _id selection
                // argument. Types other than image, video or audio give null.
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                String type = split2[0];
                Uri uri2 = null;
                if ("image".equals(type)) {
                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    if ("audio".equals(type)) {
                        uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[] { split2[1] };
                if (uri2 != null) {
                    return getDataColumn(context, uri2, selection, selectionArgs);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
