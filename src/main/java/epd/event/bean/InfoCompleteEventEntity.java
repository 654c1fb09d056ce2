/*
 * Adds the saved personal fields to the shared event fields, one setter each; a field never set
 * stays null.
 */
package epd.event.bean;

/** Event "filloutPersonData": the personal info the member saved. */
public class InfoCompleteEventEntity extends BaseEventEntity {

    /**
     * Every value is a plain string, sex and birthday included, and is kept as given.
     */
    private String nickname;
    private String sex;
    private String birthday;
    private String area;
    private String job;
    private String favorite;
    private String address;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
