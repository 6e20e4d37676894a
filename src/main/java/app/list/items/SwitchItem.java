/*
 * TYPE_4 list entry carrying a mutable on/off flag.
 */
package app.list.items;

public class SwitchItem extends ListItem {

    public boolean checked;

    public SwitchItem(final boolean checked) {
        super(ListItem.TYPE_4);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
