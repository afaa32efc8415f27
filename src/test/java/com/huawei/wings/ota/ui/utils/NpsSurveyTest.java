package com.huawei.wings.ota.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.wings.ota.EventRecorder;
import com.huawei.wings.ota.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class NpsSurveyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        StandInServer.writeSurvey(folder.getRoot(), "S1", "24");
        server = new StandInServer(folder.getRoot());
        server.start();
        System.setProperty("ota.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ota.base.url");
    }

    @Test
    public void surveyIsFetchedAnsweredAndNotOfferedAgain() throws IOException {
        NpsSurvey.setDeviceSn("SN7");
        assertEquals(200, request());
        assertEquals("How likely are you to recommend us?", NpsSurvey.getQuestion2());

        NpsSubmitUtils.setQuestionId1("S1-1");
        NpsSubmitUtils.setAnswer1("9");
        Outcome submit = new Outcome();
        NpsSubmitUtils.submitAnswers(submit);
        assertEquals(200, submit.await());
        assertEquals("SN7", server.getAnswers().get(0).get("sn").getAsString());
        assertTrue(server.getAnswers().get(0).get("answers").getAsString().contains("S1-1"));

        assertEquals(305003, request());
    }

    @Test
    public void surveyWithoutSerialNumberIsRefused() {
        NpsSurvey.setDeviceSn(null);
        assertEquals(100001, request());
    }

    private static int request() {
        Outcome outcome = new Outcome();
        NpsSurvey.requestSurvey(outcome);
        return outcome.await();
    }

    /**
     * A survey listener that keeps the outcome: 200 for success, else the failure code.
     */
    private static class Outcome implements NpsSurvey.SurveyListener {
        private volatile Integer code;

        @Override
        public void onSuccess() {
            code = 200;
        }

        @Override
        public void onFailure(int failure) {
            code = failure;
        }

        int await() {
            long end = System.currentTimeMillis() + 10000;
            while (code == null && System.currentTimeMillis() < end) {
                EventRecorder.sleep(5);
            }
            return code == null ? -1 : code;
        }
    }
}
