/*
 * Receives the device's language info for MainPageActivity and builds the activity's itemList of
 * display names for the codes the device supports. It then finds the current language's position
 * in that list and opens LanguageSettingActivity with both. languageCodes and languageNames are
 * parallel lists read with the same index, so names must be at least as long as codes. On error it
 * only logs the code and broadcasts event 8205.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.Intent;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;
import com.huawei.wings.ota.core.model.LanguageInfo;

class LanguageCallback implements ResultCallback {
    final MainPageActivity activity;

    LanguageCallback(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object data) {
        // data must be a LanguageInfo, or the cast throws.
        this.activity.languageInfo = (LanguageInfo) data;
        Logger.info("MainPageActivity", "current language: " + this.activity.languageInfo.getCurrentLanguage());
        for (int i = 0; i < this.activity.languageCodes.size(); i++) {
            for (int j = 0; j < this.activity.languageInfo.getLanguageList().size(); j++) {
                Logger.debug("MainPageActivity", this.activity.languageInfo.getLanguageList().get(j));
                // Example: codes [en, fr], names [English, French] and device list [fr] add only
                // French. The contains check keeps names unique, also across repeated callbacks,
                // since itemList is not cleared here.
                if (this.activity.languageCodes.get(i).equals(this.activity.languageInfo.getLanguageList().get(j)) && !this.activity.itemList.contains(this.activity.languageNames.get(i))) {
                    this.activity.addItem(this.activity.languageNames.get(i));
                }
            }
            // If no code matches the current language, currentLanguageName keeps its earlier value.
            if (this.activity.languageCodes.get(i).equals(this.activity.languageInfo.getCurrentLanguage())) {
                this.activity.currentLanguageName = this.activity.languageNames.get(i);
            }
        }
        // Stores the index of the last match. Example: itemList [A, B] with current B gives 1.
        // With no match it keeps its old value.
        for (int i = 0; i < this.activity.itemList.size(); i++) {
            if (this.activity.itemList.get(i).equals(this.activity.currentLanguageName)) {
                this.activity.currentLanguagePosition = i;
                Logger.debug("MainPageActivity", "position:  " + this.activity.currentLanguagePosition);
            }
        }
        Intent intent = new Intent(this.activity, LanguageSettingActivity.class);
        // putStringArrayListExtra requires itemList to be an ArrayList of strings.
        intent.putStringArrayListExtra("infoList", this.activity.itemList);
        intent.putExtra("language", this.activity.currentLanguagePosition);
        this.activity.startActivity(intent);
    }

    @Override
    public void notifyCode(int errorCode) {
        Logger.debug("MainPageActivity", "errorCode: " + errorCode);
        BroadcastHelper.sendEvent(new BusEvent(8205, true));
    }
}
