package com.huawei.wings.ota.core.packet;

/**
 * the model is for interactive message  handled by Spp connect manager
 *
 */
public class Packet {
    /**
     * response
     */
    private boolean response;

    /**
     * Compared with OtaCommand.matches to pair a reply with the command that asked for it.
     */
    private byte serviceId;

    private byte commandId;

    /**
     * the data for send or response:
     * byte[] original data  for  response
     */
    private Object payload;

    public void setResponse(boolean response) {
        this.response = response;
    }

    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public byte getServiceId() {
        return serviceId;
    }

    /**
     * Defaults to false until setResponse is called.
     */
    public boolean isResponse() {
        return response;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public byte getCommandId() {
        return commandId;
    }
}
