/*
 * Carries one block of update data: a file offset, a file length, the package bytes and optional
 * app data. Fields are set only by the constructors, and the getters return the stored arrays
 * directly.
 */
package com.huawei.wings.ota.core.model;

import java.util.Arrays;

/**
 * OTA data model
 *
 */
public class OtaData extends BaseModel {

    /**
     * file start offset position
     */
    private int fileOffset;

    /**
     * file length
     */
    private int fileLength;

    /**
     * main body byte[]
     */
    private byte[] pkgBit;

    /**
     * app data
     */
    private byte[] appData;

    /**
     * Convenience form that leaves appData null.
     */
    public OtaData(int fileOffset, int fileLength, byte[] pkgBit) {
        this(fileOffset, fileLength, pkgBit, null);
    }

    public byte[] getAppData() {
        return appData;
    }

    public int getFileLength() {
        return fileLength;
    }

    public int getFileOffset() {
        return fileOffset;
    }

    public byte[] getPkgBit() {
        return pkgBit;
    }

    @Override
    public String toString() {
        // The offset prints in hex, so 4096 shows as 1000. appData is left out. pkgBit prints as
        // signed decimals, so 0xFF appears as -1.
        return "OTAData{"
                + "fileOffset=" + Integer.toHexString(fileOffset)
                + ", fileLength=" + fileLength
                + ", pkgBit=" + Arrays.toString(pkgBit)
                + '}';
    }

    public OtaData(int fileOffset, int fileLength, byte[] pkgBit, byte[] appData) {

        this.fileOffset = fileOffset;
        this.fileLength = fileLength;
        this.pkgBit = pkgBit;
        this.appData = appData;
    }
}
