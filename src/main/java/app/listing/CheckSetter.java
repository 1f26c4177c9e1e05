/*
 * Consumer applied to adapter items. Kind 0 writes only the item's checked field. Any other kind
 * calls setChecked with the item's source, so the subclass can write the state back.
 */
package app.listing;

import java.util.function.Consumer;

public final class CheckSetter implements Consumer {
    public final boolean checked;
    public final int kind;

    public CheckSetter(int kind, boolean checked) {
        this.kind = kind;
        this.checked = checked;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                CheckableItem item = (CheckableItem) o;
                item.checked = checked;
                break;
            }
            default:
            {
                CheckableItem item = (CheckableItem) o;
                item.setChecked(item.source, checked);
                break;
            }
        }
    }
}
