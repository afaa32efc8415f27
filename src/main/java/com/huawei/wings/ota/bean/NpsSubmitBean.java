/*
 * Carries a survey submission as eight String fields: six share names with the fetch request,
 * langCode is absent, and id and answers are added. The answers field holds every reply as one
 * string, so the caller must serialize all replies into a single value before calling setAnswers;
 * the bean neither checks nor formats it.
 */
package com.huawei.wings.ota.bean;

public class NpsSubmitBean {
    private String sn;
    private String firmware;
    private String channelCode;
    private String npsId;
    private String times;
    /**
     * Shares its name with the id in the survey response data, but nothing in this class links the
     * two.
     */
    private String id;
    private String siteCode;
    private String answers;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getNpsId() {
        return npsId;
    }

    public void setNpsId(String npsId) {
        this.npsId = npsId;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }
}
