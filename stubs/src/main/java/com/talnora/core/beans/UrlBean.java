// Stand-in for the maker's core library class UrlBean, which can't be had.
package com.talnora.core.beans;

/** The login domains of the downloaded domain inventory. */
public class UrlBean {

    private final String efunLoginPreferredUrl;
    private final String efunLoginSpareUrl;

    public UrlBean(String efunLoginPreferredUrl, String efunLoginSpareUrl) {
        this.efunLoginPreferredUrl = efunLoginPreferredUrl;
        this.efunLoginSpareUrl = efunLoginSpareUrl;
    }

    public String getEfunLoginPreferredUrl() {
        return efunLoginPreferredUrl;
    }

    public String getEfunLoginSpareUrl() {
        return efunLoginSpareUrl;
    }
}
