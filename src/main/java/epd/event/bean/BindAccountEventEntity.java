/*
 * Adds the two login types of an account binding to the shared event fields, each with its own
 * setter.
 */
package epd.event.bean;

/** Event "bindAccountSuc": the login type bound (accountA) to the one bound to (accountB). */
public class BindAccountEventEntity extends BaseEventEntity {

    private String accountA;
    private String accountB;

    public void setAccountA(String accountA) {
        this.accountA = accountA;
    }

    public void setAccountB(String accountB) {
        this.accountB = accountB;
    }
}
