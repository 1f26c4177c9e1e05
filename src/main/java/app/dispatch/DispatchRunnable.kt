/*
 * Runs one deferred UI or background action as a Runnable, with the action picked by an integer
 * kind and its two arguments held as untyped fields. Most kinds open another screen. They read
 * state from the fragment or activity in first and the record in second, pack uuids, JSON text and
 * computed numbers into Intent extras, and start the screen directly, through a launcher, or for a
 * result. Kind 24 styles a card, kind 25 binds a list item into a view holder and caches derived
 * values on the item, kind 26 re-sorts an adapter, and kind 27 chains image sync work in
 * WorkManager.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.callbacks2.DoubleMapper
import com.bumptech.glide.load.resource.bitmap.Downsampler
import app.ui.handlers.ItemFilter
import app.listing.BaseItem
import app.listing.BaseViewHolder
import app.listing.ItemClickHandler
import app.listing.ItemListAdapter
import app.listing.ListItem
import app.mapping.EntryMapper
import androidx.core.content.res.ResourcesCompat
import app.callbacks.SettingsLoader
import app.sync.dto.AppointmentRecord
import app.sync.dto.ExpenseRecord
import app.sync.dto.PaymentSync
import app.sync.dto.PhotoSync
import app.sync.dto.ProcedureSync
import app.sync.dto.ProductRecord
import app.sync.dto.ServiceRecord
import app.sync.dto.ToothRecord
import app.sync.dto.ImageSync
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.ui.handlers.BirthdayItem
import app.ui.handlers.ClientFragment
import app.ui.handlers.ClientListFragment
import app.ui.handlers.CostListFragment
import app.ui.handlers.ExpenseTypeFragment
import app.ui.handlers.FieldExtractor
import app.ui.handlers.PaletteViewHolder
import app.ui.handlers.ProfileDebtor
import app.ui.handlers.ReferenceManipulationTypeFragment
import app.ui.handlers.ReminderFragment
import app.ui.handlers.TreatmentTypeListFragment
import app.views.ViewUtils2
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ui.calendar.CalendarFragment
import com.GarlaZo.identist.R
import com.GarlaZo.identist.WelcomeActivity
import com.GarlaZo.identist.ui.AppointmentActivity
import com.GarlaZo.identist.ui.BirthdayListActivity
import com.GarlaZo.identist.ui.ClientActivity
import com.GarlaZo.identist.ui.CostActivity
import com.GarlaZo.identist.ui.ExpenseTypeActivity
import com.GarlaZo.identist.ui.ManipulationTypeActivity
import com.GarlaZo.identist.ui.PayingActivity
import com.GarlaZo.identist.ui.PhotoPageViewerActivity
import com.GarlaZo.identist.ui.ProcedureActivity
import com.GarlaZo.identist.ui.ProcedurePlanActivity
import com.GarlaZo.identist.ui.TreatmentActivity
import com.GarlaZo.identist.ui.TreatmentPlanActivity
import com.GarlaZo.identist.ui.TreatmentTypeActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import java.util.Calendar
import java.util.Collections
import java.util.LinkedHashSet
import java.util.TimeZone
import java.util.stream.Collectors

/**
 * Runs one of several fixed actions, chosen by kind. first and second carry that action's two
 * arguments and are cast to the types the branch expects, so a pair built for a different kind
 * fails with ClassCastException only when run. Every kind outside 9 to 27 does nothing.
 */
class DispatchRunnable : Runnable {
    /**
     * Selects the branch in run(). It is fixed at construction, so one instance always performs
     * the same action each time it runs.
     */
    @JvmField
    val kind: Int
    /**
     * Receiver of the action, usually the activity, fragment, holder, adapter or map the branch
     * acts on. The cast happens in run(), not here.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        // No validation happens here. A wrong type for the chosen kind shows up only as a
        // ClassCastException when run() executes.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Each branch does its own casts and lookups at call time, so it reads the receiver's state as
     * it is when the runnable fires, not when it was built.
     */
    override fun run() {
        // There is no else branch, so an unknown kind returns without doing anything.
        when (this.kind) {
            9 -> {
                // first is the WelcomeActivity and second the String handed to logInPurchases.
                val welcomeActivity = first as WelcomeActivity
                val str = second as String
                welcomeActivity.logInPurchases(str)
            }
            10 -> {
                // Opens the client screen for the tapped birthday entry, using the entry's
                // clientUuid.
                val birthdayListActivity = first as BirthdayListActivity
                val birthdayItem = second as BirthdayItem
                birthdayListActivity.startActivity(ClientActivity.createIntent(birthdayListActivity, birthdayItem.clientUuid))
            }
            11 -> {
                val clientFragment = first as ClientFragment
                val runnable = second as Runnable
                // The runnable runs once the client is loaded.
                clientFragment.runWhenClientReady(runnable)
            }
            // Opens the payment screen for the client. A null PaymentSync is allowed, and then
            // both paying extras are put as null.
            12 -> {
                // This stays null, so it is the JSON extra's value whenever no payment was passed.
                var emptyJson: String? = null
                val clientFragment = first as ClientFragment
                val paymentSync = second as PaymentSync?
                val value = clientFragment.treatmentSection.adapter.getFilteredItems() as List<Any?>
                val value2 = clientFragment.paymentSection.adapter.getFilteredItems() as List<Any?>
                // Total for the treatment list. Each filtered treatment item is mapped, flattened
                // into a stream, turned into doubles and summed. An empty list yields 0.0.
                val sum = value.stream()
                    .map(FieldExtractor(18) as java.util.function.Function<Any?, Any?>)
                    .flatMap(FieldExtractor(19) as java.util.function.Function<Any?, java.util.stream.Stream<Any?>>)
                    .mapToDouble(DoubleMapper(7))
                    .sum()
                // Total for the filtered payment list, one double per item. It is 0.0 when the
                // list is empty.
                val sum2 = value2.stream().mapToDouble(DoubleMapper(8)).sum()
                val activity = clientFragment.activity
                // The client is read at run time, and its uuid and its wire JSON both go into the
                // intent.
                val patientSync = clientFragment.client

                val intent = Intent(activity, PayingActivity::class.java)
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_CLIENT_UUID", patientSync.uuid)
                intent.putExtra("PROPERTY_CLIENT_JSON", patientSync.toWire().toJson())
                intent.putExtra("PROPERTY_PAYING_UUID", paymentSync?.uuid)
                // With a payment, its wire form is serialized. Without one, this is null and the
                // screen receives no paying JSON.
                val json: String? = if (paymentSync != null) paymentSync.toWire().toJson() else emptyJson
                intent.putExtra("PROPERTY_PAYING_JSON", json)
                // Both totals are passed as doubles so the payment screen gets them already summed
                // instead of reloading the lists.
                intent.putExtra("PROPERTY_PROCEDURES_SUM", sum)
                intent.putExtra("PROPERTY_PAYINGS_SUM", sum2)
                clientFragment.startActivity(intent)
            }
            // Opens the photo pager for this one client, showing every photo currently in the
            // fragment's adapter and starting at the tapped one.
            13 -> {
                val clientFragment = first as ClientFragment
                val photoSync = second as PhotoSync
                val patientSync = clientFragment.client
                val photoUuid = photoSync.uuid
                val currentList = clientFragment.photoAdapter.items
                val activity = clientFragment.activity

                val name = patientSync.name
                val intent = Intent(activity, PhotoPageViewerActivity::class.java)
                intent.putExtra("EXTRA_SHOW_ONE_CLIENT", true)
                // The extra EXTRA_PROFILE_JSON receives the client's name value, as the code puts
                // it.
                intent.putExtra("EXTRA_PROFILE_JSON", name)
                // The adapter's whole current list is serialized, so the pager shows what the list
                // held at tap time.
                intent.putExtra("EXTRA_PHOTOS_JSON", SettingsLoader.toJson(currentList))
                intent.putExtra("EXTRA_CURRENT_PHOTO_UUID", photoUuid)
                clientFragment.startActivity(intent)
            }
            // Unlike kind 10, this launches through the fragment's launcher, so the client
            // screen's result comes back to that launcher's callback.
            14 -> {
                val clientListFragment = first as ClientListFragment
                val clientUuid = second as String
                val intent = ClientActivity.createIntent(clientListFragment.activity, clientUuid)
                clientListFragment.launcher.launch(intent)
            }
            // Opens the cost screen for the tapped expense record by its uuid.
            15 -> {
                val costListFragment = first as CostListFragment
                val expenseRecord = second as ExpenseRecord
                costListFragment.startActivity(CostActivity.createIntent(costListFragment.activity, expenseRecord.uuid))
            }
            // Opens the client screen for a debtor row. The activity is reached through the
            // holder's owner.
            16 -> {
                val paletteViewHolder = first as PaletteViewHolder
                val profileDebtor = second as ProfileDebtor
                val appContext = paletteViewHolder.owner
                val intent = ClientActivity.createIntent(appContext.activity, profileDebtor.uuid)
                appContext.activity.startActivity(intent)
            }
            // Opens the cost-type editor for the tapped ServiceRecord, passing only its uuid.
            17 -> {
                val expenseTypeFragment = first as ExpenseTypeFragment
                val serviceRecord = second as ServiceRecord
                val activity = expenseTypeFragment.activity
                val costTypeUuid = serviceRecord.uuid

                val intent = Intent(activity, ExpenseTypeActivity::class.java)
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_COST_TYPE_UUID", costTypeUuid)
                expenseTypeFragment.startActivity(intent)
            }
            // Opens the manipulation-type editor for the tapped ProductRecord, passing only its
            // uuid.
            18 -> {
                val referenceManipulationTypeFragment = first as ReferenceManipulationTypeFragment
                val productRecord = second as ProductRecord
                val activity = referenceManipulationTypeFragment.activity
                val manipulationTypeUuid = productRecord.uuid

                val intent = Intent(activity, ManipulationTypeActivity::class.java)
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_MANIPULATION_TYPE_UUID", manipulationTypeUuid)
                referenceManipulationTypeFragment.startActivity(intent)
            }
            // Opens the treatment-type editor. The record arrives as an ImageSync and only its
            // uuid is passed.
            19 -> {
                val treatmentTypeListFragment = first as TreatmentTypeListFragment
                val treatmentTypeRecord = second as ImageSync
                val activity = treatmentTypeListFragment.activity
                val treatmentTypeUuid = treatmentTypeRecord.uuid

                val intent = Intent(activity, TreatmentTypeActivity::class.java)
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_TREATMENT_TYPE_UUID", treatmentTypeUuid)
                treatmentTypeListFragment.startActivity(intent)
            }
            // Opens the appointment by uuid with null as the third argument. The result comes back
            // to the fragment with request code 1.
            20 -> {
                val reminderFragment = first as ReminderFragment
                val appointmentRecord = second as AppointmentRecord
                reminderFragment.startActivityForResult(AppointmentActivity.createIntent(reminderFragment.activity, appointmentRecord.uuid, null), 1)
            }
            // Opens the procedure screen inside the selected treatment. A null ProcedureSync is
            // allowed and leaves both procedure extras null.
            21 -> {
                val treatmentActivity = first as TreatmentActivity
                val procedureSync = second as ProcedureSync?
                val treatmentRecord = treatmentActivity.selectedProcedure
                val patientSync = treatmentActivity.patient
                val procedureTypes = treatmentActivity.procedureTypes.values
                // The teeth count is the number of elements in toothState, narrowed from long to
                // int.
                val teethCount = treatmentActivity.toothState.stream().count().toInt()

                val intent = Intent(treatmentActivity, ProcedureActivity::class.java)
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_PROCEDURE_UUID", procedureSync?.uuid)
                intent.putExtra("PROPERTY_PROCEDURE_JSON", if (procedureSync == null) null else procedureSync.toWire().toJson())
                intent.putExtra("PROPERTY_PATIENT_UUID", patientSync.uuid)
                intent.putExtra("PROPERTY_PATIENT_JSON", patientSync.toWire().toJson())
                intent.putExtra("PROPERTY_TREATMENT_DATA_UUID", treatmentRecord.uuid)
                // All procedure types known to the activity are serialized, so the next screen has
                // them without another lookup.
                intent.putExtra("PROPERTY_PROCEDURE_TYPE_JSON", SettingsLoader.toJson(procedureTypes))
                intent.putExtra("PROPERTY_TEETH_COUNT", teethCount)
                treatmentActivity.startActivity(intent)
            }
            // Same as kind 21 but for a treatment plan: it opens ProcedurePlanActivity with the
            // selected plan's uuid and the tapped ToothRecord, which may be null.
            22 -> {
                val treatmentPlanActivity = first as TreatmentPlanActivity
                val toothRecord = second as ToothRecord?
                val treatmentPlanRecord = treatmentPlanActivity.selectedPlan
                val patientSync = treatmentPlanActivity.patient
                val procedureTypes = treatmentPlanActivity.procedureTypes.values
                // Counted the same way as in kind 21, from the plan activity's toothState.
                val teethCount = treatmentPlanActivity.toothState.stream().count().toInt()

                val intent = Intent(treatmentPlanActivity, ProcedurePlanActivity::class.java)
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_PROCEDURE_UUID", toothRecord?.uuid)
                intent.putExtra("PROPERTY_PROCEDURE_JSON", if (toothRecord == null) null else toothRecord.toWire().toJson())
                intent.putExtra("PROPERTY_PATIENT_UUID", patientSync.uuid)
                intent.putExtra("PROPERTY_PATIENT_JSON", patientSync.toWire().toJson())
                intent.putExtra("PROPERTY_TREATMENT_DATA_UUID", treatmentPlanRecord.uuid)
                intent.putExtra("PROPERTY_PROCEDURE_TYPE_JSON", SettingsLoader.toJson(procedureTypes))
                intent.putExtra("PROPERTY_TEETH_COUNT", teethCount)
                treatmentPlanActivity.startActivity(intent)
            }
            // Opens a new appointment at the tapped time, passing a null uuid and the time in
            // milliseconds.
            23 -> {
                val calendarFragment = first as CalendarFragment
                val calendar = second as Calendar
                val timeZone = TimeZone.getDefault()
                // dayBefore and dayAfter are copies of the tapped time moved by -1 and +1 in field
                // 5. Only their field 16 values are read.
                val dayBefore = Calendar.getInstance(timeZone)
                dayBefore.timeInMillis = calendar.timeInMillis
                dayBefore.add(5, -1)
                val dayAfter = Calendar.getInstance(timeZone)
                dayAfter.timeInMillis = calendar.timeInMillis
                dayAfter.add(5, 1)
                // Compare the daylight-saving offsets of the neighbouring days
                val offsetBefore = dayBefore[16]
                val offset = calendar[16]
                val offsetAfter = dayAfter[16]
                // The shift is applied only when the offset changed between the day before and
                // this day, and holds into the next day. Example: offsets 0, 3600000 and 3600000
                // add -3600000 to field 14 of the calendar, which the caller's object also sees.
                if (offsetBefore != offset && offset == offsetAfter) {
                    calendar.add(14, offsetBefore - offsetAfter)
                }
                val intent = AppointmentActivity.createIntent(calendarFragment.activity, null, calendar.time.time)
                calendarFragment.launcher.launch(intent)
            }
            // Styles a card's image with rounded corners. second is not read in this branch.
            24 -> {
                val imageBinder = first as PaletteViewHolder
                val chartItemViewHolder: PaletteViewHolder.Views = imageBinder.views
                val materialCardView = chartItemViewHolder.card as MaterialCardView
                val imageView = chartItemViewHolder.image as ImageView

                val shapeAppearanceModel = ShapeAppearanceModel()
                val builder = ShapeAppearanceModel.Builder(shapeAppearanceModel)
                // The radius comes from R.dimen.card_corner_radius, so the image corners match the
                // card.
                val cornerRadius = materialCardView.resources.getDimension(R.dimen.card_corner_radius)
                val cornerTreatment = RoundedCornerTreatment()
                builder.setTopLeftCorner(cornerTreatment)
                builder.setTopRightCorner(cornerTreatment)
                builder.setBottomRightCorner(cornerTreatment)
                builder.setBottomLeftCorner(cornerTreatment)
                // Every corner gets the rounded treatment and the same size, so the shape is a
                // uniform rounded rectangle.
                builder.setAllCornerSizes(cornerRadius)

                val build = builder.build()
                val materialShapeDrawable = MaterialShapeDrawable(build)
                ViewCompat.setBackground(imageView, materialShapeDrawable)
                // Clipping to the background outline is what actually cuts the image corners.
                // Below this API level only the shaped background is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.outlineProvider = ViewOutlineProvider.BACKGROUND
                    imageView.clipToOutline = true
                }
                val paletteViewHolder = first as PaletteViewHolder
                // After styling, the card gets the owner's current count and this holder's
                // viewType.
                paletteViewHolder.applyCount(chartItemViewHolder.card as MaterialCardView, paletteViewHolder.owner.getCount(), paletteViewHolder.viewType)
            }
            // Binds a list item into the holder. Every view in the holder may be null and is only
            // touched when it is present. Derived values are computed from the item's source once
            // and cached on the item, so rebinds reuse them.
            25 -> {
                val baseViewHolder = first as BaseViewHolder
                val listItem = second as ListItem

                val view = baseViewHolder.contentView
                val textView = baseViewHolder.colorMark
                val mainImage = baseViewHolder.mainImage
                val leadingImage = baseViewHolder.leadingImage
                val endImage = baseViewHolder.endImage
                val topText = baseViewHolder.topText
                val bottomText = baseViewHolder.bottomText
                val endText = baseViewHolder.endText
                val deleteImage = baseViewHolder.deleteImage

                // The color mark is tinted from the item's color resource id, or reset to
                // transparent when the item has none, so a recycled holder does not keep the
                // previous color.
                if (textView != null) {
                    val baseItem = listItem as BaseItem
                    val hashcode = baseItem.getHashCode()
                    val background = textView.background

                    if (hashcode != null && background != null) {
                        val sdkInt = Build.VERSION.SDK_INT
                        val context = baseViewHolder.itemView.context
                        // cachedSortKey stores the resolved color int, so the resource lookup
                        // happens only on the first bind of this item.
                        if (baseItem.cachedSortKey == null && baseItem.getHashCode() != null) {
                            baseItem.cachedSortKey = ResourcesCompat.getColor(context.resources, baseItem.getHashCode()!!, context.theme)
                        }
                        val colorInt = baseItem.cachedSortKey!!
                        // setTint is used from API 21. Older versions get the same effect through
                        // a SRC_ATOP color filter.
                        if (sdkInt >= 21) {
                            background.setTint(colorInt)
                        } else {
                            background.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
                        }
                    } else if (background != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            background.setTint(view!!.resources.getColor(R.color.colorTransparent100))
                        } else {
                            background.setColorFilter(view!!.resources.getColor(R.color.colorTransparent100), PorterDuff.Mode.SRC_ATOP)
                        }
                    }
                }
                // Both images are hidden first, so a recycled holder shows only the image the
                // branches below choose.
                if (mainImage != null) {
                    mainImage.setVisibility(View.GONE)
                }
                if (leadingImage != null) {
                    leadingImage.setVisibility(View.GONE)
                }
                // A null icon means mainImage shows the item's loaded image. A non-null, non-zero icon
                // is a drawable resource id for leadingImage, and 0 shows neither image.
                if (mainImage != null && listItem.getIconRes() == null) {
                    val baseItem = listItem as BaseItem
                    // The image bytes are computed once. If computeBytes returns null, it is
                    // computed again on the next bind.
                    if (baseItem.cachedBytes == null) {
                        baseItem.cachedBytes = baseItem.computeBytes(baseItem.source)
                    }
                    val bytes = baseItem.cachedBytes
                    val appContext = mainImage.context.applicationContext
                    // Loading is skipped when the context is an Activity that is destroyed or
                    // finishing, but mainImage is still made visible below.
                    val canLoad = if (appContext != null) {
                        if (appContext is Activity) {
                            if (appContext.isDestroyed || appContext.isFinishing) false else true
                        } else {
                            true
                        }
                    } else false

                    if (canLoad) {
                        // Ten bytes is the minimum taken as an image. Null or shorter data clears
                        // any pending Glide load and shows the tinted client placeholder.
                        if (bytes != null && bytes.size >= 10) {
                            // The image is decoded at exactly 48 by 48, cropped to a circle and
                            // kept out of the disk cache, since the bytes come from memory.
                            val requestOptions = RequestOptions().override(48, 48)
                                .set(Downsampler.FIX_BITMAP_SIZE_TO_REQUESTED_DIMENSIONS, true)
                                .transform(CircleCrop())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                            Glide.with(appContext).asBitmap().load(bytes).apply(requestOptions)
                                .into(mainImage)
                        } else {
                            Glide.with(appContext).clear(mainImage)
                            mainImage.setImageResource(R.drawable.client_unselected)
                            ViewUtils2.tintPlaceholder(mainImage)
                        }
                    }
                    mainImage.setVisibility(View.VISIBLE)
                } else if (leadingImage != null && listItem.getIconRes() != null && listItem.getIconRes() != 0) {
                    // The item's icon value is used directly as the drawable resource id.
                    leadingImage.setImageResource(listItem.getIconRes()!!)
                    leadingImage.setVisibility(View.VISIBLE)
                }
                if (endImage != null) {
                    val baseItem = listItem as BaseItem
                    // cachedCount is filled once from the source and then used as a drawable
                    // resource id for the end image.
                    if (baseItem.cachedCount == null) {
                        baseItem.cachedCount = baseItem.computeCount(baseItem.source)
                    }
                    if (baseItem.cachedCount != null) {
                        endImage.setImageResource(baseItem.cachedCount!!)
                    }
                }
                // The label is read on every bind and is not cached like the other texts.
                topText?.text = (listItem as BaseItem).getLabel()
                if (bottomText != null) {
                    val baseItem = listItem as BaseItem
                    // The title and subtitle below are computed once per item and then reused on
                    // later binds.
                    if (baseItem.cachedTitle == null) baseItem.cachedTitle = baseItem.computeTitle(baseItem.source)
                    bottomText.text = baseItem.cachedTitle
                }
                if (endText != null) {
                    val baseItem = listItem as BaseItem
                    if (baseItem.cachedSubtitle == null) baseItem.cachedSubtitle = baseItem.computeSubtitle(baseItem.source)
                    endText.text = baseItem.cachedSubtitle
                }
                if (deleteImage != null) {
                    val baseItem = listItem as BaseItem
                    // The delete control is shown and given a listener only when the item's
                    // visible flag is set.
                    deleteImage.visibility = if (baseItem.visible) View.VISIBLE else View.GONE
                    deleteImage.setOnClickListener(if (baseItem.visible) ItemClickHandler(baseViewHolder, listItem, 1) else null)
                    // The handler built here takes kind 2 and needs the holder to have a
                    // long-click listener.
                    deleteImage.setOnClickListener(if (baseItem.visible && baseViewHolder.longClickListener != null) ItemClickHandler(baseViewHolder, listItem, 2) else null)
                }
                // Selected rows get the secondary light color at alpha 100 of 255 over the
                // background. Other rows get the transparent color, which undoes a highlight left
                // on a recycled view.
                if ((listItem as BaseItem).selected && view != null && view.background != null) {
                    val drawable = view.background
                    val colorSecondaryLight = view.resources.getColor(R.color.secondaryLightColor)
                    drawable.setColorFilter(ColorUtils.setAlphaComponent(colorSecondaryLight, 100), PorterDuff.Mode.SRC_ATOP)
                } else if (view != null && view.background != null) {
                    view.background.setColorFilter(view.resources.getColor(R.color.colorTransparent100), PorterDuff.Mode.SRC_ATOP)
                }
                // Called last, so the holder's hook sees every view already bound.
                baseViewHolder.onPostBind(listItem)
            }
            // Replaces the adapter's contents with a sorted copy of the collection and redraws the
            // whole list.
            26 -> {
                val adapter = first as ItemListAdapter
                val collection = second as Collection<*>
                val returned = adapter.sortItems(collection)
                adapter.setItems(returned)
                adapter.items = returned
                // A full refresh is signalled because the sorted result may reorder every row.
                adapter.notifyDataSetChanged()
            }
            // Turns each map entry into a network-constrained image sync request and enqueues them
            // all as one chain.
            27 -> {
                val map = first as Map<*, *>
                val context = second as Context
                val hashSet = LinkedHashSet<String>()
                val contentTriggers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    hashSet.toSet()
                } else {
                    emptySet()
                }
                // Every request built from the map gets this constraint, so none runs until a
                // network connection is available.
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                // Each entry is mapped with the shared constraints and filtered. Every remaining
                // element is expected to be a OneTimeWorkRequest.
                val collect = map.entries.stream().map(EntryMapper(constraints, 3)).filter(app.callbacks.ValidityPredicate(21))
                .collect(Collectors.toList<Any?>()) as MutableList<Any?>
                // An empty result enqueues nothing and leaves any earlier chain of this name
                // untouched.
                if (collect.isNotEmpty()) {
                    val workManager = WorkManager.getInstance(context)
                    // The first request starts the chain. Removing it here keeps it from being
                    // appended again in the loop below.
                    val firstRequest = Collections.singletonList(collect.removeAt(0) as OneTimeWorkRequest)
                    if (firstRequest.isEmpty()) {
                        throw IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.")
                    }
                    // REPLACE cancels any unfinished work under this unique name and starts this
                    // chain in its place.
                    var continuation = workManager.beginUniqueWork("UNQ_SYNC_IMAGE", ExistingWorkPolicy.REPLACE, firstRequest)
                    // Each later request runs only after the one before it succeeds. For requests
                    // A, B and C the chain runs A, then B, then C.
                    for (request in collect) {
                        continuation = continuation.then(Collections.singletonList(request as OneTimeWorkRequest))
                    }
                    // Nothing is scheduled until enqueue is called on the finished continuation.
                    continuation.enqueue()
                }
            }
        }
    }
}
