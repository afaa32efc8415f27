/*
 * Hosts two fragments in the background container. The guise fragment is shown on creation, and
 * the QA fragment replaces it when the floating button is tapped. Each fragment swap is added to
 * the back stack, while the back arrow and the Back key both finish the whole activity.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.base.ui.BaseFragment;
import com.huawei.wings.ota.ui.fragment.DeclareFragmentGuise;
import com.huawei.wings.ota.ui.fragment.DeclareFragmentQA;

import java.util.ArrayList;
import java.util.List;

public class DeclareActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private LinearLayout linearLayout;
    private DeclareFragmentGuise guiseFragment;
    private DeclareFragmentQA qaFragment;
    private ImageView floatButton;
    private List<String> questions;

    /**
     * Builds 100 question labels, numbered 0 through 99.
     */
    private List<String> buildQuestions() {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < 100; i++) {
            list.add("第" + i + "个问题");
        }
        return list;
    }

    public void showFragment(BaseFragment fragment) {
        // A null fragment is ignored. The fragment's simple class name is used both as the
        // transaction tag and as the back-stack name. commitAllowingStateLoss lets the swap go
        // ahead even after state has been saved, at the cost of it possibly not being restored.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.background, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.float_button:
                // Reuses the QA fragment instance created in onCreate.
                showFragment(qaFragment);
                break;
            case R.id.reback:
                finish();
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare);
        backButton = findViewById(R.id.reback);
        linearLayout = findViewById(R.id.linearlayout);
        guiseFragment = new DeclareFragmentGuise();
        qaFragment = new DeclareFragmentQA();
        floatButton = findViewById(R.id.float_button);
        questions = buildQuestions();
        showFragment(guiseFragment);

        backButton.setOnClickListener(this);
        floatButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity instead of popping the fragment back stack, and the key is
        // still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
