/*
 * Describes an outgoing command: service and command ids, a timeout, payload byte arrays kept in
 * insertion order, and a callback for the result. matches pairs the command with an incoming
 * Packet by comparing both ids.
 */
package com.huawei.wings.ota.core.packet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.huawei.wings.ota.core.transport.ResultCallback;

/**
 * the model is for interactive message  handled by Spp connect manager
 */
public class OtaCommand {
    private byte serviceId;

    private byte commandId;

    private int timeout;

    private int retryIndex = -1;

    /**
     * Holds the references passed to addData rather than copies, and accepts null entries.
     */
    private List<byte[]> dataList = new ArrayList<>();
    private ResultCallback callback;

    public OtaCommand() {
    }

    public void addData(byte[] data) {
        dataList.add(data);
    }


    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        // Ids print as signed decimals, so a command id of 0x8A shows as -118. Each payload array
        // then follows on its own line.
        String result = "ServiceID: " + serviceId
                + " CommandID: " + commandId
                + " TimeOut: " + timeout
                + "\n";
        for (int i = 0; i < dataList.size(); i++) {
            result += Arrays.toString(dataList.get(i)) + "\n";
        }
        return result;
    }


    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback innerCallback) {
        this.callback = innerCallback;

    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;

    }

    public List<byte[]> getDataList() {
        return dataList;
    }

    /**
     * Exact byte equality on both ids. The packet's payload and response flag are ignored, so two
     * commands with the same ids both match the same packet.
     */
    public boolean matches(Packet packet) {
        return serviceId == packet.getServiceId()
                && commandId == packet.getCommandId();
    }
}
