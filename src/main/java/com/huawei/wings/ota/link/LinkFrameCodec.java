/*
 * Encodes application commands into link-layer frames and rebuilds received frames into
 * application data for AppDataParser. Each frame has header byte 90, two length bytes, a type byte
 * (0 single, 1 first, 2 middle, 3 end) and, in multi-frame packets, a sequence byte, then data and
 * a two-byte CRC, high byte first. One shared instance comes from getInstance, and the fragment
 * list and idle flag carry reassembly state between synchronized onReceive calls.
 */
package com.huawei.wings.ota.link;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.core.packet.OtaCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 写入设备及从设备读取时，负责帧的复原
 */
public class LinkFrameCodec {
    /**
     * True while no multi-frame packet is being collected; only a first frame clears it, and reset
     * sets it again.
     */
    private boolean idle;

    /**
     * Data parts of the current packet's fragments in sequence order; its size is the FSN the next
     * fragment must carry.
     */
    private List<byte[]> receivedFrames;

    private LinkFrameCodec() {
        receivedFrames = new ArrayList<>();
        idle = true;
    }

    /**
     * 获取LinkFrameCodec实例
     *
     * @return LinkFrameCodec实例
     */
    public static LinkFrameCodec getInstance() {
        return SingletonHolder.SINGLETON.getSingleTon();
    }

    /**
     * 收到链路层数据
     *
     * @param linkData 链路层数据
     */
    public synchronized void onReceive(byte[] linkData) {
        // Six bytes is a single frame with no data: header, two length bytes, type and two CRC
        // bytes.
        if (linkData.length < 6) { // 最小帧长度为6
            Logger.error("linkData size error: " + Arrays.toString(linkData));
            return;
        }

        // 只有一帧的情况
        if (linkData[3] == 0) {
            if (!VersionParser.checkCrc(linkData)) {
                Logger.error("CRC check error: " + Arrays.toString(linkData));
                return;
            }

            // Data lies between the type byte and the two CRC bytes.
            byte[] appData = Arrays.copyOfRange(linkData, 4, linkData.length - 2);
            AppDataParser.parseAppData(appData);

            // A valid single frame discards any partly collected multi-frame packet.
            reset();
            return;
        }

        // 多帧的情况
        if (!VersionParser.checkCrc(linkData)) {
            Logger.error("CRC check error: " + Arrays.toString(linkData));
            reset();
            return;
        }

        // A first frame starts a new packet, replacing any unfinished one; its FSN byte is not
        // checked and it counts as sequence 0.
        if (linkData[3] == 1) { // 首帧
            if (!receivedFrames.isEmpty()) {
                Logger.error("last command has not receive the end frame!");
                receivedFrames.clear();
            }

            idle = false;

            byte[] current = Arrays.copyOfRange(linkData, 5, linkData.length - 2);
            receivedFrames.add(current);
            return;
        }

        if (idle) {
            // 不是首帧且未在接收中，则认为是错误的帧
            Logger.warn("receive error frame, ignore this frame!");
            return;
        }

        // 校验FSN是否正确，顺序是否正确
        int fsn = linkData[4] & 0xFF;
        // Example: after a first and one middle frame the list holds 2, so the next fragment must
        // carry FSN 2.
        if (fsn != receivedFrames.size()) { // 异常，打印错误日志，重置状态重新开始
            Logger.error("Receive FSN error! FSN: " + fsn + " received size: "
                    + receivedFrames.size());
            reset();
            return;
        }

        // 将数据放到receivedFrames中
        byte[] current = Arrays.copyOfRange(linkData, 5, linkData.length - 2);
        receivedFrames.add(current);

        // 收到结束帧，拼接所有分片并进行应用数据的解析
        if (linkData[3] == 3) {
            int length = 0;
            for (int i = 0; i < receivedFrames.size(); i++) {
                length += receivedFrames.get(i).length;
            }

            byte[] integratedData = new byte[length];
            int position = 0;
            for (int i = 0; i < receivedFrames.size(); i++) {
                System.arraycopy(receivedFrames.get(i), 0, integratedData, position, receivedFrames.get(i).length);
                position += receivedFrames.get(i).length;
            }

            AppDataParser.parseAppData(integratedData);

            reset();
        }
    }

    /**
     * 将应用层命令转换为链路层数据包
     *
     * @param appData 应用层命令
     * @return OTA命令
     */
    public synchronized OtaCommand encode(byte[] appData) {
        OtaCommand otaCommand = new OtaCommand();
        // appData needs at least two bytes for the service and command ids.
        otaCommand.setServiceId(appData[0]);
        otaCommand.setCommandId(appData[1]);

        int length = appData.length;

        if (length + 6 <= Constants.maxFrameSize) { // 单帧的情况
            byte[] singleFrame = new byte[appData.length + 6];
            singleFrame[0] = 90;

            // 组装链路层长度信息
            byte[] frameLengthBytes = VersionParser.toByteArray(VersionParser.encodeLength(length + 1));
            singleFrame[1] = frameLengthBytes[0];
            singleFrame[2] = frameLengthBytes[1];
            singleFrame[3] = 0;

            // 复制数据到数据域
            System.arraycopy(appData, 0, singleFrame, 4, length);
            // The CRC covers every byte before it and is stored high byte first.
            short crc = VersionParser.calculateCrc(singleFrame, singleFrame.length - 2);
            singleFrame[singleFrame.length - 2] = (byte) (crc >>> 8);
            singleFrame[singleFrame.length - 1] = (byte) crc;

            otaCommand.addData(singleFrame);
            return otaCommand;
        }

        // 多帧的情况
        int fragmentNum = length / (Constants.maxFrameSize - 7) + 1;
        for (int i = 0; i < fragmentNum; i++) {
            byte[] fragment;
            int type;
            if (i == fragmentNum - 1) {
                fragment = new byte[length % (Constants.maxFrameSize - 7) + 7];
                type = 3;
            } else {
                fragment = new byte[Constants.maxFrameSize];

                type = i == 0 ? 1 : 2;
            }

            fragment[0] = 90;

            // 组装链路层长度信息
            byte[] frameLengthBytes = VersionParser.toByteArray(VersionParser.encodeLength(fragment.length - 5));
            fragment[1] = frameLengthBytes[0];
            fragment[2] = frameLengthBytes[1];

            fragment[3] = (byte) type;
            // Sequence numbers start at 0, matching the FSN check in onReceive.
            fragment[4] = (byte) i;

            // Fragment i reads from offset i times the per-fragment payload.
            System.arraycopy(appData, (Constants.maxFrameSize - 7) * i, fragment, 5, fragment.length - 7);
            short crc = VersionParser.calculateCrc(fragment, fragment.length - 2);
            fragment[fragment.length - 2] = (byte) (crc >>> 8);
            fragment[fragment.length - 1] = (byte) crc;

            otaCommand.addData(fragment);
        }

        return otaCommand;
    }

    /**
     * 回到初始状态
     */
    public void reset() {
        // Not synchronized; when already idle the state is left as it is.
        if (!idle) {
            idle = true;
            receivedFrames.clear();
        }
    }

    /**
     * 用于生成LinkFrameCodec实例
     */
    public enum SingletonHolder {
        SINGLETON;

        private LinkFrameCodec singleton;

        SingletonHolder() {
            // The single codec is created when the enum constant is initialised.
            singleton = new LinkFrameCodec();
        }

        public LinkFrameCodec getSingleTon() {
            return singleton;
        }
    }
}
