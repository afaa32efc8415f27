/*
 * Holds the current language, a list of language names without case-insensitive duplicates, and an
 * integer unit value.
 */
package com.huawei.wings.ota.core.model;

import java.util.ArrayList;

/**
 * language info
 *
 */
public class LanguageInfo extends BaseModel {

    String currentLanguage;

    ArrayList<String> languageList = new ArrayList<String>();

    int unit;

    public LanguageInfo() {
    }

    /**
     * Case-insensitive linear scan: with "EN" stored, "en" is found. equalsIgnoreCase(null) is
     * false, so a null argument is never found.
     */
    private boolean containsLanguage(String language) {
        if (0 == languageList.size()) {
            return false;
        }

        for (String str : languageList) {
            if (str.equalsIgnoreCase(language)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the first spelling seen; a later "en" is ignored after "EN". Null arguments are always
     * appended.
     */
    public void addLanguageItem(String language) {
        if (!containsLanguage(language)) {
            languageList.add(language);
        }
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * Returns the backing list itself, so additions through it skip the duplicate check.
     */
    public ArrayList<String> getLanguageList() {
        return languageList;
    }

    public int getUnit() {
        return unit;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
