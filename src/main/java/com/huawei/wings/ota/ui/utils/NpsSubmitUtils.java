/*
 * Submits the answers to the survey. The survey UI stages up to three question/answer pairs in
 * static fields through the setters. submitAnswers then packs them, the device serial, the
 * participation count and the fetched survey id into an NpsSubmitBean. It serializes the bean with
 * Gson and posts it, and NpsSubmitCallback reports the outcome to the listener. The staged pairs
 * are shared process-wide and are only replaced by the setters, so values from an earlier
 * submission remain until overwritten.
 */
package com.huawei.wings.ota.ui.utils;

import com.google.gson.Gson;
import com.huawei.wings.ota.base.network.HttpUtil;
import com.huawei.wings.ota.report.AppContextHolder;
import com.huawei.wings.ota.bean.NpsSubmitBean;
import com.huawei.wings.ota.bean.NpsSubmitResponseBean;
import com.huawei.wings.ota.report.Logger;

/**
 * 提交Nps问卷调查结果到后台
 */
public class NpsSubmitUtils {

    static String TAG = "NpsSubmitUtils";
    /**
     * Only the setters below write these six fields, and only submitAnswers reads them for the
     * request, so any pair left unset is sent as the text null.
     */
    private static String questionId1;
    private static String questionId2;
    private static String questionId3;
    private static String answer1;
    private static String answer2;
    private static String answer3;
    private static String questionIdKey = "questionId";
    private static String answerKey = "answer";
    static NpsSubmitResponseBean response;

    public static String getAnswer1() {
        return answer1;
    }

    public static String getQuestionId1() {
        return questionId1;
    }

    public static String getAnswer2() {
        return answer2;
    }

    public static String getQuestionId2() {
        return questionId2;
    }

    public static String getAnswer3() {
        return answer3;
    }

    public static String getQuestionId3() {
        return questionId3;
    }

    public static void setQuestionId1(String questionId) {
        questionId1 = questionId;
    }

    public static void setAnswer2(String answer) {
        answer2 = answer;
    }

    public static void setQuestionId2(String questionId) {
        questionId2 = questionId;
    }

    public static void setAnswer3(String answer) {
        answer3 = answer;
    }

    public static void setQuestionId3(String questionId) {
        questionId3 = questionId;
    }

    public static void setAnswer1(String answer) {
        answer1 = answer;
    }

    /**
     * 提交问题答案结果
     *
     * @param listener 请求监听回调
     */
    public static void submitAnswers(NpsSurvey.SurveyListener listener) {
        NpsSubmitBean bean = new NpsSubmitBean();
        bean.setSiteCode("zh-CN");
        bean.setChannelCode("APP");
        bean.setSn(NpsSurvey.getDeviceSn());
        bean.setNpsId("24");
        // The stored participation count is read without being incremented. requestSurvey has
        // already raised and saved it, so the submission carries the same count as the fetch
        // before it. For example, a stored 2 makes the fetch send and save 3, and this line then
        // sends 3.
        bean.setTimes(NpsPreferences.getNpsParticipateTimes(AppContextHolder.getContext()) + "");
        // The survey id comes from the survey fetched into NpsSurvey, and is an empty string when
        // no survey has been loaded.
        bean.setId(NpsSurvey.getSurveyId());
        // The answers are built by string concatenation rather than Gson, so keys and values
        // appear unquoted. For example, ids a, b, c with answers 9, x, y give
        // [{questionId:a,answer:9},{questionId:b,answer:x},{questionId:c,answer:y}]. The whole
        // text is then embedded as one string field of the request JSON.
        String answerStr = "[{" + questionIdKey + ":" + getQuestionId1() +
                "," + answerKey + ":" + getAnswer1() + "},{" + questionIdKey
                + ":" + getQuestionId2() + "," + answerKey + ":" + getAnswer2()
                + "},{" + questionIdKey + ":" + getQuestionId3() + "," + answerKey
                + ":" + getAnswer3() + "}]";
        Logger.w(TAG,
                "submitNpsAnswers answerStr ==" + answerStr);
        bean.setAnswers(answerStr);
        bean.setFirmware("MMB29M");
        String npsRequestJson = new Gson().toJson(bean);
        Logger.w(TAG,
                "submitNpsAnswers npsRequestJson ==" + npsRequestJson);
        // The reply is handed to NpsSubmitCallback together with the caller's listener, in the
        // same way as the fetch path.
        HttpUtil.post("https://nps-cn.example/ccpcmd/services/dispatch/anonymous/CCPC/EN/ccpcnps/submitSurvey/1",
                npsRequestJson,
                new NpsSubmitCallback(listener));
    }
}
