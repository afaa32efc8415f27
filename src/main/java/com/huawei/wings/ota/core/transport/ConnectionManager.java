/*
 * Static facade over one shared BaseTransport, which start fills with the SppClientManager
 * instance once its service starts. Most calls check isReady first and then return -1 or do
 * nothing while no transport is set. sendData calls the transport directly.
 */
package com.huawei.wings.ota.core.transport;

import android.content.Context;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.spp.client.manager.SppClientManager;

public class ConnectionManager {

    public static BaseTransport transport = null;

    /**
     * On a restart the old transport is released before the service is started again. If
     * startService returns false, the field keeps its previous value.
     */
    public static void start(Context context) {
        if (transport == null) {
            if (SppClientManager.getInstance().startService(context)) {
                transport = SppClientManager.getInstance();
            }
        } else {
            transport.release();
            if (SppClientManager.getInstance().startService(context)) {
                transport = SppClientManager.getInstance();
            }
        }
    }

    /**
     * check current device status
     *
     * @return the transport status, -1 without transport
     */
    public static int getStatus() {
        // -1 means no transport. DataHandleHelper treats 3 or more as connected, so -1 blocks its
        // writes.
        if (isReady()) {
            return transport.getStatus();
        } else {
            return -1;
        }
    }

    /**
     * get current current BaseTransport
     */
    public static BaseTransport getTransport() {
        return transport;
    }

    /**
     * Logs an error on every call that finds no transport.
     */
    public static boolean isReady() {
        if (transport != null) {
            return true;
        }
        Logger.error("manager is null! you need start Service first!");
        return false;
    }

    /**
     * start Server
     *
     * @return the transport result, -1 without transport
     */
    public static int startServer() {
        if (!isReady()) {
            return -1;
        }
        return transport.startOtaServer();
    }


    /**
     * Callers check status first; DataHandleHelper queues writes only after getStatus returns 3 or
     * more, which requires a transport.
     */
    public static void sendData(byte[] data) {
        transport.sendData(data);
    }

    /**
     * connect to device
     *
     * @param deviceAddress the bt address
     */
    public static void connect (String deviceAddress) {
        if (isReady()) {

            // The transport's boolean result is not passed back to the caller.
            transport.connect(deviceAddress);
        }
    }

    /**
     * disconnect from device
     */
    public static void disconnect() {
        if (isReady()) {
            transport.disconnect();
        }
    }

}
