/*
 * Pairs a login method with its position, which makes lists of them sortable by position.
 */
package com.talnora.os.bean;

/**
 * One login method ("mac", "efun", "phone_login", "google", "fb", "twitter", "vk") and its place on
 * the index; sorts by that place, ascending.
 */
public class LoginOrderBean implements Comparable<LoginOrderBean> {

    private String logintype;
    private int order;

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(LoginOrderBean other) {
        // Comparing instead of subtracting cannot overflow; example: orders 1 and 3 give -1, so
        // order 1 sorts first.
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }
}
