/*
 * Runs the accessory update check and download flow as a bound Android service. A CheckVersionTask
 * on the service handler triggers checkNewVersion, which builds a query URL from the stored device
 * model and version and hands it to DownloadManager. parseComponentsJson takes the filelist and
 * data URLs from a component list, and parseFilelistXml decides from the filelist whether a new
 * version exists and tells the UI through bus events or a notification. startDownload fetches the
 * data package named in the filelist, and unzipFirmware extracts its firmware image. The newest
 * version found lives in Preferences under a key picked by device model, while the entries, data
 * URL, package name and size are shared fields that later steps depend on.
 */
package com.huawei.wings.ota.base.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.base.ui.BaseService;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.service.OtaService;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;

/**
 * HOTA 服务类，提供核心功能操作
 * 包括版本号检测、文件下载
 */
public class HOTAService extends BaseService {
    /**
     * Package-private so the task classes log under the same tag.
     */
    static final String TAG = "HOTAService";

    private final String checkUrl = "https://query.test-server.example/accessory/v2/checkEx.action";
    private final String checkUrlAlt = "https://query.test-server.example/accessory/v2/checkEx.action";
    private final String httpPrefix = "http://";
    private final String backupConfigUrl =
            "https://backup.test-server.example:18443/servicesupport/updateserver/data/COTA?ParamId=";
    private final String configUrl =
            "https://config.update-server.example/servicesupport/updateserver/data/COTA?ParamId=";
    /**
     * Set by parseComponentsJson from the component whose fileId ends in -Data; stays null until
     * then, and startDownload passes it on as is.
     */
    private String dataUrl;
    private int status = 0;
    /**
     * Overwritten by both parseFilelistXml and checkFilelistXml after a successful parse, and left
     * unchanged when a parse throws.
     */
    private List<FileEntry> fileEntries;
    /**
     * Name in the files dir where downloadFilelist saves the filelist and isCotaFilesValid looks
     * for it; the .xml suffix also keeps it out of deleteCotaLocalFiles.
     */
    private final String filelistName = "filelist.xml";
    private int pendingCount = 0;
    private final int refreshIntervalSec = 60 * 60;
    private final int checkPeriodSec = 24 * 60 * 60 * 3;
    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs the
     * service; CheckVersionTask runs and reposts itself here.
     */
    Handler handler = new Handler();
    /**
     * Cleared when a filelist or firmware download starts and set by cancelDownload.
     */
    boolean canceled = false;
    /**
     * Cleared by each checkNewVersion; when true, parseFilelistXml still deletes local files but
     * neither saves a version nor sends a notice.
     */
    boolean aborted = false;
    /**
     * Source path of the last filelist entry ending in .zip, given to DownloadManager.download as
     * the target file name by startDownload.
     */
    String cotaFileName;
    int progress = -1;
    private final String cancelMessage = "Download canceled";
    /**
     * Size from that same .zip entry, treated as bytes by getFileSize.
     */
    int fileSize = 0;
    private boolean deviceConfirmed = false;

    /**
     * Returns false when there is no active network; otherwise reports NetworkInfo.isAvailable for
     * that network.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * 删除除xml文件和hianalytics以外的本地文件
     */
    final void deleteCotaLocalFiles() {
        Logger.info(TAG, "delete all cota local file.");
        File path = getApplicationContext().getFilesDir();
        // A null files dir or a null listing ends the method without deleting anything.
        if (path != null) {
            File[] files = path.listFiles();
            if (files != null) {
                // Keeps filelist.xml and every other .xml file so the filelist can be rechecked;
                // the result of delete is ignored, so a file that cannot be removed stays without
                // any error.
                for (File file : files) {
                    if (!file.getName().endsWith(".xml") &&
                            !file.getName().equals("hianalytics")) {
                        Logger.info(TAG, "delete local file: " + file.getName());
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 删除除hianalytics以外的所有本地文件
     */
    final void deleteAllLocalFiles() {
        Logger.info(TAG, "delete all local file.");
        File path = getApplicationContext().getFilesDir();
        if (path != null) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Unlike deleteCotaLocalFiles this also removes filelist.xml, so
                    // isCotaFilesValid returns false until a new filelist is downloaded.
                    if (!file.getName().equals("hianalytics")) {
                        Logger.info(TAG, "delete local file: " + file.getName());
                        file.delete();
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "Service onBind");
        // Every bind gets the same LocalBinder, whose getService gives clients in the same process
        // this instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
        // The first check runs one second after creation; after that CheckVersionTask reposts
        // itself every three days.
        handler.postDelayed(checkTask, 1000 * 1);
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        // CheckVersionTask reposts the very object held in checkTask, so removing checkTask also
        // stops the repeating check.
        handler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Foreground checks always send 12289; background checks send nothing while OtaService reports
     * an OTA in progress, send 12295 when the app is in the foreground, and otherwise show a
     * notification and send 12298. Every event carries getNewVersion.
     */
    private void notifyUpdateAvailable(boolean isBackground) {
        if (!isBackground) {
            BroadcastHelper.sendEvent(new BusEvent(12289, getNewVersion()));
        } else {
            if (OtaService.getInstance().isOtaInProgress()) {
                return;
            }

            if (OtaCommonUtils.isAppInForeground(getApplicationContext())) {
                BroadcastHelper.sendEvent(new BusEvent(12295, getNewVersion()));
            } else {
                OtaCommonUtils.showUpdateNotification(getApplicationContext(), getNewVersion());
                BroadcastHelper.sendEvent(new BusEvent(12298, getNewVersion()));
            }
        }
    }

    /**
     * One instance shared by onCreate and onDestroy, so the callback posted and the callback
     * removed are the same object.
     */
    private Runnable checkTask = new CheckVersionTask(this);

    /**
     * 检测本地的filelist及其中列出的文件是否有效
     *
     * @return true表示文件有效；false表示文件失效
     */
    final boolean isCotaFilesValid() {
        Context context = getApplicationContext();
        File filelistFile = context.getFileStreamPath(filelistName);
        if (!filelistFile.exists()) {
            return false;
        }

        // checkFilelistXml reparses the file on disk and replaces fileEntries, so the entries
        // checked below come from that file rather than from an earlier download.
        if (!checkFilelistXml(filelistFile)) {
            return false;
        }

        if (fileEntries == null) {
            return false;
        }

        // An empty filelist has nothing to check and yields true.
        for (FileEntry entry : fileEntries) {
            File file = context.getFileStreamPath(entry.getSourcePath());
            if (!file.exists()) {
                return false;
            }

            try {
                String hash = Md5Util.md5OfFile(context, entry.getSourcePath());
                Logger.info(TAG, "getHash result of " + entry.getSourcePath() + " = " + hash);
                Logger.info(TAG, "getMd5 result of " + entry.getSourcePath() + " = " + entry.getMd5());
                // Hex digests that differ only in letter case still match; an entry without md5
                // throws here and is caught as invalid.
                if (!entry.getMd5().equalsIgnoreCase(hash)) {
                    return false;
                }
            } catch (Exception e) {
                Logger.error(TAG, "error:", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Relies on dataUrl and cotaFileName from earlier calls to parseComponentsJson and
     * parseFilelistXml; both are null if those have not run.
     */
    public void startDownload() {
        Logger.info(TAG, "call downloadCotaFirmware");
        canceled = false;

        FirmwareDownloadCallback callback = new FirmwareDownloadCallback(this);
        DownloadManager.getInstance().download(getApplicationContext(), dataUrl, cotaFileName, callback);
    }

    /**
     * Name saved by unzipFirmware, or an empty string if no firmware has been extracted yet.
     */
    public String getStoredFirmware() {
        return Preferences.getString("HOTA_FIRMWARE", "");
    }

    public String getFileSize() {
        // Converts bytes to megabytes with one decimal: 5242880 gives 5.0MB and 1572864 gives
        // 1.5MB.
        double sizeMB = fileSize / (1024.0 * 1024.0);
        return String.format("%.1f", sizeMB) + "MB";
    }
    /**
     * 获取本地查询到的新版本号
     */
    public String getNewVersion() {
        // Default used when no model is stored (the string NULL, compared without case) or when
        // the chosen key is absent.
        String version = "1.0.0.1";
        String deviceModel = Preferences.getString("DEVICE_MODEL", "NULL");
        Logger.info(TAG, "getNewVersion deviceModel: " + deviceModel);
        if (!deviceModel.equalsIgnoreCase("NULL")) {
            // High-grade models read the key ending in STAND and standard ones the key ending in
            // HIGH; saveNewVersion writes with the same mapping, so reads and writes meet.
            if (VersionParser.isSubBrandModel(deviceModel)) {
                if (VersionParser.isHighGradeModel(deviceModel)) {
                    // 高阶
                    version = Preferences.getString("HOTA_HONOR_VERSION_STAND", "1.0.0.1");

                } else {
                    // 标准
                    version = Preferences.getString("HOTA_HONOR_VERSION_HIGH", "1.0.0.1");
                }
            } else {
                if (VersionParser.isHighGradeModel(deviceModel)) {
                    // 高阶
                    version = Preferences.getString("HOTA_HUAWEI_VERSION_STAND", "1.0.0.1");
                } else {
                    // 标准
                    version = Preferences.getString("HOTA_HUAWEI_VERSION_HIGH", "1.0.0.1");
                }
            }
        }

        return version;
    }

    public boolean isDownloadRunning() {
        return DownloadManager.getInstance().isBusy();
    }

    public void cancelDownload() {
        canceled = true;
        // cancelAll stops every DownloadManager job, including a filelist download, not only the
        // firmware.
        DownloadManager.getInstance().cancelAll();
    }

    /**
     * Scans the zip saved under zipFileName in the files dir and copies the first entry ending in
     * .bin or .dfu to a file named after the new version, such as 1.0.0.7.bin, then records that
     * name for getStoredFirmware. Returns true only once such an entry has been fully copied; any
     * exception, including a missing zip, gives false.
     */
    final boolean unzipFirmware(String zipFileName) {
        boolean result = false;
        ZipInputStream zis = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = getApplicationContext().openFileInput(zipFileName);
            zis = new ZipInputStream(fis);
            ZipEntry zipEntry = null;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                System.out.println(fileName);
                // An entry name containing ../ throws, so the catch below returns false and
                // nothing further is extracted.
                if (fileName.contains("../")) {
                    throw new Exception("unsecurity zipfile!");
                }
                if (fileName.endsWith(".bin") || fileName.endsWith(".dfu")) {
                    // A .dfu entry is stored with the .bin suffix as well.
                    String firmwareName = getNewVersion() + ".bin";
                    Logger.info(TAG, "firmwareName: " + firmwareName);
                    fos = getApplicationContext().openFileOutput(firmwareName, Context.MODE_PRIVATE);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                        fos.flush();
                    }
                    saveFirmwareName(firmwareName);
                    result = true;
                    // Stops at the first firmware entry; later entries are never read.
                    break;
                } else {
                    Logger.info(TAG, "unzip " + fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the ZipInputStream also closes the FileInputStream it wraps.
                if (zis != null) {
                    zis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void saveFirmwareName(String name) {
        Preferences.putString("HOTA_FIRMWARE", name);
    }

    @Override
    public void handleMessage(BusEvent event) {
        // 4103 runs deleteAllLocalFiles on a new thread instead of the thread delivering the
        // event; code 0 with data 0 clears deviceConfirmed, and code 7 sets it.
        switch (event.getCode()) {
            case 4103:
                Thread clearTask = new Thread(new ClearFilesTask(this));
                clearTask.start();
                break;
            case 0:
                int status = (int) event.getData();
                if (status == 0) {
                    deviceConfirmed = false;
                }
                break;
            case 7:
                Logger.info(TAG, "device confirmed");
                deviceConfirmed = true;
                break;
            default:
                break;
        }
    }

    /**
     * Writes to the same model-dependent key that getNewVersion reads; with no stored model
     * nothing is saved and getNewVersion keeps returning its default.
     */
    private void saveNewVersion(String version) {
        String deviceModel = Preferences.getString("DEVICE_MODEL", "NULL");
        Logger.info(TAG, "setNewVersion deviceModel: " + deviceModel);
        if (!deviceModel.equalsIgnoreCase("NULL")) {
            if (VersionParser.isSubBrandModel(deviceModel)) {
                if (VersionParser.isHighGradeModel(deviceModel)) {
                    // 高阶
                    Logger.info(TAG, "save apex high grade hota version: " + version);
                    Preferences.putString("HOTA_HONOR_VERSION_STAND", version);
                } else {
                    // 标准
                    Logger.info(TAG, "save apex standard hota version: " + version);
                    Preferences.putString("HOTA_HONOR_VERSION_HIGH", version);
                }
            } else {
                if (VersionParser.isHighGradeModel(deviceModel)) {
                    // 高阶
                    Logger.info(TAG, "save acme high grade hota version: " + version);
                    Preferences.putString("HOTA_HUAWEI_VERSION_STAND", version);
                } else {
                    // 标准
                    Logger.info(TAG, "save acme standard hota version: " + version);
                    Preferences.putString("HOTA_HUAWEI_VERSION_HIGH", version);
                }
            }
        }
    }

    /**
     * 检测最新的版本号
     *
     * @param silent 是否静默查询
     */
    public void checkNewVersion(boolean silent) {
        // A query runs only for a stored, supported model: a missing model does nothing even when
        // not silent, and an unsupported one sends 12296 unless silent.
        Logger.info(TAG, "call checkCotaNewVersion");
        aborted = false;
        VersionCheckCallback callback = new VersionCheckCallback(this, silent);
        String deviceModel = Preferences.getString("DEVICE_MODEL", "NULL");
        Logger.info(TAG, "checkNewVersion deviceModel: " + deviceModel);
        if (!deviceModel.equalsIgnoreCase("NULL")) {
            if (VersionParser.isSupportedModel(deviceModel)) {
                String url = "";
                if (VersionParser.isHighGradeModel(deviceModel)) {
                    url += configUrl + "BTFCMH2S";
                } else {
                    url += configUrl + "BTFCMH2";
                }
                url += "&ParamVersion=" + Preferences.getString("DEVICE_VERSION", "");
                url += "&DeviceName=CMH2&EMUI=9.0.110&Vendorcountry=all_cn&BaseVersion=HMA-LGRP1-CHN 9.0.0.116M";
                Logger.info(TAG, "cota version check url: " + url);
                String deviceSn = Preferences.getString("DEVICE_SN", "");
                Logger.info(TAG, "device sn");
                // The serial number goes to DownloadManager with the URL, while the log line above
                // leaves it out.
                DownloadManager.getInstance().request(url, deviceSn, callback);
            } else {
                Logger.info(TAG, "unknown device model: " + deviceModel);
                if (!silent) {
                    BroadcastHelper.sendEvent(new BusEvent(12296));
                }
            }
        }
    }

    /**
     * Expects a JSON array of objects that each have ver, signature, downloadUrl and fileId. A
     * fileId ending in -config starts a filelist download, one ending in -Data becomes dataUrl,
     * and any other is only logged. A missing key or malformed JSON throws JSONException, which
     * ends the loop, keeps the effects of earlier components and sends 12291 unless silent.
     */
    final void parseComponentsJson(String content, boolean silent) {
        String componentsversion;
        String signature;
        String downUrl;
        String fileid;
        try {
            JSONArray componets = new JSONArray(content);
            Logger.info(TAG, "length of components:" + componets.length());
            for (int i = 0; i < componets.length(); i++) {
                JSONObject components = componets.getJSONObject(i);
                Logger.info(TAG, "Components " + i + ": ");
                componentsversion = components.getString("ver");
                signature = components.getString("signature");
                downUrl = components.getString("downloadUrl");
                fileid = components.getString("fileId");

                Logger.info(TAG, "ver:" + componentsversion);
                Logger.info(TAG, "signature:" + signature);
                Logger.info(TAG, "downloadUrl:" + downUrl);
                Logger.info(TAG, "fileId:" + fileid);
                if (fileid.endsWith("-config")) {
                    // Each -config component starts its own download to the same filelist name.
                    downloadFilelist(downUrl, silent);
                } else if (fileid.endsWith("-Data")) {
                    dataUrl = downUrl;
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "error: ", e);
            if (!silent) {
                BroadcastHelper.sendEvent(new BusEvent(12291));
            }
        }
    }

    /**
     * Saves to filelistName in the files dir and passes silent on to FileListDownloadCallback.
     */
    private void downloadFilelist(String url, boolean silent) {
        Logger.info(TAG, "call downloadCotaFilelist");
        canceled = false;
        FileListDownloadCallback callback = new FileListDownloadCallback(this, silent);
        DownloadManager.getInstance().download(getApplicationContext(), url, filelistName, callback);
    }

    /**
     * Parses a downloaded filelist, stores its entries and package details, then compares its
     * para_version with the device version and the saved new version. Returns true when parsing
     * and comparison finish; a filelist without para_version, or an entry without spath, throws
     * into the catch and returns false.
     */
    boolean parseFilelistXml(File file, boolean isBackground) {
        boolean result = false;
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            // Forbids DOCTYPE declarations; if the parser lacks this feature, only a warning is
            // logged and parsing goes on with default settings.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            Logger.warn(TAG, "parseCotaFilelistXml " + "ParserConfigurationException");
        } catch (SAXNotSupportedException e) {
            Logger.warn(TAG, "parseCotaFilelistXml " + "SAXNotSupportedException");
        } catch (SAXNotRecognizedException e) {
            Logger.warn(TAG, "parseCotaFilelistXml " + "SAXNotRecognizedException");
        }
        try {
            SAXParser parser = factory.newSAXParser();
            FilelistHandler handler = new FilelistHandler();
            parser.parse(file, handler);
            fileEntries = handler.getEntries();
            for (FileEntry entry : fileEntries) {
                Logger.info(TAG, entry.getDestPath());
                Logger.info(TAG, entry.getOperation());
                Logger.info(TAG, entry.getMd5());
                Logger.info(TAG, "" + entry.getSize());
                Logger.info(TAG, "--------------------");
                // With several .zip entries, the last one sets both the name and the size.
                if (entry.getSourcePath().endsWith(".zip")) {
                    cotaFileName = new String(entry.getSourcePath());
                    Logger.info(TAG, "hotafile mUpdateCotaParaFileName==" + cotaFileName);
                    fileSize = entry.getSize();
                }
            }

            String version = handler.getParaVersion();
            String currentNew = getNewVersion();
            String currentDevice = Preferences.getString("DEVICE_VERSION", "");
            Logger.info(TAG, "version check result: " + version);
            Logger.info(TAG, "current new version: " + currentNew);
            Logger.info(TAG, "current device version: " + currentDevice);
            if (!currentDevice.equals(version)) {
                if (!version.equals(currentNew)) {
                    // 发现新版本，手机端保存新版本号，删除local中的文件
                    Logger.info(TAG, "find new version");
                    // Files of the older package are removed even when aborted is set; .xml files
                    // stay.
                    deleteCotaLocalFiles();
                    if (!aborted) {
                        // Saving comes first because notifyUpdateAvailable reads the version back
                        // through getNewVersion for its event.
                        saveNewVersion(version);
                        notifyUpdateAvailable(isBackground);
                    }

                } else {
                    // 当前版本已是最新，检查文件完整性
                    Logger.info(TAG, "no new version");

                    // Background checks skip this branch and send nothing.
                    if (!isBackground) {
                        boolean isValid = isCotaFilesValid();
                        if (!isValid) {
                            // Missing or mismatched files are cleared and the update is offered
                            // again.
                            deleteCotaLocalFiles();
                            if (!aborted) {
                                notifyUpdateAvailable(isBackground);
                            }
                        } else {
                            // Valid files lead to 12290 with the version instead of an update
                            // offer.
                            BroadcastHelper.sendEvent(new BusEvent(12290, getNewVersion()));
                        }
                    }
                }
            } else {
                if (!isBackground) {
                    BroadcastHelper.sendEvent(new BusEvent(12296));
                }
            }
            result = true;
        } catch (ParserConfigurationException | SAXException e) {
            Logger.error(TAG, "error:", e);
        } catch (Exception e) {
            Logger.error(TAG, "error:", e);
        }
        return result;
    }

    /**
     * Parses the filelist only to refresh fileEntries and log them; it returns true on any
     * successful parse, even one with no entries, and makes no version comparison.
     */
    private boolean checkFilelistXml(File file) {
        boolean result = false;
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            Logger.warn(TAG, "checkCotaFilelistXml " + "ParserConfigurationException");
        } catch (SAXNotSupportedException e) {
            Logger.warn(TAG, "checkCotaFilelistXml " + "SAXNotSupportedException");
        } catch (SAXNotRecognizedException e) {
            Logger.warn(TAG, "checkCotaFilelistXml " + "SAXNotRecognizedException");
        }
        try {
            SAXParser parser = factory.newSAXParser();
            FilelistHandler handler = new FilelistHandler();
            parser.parse(file, handler);
            fileEntries = handler.getEntries();
            for (FileEntry entry : fileEntries) {
                Logger.info(TAG, entry.getSourcePath());
                Logger.info(TAG, entry.getDestPath());
                Logger.info(TAG, entry.getOperation());
                Logger.info(TAG, entry.getMd5());
                Logger.info(TAG, "" + entry.getSize());
                Logger.info(TAG, "--------------------");
            }
            result = true;
        } catch (ParserConfigurationException | SAXException e) {
            Logger.error(TAG, "error:", e);
        } catch (Exception e) {
            Logger.error(TAG, "error:", e);
        }
        return result;
    }

    private final IBinder binder = new LocalBinder();

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public class LocalBinder extends Binder {
        public HOTAService getService() {
            return HOTAService.this;
        }
    }
}
