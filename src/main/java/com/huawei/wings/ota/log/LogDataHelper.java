/*
 * Builds the raw log-read request and sorts incoming log frames into either a response to the
 * pending request or a data notify, both handed to the shared OtaService. An answer frame carries
 * its result code in bytes 4 to 7. When that code is 100000, the whole frame is the payload;
 * otherwise the payload is the code itself, boxed.
 */
package com.huawei.wings.ota.log;

import com.huawei.wings.ota.core.model.DataChunk;
import com.huawei.wings.ota.core.packet.Packet;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.service.OtaService;

import java.util.Arrays;

/**
 * Log frames travel raw, without the 5A link header. A request is 89 F2 offset(4) size(4); the
 * earphone answers 89 F2 7F 04 result(4), then sends the content as 8A F2 offset(4) data.
 */
public class LogDataHelper {
    private static final String TAG = "LogDataHelper";

    private static final int SUCCESS = 100000;

    /**
     * Builds a log content request.
     *
     * @param requestedOffset the start address in its first four bytes
     * @param requestedSize   number of bytes asked for
     * @return the raw request frame
     */
    public static byte[] buildLogRequest(byte[] requestedOffset, long requestedSize) {
        byte[] frame = new byte[10];
        frame[0] = (byte) 0x89;
        frame[1] = (byte) 0xF2;
        // requestedOffset must have at least four bytes, and only its first four are copied.
        System.arraycopy(requestedOffset, 0, frame, 2, 4);
        // The size is cast to int and written big-endian. A size of 4096 becomes 00 00 10 00, so
        // the request for LOG_AREA_2M reads 89 F2 00 20 00 00 00 00 10 00.
        System.arraycopy(VersionParser.toBytes((int) requestedSize), 0, frame, 6, 4);
        return frame;
    }

    /**
     * Turns an answer (0x89) into a response for the queued request and content (0x8A) into a
     * notify for OtaService.
     *
     * @param frame raw log frame
     */
    public static void handleLogData(byte[] frame) {
        Packet packet = new Packet();
        packet.setServiceId(frame[0]);
        packet.setCommandId(frame[1]);
        // Any lead byte other than 0x89 is handled as content.
        if (frame[0] == (byte) 0x89) {
            if (frame.length < 8) {
                Logger.error(TAG, "log answer too short: " + VersionParser.toHexString(frame));
                return;
            }
            int result = VersionParser.toUnsignedInt(frame[4], frame[5], frame[6], frame[7]);
            packet.setResponse(result == SUCCESS);
            packet.setPayload(result == SUCCESS ? frame : (Object) result);
            OtaService.getInstance().receiveResponse(packet);
        } else {
            if (frame.length < 6) {
                Logger.error(TAG, "log data too short: " + VersionParser.toHexString(frame));
                return;
            }
            // Bytes 2 to 5 are the offset and the rest is data, so a frame of exactly six bytes
            // gives an empty data array.
            packet.setPayload(new DataChunk(Arrays.copyOfRange(frame, 2, 6),
                    Arrays.copyOfRange(frame, 6, frame.length)));
            OtaService.getInstance().receiveNotify(packet);
        }
    }
}
