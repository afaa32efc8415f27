package com.huawei.wings.ota.core.transport;

import com.huawei.wings.ota.report.Logger;

/**
 * Base Manager of data transport when application communicate with device
 *
 */

public abstract class BaseTransport {

    /**
     * release the server Resource
     */
    public abstract void release();

    /** Check OTA state，connected、disconnected etc.
     * @return int
     */
    public abstract int getStatus();

    /**
     * start the server
     * @return -1 when this manager doesn't support it
     */
    public int startOtaServer() {
        // Default for transports without a server. The -1 is the same value
        // ConnectionManager.startServer returns when no transport exists, so it cannot tell the
        // two apart.
        Logger.error("SPPCore", "this manager didn't support startOtaServer!");
        return -1;
    }

    /**
     * connect to device
     * @param deviceAddress mac address
     */
    public abstract boolean connect(String deviceAddress);

    /**
     * disconnect to device
     */
    public abstract void disconnect();

    /**
     * send data to device
     * @param data byte array waiting send
     */
    public abstract void sendData(byte[] data);

    /**
     * Describes the link for logs.
     *
     * @return the transport and its status
     */
    public String getConnectionInfo() {
        return getClass().getSimpleName() + " status: " + getStatus();
    }
}
