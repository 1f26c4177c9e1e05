// View binding of fragment_client.xml (the patient card), built by ClientFragment.onCreateView.
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A plain holder that finds no views itself: each field is set from the constructor argument of
 * the same name. Whatever builds it must inflate the layout and pass every view.
 */
public final class ClientBinding implements ViewBinding {
    /**
     * Returned by getRoot, so it is the view that stands for the whole card.
     */
    public final NestedScrollView rootView;
    public final EditText editTextName;
    /**
     * These are the action icons, one each for info, payment, photo, teeth history, treatment and
     * treatment plan. This class attaches no listener to them, and it does not attach one to any
     * other field either.
     */
    public final ImageView imageViewActionInfo;
    public final ImageView imageViewActionPayment;
    public final ImageView imageViewActionPhoto;
    public final ImageView imageViewActionTeethHistory;
    public final ImageView imageViewActionTreatment;
    public final ImageView imageViewActionTreatmentPlan;
    /**
     * These are the contact actions of the info section: call, Instagram, SMS and WhatsApp.
     */
    public final ImageView imageViewInfoActionCall;
    public final ImageView imageViewInfoActionInstagram;
    public final ImageView imageViewInfoActionSms;
    public final ImageView imageViewInfoActionWhatsapp;
    /**
     * The edit and show icons of the payment, treatment and plan sections are not declared side by
     * side. The fields follow alphabetical order, and so does the constructor's parameter list, so
     * a new view has to go into both at the matching position.
     */
    public final ImageView imageViewPaymentEdit;
    public final ImageView imageViewPaymentShow;
    public final ImageView imageViewPhoto;
    public final ImageView imageViewProgress;
    public final ImageView imageViewTreatmentEdit;
    public final ImageView imageViewTreatmentPlanEdit;
    public final ImageView imageViewTreatmentPlanShow;
    public final ImageView imageViewTreatmentShow;
    /**
     * linearLayoutInfo and linearLayoutPhoto are the section bodies. The fields named ...Title are
     * the headers above them.
     */
    public final LinearLayout linearLayoutInfo;
    public final LinearLayout linearLayoutInfoTitle;
    /**
     * This field is named as a LinearLayout but declared as ConstraintLayout, and the same holds
     * for the treatment and plan title fields. Code needing LinearLayout methods on them will not
     * compile against these fields.
     */
    public final ConstraintLayout linearLayoutPaymentTitle;
    public final LinearLayout linearLayoutPhoto;
    public final LinearLayout linearLayoutPhotoTitle;
    public final ConstraintLayout linearLayoutTreatmentPlanTitle;
    public final ConstraintLayout linearLayoutTreatmentTitle;
    /**
     * These are the lists for payments, photos, treatments and the plan. The binding sets no
     * adapter or layout manager on them, so each stays empty until the caller provides one.
     */
    public final RecyclerView recyclerViewPayment;
    public final RecyclerView recyclerViewPhoto;
    public final RecyclerView recyclerViewTreatment;
    public final RecyclerView recyclerViewTreatmentPlan;
    /**
     * This is a separate constructor argument from rootView, even though both are
     * NestedScrollView. They may be the same object or not, depending on the caller, and getRoot
     * returns only rootView.
     */
    public final NestedScrollView scrollView;
    /**
     * These are read-only displays of the patient's details. The matching inputs live in
     * ClientInfoBinding as EditText fields, so the two stay in step only if the caller copies
     * values between them.
     */
    public final TextView textViewInfoAddress;
    public final TextView textViewInfoAge;
    public final TextView textViewInfoAllergy;
    public final TextView textViewInfoAnamnesis;
    public final TextView textViewInfoBlood;
    public final TextView textViewInfoDiscount;
    public final TextView textViewInfoEmail;
    public final TextView textViewInfoInstagram;
    public final TextView textViewInfoInsurance;
    public final TextView textViewInfoNote;
    public final TextView textViewInfoOral;
    public final TextView textViewInfoPhone;
    /**
     * These are the text labels of the payment, treatment and plan sections.
     */
    public final TextView textViewPayment;
    public final TextView textViewTreatment;
    public final TextView textViewTreatmentPlan;

    /**
     * Stores each argument unchanged and accepts null for any of them. Many parameters share a
     * type, such as ImageView, TextView or RecyclerView. Passing two of them in swapped positions
     * compiles without error and silently binds the wrong view, so arguments must follow this list
     * exactly.
     */
    public ClientBinding(NestedScrollView rootView,
            EditText editTextName,
            ImageView imageViewActionInfo,
            ImageView imageViewActionPayment,
            ImageView imageViewActionPhoto,
            ImageView imageViewActionTeethHistory,
            ImageView imageViewActionTreatment,
            ImageView imageViewActionTreatmentPlan,
            ImageView imageViewInfoActionCall,
            ImageView imageViewInfoActionInstagram,
            ImageView imageViewInfoActionSms,
            ImageView imageViewInfoActionWhatsapp,
            ImageView imageViewPaymentEdit,
            ImageView imageViewPaymentShow,
            ImageView imageViewPhoto,
            ImageView imageViewProgress,
            ImageView imageViewTreatmentEdit,
            ImageView imageViewTreatmentPlanEdit,
            ImageView imageViewTreatmentPlanShow,
            ImageView imageViewTreatmentShow,
            LinearLayout linearLayoutInfo,
            LinearLayout linearLayoutInfoTitle,
            ConstraintLayout linearLayoutPaymentTitle,
            LinearLayout linearLayoutPhoto,
            LinearLayout linearLayoutPhotoTitle,
            ConstraintLayout linearLayoutTreatmentPlanTitle,
            ConstraintLayout linearLayoutTreatmentTitle,
            RecyclerView recyclerViewPayment,
            RecyclerView recyclerViewPhoto,
            RecyclerView recyclerViewTreatment,
            RecyclerView recyclerViewTreatmentPlan,
            NestedScrollView scrollView,
            TextView textViewInfoAddress,
            TextView textViewInfoAge,
            TextView textViewInfoAllergy,
            TextView textViewInfoAnamnesis,
            TextView textViewInfoBlood,
            TextView textViewInfoDiscount,
            TextView textViewInfoEmail,
            TextView textViewInfoInstagram,
            TextView textViewInfoInsurance,
            TextView textViewInfoNote,
            TextView textViewInfoOral,
            TextView textViewInfoPhone,
            TextView textViewPayment,
            TextView textViewTreatment,
            TextView textViewTreatmentPlan) {
        // Assigns in the same order as the parameters, which makes a skipped or doubled field easy
        // to spot when one is added.
        this.rootView = rootView;
        this.editTextName = editTextName;
        this.imageViewActionInfo = imageViewActionInfo;
        this.imageViewActionPayment = imageViewActionPayment;
        this.imageViewActionPhoto = imageViewActionPhoto;
        this.imageViewActionTeethHistory = imageViewActionTeethHistory;
        this.imageViewActionTreatment = imageViewActionTreatment;
        this.imageViewActionTreatmentPlan = imageViewActionTreatmentPlan;
        this.imageViewInfoActionCall = imageViewInfoActionCall;
        this.imageViewInfoActionInstagram = imageViewInfoActionInstagram;
        this.imageViewInfoActionSms = imageViewInfoActionSms;
        this.imageViewInfoActionWhatsapp = imageViewInfoActionWhatsapp;
        this.imageViewPaymentEdit = imageViewPaymentEdit;
        this.imageViewPaymentShow = imageViewPaymentShow;
        this.imageViewPhoto = imageViewPhoto;
        this.imageViewProgress = imageViewProgress;
        this.imageViewTreatmentEdit = imageViewTreatmentEdit;
        this.imageViewTreatmentPlanEdit = imageViewTreatmentPlanEdit;
        this.imageViewTreatmentPlanShow = imageViewTreatmentPlanShow;
        this.imageViewTreatmentShow = imageViewTreatmentShow;
        this.linearLayoutInfo = linearLayoutInfo;
        this.linearLayoutInfoTitle = linearLayoutInfoTitle;
        this.linearLayoutPaymentTitle = linearLayoutPaymentTitle;
        this.linearLayoutPhoto = linearLayoutPhoto;
        this.linearLayoutPhotoTitle = linearLayoutPhotoTitle;
        this.linearLayoutTreatmentPlanTitle = linearLayoutTreatmentPlanTitle;
        this.linearLayoutTreatmentTitle = linearLayoutTreatmentTitle;
        this.recyclerViewPayment = recyclerViewPayment;
        this.recyclerViewPhoto = recyclerViewPhoto;
        this.recyclerViewTreatment = recyclerViewTreatment;
        this.recyclerViewTreatmentPlan = recyclerViewTreatmentPlan;
        this.scrollView = scrollView;
        this.textViewInfoAddress = textViewInfoAddress;
        this.textViewInfoAge = textViewInfoAge;
        this.textViewInfoAllergy = textViewInfoAllergy;
        this.textViewInfoAnamnesis = textViewInfoAnamnesis;
        this.textViewInfoBlood = textViewInfoBlood;
        this.textViewInfoDiscount = textViewInfoDiscount;
        this.textViewInfoEmail = textViewInfoEmail;
        this.textViewInfoInstagram = textViewInfoInstagram;
        this.textViewInfoInsurance = textViewInfoInsurance;
        this.textViewInfoNote = textViewInfoNote;
        this.textViewInfoOral = textViewInfoOral;
        this.textViewInfoPhone = textViewInfoPhone;
        this.textViewPayment = textViewPayment;
        this.textViewTreatment = textViewTreatment;
        this.textViewTreatmentPlan = textViewTreatmentPlan;
    }

    /**
     * Returns rootView, never scrollView, even when the two differ.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
