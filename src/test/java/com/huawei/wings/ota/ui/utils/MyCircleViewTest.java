/*
 * Sets a MyCircleView's max to 0, lays it out at 160 by 160 pixels and draws it onto a bitmap
 * canvas of the same size; with no assertions, it passes unless something throws.
 */
package com.huawei.wings.ota.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCircleViewTest {
    @Test
    public void ringWhoseMaxIsNotYetKnownStillDraws() {
        MyCircleView ring = new MyCircleView(RuntimeEnvironment.getApplication());
        ring.setMax(0);
        ring.layout(0, 0, 160, 160);
        ring.draw(new Canvas(Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
    }
}
