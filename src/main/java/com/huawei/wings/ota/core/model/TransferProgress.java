/*
 * Carries two progress counters: the valid package size and the received file size, both fixed at
 * construction.
 */
package com.huawei.wings.ota.core.model;

/**
 *
 * Device receive progress info model
 *
 */
public class TransferProgress extends BaseModel {
    private int package_valid_size;

    private int received_file_size;

    public TransferProgress(int package_valid_size,
                            int received_file_size) {
        this.package_valid_size = package_valid_size;
        this.received_file_size = received_file_size;
    }

    public int getPackageValidSize() {
        return package_valid_size;
    }

    public int getReceivedFileSize() {
        return received_file_size;
    }

}
