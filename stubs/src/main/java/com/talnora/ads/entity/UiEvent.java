// Stand-in for the maker's ads library class UiEvent, which can't be had: the login/register event
// the login posts on EventBus for the ads library to report.
package com.talnora.ads.entity;

public class UiEvent {

    private String event;
    private int type;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /** 1 guest, 2 google, 3 facebook, 4 twitter, 5 vk, 6 member login, 7 phone login, 10 member register, 13 phone register. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
