/*
 * Plain data holder; only responseCode has a getter, and it stays null until set.
 */
package com.huawei.wings.ota.bean;

/**
 * The survey server's answer to a submit; responseCode "200" means the answers were taken.
 */
public class NpsSubmitResponseBean {
    private String responseCode;
    private String responseDesc;

    public String getResponseCode() {
        return responseCode;
    }
}
