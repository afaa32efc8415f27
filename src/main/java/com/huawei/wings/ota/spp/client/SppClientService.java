/*
 * Keeps one Bluetooth RFCOMM client link as a bound service, in the foreground on Android 8.0 and
 * later. connect starts a ConnectThread that blocks in socket.connect(). On success, onConnected
 * starts a ConnectedThread, which passes each read to SppClientManager and broadcasts it; write
 * sends bytes on that thread's stream. All threads share the state int: 2 once a ConnectThread
 * exists, 3 once a ConnectedThread exists, 0 after failure, loss or stop. Thread fields change
 * only under the service lock, and each failure callback first checks that its thread is still
 * current.
 */
package com.huawei.wings.ota.spp.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.huawei.wings.ota.base.ui.BaseService;
import com.huawei.wings.ota.common.event.MessageEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.core.handler.DataHandleHelper;
import com.huawei.wings.ota.spp.client.manager.SppClientManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * SPP通道实现处理核心类
 */
public class SppClientService extends BaseService {
    /**
     * The standard Serial Port Profile service UUID; createRfcommSocketToServiceRecord looks up
     * this service on the remote device.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private NotificationManager mNotificationManager;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Written by the worker thread constructors and by the service, and read by ConnectedThread's
     * loop without the lock; write only sends while it is 3.
     */
    private int state;

    /**
     * The last value broadcast by notifyStateChanged. It starts at 0 like state, so nothing is
     * sent until state first changes.
     */
    private int lastState;

    /**
     * The current connect attempt; replaced or cleared only under the service lock, and compared
     * by identity in resetConnection.
     */
    private ConnectThread clientThread;

    private ConnectedThread connectedThread;

    /**
     * The same binder object is returned for every bind.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * 连接失败后重置状态
     */
    private synchronized void resetConnection(ConnectThread thread) {
        // Same steps as onConnectionLost: broadcast state 0, then let start() drop both thread
        // references. start() does not change state, so it stays 0. A thread that a newer
        // attempt or stop() has replaced leaves the state alone.
        if (thread != this.clientThread) {
            return;
        }
        this.state = 0;
        notifyStateChanged();
        // 开始服务，重置蓝牙连接状态
        this.start();
    }

    /**
     * Called from a ConnectedThread whose read threw; it has effect only if that thread is still
     * the current one.
     */
    private synchronized void onConnectionLost(ConnectedThread thread) {
        if (thread != this.connectedThread) {
            return;
        }
        this.state = 0;
        notifyStateChanged();
        // 开始服务，重置蓝牙连接状态
        this.start();
    }

    /**
     * Example: connect moves state from 0 to 2, so lastState 0 differs, "0 -> 2" is logged,
     * lastState becomes 2 and MessageEvent(0, 2) is sent; a second call with state still 2 sends
     * nothing.
     */
    private synchronized void notifyStateChanged() {
        this.state = getState();
        if (this.lastState != this.state) {
            Logger.info("SppClientService",
                    "notifyConnectStateChanged() " + this.lastState + " -> " + this.state);
            this.lastState = this.state;
            BroadcastHelper.sendEvent(new MessageEvent(0, this.lastState));
        }
    }

    /**
     * 取消所有连接线程并通知状态
     */
    public synchronized void start() {
        // Cancels and drops both worker threads and then reports whatever state holds. Callers
        // that want 0 reported set it first.
        Logger.info("SppClientService", "start");
        // 取消所有连接的线程
        if (this.clientThread != null) {
            this.clientThread.cancel();
            this.clientThread = null;
        }
        // 取消当前连接的线程
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        notifyStateChanged();
    }

    /**
     * onDestroy前的清理工作
     */
    public synchronized void stop() {
        // The same cancellations as start, but state is forced to 0 before notifying, so shutdown
        // is broadcast as a change from any other state.
        Logger.debug("SppClientService", "stop");
        // 取消任何线程以尝试建立连接
        if (this.clientThread != null) {
            this.clientThread.cancel();
            this.clientThread = null;
        }
        // 取消正在运行的连接线程
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        this.state = 0;
        notifyStateChanged();
    }

    /**
     * In-process clients receive the LocalBinder and call getService on it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("SppClientService", "Service onBind");
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0 the service creates channel "001" and calls startForeground with id 1;
        // older versions skip this and the service is not put in the foreground.
        Logger.info("SppClientService", "onCreate!");
        // 设置通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取通知管理器
            mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // 创建通知通道
            NotificationChannel channel = new NotificationChannel(
                    "001", "my_channel", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            mNotificationManager.createNotificationChannel(channel);
            // 开始前台服务
            startForeground(1,
                    new Notification.Builder(this).setChannelId("001").build());
        }
        // connect uses this adapter to resolve addresses, and ConnectThread uses it to cancel
        // discovery.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Publishes this instance through a static field; onDestroy clears it before stopping the
        // threads.
        SppClientManager.service = this;
        // Started once per service lifetime and stopped in onDestroy.
        DataHandleHelper.getInstance().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("SppClientService", "onDestroy!");
        // The static reference is cleared first, then the threads are cancelled and state 0 is
        // broadcast, then the helper stops.
        SppClientManager.service = null;
        this.stop();
        DataHandleHelper.getInstance().stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the intent is not
        // used here.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public synchronized int getState() {
        // Synchronized so that callers on other threads see the latest value written under the
        // lock.
        return this.state;
    }

    /**
     * 启动连接线程连接指定设备
     *
     * @param address 蓝牙地址
     */
    public synchronized void connect(final String address) {
        // 获取设备对象
        BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Logger.error("SppClientService", "getRemoteDevice failed!");
            return;
        }
        // 取消任何线程以尝试建立连接
        if (this.state == 2 && this.clientThread != null) {
            // A pending ConnectThread is cancelled only while state is 2, the value its
            // constructor sets; any ConnectedThread is closed whatever the state.
            this.clientThread.cancel();
            this.clientThread = null;
        }
        // 取消当前正在运行的任何线程连接
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        // 启动线程以连接到给定的设备
        this.clientThread = new ConnectThread(device);
        this.clientThread.start();
        notifyStateChanged();
    }

    /**
     * 完成连接后调用
     *
     * @param socket     连接套接字
     * @param device     连接的设备
     * @param socketType 套接字类型
     */
    public synchronized void onConnected(BluetoothSocket socket,
                                         BluetoothDevice device, final String socketType) {
        // Called from ConnectThread.run after a successful connect. That thread has already
        // cleared clientThread, so the first cancel block normally finds null and does not close
        // the new socket.
        Logger.debug("SppClientService", "connected, Socket Type:" + socketType);
        // 取消完成连接的线程
        if (this.clientThread != null) {
            this.clientThread.cancel();
            this.clientThread = null;
        }
        // 取消当前正在运行的任何线程连接
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        // 启动线程管理连接和传输
        this.connectedThread = new ConnectedThread(socket, socketType);
        this.connectedThread.start();
        // 通知设备已连接
        BroadcastHelper.sendEvent(new MessageEvent(1, device));
        notifyStateChanged();
    }

    /**
     * 不同步写入ConnectedThread
     *
     * @param out 要写入的字节数组
     */
    public void write(byte[] out) {
        // Copies the thread reference under the lock and writes outside it, so a blocking stream
        // write does not hold the lock that connect, stop and the callbacks need. Bytes passed
        // while state is not 3 are dropped without notice.
        ConnectedThread r;
        // 同步ConnectedThread的副本
        synchronized (this) {
            if (this.state != 3) {
                return;
            }
            r = this.connectedThread;
        }
        // 执行写入不同步的
        r.write(out);
    }

    /**
     * Gives bound clients in the same process a direct reference to this service.
     */
    public class LocalBinder extends Binder {
        public SppClientService getService() {
            return SppClientService.this;
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;

        private BluetoothSocket socket;

        private String socketType;

        /**
         * Creates the socket up front. If creation throws, socket stays null, and run's connect
         * call then throws NullPointerException, which its catch of Exception sends down the reset
         * path.
         */
        public ConnectThread(BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;
            this.socketType = "Secure";
            try {
                tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                Logger.info("SppClientService",
                        "Socket Type: " + this.socketType + " create() failed", e);
            }
            this.socket = tmp;
            // Runs on the caller's thread inside connect's lock, so state is 2 before the
            // notifyStateChanged call in connect.
            SppClientService.this.state = 2;
        }

        /**
         * Closing the socket makes a blocked connect() throw, which ends run through the failure
         * branch.
         */
        public void cancel() {
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e) {
                Logger.info("SppClientService",
                        "close() of connect " + this.socketType + " socket failed", e);
            }
        }

        @Override
        public void run() {
            Logger.debug("SppClientService", "BEGIN mConnectThread SocketType:" + this.socketType);
            // The thread name carries the socket type. Discovery is then cancelled, since an
            // ongoing scan slows connection setup.
            setName("ConnectThread" + this.socketType);
            // 连接前取消设备发现
            SppClientService.this.bluetoothAdapter.cancelDiscovery();

            // 连接到蓝牙插座
            try {
                // 这是一个阻塞调用，只有在成功连接或抛出异常时才返回
                this.socket.connect();
            } catch (Exception e) {
                Logger.info(
                        "SppClientService",
                        "unable to connect() " + this.socketType + " " +
                                "socket during connection failure",
                        e);
                try {
                    if (this.socket != null) {
                        this.socket.close();
                    }
                } catch (IOException e2) {
                    Logger.info("SppClientService",
                            "unable to close() " + this.socketType
                                    + " socket during connection failure", e2);
                }
                // Passes itself so that resetConnection can tell whether a newer attempt or stop
                // has already replaced it.
                SppClientService.this.resetConnection(this);
                return;
            }

            // 既然完成了连接，就在连接管理类中进行处理
            synchronized (SppClientService.this) {
                // Cleared under the lock before onConnected, so onConnected does not cancel this
                // thread and close the socket it is about to hand on.
                SppClientService.this.clientThread = null;
            }
            SppClientService.this.onConnected(this.socket, this.device, this.socketType);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;

        private final InputStream inputStream;

        private final OutputStream outputStream;

        public ConnectedThread(BluetoothSocket socket, final String socketType) {
            Logger.info("SppClientService", "create ConnectedThread: " + socketType);
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Logger.info("SppClientService", "temp sockets not created", e);
            }
            this.inputStream = tmpIn;
            this.outputStream = tmpOut;
            // Runs inside onConnected's lock, before start. If getting the streams failed, the
            // fields keep null and state still becomes 3.
            SppClientService.this.state = 3;
        }

        /**
         * Runs on the caller's thread, not this one. After a successful write the sent bytes are
         * broadcast as event 2; a failed write is only logged and leaves state unchanged.
         */
        public void write(byte[] buffer) {
            try {
                Logger.debug("SppClientService",
                        "send len: " + buffer.length + " value: " + VersionParser.toHexString(buffer));
                this.outputStream.write(buffer);
                // 发送已写入数据事件
                BroadcastHelper.sendEvent(new MessageEvent(2, buffer));
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error("SppClientService", "Exception during write");
            }
        }

        /**
         * Reads into one reused 1024-byte buffer and copies out exactly the count read. For
         * example, a 20-byte read yields a new 20-byte array, so receivers never see later
         * overwrites.
         */
        @Override
        public synchronized void run() {
            Logger.debug("SppClientService", "BEGIN mConnectedThread");
            byte[] buffer = new byte[1024];
            int bytes;
            // The loop ends when state leaves 3 or a read throws.
            while (SppClientService.this.state == 3) {
                try {
                    bytes = this.inputStream.read(buffer);
                    if (bytes > 0) {
                        byte[] receivedData = new byte[bytes];
                        System.arraycopy(buffer, 0, receivedData, 0, bytes);
                        Logger.debug("SppClientService",
                                "receive len: " + bytes + " value: " + VersionParser.toHexString(receivedData));
                        // 将读取到的串口的数据转出给业务层
                        SppClientManager.getInstance().receiveData(receivedData, "CLIENT");
                        // Data goes to SppClientManager first, tagged "CLIENT", and only then out
                        // as broadcast event 3.
                        BroadcastHelper.sendEvent(new MessageEvent(3, receivedData));
                    }
                } catch (IOException e) {
                    Logger.info("SppClientService", "disconnected", e);
                    // Closing the socket from cancel() also lands here; onConnectionLost then finds
                    // this thread replaced and leaves the state alone.
                    SppClientService.this.onConnectionLost(this);
                    break;
                }
            }
        }

        /**
         * Closing the socket makes a blocked read throw, which leaves run through its catch and
         * onConnectionLost.
         */
        public void cancel() {
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e) {
                Logger.info("SppClientService", "close() of connect socket failed", e);
            }
        }
    }
}
