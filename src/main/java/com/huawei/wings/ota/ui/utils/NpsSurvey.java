/*
 * Keeps the fetched survey in static state and walks through its questions. requestSurvey posts
 * the device serial and an incremented participation count. NpsFetchCallback stores the parsed
 * reply in survey and then notifies the listener. After that, the getters read the question at
 * questionIndex. Callers set deviceSn before requesting and advance the cursor with
 * setQuestionIndex, and each new request resets the cursor to zero.
 */
package com.huawei.wings.ota.ui.utils;

import com.google.gson.Gson;
import com.huawei.wings.ota.base.network.HttpUtil;
import com.huawei.wings.ota.report.AppContextHolder;
import com.huawei.wings.ota.bean.NpsBean;
import com.huawei.wings.ota.bean.NpsRequestBean;
import com.huawei.wings.ota.report.Logger;

import java.util.List;

/**
 * 向后台请求获取调查问卷，并在本地存储NpsBean。
 */
public class NpsSurvey {
    static final String TAG = "q";
    static final int SUCCESS_CODE = 200;
    static NpsBean survey;
    public static String deviceSn;
    /**
     * This cached question list is refreshed by getQuestionList only when the whole chain of the
     * reply is non-null; otherwise the previous list stays.
     */
    private static List<NpsBean.ResponseDataBean.NpsContentBean.QuestionsBean>
            questions;
    /**
     * This cursor points into questions. The question getters return null once it reaches or
     * passes the list's size.
     */
    private static int questionIndex;

    /**
     * 调查问卷监听器
     */
    public interface SurveyListener {

        /**
         * 成功的回调函数
         */
        void onSuccess();

        /**
         * 失败的回调函数
         *
         * @param code 错误码
         */
        void onFailure(int code);
    }

    /**
     * The cache is refreshed first so that a newly fetched survey is used. The method returns null
     * when no survey is loaded or the cursor is past the end, for example index 3 on a
     * three-question list.
     */
    public static String getQuestion() {
        // 获取问题列表
        getQuestionList();
        if (questions != null && questionIndex < questions.size()) {
            return questions.get(questionIndex).getQuestion();
        }
        return null;
    }

    public static int getQuestionIndex() {
        return questionIndex;
    }

    public static String getSubTitle() {
        // 获取问题列表
        getQuestionList();
        if (questions != null && questionIndex < questions.size()) {
            return questions.get(questionIndex).getSubTitle();
        }
        return null;
    }

    public static String getDeviceSn() {
        return deviceSn;
    }

    public static String getEndDesc() {
        // The result is an empty string rather than null when no survey has been fetched.
        String endDesc = "";
        if (survey != null) {
            endDesc = survey
                    .getResponseData()
                    .getNpsContent()
                    .getEndDesc();
        }
        return endDesc;
    }

    public static String getQuestionType() {
        // 获取问题列表
        getQuestionList();
        if (questions != null && questionIndex < questions.size()) {
            return questions.get(questionIndex).getType();
        }
        return null;
    }

    public static NpsBean getSurvey() {
        return survey;
    }

    public static String getSurveyId() {
        String id = "";
        if (survey != null) {
            id = survey.getResponseData().getId();
        }
        return id;
    }

    public static List<NpsBean.ResponseDataBean
            .NpsContentBean.QuestionsBean> getQuestionList() {
        // Every link of the chain is checked so that a partial reply does not throw. If any link
        // is null, the cached list is returned unchanged, and it is null until the first complete
        // reply.
        if (survey != null && survey.getResponseData() != null
                && survey.getResponseData().getNpsContent() != null
                && survey.getResponseData().getNpsContent().getQuestions() != null) {
            questions = survey.getResponseData()
                    .getNpsContent().getQuestions();
            Logger.w(TAG, "getQuestionList mQuestionList.size() ==" + questions.size());
        }
        return questions;
    }

    public static void setDeviceSn(String deviceSn) {
        Logger.w(TAG, "setDeviceSN");
        NpsSurvey.deviceSn = deviceSn;
    }

    /**
     * 发送http请求，获取nps问卷调查内容
     *
     * @param listener 请求监听回调
     */
    public static void requestSurvey(SurveyListener listener) {
        // Resetting the cursor makes a newly requested survey start at its first question.
        questionIndex = 0;
        NpsRequestBean bean = new NpsRequestBean();
        bean.setSiteCode("zh-CN");
        bean.setLangCode("zh-CN");
        bean.setChannelCode("APP");
        Logger.w(TAG, "requestNps");
        bean.setSn(getDeviceSn());
        bean.setNpsId("24");
        // The count is raised and saved before the request is sent, so a fetch that fails still
        // counts as a participation. For example, a stored 2 is sent and saved as 3.
        int times = NpsPreferences.getNpsParticipateTimes(AppContextHolder.getContext()) + 1;
        NpsPreferences.setNpsParticipateTimes(AppContextHolder.getContext(), times);
        bean.setTimes("" + times);
        bean.setFirmware("MMB29M");
        String npsRequestJson = new Gson().toJson(bean);
        Logger.w(TAG, "requestNps npsRequestJson ==" +
                npsRequestJson);
        // NpsFetchCallback fills survey before it calls the listener, so the getters reflect the
        // new survey only after onSuccess.
        HttpUtil.post("https://nps-cn.example/ccpcmd/services/dispatch/anonymous/CCPC/EN/ccpcnps/getSurvey/1",
                npsRequestJson,
                new NpsFetchCallback(listener));
    }

    public static void setQuestionIndex(int questionIndex) {
        NpsSurvey.questionIndex = questionIndex;
    }
}
