/*
 * Mutable holder of the settings each login request needs, filled through its setters: two login
 * url fields, the advertiser and partner names and the language the SDK shows.
 */
package com.talnora.os.bean;

/**
 * What every login request carries: the login urls, the ads names and the SDK language.
 */
public class RequestInfoBean {

    /**
     * preferredUrl and sparedUrl are kept apart, and each stays null until its own setter runs.
     */
    private String preferredUrl;
    private String sparedUrl;
    private String advertisersName;
    private String partnerName;
    /**
     * sdkLanguage is kept as a plain string, with no check on its value.
     */
    private String sdkLanguage;

    public String getPreferredUrl() {
        return preferredUrl;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public String getSparedUrl() {
        return sparedUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public String getAdvertisersName() {
        return advertisersName;
    }

    public void setAdvertisersName(String advertisersName) {
        this.advertisersName = advertisersName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getSdkLanguage() {
        return sdkLanguage;
    }

    public void setSdkLanguage(String sdkLanguage) {
        this.sdkLanguage = sdkLanguage;
    }
}
