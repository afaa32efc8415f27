/*
 * Checks that the link codec splits a message longer than Constants.maxFrameSize into numbered,
 * CRC-checked fragments, and that it joins them back into one progress event. Both tests shrink
 * the shared frame size to 10 and use the codec singleton. tearDown therefore restores 1024 and
 * resets the codec, so neither the small limit nor a half-joined message carries into later tests.
 */
package com.huawei.wings.ota.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.EventRecorder;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.core.model.TransferProgress;
import com.huawei.wings.ota.report.VersionParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkFrameCodecTest {
    /** 09/05 progress notify: 100 bytes valid, 40 received. */
    private static final byte[] PROGRESS = {9, 5, 1, 4, 0, 0, 0, 100, 2, 4, 0, 0, 0, 40};

    /**
     * Made per test instance and released in tearDown.
     */
    private final EventRecorder recorder = new EventRecorder();

    @After
    public void tearDown() {
        Constants.maxFrameSize = 1024;
        LinkFrameCodec.getInstance().reset();
        recorder.release();
    }

    @Test
    public void longMessageIsSplitAndJoinedBack() {
        Constants.maxFrameSize = 10;
        List<byte[]> fragments = LinkFrameCodec.getInstance().encode(PROGRESS).getDataList();

        // At a 10-byte limit, the 14-byte message needs five fragments. In each one, byte 3 marks
        // first (1), middle (2) or last (3), byte 4 counts up from 0, and bytes 1 and 2 give the
        // fragment's length minus five.
        assertEquals(5, fragments.size());
        for (int i = 0; i < fragments.size(); i++) {
            byte[] fragment = fragments.get(i);
            assertEquals(i == 0 ? 1 : i == 4 ? 3 : 2, fragment[3]);
            assertEquals(i, fragment[4]);
            assertEquals(fragment.length - 5, VersionParser.bytesToInt(fragment[1], fragment[2]));
            assertTrue(VersionParser.checkCrc(fragment));
            // Each fragment is fed back in order, so the fifth completes the message and event
            // 8194 carries the decoded progress: 100 and 40.
            LinkFrameCodec.getInstance().onReceive(fragment);
        }

        BusEvent event = recorder.await(8194, 1000);
        assertNotNull(event);
        TransferProgress progress = (TransferProgress) event.getData();
        assertEquals(100, progress.getPackageValidSize());
        assertEquals(40, progress.getReceivedFileSize());
    }

    @Test
    public void fragmentOutOfSequenceDropsTheMessage() {
        Constants.maxFrameSize = 10;
        List<byte[]> fragments = LinkFrameCodec.getInstance().encode(PROGRESS).getDataList();

        LinkFrameCodec.getInstance().onReceive(fragments.get(0));
        // Starting at index 2 skips fragment 1, so the sequence jumps from 0 to 2 and no event may
        // come within 200 ms.
        for (int i = 2; i < fragments.size(); i++) {
            LinkFrameCodec.getInstance().onReceive(fragments.get(i));
        }

        assertNull(recorder.await(8194, 200));
    }
}
