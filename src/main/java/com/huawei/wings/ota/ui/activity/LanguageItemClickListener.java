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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.debug("LanguageSettingActivity", "onItemClick  " + position);
        // position must index supportedLanguageCodes, infoList and the adapter alike; lists of
        // different order or length pick the wrong entry or throw.
        this.activity.selectedLanguageCode = this.activity.supportedLanguageCodes.get(position);
        Logger.debug("LanguageSettingActivity", "LanguageData: " + this.activity.selectedLanguageCode);
        this.activity.languageAdapter.setSelectedIndex(position);
        // The choice is only held here; initialLanguagePosition changes just when
        // LanguageSetCallback reports success.
        this.activity.currentLanguage = this.activity.infoList.get(position);
        this.activity.currentLanguagePosition = position;
        this.activity.showLanguageDialog();
        // Redraws the list after the dialog is shown so the new selection is visible.
        this.activity.languageAdapter.notifyDataSetInvalidated();
    }
}
