/*
 * Carries the parameters for fetching a survey as seven independent String fields (sn, firmware,
 * channelCode, npsId, times, langCode, siteCode). Nothing is validated or defaulted, so each field
 * stays null until its setter runs.
 */
package com.huawei.wings.ota.bean;

public class NpsRequestBean {
    private String sn;
    private String firmware;
    private String channelCode;
    private String npsId;
    /**
     * Held as text, so any counting the caller does with it must parse it first.
     */
    private String times;
    private String langCode;
    private String siteCode;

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

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }
}
