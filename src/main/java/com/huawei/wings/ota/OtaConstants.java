/*
 * The two codes equal dialog types 5 and 12, so the screens and the dialogs agree on them.
 */
package com.huawei.wings.ota;

/**
 * Intent extra and dialog codes of the language and survey screens.
 */
public class OtaConstants {
    public static final String IS_MAIN_PAGE_NPS = "IS_MAIN_PAGE_NPS";

    public static final int LANGUAGE_DIALOG_CODE = Constants.TYPE_LANGUAGE_CONFIRM;

    public static final int NPS_DIALOG_CODE = Constants.TYPE_NPS_FINISH;
}
