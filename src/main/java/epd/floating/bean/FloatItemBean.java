/*
 * Plain holder for a popup item's type and name, which a PopItemClickListener gets back on a tap.
 */
package epd.floating.bean;

/** One item of the floating popup: its type (cs, platformStore, person, community, fhide) and name. */
public class FloatItemBean {

    private String itemType;
    private String itemName;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
