/*
 * Reports a device's serial, model and IP as one event per serial, and remembers reported serials
 * in encrypted default preferences. init configures the b.b.a.l classes once and loads the saved
 * serial list. reportDevice normalizes its inputs and skips unmatched models and serials already
 * known. It then passes the event to b.b.a.l.a_2, flushes, and hands the serial to SaveSnTask,
 * which records it on a background thread only if canReport approves. getIpAddress separately
 * finds an IPv4 string from mobile interfaces or Wi-Fi. Most public entry points return after
 * logging when enabled is false.
 */
package com.huawei.wings.ota.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.huawei.wings.ota.ui.utils.CryptoHelper;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;

public class DeviceReporter {
    static final String TAG = "f";

    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * Used both as the event tag key for the serial and as the preferences key that holds the
     * encrypted list of reported serials.
     */
    static final String KEY_DEVICE_SN = "device_sn";

    private static final String KEY_DEVICE_MODEL = "device_model";

    private static final String KEY_DEVICE_IP = "device_ip";

    /**
     * Assigned only in init; SaveSnTask reads it, so init must have run before a serial is saved.
     */
    static SharedPreferences sharedPreferences;

    /**
     * Reassigned by SaveSnTask each time it records a serial.
     */
    static SharedPreferences.Editor editor;

    private static Boolean enabled = true;

    /**
     * Makes init run its setup once; later calls log and return.
     */
    private static Boolean initialized = false;
    /**
     * Rewritten by canReport each time it gets past the directory checks.
     */
    private static String cacheFilePath;
    /**
     * save has reported sn list
     */
    static ArrayList reportedSnList = new ArrayList();

    public static void flushReport() {
        if (!enabled) {
            Logger.info(TAG, "UnEnable");
            return;
        }
        Logger.info(TAG, "onReport");
        b.b.a.l.a_2.a();
    }

    /**
     * Get ip address.
     *
     * @param context application context
     * @return ip address
     */
    public static String getIpAddress(Context context) {
        // Returns an empty string when no address is found: no connectivity service, no connected
        // network, a network that is neither mobile nor Wi-Fi, or a lookup failure.
        Logger.info(TAG, "getIPAddress");
        String ipAddress = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Logger.error(TAG, "ConnectivityManager is null");
            return ipAddress;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // MOBILE NETWORK
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    if (networkInterfaces == null) {
                        Logger.error(TAG, "Enumeration is null");
                        return ipAddress;
                    }
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    if (interfaces != null) {
                        while (interfaces.hasMoreElements()) {
                            NetworkInterface ni = interfaces.nextElement();
                            Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress address = inetAddresses.nextElement();
                                // The first non-loopback IPv4 address across all interfaces wins,
                                // so the result follows enumeration order; IPv6 addresses are
                                // skipped.
                                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                    return address.getHostAddress();
                                }
                            }
                        }
                    }
                } catch (SocketException e) {
                    // The error is logged and the method falls through to the empty result.
                    Logger.error(TAG, "get IP error:" + e);
                }
            }
            //WIFI NETWORK
            else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    Logger.error(TAG, "WifiManager is null");
                    return ipAddress;
                }

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    return ipAddress;
                }
                int ipAddressInt = wifiInfo.getIpAddress();
                return intToIp(ipAddressInt);
            }
        } else {
            Logger.error(TAG, "No Network");
        }
        return ipAddress;
    }

    /**
     * convert int to ip address.
     *
     * @param i int ip
     * @return ip address
     */
    private static String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * get device model.
     *
     * @param deviceModel device
     * @return supported device model, or null if not supported
     */
    private static String toDeviceModel(String deviceModel) {
        // CMH2S is tested first because any string containing CMH2S also contains CMH2; e.g.
        // "XCMH2S01" gives "CM-H2S", "XCMH201" gives "CM-H2", anything else null.
        if (deviceModel.contains("CMH2S")) {
            return "CM-H2S";
        } else if (deviceModel.contains("CMH2")) {
            return "CM-H2";
        } else {
            return null;
        }
    }

    public static void init(Context context) {
        if (!enabled) {
            Logger.info(TAG, "UnEnable");
            return;
        }
        Logger.info(TAG, "init");
        if (initialized) {
            Logger.info(TAG, "has init");
            return;
        }
        // initialized is set only after this configuration, so an exception here leaves init able
        // to run again.
        b.b.a.l.b_2 sAConfigOptions = new b.b.a.l.b_2(context);
        sAConfigOptions.a(0, "https://metrics.example:6447");
        sAConfigOptions.a(APP_ID);
        sAConfigOptions.a();
        initialized = true;
        enableLog(context);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value is the encrypted comma-joined serial list written by SaveSnTask; it is
        // decrypted here so reportDevice can skip serials already recorded.
        String mHasUpdatedSnListDecrypt = CryptoHelper.getInstance().decryptWithDerivedKey(sharedPreferences.getString(
            KEY_DEVICE_SN, ""));
        Logger.info(TAG, "SharedPreferences");
        // Replaces the in-memory list, e.g. a stored "A,B," becomes [A, B] because split drops
        // trailing empty strings.
        reportedSnList = splitSnList(mHasUpdatedSnListDecrypt);
    }

    //判断是否可以上报
    static Boolean canReport(Context context) {
        if (!enabled) {
            Logger.info(TAG, "UnEnable");
            return false;
        }
        // The cache path is built from the parent of the files directory plus shared_prefs, the
        // app's shared preferences directory.
        File sharedPrefsDir = context.getFilesDir();
        // A missing directory, parent or cache file all count as success and return true.
        if (!sharedPrefsDir.exists()) {
            Logger.info(TAG, "report success: cache file dir is not found");
            return true;
        }
        if (sharedPrefsDir.getParent() == null) {
            Logger.info(TAG, "report success: cache file dir is not found");
            return true;
        }
        cacheFilePath = sharedPrefsDir.getParent() + "/shared_prefs/hianalytics_cached_v2_1_com.huawei.wings.ota.xml";
        File cacheFile = new File(cacheFilePath);
        if (!cacheFile.exists()) {
            Logger.info(TAG, "report success: cache file is not found");
            return true;
        }
        // Under 100 bytes counts as success; 100 or more returns false, and SaveSnTask then skips
        // recording the serial.
        if (cacheFile.length() < 100) {
            Logger.info(TAG, "report success: the length of cache file is " + cacheFile.length());
            return true;
        }
        Logger.info(TAG, "the length of cache file is " + cacheFile.length());
        Logger.info(TAG, "report fail");
        return false;
    }

    public static void reportEvent(@NonNull String id, LinkedHashMap<String, String> tags) {
        if (!enabled) {
            Logger.info(TAG, "UnEnable");
            return;
        }
        Logger.info(TAG, "onEvent");
        b.b.a.l.a_2.a(id,tags);
    }

    /**
     * 开启缓存日志
     *
     * @param context
     */
    private static void enableLog(Context context) {
        if (!enabled) {
            Logger.info(TAG, "UnEnable");
            return;
        }
        Logger.info(TAG, "enableLog");
    }

    public static void reportDevice(Context context, String deviceSn, String deviceModel, String deviceIp) {
        if (!enabled) {
            Logger.info(TAG, "UnEnable");
            return;
        }
        Logger.info(TAG, "reportData");
        if (deviceSn == null) {
            Logger.error(TAG, "device sn is null");
            return;
        }
        if (deviceModel == null) {
            Logger.error(TAG, "device model is null");
            return;
        }
        Logger.info(TAG, "device sn not clip");
        Logger.info(TAG, "device model：" + deviceModel);
        // Serials over 16 characters are cut to their first 16 before the duplicate check and the
        // save, so the stored list holds the cut form.
        if (deviceSn.length() > 16) {
            deviceSn = deviceSn.substring(0, 16);
        }
        // An unmatched model ends the report here, as a null serial or model did earlier.
        deviceModel = toDeviceModel(deviceModel);
        if (deviceModel == null) {
            Logger.info(TAG, "devModel is not acme");
            return;
        }
        // A missing IP is sent as an empty tag instead of stopping the report.
        if (deviceIp == null) {
            deviceIp = "";
        }
        Logger.info(TAG, "device sn");
        Logger.info(TAG, "device model：" + deviceModel);
        // The list only gains a serial once SaveSnTask has run after its one-second pause and
        // canReport check, so this check sees a serial only from then on.
        if (reportedSnList != null && reportedSnList.contains(deviceSn)) {
            Logger.info(TAG, "device sn has been reported");
            return;
        }
        LinkedHashMap<String, String> tags = new LinkedHashMap<>();
        tags.put(KEY_DEVICE_SN, deviceSn);
        tags.put(KEY_DEVICE_MODEL, deviceModel);
        tags.put(KEY_DEVICE_IP, deviceIp);
        // Event, flush, then save: the serial is recorded in the background only after the event
        // has been handed off.
        reportEvent("PSI", tags);
        flushReport();
        //record reported sn
        saveDeviceSn(context,deviceSn);
    }

    /**
     * Join sn list into a comma separated string.
     *
     * @param arrayToSave arrayToSave
     * @return joined string
     */
    static String joinSnList(ArrayList arrayToSave) {
        // Each non-null element is followed by a comma, e.g. [A, null, B] gives "A,B,"; null input
        // gives an empty string.
        if (arrayToSave == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("");
        for (int i = 0; i < arrayToSave.size(); i++) {
            if (arrayToSave.get(i) != null) {
                sb.append((String) arrayToSave.get(i) + ",");
            }
        }
        return sb.toString();
    }

    /**
     * Save device sn.
     *
     * @param context  context
     * @param deviceSn device sn
     */
    private static void saveDeviceSn(Context context, String deviceSn) {
        if (!enabled) {
            Logger.info(TAG, "UnEnable");
            return;
        }
        // Each call starts its own thread running SaveSnTask.
        new Thread(new SaveSnTask(context, deviceSn)).start();
    }


    /**
     * Split sn list.
     *
     * @param snListStr snListStr
     * @return array
     */
    private static ArrayList<String> splitSnList(String snListStr) {
        ArrayList snList = new ArrayList();
        // Null input gives an empty list; otherwise the split array is copied into a new
        // ArrayList, since Arrays.asList alone is fixed-size and SaveSnTask adds to this list.
        if (snListStr == null) {
            return snList;
        }
        String[] array = snListStr.split(",");
        return new ArrayList<>(Arrays.asList(array));
    }
}
