/*
 * Singleton that queues outgoing byte arrays on one worker thread for sending through
 * ConnectionManager, and routes incoming frames by their first byte to task objects run on a
 * second worker thread. start() must run before writeData or dispatchMessage, because it creates
 * both executors; stop() shuts them down. Writes are accepted only while ConnectionManager reports
 * status 3 or more. Each executor has a single thread, so queued sends run in submission order,
 * and so do notifications. The public methods are synchronized on the one shared instance.
 */
package com.huawei.wings.ota.core.handler;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ConnectionManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataHandleHelper {
    /**
     * Gates the 0x5A and 0x89/0x8A branches in dispatchMessage; 0x7F frames are dispatched
     * whatever its value.
     */
    private boolean filterEnabled = true;

    /**
     * Null until start() is called; DirectWriteTask instances run here one after another.
     */
    private ExecutorService writeExecutor;

    private ExecutorService notifyExecutor;

    private int count = 0;

    /**
     * A null or empty list returns false and queues nothing. Each element goes through writeData,
     * so status is checked again per element. A null element is only logged and skipped, and the
     * method still returns true.
     */
    public synchronized boolean writeDataList(List<byte[]> datas) {
        if (null == datas || datas.isEmpty()) {
            Logger.error("DataHandleHelper", "writeData null == datas or datas.size == 0");
            return false;
        }

        // status 3 and above: device connected
        if (ConnectionManager.getStatus() >= 3) {
            for (int index = 0; index < datas.size(); index++) {
                writeData(datas.get(index));
            }
            return true;
        } else {
            Logger.error("writeData error! No device connected!");
            return false;
        }
    }

    public synchronized void start() {
        // A repeated call replaces both references with newly created executors.
        writeExecutor = Executors.newSingleThreadExecutor();
        notifyExecutor = Executors.newSingleThreadExecutor();
    }

    public synchronized void stop() {
        // shutdown lets tasks already queued finish; any later execute call throws
        // RejectedExecutionException until start() runs again.
        writeExecutor.shutdown();
        notifyExecutor.shutdown();
    }

    /**
     * The JVM creates the enum constant once, on first access, so every getInstance call returns
     * the same object.
     */
    public enum InstanceHolder {
        SINGLETON;

        private DataHandleHelper singleton;

        InstanceHolder() {
            this.singleton = new DataHandleHelper();
        }

        public DataHandleHelper getSingleTon() {
            return singleton;
        }
    }

    public static DataHandleHelper getInstance() {
        return InstanceHolder.SINGLETON.getSingleTon();
    }

    private DataHandleHelper() {
    }

    /**
     * write data to device
     */
    public synchronized boolean writeData(byte[] data) {
        if (null == data) {
            Logger.error("DataHandleHelper", "writeData null == data");
            return false;
        }

        // status 3 and above: device connected
        if (ConnectionManager.getStatus() >= 3) {
            // execute returns at once, so true means the write was queued; the actual send happens
            // later on the writer thread.
            writeExecutor.execute(new DirectWriteTask(this, data));
            return true;
        } else {
            Logger.error("writeData error! No device connected!");
            return false;
        }
    }

    /**
     * Only the tag "CLIENT" is handled; calling equals on the literal lets a null tag fall through
     * without error. For that tag, data must hold at least one byte.
     */
    public synchronized void dispatchMessage(byte[] data, String tag) {
        if ("CLIENT".equals(tag)) {
            // Branches are tested in order, so 0x7F is routed before the filter is consulted. Java
            // bytes are signed: 127 and 90 fit directly, while 0x8A and 0x89 need the (byte) cast
            // to become -118 and -119. A frame with any other first byte is dropped without
            // logging.
            if (data[0] == 127) { //0x7F  CCMP command
                notifyExecutor.execute(new CcmpFrameTask(this, data));
            } else if (filterEnabled && data[0] == 90) { //0x5A
                notifyExecutor.execute(new LinkFrameTask(this, data));
            } else if (filterEnabled && (data[0] == (byte) 0x8A
                    || data[0]
                    == (byte) 0x89)) {
                notifyExecutor.execute(new LogFrameTask(this, data));
            }
        }

    }
}
