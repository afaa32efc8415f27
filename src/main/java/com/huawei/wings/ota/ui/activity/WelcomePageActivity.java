/*
 * Shows a welcome pager of two fragment pages, with a row of dots that marks the selected page,
 * and closes itself on A2DP connection or on bus event 8202. onCreate registers connectionReceiver
 * for A2DP connection state changes and then builds the pager. onDestroy unregisters the receiver,
 * so these two steps must stay paired. The Back key closes the page only indirectly, through the
 * bus event.
 */
package com.huawei.wings.ota.ui.activity;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.base.ui.BaseFragment;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.fragment.WelcomePageTheFirstFragment;
import com.huawei.wings.ota.ui.fragment.WelcomePageTheSecondFragment;
import com.huawei.wings.ota.ui.utils.MyViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends BaseActivity {
    private static final String TAG = "WelcomePageActivity";
    private FrameLayout backgroundLayout;
    private LinearLayout dotLayout;
    /**
     * Holds the dots in page order, so dot i marks page i. It must have as many entries as
     * fragments, or onPageSelected would index past its end.
     */
    private ArrayList<ImageView> dotImages;
    private ViewPager viewPager;
    private WelcomePageTheFirstFragment firstFragment;
    private WelcomePageTheSecondFragment secondFragment;
    /**
     * Sets the page order for the adapter: the first fragment at index 0 and the second at index
     * 1. The position passed to onPageSelected refers to this list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private final BroadcastReceiver connectionReceiver = new WelcomePageReceiver(this);

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int position){}

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

        public void onPageSelected(int position) {
            // All dots are reset first so that only one shows as selected. For example, selecting
            // page 1 marks dot_0 unselected and dot_1 selected.
            for (int i = 0; i < WelcomePageActivity.this.dotImages.size(); i++) {
                WelcomePageActivity.this.dotImages.get(i).setImageResource(R.mipmap.unselected_dot);
            }
            WelcomePageActivity.this.dotImages.get(position).setImageResource(R.mipmap.selected_dot);
            // Page index 1 is the last page. Its dots are hidden there and shown elsewhere.
            if (position == 1) {
                WelcomePageActivity.this.dotLayout.setVisibility(View.INVISIBLE);
            } else {
                WelcomePageActivity.this.dotLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here looks in the welcome layout.
     * Fragments and dots are added in matching order.
     */
    private void initViews() {
        this.backgroundLayout = findViewById(R.id.background);
        this.dotLayout = findViewById(R.id.dot_layout);
        this.viewPager = findViewById(R.id.viewpager);
        this.firstFragment = new WelcomePageTheFirstFragment();
        this.secondFragment = new WelcomePageTheSecondFragment();
        this.fragments.add(this.firstFragment);
        this.fragments.add(this.secondFragment);
        this.dotImages = new ArrayList<>();
        this.dotImages.add((ImageView) findViewById(R.id.dot_0));
        this.dotImages.add((ImageView) findViewById(R.id.dot_1));
        this.viewPager.setAdapter(new MyViewPageAdapter(getSupportFragmentManager(), this.fragments));
        this.viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        this.viewPager.setCurrentItem(0);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onResume....oncreate");
        setContentView(R.layout.activity_welcome_page);
        // The filter admits only A2DP connection state changes, which is the one action
        // handleIntent acts on.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // Registered here and unregistered in onDestroy, so each created instance holds one
        // registration for its lifetime.
        registerReceiver(this.connectionReceiver, filter);
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.connectionReceiver);
        // Removes the page listener, which refers to this activity through its outer instance.
        this.viewPager.clearOnPageChangeListeners();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key other than Back gets default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back does not call finish here. It sends event 8202 and returns true to consume the key,
        // and onEvent closes the page when that code comes back.
        BroadcastHelper.sendEvent(new BusEvent(8202, true));
        Logger.debug(TAG, "finish");
        return true;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Only A2DP connection changes matter. STATE_CONNECTED closes the page; other
     * states, and a missing extra that reads as MIN_VALUE, are ignored.
     */
    void handleIntent(Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, Integer.MIN_VALUE);
            switch (state) {
                // For example, STATE_CONNECTING or STATE_DISCONNECTED fall to the default case and
                // leave the page open.
                case BluetoothProfile.STATE_CONNECTED:
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onEvent(BusEvent event) {
        if (event.getCode() == 8202) {
            finish();
            Logger.debug(TAG, "finish");
        }
    }
}
