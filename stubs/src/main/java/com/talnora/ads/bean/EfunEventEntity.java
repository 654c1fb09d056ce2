// Stand-in for the maker's ads library class EfunEventEntity, which can't be had.
package com.talnora.ads.bean;

/** One event for the maker's event service: who, which event, where, and the event's own data. */
public class EfunEventEntity<T> {

    private final String userId;
    private final String sign;
    private final String eventName;
    private final String roleId;
    private final String serverId;
    private final T data;

    public EfunEventEntity(String userId, String sign, String eventName, String roleId, String serverId, T data) {
        this.userId = userId;
        this.sign = sign;
        this.eventName = eventName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }
}
