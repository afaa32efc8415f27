/*
 * Shared int codes that the dialogs and screens switch on, plus static link settings and run-time
 * flags that any class may read or write. The alias block gives screen-side names to the dialog
 * types, so several names share one value: DIALOG_CONFIRM, confirmEvent and resetEvent are all 9,
 * and a switch on the code cannot tell them apart.
 */
package com.huawei.wings.ota;

/**
 * Dialog types, the earphone's link parameters and a few run-time flags.
 */
public class Constants {
    /**
     * FailedDialog types: each sends its own events from its buttons.
     */
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_RETRY = 2;
    public static final int TYPE_MOBILE_DATA = 3;
    public static final int TYPE_OPEN_BLUETOOTH = 4;
    public static final int TYPE_LANGUAGE_CONFIRM = 5;
    public static final int TYPE_APP_STORE = 6;
    public static final int TYPE_DOWNLOAD_DENIED = 7;
    public static final int TYPE_MOBILE_DATA_ALLOW = 8;

    /**
     * ConfirmDialog types.
     */
    public static final int TYPE_UPDATE_BUTTON_ENABLE = 9;
    public static final int TYPE_UPDATE_FAILED = 10;
    public static final int TYPE_UPDATE_NOTICE = 11;

    /**
     * NpsDialog action that also closes the survey screen.
     */
    public static final int TYPE_NPS_FINISH = 12;

    /**
     * The types under the names the screens pass them by.
     */
    public static final int DIALOG_MOBILE_CHECK = TYPE_DOWNLOAD_DENIED;
    /**
     * The two download names map to different types: the check is 7 and the mobile-data download
     * prompt is 3.
     */
    public static final int DIALOG_MOBILE_DOWNLOAD = TYPE_MOBILE_DATA;
    public static final int DIALOG_BOX_CLOSED = TYPE_UPDATE_NOTICE;
    public static final int DIALOG_CONFIRM = TYPE_UPDATE_BUTTON_ENABLE;
    public static final int confirmEvent = TYPE_UPDATE_BUTTON_ENABLE;
    public static final int resetEvent = TYPE_UPDATE_BUTTON_ENABLE;
    public static final int downloadAppEvent = TYPE_APP_STORE;
    public static final int bluetoothEvent = TYPE_OPEN_BLUETOOTH;

    /**
     * Largest link frame; longer messages are split. The earphone's link parameters set it, and
     * the default keeps an OTA data packet in one frame.
     */
    public static int maxFrameSize = 1024;

    /**
     * Holds 0 until something assigns it; unlike maxFrameSize it has no default.
     */
    public static int mtu;

    public static int connectionInterval;

    /**
     * Last firmware status the earphone reported to an OTA check.
     */
    public static int lastCheckValue;

    /**
     * The cloud version a force flush announces: the version in the chosen file's name.
     */
    public static String flushEventData;

    /**
     * Process-wide and not persisted, so it is false again after every process start.
     */
    public static boolean npsRequested = false;
}
