/*
 * Turns a content, document or file Uri into a filesystem path, or null when it cannot.
 * getFilePath sorts document Uris by authority (external storage, downloads, media), builds a
 * matching query Uri and reads the _data column through getDataColumn. Other content Uris are
 * queried directly and file Uris return their path. Failures surface as toasts posted to the main
 * thread and a null result.
 */
package com.huawei.wings.ota.report;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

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
            // Only the first row is read; a null cursor or empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
            return null;
        } catch (Exception e) {
            // Any query failure posts a long toast and returns null; the finally block still
            // closes the cursor.
            ToastUtils.postLong("didn't have fileChooser!");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (uri == null) {
            return null;
        }
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // Document ids look like volume:path, e.g. "primary:Download/a.zip" becomes the
                // external storage directory plus "/Download/a.zip"; other volumes fall through to
                // null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String volume = split[0];
                if ("primary".equalsIgnoreCase(volume)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                try {
                    String id = DocumentsContract.getDocumentId(uri);
                    // The id must parse as a long; a parse failure posts a short toast and returns
                    // null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                    return getDataColumn(context, contentUri, null, null);
                } catch (Exception e) {
                    ToastUtils.postShort("请将文件放在文件管理器下，不支持DownloadsProvider");
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                // Media ids look like type:rowId, e.g. "image:42" queries the images table with
                // _id=42; an unrecognised type leaves contentUri null and gives null.
                String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
                String type = idParts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[] { idParts[1] };
                if (contentUri != null) {
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Non-document content Uris are queried for _data directly.
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                // File Uris return their path unchanged; any other scheme gives null.
                return uri.getPath();
            }
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
