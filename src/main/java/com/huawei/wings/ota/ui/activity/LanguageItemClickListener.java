package com.huawei.wings.ota.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.wings.ota.report.Logger;

/*package*/ class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageSettingActivity activity;

    /*package*/ LanguageItemClickListener(LanguageSettingActivity activity) {
        this.activity = activity;
    }

    @Override   // android.widget.AdapterView$OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Logger.debug("LanguageSettingActivity", "onItemClick  " + i);
        // Position i must index selectedLanguageNames, infoList and the adapter alike; lists of
        // different order or length pick the wrong entry or throw.
        this.activity.requestKey = this.activity.selectedLanguageNames.get(i);
        Logger.debug("LanguageSettingActivity", "LanguageData: " + this.activity.requestKey);
        this.activity.languageAdapter.setSelectedIndex(i);
        // The choice is only held here; initialLanguagePosition changes just when
        // LanguageSetCallback reports success.
        this.activity.currentLanguage = this.activity.infoList.get(i);
        this.activity.currentLanguagePosition = i;
        this.activity.showLanguageDialog();
        // Redraws the list after the dialog is shown so the new selection is visible.
        this.activity.languageAdapter.notifyDataSetInvalidated();
    }
}
