/*
 * Holds the fields shared by all events, filled in one call to setBaseInfo. The event classes
 * below extend it and add their own fields.
 */
package epd.event.bean;

/** The fields every platform event carries: game, area, agent, device id, device model and OS. */
public class BaseEventEntity {

    private String gameCode;
    private String areaId;
    private String agent;
    private String userId;
    private String deviceModel;
    private String osVersion;

    /**
     * Sets all six fields at once, so each call overwrites every one of them, with null too.
     */
    public void setBaseInfo(String gameCode, String areaId, String agent, String userId, String deviceModel, String osVersion) {
        this.gameCode = gameCode;
        this.areaId = areaId;
        this.agent = agent;
        this.userId = userId;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
    }
}
