/*
 * Adds the verified account string to the shared event fields.
 */
package epd.event.bean;

/** Event "confirmMobileSuc": the verified account (areaCode-phone). */
public class ValidateAccountEventEntity extends BaseEventEntity {

    private String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
