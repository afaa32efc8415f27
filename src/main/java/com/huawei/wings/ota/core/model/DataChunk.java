/*
 * Holds one piece of transfer data: a start offset kept as bytes, the content bytes, and a length
 * set only by the offset constructor.
 */
package com.huawei.wings.ota.core.model;

import com.huawei.wings.ota.report.VersionParser;

/**
 *
 * Data Chunk model
 *
 */
public class DataChunk extends BaseModel {
    /**
     * start offset
     */
    byte[] start;

    /**
     * data content
     */
    byte[] content;
    long length;

    public DataChunk(long startOffset, long length) {
        // VersionParser converts the offset into bytes; getStartInt reads them back.
        start = VersionParser.toByteArray(VersionParser.convertLong(startOffset));
        this.length = length;
    }

    public byte[] getContent() {
        return content;
    }

    public byte[] getStart() {
        return start;

    }

    /**
     * Needs start to hold at least four bytes; the content-only constructor leaves it null.
     */
    public int getStartInt() {
        return VersionParser.bytesToInt(start[0],
                start[1],
                start[2],
                start[3]);
    }

    public DataChunk(byte[] start, byte[] content) {
        this.start = start;
        this.content = content;

    }

    public DataChunk(byte[] content) {
        this.content = content;

    }

}
