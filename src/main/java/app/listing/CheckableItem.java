/*
 * Row item with a nullable Boolean checked state. The constructor seeds it from the wrapped
 * source, and the content comparison includes it, so a changed check mark counts as changed
 * content. Subclasses decide how setChecked writes the state back.
 */
package app.listing;

import androidx.annotation.NonNull;

import java.util.Objects;

import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;
import app.ui.handlers.ItemState;
import app.ui.handlers.SelectionRecord;
import app.ui.handlers.ValueMapper;

public abstract class CheckableItem extends BaseItem {
    public Boolean checked;

    public CheckableItem(@NonNull Object source) {
        super(source);
        // the initial checked state is read from the wrapped source, by subclass kind
        switch (ValueMapper.kindOf(source)) {
            case 0: {
                checked =  (
                        (TreatmentPlanSync) source).treatmentPlan.ready;
                break;
            }
            case 1: {
                checked =  (
                        (SelectionRecord) source).active;
                break;
            }
            case 2: {
                checked =  (
                        (ItemState) source).selected;
                break;
            }
            default: {
                TreatmentBundleRecord record = (TreatmentBundleRecord) source;
                // Sources of the fallback kind always start unchecked.
                checked = Boolean.FALSE;
                break;
            }
        }
    }

    @Override
    public final boolean isSameContent(ComparableItem other) {
        if (other instanceof CheckableItem) {
            CheckableItem otherBase = (CheckableItem) other;
            // Either checked value may be null; Objects.equals treats two nulls as equal. Against
            // an item that is not checkable, only the base comparison applies.
            return super.isSameContent(other) && Objects.equals(checked, otherBase.checked);
        }
        return super.isSameContent(other);
    }

    public abstract void setChecked(Object source, Boolean checked);
}
