/*
 * Adapts one object to many callback interfaces, so login results, lists, streams, item clicks,
 * user choices and record requests all arrive here and are passed on to an activity, fragment,
 * adapter or consumer. The kind number picks the branch in each multi-case method, and each branch
 * casts target to the one type it expects, so a target and kind must be paired to match or the
 * call throws ClassCastException. The class keeps no state of its own. Results are written into
 * the target's fields and views.
 */
package app.callback

import android.content.Intent
import android.graphics.PorterDuff
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.GarlaZo.identist.R
import com.GarlaZo.identist.ui.BirthdayListActivity
import com.GarlaZo.identist.ui.InitialExaminationActivity
import com.GarlaZo.identist.ui.PasswordResetActivity
import com.GarlaZo.identist.ui.PhotoEditorActivity
import com.GarlaZo.identist.ui.PhotoGalleryActivity
import com.GarlaZo.identist.ui.PhotoPageViewerActivity
import com.GarlaZo.identist.ui.SendMessageActivity
import com.GarlaZo.identist.ui.ToothAreaPicker
import com.GarlaZo.identist.ui.AuthMultiUserActivity
import com.GarlaZo.identist.ui.setting.SetupSettingsActivity
import com.GarlaZo.identist.ui.PdfPriceListActivity
import com.google.android.material.button.MaterialButton
import io.realm.mongodb.App
import io.realm.mongodb.AppException
import io.realm.mongodb.User
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Comparator
import java.util.Objects
import java.util.function.Consumer
import java.util.function.Function
import java.util.stream.Collectors
import java.util.stream.Stream
import app.callbacks.SettingsLoader
import app.callbacks.Constants
import app.callbacks.ImageIntentLauncher
import app.ui.handlers.LabelProvider
import app.listing.ItemClickListener
import app.listing.ItemListAdapter
import app.sync.dto.AppointmentRecord
import app.sync.dto.ExpenseRecord
import app.sync.dto.SyncRecords
import app.sync.dto.SyncEntity
import app.sync.dto.UserRecord
import app.callbacks2.ListCallback
import app.callbacks2.RecordCreator
import app.callbacks2.StreamCallback
import app.dispatch.DispatchRunnable
import app.ui.handlers.AppointmentListFragment
import app.ui.handlers.TextResultListener
import app.ui.handlers.BirthdayItem
import app.ui.handlers.CostListFragment
import app.ui.handlers.ReminderFragment
import app.ui.handlers.PhotoGalleryAdapter
import app.ui.handlers.PhotoPageMapper
import app.ui.handlers.PriceListFragment
import app.ui.handlers.ProjectionFunction
import app.ui.handlers.PropertyExtractor
import app.ui.handlers.ClickDispatcher
import app.util.UserSelectionListener
import app.license.runIfFullVersion

/**
 * Both fields are fixed at construction but typed loosely, so a wrong target type only fails when
 * a method runs. getLabel, launch, onUserSelected and applyColor ignore kind.
 */
class ForwardingCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : App.Callback<User>, ListCallback, StreamCallback, ItemClickListener, RecordCreator,
    UserSelectionListener, ImageIntentLauncher, LabelProvider {

    override fun getLabel(value: Any?): String {
        val activity = target as SetupSettingsActivity;
        val index = value as Int;
        // The device's 24-hour setting is read on each call, so a change shows on the next label.
        // An index outside either array throws.
        return if (DateFormat.is24HourFormat(activity)) Constants.hours24Labels[index] else Constants.hours12Labels[index];
    }

    override fun onItemClick(view: View?, item: Any?) {
        // Kinds 5, 6 and 15 hand a DispatchRunnable to runIfFullVersion instead of acting at once.
        // Any other kind forwards unchanged to the adapter's own listener.
        when (kind) {
            5 -> {
                val activity = target as BirthdayListActivity;
                val birthday = item as BirthdayItem?;
                activity.runIfFullVersion(DispatchRunnable(10, activity, birthday));
            }
            6 -> {
                val fragment = target as CostListFragment;
                val entry = item as ExpenseRecord?;
                fragment.requireActivity().runIfFullVersion(DispatchRunnable(15, fragment, entry));
            }
            15 -> {
                val fragment = target as ReminderFragment;
                val appointment = item as AppointmentRecord?;
                // requireActivity throws when the fragment is detached, so a click arriving after
                // detach is dropped here.
                if (fragment.activity != null) {
                    fragment.requireActivity().runIfFullVersion(DispatchRunnable(20, fragment, appointment));
                }
            }
            else -> (target as ItemListAdapter).listener.onItemClick(view, item);
        }
    }

    override fun launch() {
        val switchView = target as CompoundButton;
        // Launching only sets the switch checked. cancel is empty, so a cancelled launch leaves
        // the switch as it was.
        switchView.isChecked = true;
    }

    override fun cancel() {
    }

    /**
     * A null user means all users and stores a null id. The checked flag is not read.
     */
    override fun onUserSelected(checked: Boolean, user: UserRecord?) {
        val fragment = target as AppointmentListFragment;
        val label: String?;
        val userUuid: String?;
        if (user == null) {
            label = fragment.getString(R.string.app_all);
            userUuid = null;
        } else {
            label = user.name;
            userUuid = user.id;
        }
        (fragment.binding.filterButton as MaterialButton).text = label;
        fragment.viewModel.selectedId = userUuid;
        SettingsLoader.saveSelectedDoctor(fragment.requireContext(), userUuid);
        // The selected page follows the choice, as on the calendar tab (applySelection).
        val page = fragment.tabAdapter.findFragment(fragment.childFragmentManager, fragment.tabAdapter.selectedIndex);
        if (page is TextResultListener) page.onResult(userUuid);
    }

    /**
     * The unchecked casts trust that each kind receives a list of the matching record type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onList(list: List<Any?>) {
        var savedUser: UserRecord? = null;
        when (kind) {
            4 -> {
                val activity = target as AuthMultiUserActivity;
                activity.users = list as List<UserRecord>;
                // A saved user is restored only when both cached values exist. If either is
                // missing, the fields are cleared and the username field takes focus.
                val uuid = SettingsLoader.getPreferences(activity).getString("CACHE_SAVED_USER_UUID", null);
                if (uuid != null) {
                    val json = SettingsLoader.getPreferences(activity).getString("CACHE_SAVED_USER_JSON", null);
                    if (json != null) {
                        savedUser = SyncRecords.loadInto(UserRecord(), uuid, json) as UserRecord?;
                    }
                }
                val nameField: TextView = activity.binding.usernameField as EditText;
                if (savedUser != null) {
                    nameField.text = savedUser.name;
                    (activity.binding.passwordField as EditText).setText(savedUser.password);
                } else {
                    nameField.text = "";
                    (activity.binding.passwordField as EditText).setText("");
                    (activity.binding.usernameField as EditText).requestFocus();
                }
                (activity.binding.loginButton as Button).setOnClickListener(ClickDispatcher(activity, 1));
            }
            14 -> {
                val fragment = target as PriceListFragment;
                val hostActivity = fragment.activity;
                val intent = Intent(hostActivity, PdfPriceListActivity::class.java);
                // The whole list goes to the PDF activity as one JSON extra.
                intent.putExtra("EXTRA_MANIPULATION_TYPES", SettingsLoader.toJson(list));
                fragment.startActivity(intent);
            }
            else -> {
                val consumer = target as Consumer<LocalDateTime>;
                // Takes the record with the largest ProjectionFunction(12) key. Since the
                // comparator looks only at that key, start times do not affect the choice.
                val latest = (list as List<AppointmentRecord>).stream()
                    .max(Comparator.comparing(ProjectionFunction(12) as java.util.function.Function<AppointmentRecord, LocalDate>))
                    .orElse(null);
                // An empty list gives null, and then the consumer is not called.
                if (latest != null) {
                    consumer.accept(LocalDateTime.of(latest.eventDate, latest.startTime));
                }
            }
        }
    }

    override fun onStream(stream: Stream<Any?>) {
        when (kind) {
            11 -> {
                val activity = target as PhotoGalleryActivity;
                // The stream is consumed here, so onStream can be used once per stream.
                val photos = stream.sorted(com.bumptech.glide.reversedNullsLastComparing(ProjectionFunction(ProjectionFunction.OP_PHOTO_DATE)))
                    .collect(Collectors.toList());
                // The old layout manager is kept and reattached after the new adapter, so the list
                // gets the same instance back rather than a fresh one.
                val layoutManager = activity.photoList.layoutManager;
                val adapter = PhotoGalleryAdapter(activity, activity, photos);
                activity.photoList.adapter = null;
                activity.photoList.layoutManager = null;
                activity.photoList.adapter = adapter;
                activity.photoList.layoutManager = layoutManager;
                adapter.notifyDataSetChanged();
                // groupingBy throws NullPointerException if a photo maps to a null profile key.
                // Each group keeps the sorted order.
                val photosByGroup = photos.stream().filter(Objects::nonNull).filter(Objects::nonNull)
                    .collect(Collectors.groupingBy(ProjectionFunction(ProjectionFunction.OP_PHOTO_PROFILE_UUID),
                        Collectors.mapping(Function.identity(), Collectors.toList())));
                // The grouped map is passed to the UI thread instead of being applied inline.
                activity.runOnUiThread(DispatchRunnable(27, photosByGroup, activity));
            }
            12 -> {
                val activity = target as PhotoPageViewerActivity;
                // toMap throws IllegalStateException if two photos share a uuid. Each value is the
                // PhotoPageMapper result, not the raw stream item.
                activity.photosById = stream.collect(Collectors.toMap(ProjectionFunction(ProjectionFunction.OP_PHOTO_UUID) as Function<Any?, Any?>,
                    PhotoPageMapper(activity, 1) as Function<Any?, Any?>));
                // Map values have no useful order, so the page order comes only from this sort.
                activity.orderedPhotos = (activity.photosById.values as Collection<Any?>).stream()
                    .sorted(com.bumptech.glide.reversedNullsLastComparing(ProjectionFunction(ProjectionFunction.OP_PHOTO_PAGE_DATE)))
                    .collect(Collectors.toList());
                // Called only after both fields are set, so the viewer sees a matching map and
                // list.
                activity.showPhotos();
            }
            else -> {
                val activity = target as SendMessageActivity;
                // Sorted by name, then each patient is wrapped in an ItemState. The same list is
                // stored on the activity and bound to the view.
                val recipients = stream.sorted(com.bumptech.glide.reversedComparing(Function { (it as app.sync.dto.PatientSync).name }))
                    .map { app.ui.handlers.ItemState(it as app.sync.dto.PatientSync) }.collect(Collectors.toList());
                activity.recipients = recipients;
                activity.recipientView.bind(activity.recyclerView, recipients, null);
            }
        }
    }

    override fun onResult(result: App.Result<User>) {
        when (kind) {
            1 -> {
                val callback = target as App.Callback<User>;
                // Only a successful login clears SettingsLoader.current. The result is forwarded
                // either way, unchanged.
                if ((result.error as AppException?) == null) {
                    // Locks the SettingsLoader class object, so this write is serialized with any
                    // other code holding that monitor.
                    synchronized(SettingsLoader::class.java) {
                        SettingsLoader.current = null;
                    }
                }
                callback.onResult(result);
            }
            else -> {
                val activity = target as PasswordResetActivity;
                val error = result.error as AppException?;
                // On success the activity shows a toast and finishes. On failure it shows the
                // server's error message and stays open for another try.
                if (error == null) {
                    val message = activity.getString(R.string.success);
                    val toast = Toast.makeText(activity.applicationContext, message, Toast.LENGTH_LONG);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                    activity.finish();
                } else {
                    val message = error.errorMessage;
                    val toast = Toast.makeText(activity.applicationContext, message, Toast.LENGTH_LONG);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
                // Runs on both paths, so the progress indicator is hidden even after finish.
                activity.showProgress(false);
            }
        }
    }

    override fun createRecord(key: String?): SyncEntity {
        when (kind) {
            2 -> {
                // The same entity instance is returned on every call. Only its uuid changes, so a
                // later call overwrites the key given earlier.
                val entity = target as SyncEntity;
                entity.uuid = key;
                return entity;
            }
            else -> {
                // The key is ignored here. The result is activity.exam, filled in place from the
                // chosen target, the notes field and the tooth picker.
                val activity = target as InitialExaminationActivity;
                val exam = activity.exam;
                val examTarget = activity.examTarget;
                exam.typeName = examTarget.name;
                exam.typeUuid = examTarget.uuid;
                val notesInput = activity.binding.notesInput as EditText;
                // A null text gives an empty note rather than null.
                exam.note = if (notesInput.text != null) notesInput.text.toString() else "";
                val picker = activity.binding.toothAreaPicker as ToothAreaPicker;
                val currentExam = activity.exam;
                val areas = picker.getAreaStates();
                // getAreaStates() holds the five areas: top, right, bottom, left, center.
                currentExam.areaTop = areas[0];
                currentExam.areaRight = areas[1];
                currentExam.areaBottom = areas[2];
                currentExam.areaLeft = areas[3];
                currentExam.areaCenter = areas[4];
                return activity.exam;
            }
        }
    }

    /**
     * Always updates the stored color and the seek bar thumb. The shape is rebuilt only while the
     * editor is in brush drawing mode.
     */
    fun applyColor(color: Int) {
        val activity = target as PhotoEditorActivity;
        activity.brushColor = color;
        if (activity.photoEditor.getBrushDrawableMode()) {
            activity.photoEditor.setShape(activity.shapeBuilder.withShapeColor(activity.brushColor));
        }
        (activity.binding.brushSizeSeekBar as SeekBar).getThumb().setColorFilter(activity.brushColor, PorterDuff.Mode.SRC_IN);
    }
}
