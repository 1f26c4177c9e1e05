/*
 * Routes clicks on ToothRecord items back to the owning TreatmentPlanActivity. A click hands the
 * record to openItem, and a long click passes the record's id to FirebaseUtils.deleteRecord.
 */
package app.ui.handlers;

import android.view.View;

import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;
import app.sync.dto.ToothRecord;

import com.GarlaZo.identist.ui.TreatmentPlanActivity;

/*
    Click and long-click handling for items in TreatmentPlanActivity
*/

public final class TreatmentPlanListener implements ItemClickListener, ItemLongClickListener
{
    public final TreatmentPlanActivity activity;

    @Override
    public final void onItemClick (View v,final Object item)
    {
        ToothRecord tooth = (ToothRecord)item;

        int i = TreatmentPlanActivity.classInit;
        TreatmentPlanActivity activity = this.activity;
        activity.openItem(tooth);
    }

    @Override
    public final boolean onItemLongClick (View v,Object item)
    {
        ToothRecord tooth = (ToothRecord)item;

        TreatmentPlanActivity activity = this.activity;
        // The reference is built from the activity's current patientUuid and planUuid, so both
        // must be set before a long click arrives.
        String profileUid = activity.patientUuid;

        String recordId = activity.planUuid;

        String key = tooth.id;

        // The delete call runs straight away, with no confirmation step, and the method returns
        // true in every case.
        com.bumptech.glide.FirebaseUtils.deleteRecord(com.bumptech.glide.FirebaseUtils.planProceduresRef(profileUid,recordId),key);
        return true;
    }

    public TreatmentPlanListener (TreatmentPlanActivity activity)
    {
        this.activity = activity;
    }
}
