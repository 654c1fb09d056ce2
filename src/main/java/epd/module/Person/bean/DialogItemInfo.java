/*
 * Holds a mutable key and value for a dialog list; both stay null until their setters run.
 */
package epd.module.Person.bean;

/** An item of DialogUtil's multi-choice list: its key (returned) and its value (shown). */
public class DialogItemInfo {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
