/*
 * Drives a firmware update and a set of device queries over a link, through one shared instance.
 * Requests that expect a reply go through a single send queue: only the head command is in flight,
 * a timer task is armed with its timeout, and receiveResponse removes it, calls its callback and
 * sends the next. Device notifications arrive through receiveNotify, which answers update data
 * requests by slicing the image held in memory, turns result and error notifications into
 * broadcast events, and feeds log chunks into the log download. The loaded image, the update flag
 * and the log counters live in fields shared by these paths.
 */
package com.huawei.wings.ota.service;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.AppContextHolder;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.ToastUtils;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.core.packet.OtaCommand;
import com.huawei.wings.ota.core.packet.Packet;
import com.huawei.wings.ota.core.handler.DataHandleHelper;
import com.huawei.wings.ota.link.AppDataParser;
import com.huawei.wings.ota.link.LinkFrameCodec;
import com.huawei.wings.ota.log.HeaderConstants;
import com.huawei.wings.ota.log.LogDataHelper;
import com.huawei.wings.ota.core.model.DataChunk;
import com.huawei.wings.ota.core.model.OtaData;
import com.huawei.wings.ota.core.transport.BaseTransport;
import com.huawei.wings.ota.core.transport.ConnectionManager;
import com.huawei.wings.ota.core.transport.ResultCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * OTA service.
 */
public class OtaService {
    private static final String TAG = "OTAServiceAPI";

    /**
     * debug ota.
     */
    public static boolean debugEnabled = false;

    /**
     * Overall update deadline; armed by scheduleOtaTimeout after each batch of data, cancelled
     * when the next data request or the result arrives, and cleared by endOta.
     */
    private TimerTask otaTimeoutTask;

    /**
     * Pending commands in order; the element at index 0 is the one on the wire, and it stays in
     * the list until a matching response arrives or the retry limit clears the whole list.
     */
    private List<OtaCommand> sendQueue = new ArrayList<OtaCommand>();

    /**
     * Runs the per-command timeout tasks, separate from otaTimer, which runs the update deadline.
     */
    private Timer commandTimer = new Timer();

    /**
     * True while the head command waits for its response; sendNextCommand sends nothing while it
     * is set.
     */
    private boolean isSending = false;

    /**
     * Attempts already made for the head command; sendNextCommand starts it at -1 so the first
     * sendWithRetry raises it to 0.
     */
    private int resendCount = 0;

    boolean gettingLog = false;

    /**
     * Whole update image held in memory by loadFile; every data packet and getNextVersion read
     * from it, and endOta sets it to null.
     */
    private byte[] otaFileData;

    ResultCallback logCallback;

    FileOutputStream logOutputStream;

    private int logTotalSize;

    private int logChunkSize;

    /**
     * data timeout in millisecond.
     */
    public int dataTimeoutMs = 30000;

    /**
     * ota overall timeout in millisecond.
     */
    public int otaTimeoutMs = 180000;

    /**
     * ota data packet size.
     */
    public int packetSize = 0;

    /**
     * retry count.
     */
    public int retryCount = 0;

    /**
     * App data enable flag.
     */
    public int appDataEnabled = 0;

    private int idleTimeoutMs = 60000;

    /**
     * Its first four bytes hold the start address of the chosen log area; startGetLog decodes them
     * into logOffset.
     */
    private byte[] logRequestBytes;

    /**
     * Address of the next 512-byte log block to request; it grows by 512 each time 512 or more
     * bytes have arrived.
     */
    private int logOffset;

    private TimerTask commandTimeoutTask;

    private boolean otaInProgress = false;

    private boolean isReconnected = false;

    private Timer otaTimer = new Timer();

    /**
     * How many data requests repeated the offset of the one before; sent with the code 4 event in
     * handleOtaError.
     */
    int misCount;

    /**
     * Offset of the previous data request; -1 cannot match, since negative offsets are rejected
     * before the comparison, so the first request is never counted as a repeat.
     */
    int lastFileOffset = -1;

    private OtaService() {
    }

    /**
     * Singleton holder.
     */
    public enum SingletonHolder {
        /**
         * Static singleton OtaService.
         */
        SINGLETON;

        private OtaService singleton;

        SingletonHolder() {
            // The enum constant is built once by the JVM on first use, which gives one OtaService
            // without explicit locking.
            this.singleton = new OtaService();
        }

        public OtaService getSingleTon() {
            return this.singleton;
        }
    }

    /**
     * Gets service instance.
     *
     * @return OtaService instance
     */
    public static OtaService getInstance() {
        return SingletonHolder.SINGLETON.getSingleTon();
    }

    /**
     * Start service.
     */
    public void initOta() {
        // Hands the application context to ConnectionManager to start the link.
        ConnectionManager.start(AppContextHolder.getContext());
    }

    /**
     * Queries OTA parameters.
     */
    final void requestOtaParams() {
        Logger.info(TAG, "getOTAParams");
        queryOtaParams(new OtaParamsCallback(this));
    }

    /**
     * Queries voice recognition state.
     *
     * @param callback Result callback
     */
    public void queryVoiceRecognition(ResultCallback callback) {
        Logger.info(TAG, "getVoiceRecognization");
        byte[] bytes = AppDataParser.buildVoiceRecognitionQuery();
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        command.setTimeout(3000);
        enqueueCommand(command);
    }

    /**
     * Queries OTA parameters.
     *
     * @param callback Result callback
     */
    public void queryOtaParams(ResultCallback callback) {
        Logger.info(TAG, "getOTAParams");
        byte[] bytes = AppDataParser.buildOtaParamsRequest();
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        // Every queued query carries its own timeout, 1000 ms here and 3000 ms for the voice and
        // device version queries; the command timer uses it after each successful write.
        command.setTimeout(1000);
        enqueueCommand(command);
    }

    /**
     * Queries device version.
     *
     * @param callback Result callback
     */
    public void queryDeviceVersion(ResultCallback callback) {
        Logger.info(TAG, "getDeviceVersion");
        byte[] bytes = AppDataParser.buildDeviceInfoRequest();
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        command.setTimeout(3000);
        enqueueCommand(command);
    }

    /**
     * Initializes device info.
     */
    public void initDeviceInfo() {
        Logger.info(TAG, "initDeviceInfo");
        queryDeviceVersion(new InitDeviceInfoCallback(this));

    }

    /**
     * Whether a log download is running.
     *
     * @return true while receiving log
     */
    public boolean isGettingLog() {
        return gettingLog;
    }

    /**
     * Whether OTA is running.
     *
     * @return true while OTA is in progress
     */
    public boolean isOtaInProgress() {
        return otaInProgress;
    }

    /**
     * Queries language.
     *
     * @param callback Result callback
     */
    public void queryLanguage(ResultCallback callback) {
        Logger.info(TAG, "getLanguageSetting");
        byte[] bytes = AppDataParser.buildLanguageQuery();
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        command.setTimeout(1000);
        enqueueCommand(command);
    }

    /**
     * Sets language.
     *
     * @param language Language
     * @param callback Result callback
     */
    public void setLanguage(String language, ResultCallback callback) {
        Logger.info(TAG, "setLanguageSetting " + language);
        byte[] bytes = AppDataParser.buildSetLanguage(language);
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        command.setTimeout(1000);
        enqueueCommand(command);
    }

    /**
     * Cancels OTA request.
     *
     * @param callback Result callback
     */
    public void cancelOtaRequest(ResultCallback callback) {
        Logger.info(TAG, "cancelOTA");
        byte[] bytes = AppDataParser.buildCancelOtaRequest();
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        command.setTimeout(1000);
        enqueueCommand(command);
    }

    /**
     * Check OTA status.
     *
     * @param callback Result callback
     */
    public void checkOtaState(ResultCallback callback) {
        Logger.info(TAG, "checkDeviceOTAState");
        byte[] bytes = AppDataParser.buildCheckOtaRequest();
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        command.setTimeout(1000);
        enqueueCommand(command);
    }

    /**
     * Get next bytes in ota info.
     *
     * @return next bytes
     */
    public byte[] getNextVersion() {
        // Takes image bytes 5 and 4 in reversed order and adds one to the first; the byte wraps,
        // so 127 becomes -128. Needs a loaded image of at least six bytes, otherwise the array
        // access throws.
        byte[] bytes = new byte[2];
        bytes[0] = otaFileData[5];
        bytes[1] = otaFileData[4];
        bytes[0]++;
        return bytes;
    }

    /**
     * Send bytes.
     *
     * @param bytes bytes
     */
    public void sendBytes(byte[] bytes) {
        // Writes one frame at once, outside the send queue: no callback, no timeout and no retry;
        // it is used for acknowledgements and data packets that expect no response of their own.
        if (bytes == null) {
            return;
        }
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        DataHandleHelper.getInstance().writeDataList(command.getDataList());
    }

    /**
     * Get device link info.
     *
     * @return Transport
     */
    public BaseTransport getOtaInfo() {
        return ConnectionManager.getTransport();
    }

    private void sendNextCommand() {
        if (!sendQueue.isEmpty()) {
            if (!isSending) {
                isSending = true;
                // Starting from -1 lets sendWithRetry increment before checking, so a new head
                // command begins at attempt 0.
                resendCount = -1;
                sendWithRetry(sendQueue.get(0));
            }
        }
    }

    /**
     * Start OTA.
     *
     * @param fileInputStream OTA image
     * @return result
     */
    public boolean startOta(FileInputStream fileInputStream) {
        Logger.info(TAG, "startOTA FileInputStream");
        // A second start while an update runs is refused without touching the current one.
        if (otaInProgress) {
            return false;
        }

        // Set before loading so a failed load goes through handleOtaError, whose endOta clears the
        // flag again.
        otaInProgress = true;
        if (!loadFile(fileInputStream)) {
            handleOtaError(6);
            if (debugEnabled) {
                ToastUtils.showLong("OTA FILE DOES NOT EXIST");
            }
            return false;
        }
        // Event 8193 is broadcast only after a successful load.
        BroadcastHelper.sendEvent(new BusEvent(8193));
        // The state check goes through the send queue and its outcome is passed to
        // ResetStateCallback.
        checkOtaState(new ResetStateCallback(this));

        return true;
    }

    /**
     * enterOtaMode OTA.
     *
     * @param fileInputStream OTA image
     * @param callback        result callback
     * @return result
     */
    public boolean enterOtaMode(FileInputStream fileInputStream, ResultCallback callback) {
        Logger.info(TAG, "enterOtaMode FileInputStream");
        // Unlike startOta, this neither checks nor sets otaInProgress; a load failure is reported
        // to the caller's callback with code 6 instead of a broadcast.
        if (!loadFile(fileInputStream)) {
            callback.notifyCode(6);
            if (debugEnabled) {
                ToastUtils.showLong("OTA FILE DOES NOT EXIST qqqqq");
            }
            return false;
        }
        checkOtaState(new EnterOtaModeCallback(this, callback));
        return true;
    }

    /**
     * enterOtaMode OTA with version.
     *
     * @param fileInputStream  OTA image
     */
    public boolean enterOtaModeWithVersion(FileInputStream fileInputStream, String version, ResultCallback callback) {
        Logger.info(TAG, "enterOtaMode FileInputStream");
        if (!loadFile(fileInputStream)) {
            callback.notifyCode(6);
            return false;
        }
        // Same as enterOtaMode, but the state check includes the given version string.
        checkDeviceOtaStateByVersion(version, new EnterOtaModeWithVersionCallback(this, callback));
        return true;
    }

    /**
     * Check ota state with version.
     *
     * @param callback Result callback
     */
    public void checkDeviceOtaStateByVersion(String version, ResultCallback callback) {
        Logger.info(TAG, "checkDeviceOTAState");
        byte[] bytes = AppDataParser.buildCheckOtaRequest(version);
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        command.setTimeout(1000);
        enqueueCommand(command);
    }

    /**
     * start with ota version.
     *
     * @param fileInputStream  OTA image
     * @param version          version
     */
    public boolean startOtaVersion(FileInputStream fileInputStream,String version) {
        Logger.info(TAG, "startOTA FileInputStream version");
        if (otaInProgress) {
            return false;
        }

        // Follows startOta, with the version included in the state check.
        otaInProgress = true;
        if (!loadFile(fileInputStream)) {
            handleOtaError(6);
            return false;
        }
        BroadcastHelper.sendEvent(new BusEvent(8193));
        checkDeviceOtaStateByVersion(version, new StartOtaCallback(this));
        return true;
    }

    /**
     * Cancel OTA service.
     */
    public void cancelOta() {
        Logger.info(TAG, "cancel OTA!");
        // The cancel request is only queued; endOta runs right away without waiting for the
        // device's reply, so state is reset even if the reply never comes.
        cancelOtaRequest(new CancelOtaCallback(this));

        // end the process immediately
        endOta();
    }

    /**
     * Get data from OTA image.
     *
     * @param offset start offset
     * @param length to length
     * @return data
     */
    public byte[] getOtaData(int offset, int length) {
        Logger.info(TAG, "getOtaData " + offset + " "
                + length);
        // Throws if offset or length fall outside the image; sendOtaData checks the requested
        // range before calling this.
        byte[] data = new byte[length];
        System.arraycopy(otaFileData, offset, data, 0, length);
        return data;
    }

    /**
     * End OTA.
     */
    public void endOta() {
        Logger.info(TAG, "endOTA");

        // Tunables go back to their defaults, so values set for one update do not carry into the
        // next.
        dataTimeoutMs = 30000;
        otaTimeoutMs = 180000;
        packetSize = 0;
        retryCount = 0;
        appDataEnabled = 0;
        otaFileData = null;

        if (otaTimeoutTask != null) {
            otaTimeoutTask.cancel();
            otaTimeoutTask = null;
        }

        otaInProgress = false;
    }

    /**
     * Handles a response to the command at the head of the send queue.
     *
     * @param packet data
     */
    public void receiveResponse(Packet packet) {
        if (!sendQueue.isEmpty()) {
            // Packets that do not match the head command are ignored, as are all packets while the
            // queue is empty.
            if (sendQueue.get(0).matches(packet)) {
                Logger.info(TAG, "receiveResponse: " + packet.isResponse());
                // Cancelling first keeps the timeout task from firing for a command that already
                // got its answer.
                commandTimeoutTask.cancel();
                commandTimeoutTask = null;
                isSending = false;
                OtaCommand command = sendQueue.remove(0);
                // A response carries data for notifyData; any other matching packet carries an
                // integer code, which the cast unboxes.
                if (packet.isResponse()) {
                    command.getCallback().notifyData(packet.getPayload());
                } else {
                    command.getCallback().notifyCode((int) packet.getPayload());
                }
                // Only after the head is removed and isSending cleared can the next command go
                // out.
                sendNextCommand();
            }
        }
    }

    /**
     * Handle notify data.
     *
     * @param packet data
     */
    public void receiveNotify(Packet packet) {
        Logger.info(TAG, "receiveNotify: ServiceID:" + VersionParser.toHex(packet.getServiceId())
                + " CommandID: " + VersionParser.toHex(packet.getCommandId()));
        switch (packet.getServiceId()) {
            // ability service
            case 1: {
                switch (packet.getCommandId()) {
                    case 17: {
                        break;
                    }
                    case 29: {
                        // The earphone's connection check: confirm it, and tell the app the
                        // device is ready.
                        sendBytes(AppDataParser.buildCheckConnectionReply());
                        BroadcastHelper.sendEvent(new BusEvent(7));
                        break;
                    }
                    default: {
                    }
                }
                break;
            }
            // OTA service
            case 9: {
                switch (packet.getCommandId()) {
                    case 3: {
                        Logger.info(TAG,
                                "COMMAND_ID_OTA_REQUEST_NOTIFY isOTAing ==" + otaInProgress);
                        // A data request while no update is running makes the service cancel the
                        // device's update.
                        if (otaInProgress) {
                            sendOtaData((OtaData) packet.getPayload());
                            if (isReconnected) {
                                BroadcastHelper.sendEvent(new BusEvent(8207));
                            }
                        } else {
                            cancelOta();
                        }
                        break;
                    }
                    case 6: {
                        cancelOtaTimeout();
                        int otaResult = (int) packet.getPayload();
                        // Acknowledges the result notification with service 9, command 6 before
                        // reporting it.
                        byte[] resultAck = new byte[2];
                        resultAck[0] = 9;
                        resultAck[1] = 6;
                        sendBytes(resultAck);
                        // Result 1 maps to code 4, result 0 to code 3 and anything else to code 5;
                        // each path ends the update through handleOtaError.
                        if (otaResult == 1) {
                            Logger.info(TAG, "ota result is 1, ota file pass!");
                            handleOtaError(4);
                        } else if (otaResult == 0) {
                            Logger.warn(TAG, "ota result is 0, ota file error!");
                            handleOtaError(3);
                        } else {
                            Logger.warn(TAG, "ota result is : " + packet);
                            handleOtaError(5);
                        }
                        break;
                    }
                    case 5: {
                        BroadcastHelper.sendEvent(new BusEvent(8194,
                                packet.getPayload()));
                        break;
                    }
                    case 7: {
                        // The device's error code is passed on as is and ends the update.
                        int data = (int) packet.getPayload();
                        handleOtaError(data);
                        break;
                    }
                    case 10: {
                        // Answers the device with a ready acknowledgement and broadcasts event
                        // 8192.
                        sendBytes(AppDataParser.buildDeviceReadyAck());
                        BroadcastHelper.sendEvent(new BusEvent(8192));
                        break;
                    }
                    default: {
                    }
                }
                break;
            }
            // log service
            case (byte) 0x8A: {
                // The cast makes 0xf2 compare as the signed byte value -14, the same way the
                // service id's case casts 0x8A to -118.
                if (packet.getCommandId() == (byte) 0xf2) {
                    onLogData((DataChunk) packet.getPayload());
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * Sets voice recognition state.
     *
     * @param callback Result callback
     * @param value    stages of voice recognition
     */
    public void setVoiceRecognition(ResultCallback callback, byte value) {
        Logger.info(TAG, "setVoiceRecognization");
        byte[] bytes = AppDataParser.buildSetVoiceRecognition(value);
        OtaCommand command = LinkFrameCodec.getInstance().encode(bytes);
        command.setCallback(callback);
        command.setTimeout(3000);
        enqueueCommand(command);
    }

    /**
     * Send packet.
     *
     * @param command Send command
     */
    private void enqueueCommand(OtaCommand command) {
        // Adding never blocks: if a command is already in flight, this one waits until
        // receiveResponse or the retry limit moves the queue.
        sendQueue.add(command);

        Logger.debug(TAG, "SendQueue add command current size:  "
                + sendQueue.size());
        sendNextCommand();
    }

    /**
     * Send command with retry.
     *
     * @param command Send command
     */
    void sendWithRetry(OtaCommand command) {
        // Five attempts in all, counts 0 through 4; the sixth call gives up.
        ++resendCount;
        // Giving up fails every queued command, not only the head, with code 7, and leaves the
        // queue empty so the next enqueue starts fresh.
        if (resendCount > 4) {
            // notify all failure
            Logger.warn(TAG, "Resend time over 4 times, clear send queue.");
            while (!sendQueue.isEmpty()) {
                OtaCommand tmp = sendQueue.remove(0);
                tmp.getCallback().notifyCode(7);
            }
            isSending = false;
            return;
        }
        // After a successful write, a timeout task is scheduled with the command's own timeout;
        // DelayedRequestTask gets this service and the command.
        if (DataHandleHelper.getInstance().writeDataList(command.getDataList())) {
            commandTimeoutTask = new DelayedRequestTask(this, command);
            commandTimer.schedule(commandTimeoutTask, command.getTimeout());
        } else {
            // A failed write retries at once without delay, so five immediate failures exhaust the
            // limit within one call.
            sendWithRetry(command);
        }
    }

    private void onLogData(DataChunk payload) {
        // Chunks arriving when no download is running are dropped.
        if (gettingLog) {
            byte[] value = payload.getContent();
            if (logOutputStream != null) {
                try {
                    logOutputStream.write(value, 0, value.length);
                } catch (IOException exception) {
                    Logger.error(TAG, "error: ", exception);
                }
            }

            // track written data
            logTotalSize += value.length;
            // logTotalSize drives the stop condition; logChunkSize counts bytes since the last
            // block request.
            logChunkSize += value.length;

            // Once 2076672 bytes have arrived, the last chunk goes to the caller's callback, the
            // file is closed and the download stops; no further block is requested.
            if (logTotalSize >= 2076672) {
                // stop receiving
                if (logCallback != null) {
                    logCallback.notifyData(payload);
                    logCallback = null;
                }
                if (logOutputStream != null) {
                    try {
                        logOutputStream.close();
                    } catch (IOException exception) {
                        Logger.error(TAG, "error: ", exception);
                    }
                    logOutputStream = null;
                }
                gettingLog = false;
            } else {
                // continue
                if (logChunkSize >= 512) {
                    // The chunk counter resets to 0, not to the excess: after chunks of 300 and
                    // 300 bytes it reaches 600, the offset still grows by only 512, and the next
                    // block is asked from there.
                    logChunkSize = 0;
                    logOffset += 512;
                    Logger.info(TAG, "current start point: " + logOffset);
                    requestLogContent(VersionParser.toBytes(logOffset),
                            512L,
                            new DumpCloseCallback(this));
                }
            }
        }
    }

    /**
     * Stops receiving log file.
     */
    public void stopGetLog() {
        logCallback = null;
        if (logOutputStream != null) {
            try {
                logOutputStream.close();
            } catch (IOException exception) {
                Logger.error(TAG, "error: ", exception);
            }
            logOutputStream = null;
        }
        gettingLog = false;
    }

    /**
     * Downloads log file.
     *
     * @param use4mLog downloads the log area at 4 MB instead of the one at 2 MB
     * @param callback Result callback
     */
    public void startGetLog(boolean use4mLog, ResultCallback callback) {
        Logger.info(TAG, "startGetLog");
        // onLogData stores chunks only while gettingLog is true, which this method does not set.
        logCallback = callback;

        if (use4mLog) {
            logRequestBytes = HeaderConstants.LOG_AREA_4M;
        } else {
            logRequestBytes = HeaderConstants.LOG_AREA_2M;
        }

        // The first four request bytes are decoded into the start offset that later block requests
        // count up from.
        logOffset = VersionParser.fromBytes(
                logRequestBytes[0], logRequestBytes[1],
                logRequestBytes[2], logRequestBytes[3]);
        Logger.info(TAG, "start offset: " + logOffset);

        // reset
        logTotalSize = 0;
        // Counters reset so a new download is measured from zero; the first request sends the
        // area's own bytes and later ones send logOffset.
        logChunkSize = 0;

        // send first command
        requestLogContent(logRequestBytes,
                512L,
                new DumpFileCallback(this, use4mLog));
    }

    /**
     * Get Content of ota log.
     *
     * @param requestedOffset requested offset
     * @param requestedSize   requested size
     * @param callback        Result callback
     */
    public void requestLogContent(byte[] requestedOffset, long requestedSize,
                                  ResultCallback callback) {
        Logger.info(TAG, "getLogContent");
        byte[] logCmd = LogDataHelper.buildLogRequest(requestedOffset,
                requestedSize);
        // Unlike the other queries, the log request is not framed by LinkFrameCodec: its first two
        // bytes become the service and command ids, and the whole byte array is the data.
        OtaCommand command = new OtaCommand();
        command.setServiceId(logCmd[0]);
        command.setCommandId(logCmd[1]);
        command.addData(logCmd);

        command.setCallback(callback);
        command.setTimeout(3000);
        enqueueCommand(command);
    }

    /**
     * Handle ota error.
     *
     * @param errorCode error code
     */
    void handleOtaError(int errorCode) {
        Logger.warn(TAG, "OTA Error: " + errorCode);
        // Every code, including 4 for a passed result, is broadcast as event 8196 and then ends
        // the update.
        BroadcastHelper.sendEvent(new BusEvent(8196, errorCode));
        if (errorCode == 4) {
            // report how often the device repeated a data request
            BroadcastHelper.sendEvent(new BusEvent(8195, misCount));
        }
        endOta();
    }

    private void cancelOtaTimeout() {
        if (otaTimeoutTask != null) {
            otaTimeoutTask.cancel();
            otaTimeoutTask = null;
        }
    }

    private boolean loadFile(FileInputStream file) {
        // A null stream fails the load without being touched.
        if (file == null) {
            Logger.warn(TAG, "file is null");
            return false;
        }
        Logger.info(TAG, "setFile" + file.toString());
        try {
            // file length
            int len = file.available();
            Logger.debug(TAG, "length: " + len);

            // read the file content
            otaFileData = new byte[len];
            // Takes available() as the full length and needs a single read to return all of it; a
            // short read fails the load. The finally block closes the stream on every path, so the
            // caller's stream is used up.
            return (file.read(otaFileData, 0, len) == len);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Send ota data.
     *
     * @param otaData otadata
     */
    private void sendOtaData(OtaData otaData) {
        Logger.debug(TAG,
                "sendOtaData receive value:" + otaData.toString());

        // A new data request stops the pending deadline; a fresh one is armed after this batch is
        // sent.
        cancelOtaTimeout();

        // send app data if enabled
        if (appDataEnabled == 1) {
            // With app data enabled, that part of the request is written before the file packets.
            sendBytes(otaData.getAppData());
        }

        int fileLength = otaData.getFileLength();
        int fileOffset = otaData.getFileOffset();

        byte[] pkgBit = otaData.getPkgBit();

        // Compares against length minus fileLength instead of adding, so a large offset plus
        // length cannot overflow; for a 1000-byte image and a 200-byte request, offsets above 800
        // are rejected.
        if (fileOffset < 0 || fileLength < 0 || fileOffset > otaFileData.length - fileLength) {
            Logger.warn(TAG,
                    "Device request data > OTA file size, stop OTA.");
            handleOtaError(10);
            cancelOta();
        } else {
            // count repeated requests for the same offset
            if (fileOffset == lastFileOffset) {
                misCount++;
                Logger.warn(TAG, "misCount++");
            } else {
                lastFileOffset = fileOffset;
            }

            // Each packet carries packetSize - 9 bytes of file data. With packetSize 109 and
            // fileLength 250 that is ceil(250 / 100) = 3 packets of 100, 100 and 50 bytes.
            int count = (int) Math.ceil(fileLength * 1.0f / (packetSize - 9));
            Logger.debug(TAG, "EVENT_OTA_DATA OTA_DATA_PKG_COUNT == " + count);
            // pkgBit needs one entry per packet, since the loop reads pkgBit[i] for each index.
            if (count > pkgBit.length) {
                Logger.warn(TAG, "Device request data pkg count > pkg bit size, stop OTA.");
                handleOtaError(10);
                cancelOta();
            } else {
                for (int i = 0; i < count; i++) {
                    int packetRealSize;

                    // Full-size slice while at least a full payload remains, else the remainder;
                    // in the example the third pass gets 250 - 200 = 50.
                    if (fileLength - (packetSize - 9) * i >= packetSize - 9) {
                        packetRealSize = packetSize - 9; // full packet
                    } else {
                        packetRealSize = fileLength - (packetSize - 9) * i; // remainder
                    }

                    // only send packets the device has not received yet
                    if (pkgBit[i] == 0) {
                        // A zero in pkgBit means the device still needs that packet; skipped
                        // packets still advance the offset below.
                        Logger.debug(TAG, "EVENT_OTA_DATA index:" + i);
                        sendBytes(AppDataParser.buildOtaDataPacket(
                                getOtaData(fileOffset, packetRealSize), i));
                    }

                    // last packet reached
                    if (packetRealSize < packetSize - 9) {
                        // A short slice can only be the last one, so the loop stops; an exact
                        // multiple ends by the count instead.
                        break;
                    }

                    // Offset moves past this slice whether or not it was sent, keeping index i
                    // aligned with its position in the file.
                    fileOffset += packetRealSize;
                }
                // If no new request or result arrives within dataTimeoutMs, the deadline task gets
                // error code 1.
                scheduleOtaTimeout(dataTimeoutMs, 1);
            }
        }
    }

    void scheduleOtaTimeout(int timeout, int errorCode) {
        // The task receives this service and the error code and runs once after timeout ms on
        // otaTimer.
        otaTimeoutTask = new DelayedErrorTask(this, errorCode);
        otaTimer.schedule(otaTimeoutTask, timeout);
    }
}
