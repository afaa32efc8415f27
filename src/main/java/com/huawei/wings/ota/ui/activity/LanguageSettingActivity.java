/*
 * Lets the user pick the device language and toggle voice recognition. onCreate converts the
 * display names passed in the launching intent into language codes and lists the names with the
 * passed position preselected. It wires the list, back area and switch to helper listener classes
 * that each receive this activity. The package-private fields are the state those helpers can
 * reach. The recognition section stays hidden unless the stored device version passes
 * isRecognitionSupported; otherwise the current recognition state is queried from OtaService. Bus
 * event codes then drive the change: send the selected code, confirm with a toast, or restore the
 * list selection.
 */
package com.huawei.wings.ota.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.huawei.wings.ota.OtaConstants;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.service.OtaService;
import com.huawei.wings.ota.ui.utils.LanguageAdapter;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;
import com.huawei.wings.ota.dialog.FailedDialog;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingActivity extends BaseActivity {

    /**
     * 消息处理
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new LanguageSettingHandler(this);
    /**
     * Codes of the languages named in infoList, appended in onCreate in infoList order.
     */
    List<String> supportedLanguageCodes = new ArrayList<>();

    CompoundButton.OnCheckedChangeListener switchListener;
    Switch voiceRecognitionSwitch;

    String selectedLanguageCode;
    String currentLanguage;

    private LinearLayout linearLayout;
    RelativeLayout recognitionConfigLayout;

    LanguageAdapter languageAdapter;
    private ListView languageListView;

    private List<String> languageNames = new ArrayList<>();

    List<String> infoList = new ArrayList<>();
    List<String> languageDisplayNames = new ArrayList<>();
    List<String> languageCodes = new ArrayList<>();

    /**
     * initialLanguagePosition keeps the position passed in the intent so that event 16386 can
     * restore the list selection after a failed change. currentLanguagePosition starts equal to
     * it.
     */
    int initialLanguagePosition;
    int currentLanguagePosition;

    boolean ignoreNextSwitchChange = false;
    LinearLayout voiceRecognitionLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);

        languageDisplayNames = OtaCommonUtils.getLanguageDisplayNames(this);
        languageCodes = OtaCommonUtils.getLanguageCodes(this);

        // 获取上个页面传过来的数据
        if (getIntent() != null) {
            // getStringArrayListExtra returns null when the extra is absent, so infoList can be
            // null here. Both loops skip a null list, but the null is still handed to
            // LanguageAdapter below.
            infoList = getIntent().getStringArrayListExtra("infoList");
            if (infoList != null) {
                // Maps each received display name to its language code by shared index, so
                // languageDisplayNames and languageCodes must be parallel lists of equal length. A key
                // that appears twice in infoList is added twice.
                for (int i = 0; i < infoList.size(); i++) {
                    for (int j = 0; j < languageDisplayNames.size(); j++) {
                        if (infoList.get(i).equals(languageDisplayNames.get(j))) {
                            addSupportedLanguageCode(languageCodes.get(j));
                        }
                        Logger.info("LanguageSettingActivity", "earList " + supportedLanguageCodes);
                    }
                }
            }

            // Defaults to 0, the first list item, when the intent carries no language extra.
            currentLanguagePosition = getIntent().getIntExtra("language", 0);
            initialLanguagePosition = currentLanguagePosition;

            if (infoList != null) {
                for (int i = 0; i < infoList.size(); i++) {
                    Logger.info("LanguageSettingActivity", infoList.get(i));
                }

            }
        }

        languageListView = findViewById(R.id.language_listview);
        linearLayout = findViewById(R.id.linearlayout);

        languageAdapter = new LanguageAdapter(this, infoList);
        languageListView.setAdapter(languageAdapter);
        languageAdapter.setSelectedIndex(currentLanguagePosition);

        Logger.info("LanguageSettingActivity", "mCurrentLanguagePosition: " + currentLanguagePosition);
        languageAdapter.notifyDataSetInvalidated();
        languageListView.setOnItemClickListener(new LanguageItemClickListener(this));
        // 返回
        linearLayout.setOnClickListener(new LanguageFinishClickListener(this));

        /**声音识别&语言管理布局初始化**/
        voiceRecognitionLayout = findViewById(R.id.voice_recognization_language_settings_ll);
        /**开关初始化**/
        voiceRecognitionSwitch = findViewById(R.id.voice_recognization_function_switch);
        switchListener = new VoiceSwitchListener(this);
        voiceRecognitionSwitch.setOnCheckedChangeListener(switchListener);

        /**声音识别&语言管理页面初始化**/
        recognitionConfigLayout = findViewById(R.id.recognization_config_layout);

        String version = Preferences.getString("DEVICE_VERSION", "");
        // An empty, malformed or too-old version hides the whole recognition section, so no
        // recognition query is sent.
        if (!isRecognitionSupported(version)) {
            recognitionConfigLayout.setVisibility(View.GONE);
        } else {
            /**获取声音识别状态**/
            OtaService.getInstance().queryVoiceRecognition(new VoiceStateCallback(this));
        }

    }

    /**
     * Returning true opts this activity into the BaseActivity event bus handling that onEvent
     * relies on.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean isRecognitionSupported(String version) {
        if (version == null || "".equals(version)) {
            // 数据不合法
            return false;
        }
        String[] ver = version.split("\\.");
        if (4 != ver.length) {
            // 数据不合法
            return false;
        }
        int thirdPart = Integer.parseInt(ver[2]);
        int lastPart = Integer.parseInt(ver[3]);
        if ((2 == thirdPart) && (lastPart < 138)) {
            return false;
        }
        if ((0 == thirdPart) && (lastPart < 138)) {
            return false;
        }
        return true;
    }

    private List<String> addSupportedLanguageCode(String languageCode) {
        supportedLanguageCodes.add(languageCode);
        return supportedLanguageCodes;
    }

    /**
     * Builds the confirmation dialog titled with the language_settings format applied to
     * currentLanguage, the same text the success toast for event 16385 shows.
     * OtaConstants.LANGUAGE_DIALOG_CODE identifies which dialog this is.
     */
    final void showLanguageDialog() {
        String title = getResources().getString(R.string.language_settings, currentLanguage);
        String cancelSelect = getResources().getString(R.string.cancel);
        String gotoConfig = getResources().getString(R.string.ok);
        new FailedDialog(this, title, cancelSelect, gotoConfig, OtaConstants.LANGUAGE_DIALOG_CODE);
    }

    /**
     * 消息事件处理
     *
     * @param event 事件
     */
    @Override
    public void onEvent(BusEvent event) {
        // 16384 sends selectedLanguageCode to the device, 16385 confirms with a toast, and 16386 reverts the
        // list to initialLanguagePosition. Other codes are ignored.
        switch (event.getCode()) {
            // 设置语言
            case 16384: {
                // selectedLanguageCode must already hold the chosen code when this event arrives; it is not
                // assigned in this class.
                OtaService.getInstance().setLanguage(selectedLanguageCode, new LanguageSetCallback(this));
            }
            break;
            //设置语言成功
            case 16385: {
                // 切换成功
                OtaCommonUtils.showToast(this, getResources().getString(R.string.language_settings, currentLanguage));
            }
            break;
            //设置语言失败
            case 16386: {
                //切换失败，恢复原选中项
                languageAdapter.setSelectedIndex(initialLanguagePosition);
                languageAdapter.notifyDataSetInvalidated();
            }
            break;
            default:
                break;
        }
    }
}
