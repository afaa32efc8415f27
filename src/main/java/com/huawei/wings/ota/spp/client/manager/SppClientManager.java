/*
 * Wraps a static SppClientService reference behind a transport singleton. startService records the
 * Context and starts the service. The send, connect, disconnect, status and receive methods
 * forward to that service only while both the Context and the service reference are non-null. When
 * either is missing they log an error and call restartService, which starts the service again with
 * the stored Context, so startService must run first or every later call can only log. A failure
 * to start the service is reported by broadcasting a BusEvent instead of throwing.
 */
package com.huawei.wings.ota.spp.client.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.BaseTransport;
import com.huawei.wings.ota.core.handler.DataHandleHelper;
import com.huawei.wings.ota.spp.client.SppClientService;

/**
 * Spp client manager
 */
public class SppClientManager extends BaseTransport {
    /**
     * Static and shared across the process; this class only reads it and clears it in release, so
     * other code must assign it before any call is forwarded.
     */
    public static SppClientService service;
    private Context context = null;

    private SppClientManager() {
        //no-op
    }

    public static SppClientManager getInstance() {
        return Singleton.SINGLETON.getSingleTon();
    }

    /**
     * 启动部分SPP的功能的服务
     */
    public boolean startService(Context mContext) {
        // A null Context is rejected before it can overwrite one stored earlier.
        if (mContext == null) {
            return false;
        }
        context = mContext;
        try {
            Intent intent = new Intent(context, SppClientService.class);
            // From Android O on, a background app must start the service with
            // startForegroundService, which then expects the service to call startForeground
            // promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            BroadcastHelper.sendEvent(new BusEvent(12297, true));
        }
        // Returns true even when starting threw, so callers learn of that failure only through the
        // broadcast event.
        return true;
    }

    /**
     * 获取SPP的连接状态
     */
    @Override
    public int getStatus() {
        if (context != null && service != null) {
            return service.getState();
        }
        Logger.error("SPPClientManager", "getConnectState: mContext or mServiceHandle is null!");
        restartService();
        // -1 means no state could be read, and a restart has already been requested.
        return -1;
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // The service is stopped only when a Context was stored, but the static reference is
        // cleared in every case, so later calls take the restart path.
        if (context != null) {
            Service runningService = service;
            if (runningService != null) {
                runningService.stopSelf();
            }
        }
        service = null;
    }

    /**
     * 重启该服务
     */
    protected void restartService() {
        if (context != null) {
            try {
                Intent intent = new Intent(context, SppClientService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
                BroadcastHelper.sendEvent(new BusEvent(12297, true));
            }
        } else {
            Logger.error("SPPClientManager", "no Context to restart service!");
        }
    }

    /**
     * 发送数据
     */
    @Override
    public void sendData(byte[] sendData) {
        if (context != null && service != null) {
            service.write(sendData);
        } else {
            Logger.error("write false: mContext or mServiceHandle is null!");
            restartService();
        }
    }

    /**
     * 处理对端发来的数据
     */
    public void receiveData(byte[] data, String tag) {
        if (context != null && service != null) {
            // Incoming data is dispatched by tag only while the service is alive; otherwise it is
            // not dispatched and a restart is requested.
            DataHandleHelper.getInstance().dispatchMessage(data, tag);
        } else {
            Logger.error("receive data but service not alive!");
            restartService();
        }
    }

    /**
     * 根据蓝牙地址连接对端
     */
    @Override
    public boolean connect(String address) {
        if (context != null && service != null) {
            // address must be non-null, because it is upper-cased before it is passed on.
            service.connect(address.toUpperCase());
            return true;
        }
        Logger.error("SPPClientManager", "connectDevice false: mContext or mServiceHandle is null!");
        restartService();
        return false;
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        if (context != null && service != null) {
            service.stop();
        } else {
            Logger.error("SPPClientManager", "disconnectDevice: mContext or mServiceHandle is null!");
            restartService();
        }
    }

    public enum Singleton {
        SINGLETON;
        private SppClientManager singleton;

        /**
         * The single manager is built when the enum constant is initialised, on first access to
         * Singleton.
         */
        Singleton() {
            singleton = new SppClientManager();
        }

        public SppClientManager getSingleTon() {
            return singleton;
        }
    }
}
