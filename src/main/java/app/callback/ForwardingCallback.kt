package app.callback

import android.content.ClipData
import android.content.Intent
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import com.GarlaZo.identist.R
import com.GarlaZo.identist.ui.BirthdayListActivity
import com.GarlaZo.identist.ui.InitialExaminationActivity
import com.GarlaZo.identist.ui.PasswordResetActivity
import com.GarlaZo.identist.ui.PhotoEditorActivity
import com.GarlaZo.identist.ui.PhotoGalleryActivity
import com.GarlaZo.identist.ui.PhotoPageViewerActivity
import com.GarlaZo.identist.ui.SendMessageActivity
import com.GarlaZo.identist.ui.SimpleElementsSearcherActivity
import com.GarlaZo.identist.ui.ToothAreaPicker
import com.GarlaZo.identist.ui.AuthMultiUserActivity
import com.GarlaZo.identist.ui.setting.SetupSettingsActivity
import com.GarlaZo.identist.ui.PdfPriceListActivity
import com.canhub.cropper.CropImageActivity
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.internal.DefaultAppCheckToken
import com.google.firebase.appcheck.internal.DefaultAppCheckTokenResult
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.appcheck.interop.AppCheckTokenListener
import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider
import com.google.firebase.auth.internal.InternalAuthProvider
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import io.realm.mongodb.AppException
import java.time.LocalDateTime
import java.util.ArrayList
import java.util.Comparator
import java.util.function.Consumer
import java.util.function.Function
import java.util.stream.Collectors
import java.util.stream.Stream
import access.ViewCommand
import app.callbacks.SettingsLoader
import common.HourLabels
import common.LabelFormatter
import content.ContentBuilder
import content.ContentBuilderApi31
import content.ContentBuilderLegacy
import content.ViewContentSupport
import imaging.UriPermissions
import app.listing.ItemClickListener
import app.listing.ItemListAdapter
import app.sync.dto.AppointmentRecord
import model.EntryRecord
import model.JsonLoader
import model.KeyedEntity
import app.sync.dto.SyncEntity
import model.UserAccount
import queries.EntityFactory
import queries.ListCallback
import queries.StreamCallback
import results.AppResult
import app.dispatch.DispatchRunnable
import app.dispatch.PermissionHelper
import app.ui.handlers.AppointmentListFragment
import screens.BirthdayItem
import screens.ConfirmListener
import screens.ElementItem
import screens.EntryListFragment
import app.ui.handlers.PhotoGalleryAdapter
import app.ui.handlers.PhotoPageMapper
import app.ui.handlers.PriceListFragment
import app.ui.handlers.ProjectionFunction
import app.ui.handlers.PropertyExtractor
import screens.ScreenClickHandler
import screens.UserFilterFragment
import screens.UserPickListener
import session.ResultCallback
import storage.DoneCallback
import streams.StreamOps
import uithread.ActionRunner

/**
 * One instance pairs a target with a kind. Methods that switch on kind cast target to the type
 * that kind expects, so a mismatched pair throws ClassCastException. Methods without a switch
 * ignore kind.
 */
class ForwardingCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : ResultCallback, ListCallback, DoneCallback, StreamCallback, ItemClickListener, EntityFactory,
    UserPickListener, ConfirmListener, LabelFormatter, ActivityResultCallback<Uri?>, ViewCommand,
    CanvasCompat.CanvasOperation, SuccessContinuation<AppCheckToken?, AppCheckToken?>, Deferred.DeferredHandler<Any?> {

    override fun perform(view: View): Boolean {
        val dragHandle = target as BottomSheetDragHandleView;
        val handled: Boolean;
        // With o unset, the click is reported as unhandled and no state changes.
        if (!dragHandle.o) {
            handled = false;
        } else {
            val behavior = dragHandle.d;
            val halfExpandable = !behavior.b;
            val state = behavior.L;
            // Picks the next sheet state from the current one
            var nextState = 3;
            if (state != 4) {
                if (state == 3) {
                    if (halfExpandable) {
                        nextState = 6;
                    } else {
                        nextState = 4;
                    }
                } else if (!dragHandle.p) {
                    nextState = 4;
                }
            } else if (halfExpandable) {
                nextState = 6;
            }
            behavior.a(nextState);
            handled = true;
        }
        return handled;
    }

    override fun format(value: Any?): String {
        val activity = target as SetupSettingsActivity;
        val index = value as Int;
        // value must be a valid index into both label arrays. The array is chosen from the
        // device's 24-hour setting on every call.
        return if (DateFormat.is24HourFormat(activity)) HourLabels.twentyFourHour[index] else HourLabels.twelveHour[index];
    }

    override fun onItemClick(view: View?, item: Any?) {
        when (kind) {
            5 -> {
                val activity = target as BirthdayListActivity;
                val birthday = item as BirthdayItem?;
                ActionRunner.execute(activity, DispatchRunnable(10, activity, birthday));
            }
            6 -> {
                val fragment = target as EntryListFragment;
                val entry = item as EntryRecord?;
                ActionRunner.execute(fragment.p(), DispatchRunnable(15, fragment, entry));
            }
            15 -> {
                val fragment = target as AppointmentListFragment;
                val appointment = item as AppointmentRecord?;
                // Nothing is dispatched while p() returns null.
                if (fragment.p() != null) {
                    ActionRunner.execute(fragment.p(), DispatchRunnable(20, fragment, appointment));
                }
            }
            17 -> {
                val activity = target as SimpleElementsSearcherActivity;
                val element = item as ElementItem;
                val intent = Intent();
                intent.putExtra("RESULT_KEY_ELEMENT_INDEX", element.index);
                // -1 is Activity.RESULT_OK, and the caller reads the chosen element's index from
                // the extra.
                activity.setResult(-1, intent);
                activity.finish();
            }
            else -> (target as ItemListAdapter).clickListener.onItemClick(view, item);
        }
    }

    override fun onConfirm() {
        val switchView = target as CompoundButton;
        switchView.isChecked = true;
    }

    override fun onUserPicked(checked: Boolean, user: UserAccount?) {
        val fragment = target as UserFilterFragment;
        val label: String?;
        val userUuid: String?;
        // A null user means no filter. The label falls back to app_all, and a null uuid is both
        // kept and stored.
        if (user == null) {
            label = fragment.getString(R.string.app_all);
            userUuid = null;
        } else {
            label = user.name;
            userUuid = user.uuid;
        }
        (fragment.binding.filterButton as MaterialButton).text = label;
        fragment.filterState.userUuid = userUuid;
        SettingsLoader.saveSelectedDoctor(fragment.r(), userUuid);
    }

    override fun onActivityResult(result: Uri?) {
        val activity = target as CropImageActivity;
        // A null URI ends the activity with result 0 (RESULT_CANCELED), and the non-null branch
        // below is then skipped.
        if (result == null) {
            activity.setResult(0);
            activity.finish();
        }
        if (result != null) {
            // F is set before the permission request, so the URI is held whichever branch follows.
            activity.F = result;
            // Runtime permission requests exist only from API 23; below that the image loads
            // straight away.
            if (UriPermissions.needsReadPermission(activity, result) && Build.VERSION.SDK_INT >= 23) {
                activity.requestPermissions(arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 201);
            } else {
                val imageView = activity.I;
                if (imageView != null) {
                    imageView.setImageUriAsync(activity.F);
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onList(list: List<Any?>) {
        var savedUser: UserAccount? = null;
        when (kind) {
            4 -> {
                val activity = target as AuthMultiUserActivity;
                activity.users = list as List<UserAccount>;
                val uuid = SettingsLoader.getPreferences(activity).getString("CACHE_SAVED_USER_UUID", null);
                // The saved user is restored only when both the uuid and the JSON are stored.
                // Otherwise both fields are cleared and the name field takes focus.
                if (uuid != null) {
                    val json = SettingsLoader.getPreferences(activity).getString("CACHE_SAVED_USER_JSON", null);
                    if (json != null) {
                        savedUser = JsonLoader.load(UserAccount(), uuid, json) as UserAccount?;
                    }
                }
                val nameField: TextView = activity.binding.nameInput as EditText;
                if (savedUser != null) {
                    nameField.text = savedUser.name;
                    (activity.binding.passwordInput as EditText).setText(savedUser.password);
                } else {
                    nameField.text = "";
                    (activity.binding.passwordInput as EditText).setText("");
                    (activity.binding.nameInput as EditText).requestFocus();
                }
                (activity.binding.loginButton as Button).setOnClickListener(ScreenClickHandler(activity, 1));
            }
            14 -> {
                val fragment = target as PriceListFragment;
                val hostActivity = fragment.p();
                val intent = Intent(hostActivity, PdfPriceListActivity::class.java);
                intent.putExtra("EXTRA_MANIPULATION_TYPES", SettingsLoader.toJson(list));
                fragment.startActivity(intent);
            }
            else -> {
                val consumer = target as Consumer<LocalDateTime>;
                // An empty list yields no value, so the consumer is not called.
                val latest = (list as List<AppointmentRecord>).stream()
                    .max(Comparator.comparing(PropertyExtractor(12)))
                    .orElse(null);
                if (latest != null) {
                    consumer.accept(LocalDateTime.of(latest.date, latest.time));
                }
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            26 -> {
                val tokenProvider = target as AndroidAppCheckTokenProvider;
                val appCheckProvider = provider.get() as InteropAppCheckTokenProvider;
                // kind 26 takes the App Check provider; every other kind is taken as the auth
                // provider.
                tokenProvider.b.set(appCheckProvider);
            }
            else -> {
                val tokenProvider = target as AndroidAuthTokenProvider;
                val authProvider = provider.get() as InternalAuthProvider;
                tokenProvider.b.set(authProvider);
            }
        }
    }

    override fun onStream(stream: Stream<Any?>) {
        when (kind) {
            11 -> {
                val activity = target as PhotoGalleryActivity;
                val photos = stream.sorted(com.bumptech.glide.reversedNullsLastComparing(ProjectionFunction(21)))
                    .collect(Collectors.toList());
                val layoutManager = activity.photoList.layoutManager;
                val adapter = PhotoGalleryAdapter(activity, activity, photos);
                activity.photoList.adapter = null;
                activity.photoList.layoutManager = null;
                activity.photoList.adapter = adapter;
                activity.photoList.layoutManager = layoutManager;
                adapter.d();
                // groupingBy collects into a HashMap, so group order is not kept, while each
                // group's list keeps the sorted order of the photos.
                val photosByGroup = StreamOps.transform(1, StreamOps.transform(0, photos.stream()))
                    .collect(Collectors.groupingBy(ProjectionFunction(22),
                        Collectors.mapping(Function.identity(), Collectors.toList())));
                ActionRunner.executeOnUi(activity, DispatchRunnable(27, photosByGroup, activity));
            }
            12 -> {
                val activity = target as PhotoPageViewerActivity;
                // toMap throws IllegalStateException on a duplicate key. The values are sorted
                // again because the map keeps no order.
                activity.photosById = stream.collect(Collectors.toMap(ProjectionFunction(25),
                    PhotoPageMapper(activity, 1)));
                activity.orderedPhotos = activity.photosById.values.stream()
                    .sorted(com.bumptech.glide.reversedNullsLastComparing(ProjectionFunction(26)))
                    .collect(Collectors.toList());
                activity.showPhotos();
            }
            else -> {
                val activity = target as SendMessageActivity;
                val recipients = stream.sorted(com.bumptech.glide.reversedComparing(ProjectionFunction(29)))
                    .map(PropertyExtractor(0)).collect(Collectors.toList());
                activity.recipients = recipients;
                activity.recipientView.bind(activity.selection, recipients, null);
            }
        }
    }

    override fun onResult(result: AppResult) {
        when (kind) {
            1 -> {
                val callback = target as ResultCallback;
                // Only a result without an error clears the cached session, under the class lock.
                // The wrapped callback is called either way.
                if ((result.error as AppException?) == null) {
                    synchronized(SettingsLoader::class.java) {
                        SettingsLoader.current = null;
                    }
                }
                callback.onResult(result);
            }
            else -> {
                val activity = target as PasswordResetActivity;
                val error = result.error as AppException?;
                if (error == null) {
                    val message = activity.getString(R.string.success);
                    // Length 1 is Toast.LENGTH_LONG and gravity 17 is Gravity.CENTER. The activity
                    // closes only on success, and progress is hidden in both cases.
                    val toast = Toast.makeText(activity.applicationContext, message, 1);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                    activity.finish();
                } else {
                    val message = error.errorMessage;
                    val toast = Toast.makeText(activity.applicationContext, message, 1);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
                activity.showProgress(false);
            }
        }
    }

    override fun create(key: String?): SyncEntity {
        when (kind) {
            2 -> {
                val entity = target as KeyedEntity;
                // kind 2 returns the target itself with the key set, not a new entity.
                entity.key = key;
                return entity;
            }
            else -> {
                val activity = target as InitialExaminationActivity;
                val exam = activity.exam;
                val examTarget = activity.examTarget;
                exam.secondaryTarget = examTarget.secondary;
                exam.primaryTarget = examTarget.primary;
                val notesInput = activity.binding.notesInput as EditText;
                // A null text is stored as an empty string.
                exam.notes = if (notesInput.text != null) notesInput.text.toString() else "";
                val picker = activity.binding.toothAreaPicker as ToothAreaPicker;
                val currentExam = activity.exam;
                val areas = picker.selectedAreas();
                // selectedAreas() must hold at least five entries or indexing fails. Entries past
                // the fifth are ignored.
                currentExam.firstArea = areas[0];
                currentExam.secondArea = areas[1];
                currentExam.thirdArea = areas[2];
                currentExam.fourthArea = areas[3];
                currentExam.fifthArea = areas[4];
                return activity.exam;
            }
        }
    }

    fun applyColor(color: Int) {
        val activity = target as PhotoEditorActivity;
        activity.brushColor = color;
        // The colour is stored either way, but it reaches the drawing view only while the brush is
        // active.
        if (activity.drawingView.brush?.active == true) {
            activity.drawingView.setBrushColor(activity.brushColor);
        }
        (activity.binding.seekBar as SeekBar).getThumb().setColorFilter(activity.brushColor, PorterDuff.Mode.SRC_IN);
    }

    fun commitContent(contentInfo: PermissionHelper, flags: Int, bundle: Bundle?): Boolean {
        val view = target as View;
        var extras : Bundle? = bundle;
        if (Build.VERSION.SDK_INT >= 25) {
            // When bit 1 is set, requestPermission() must succeed first. If it throws, false is
            // returned and nothing is inserted.
            if ((flags and 1) != 0) {
                try {
                    (contentInfo.impl as ContentInfoImpl).requestPermission();
                } catch (e : Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }
                val inputContentInfo = (contentInfo.impl as ContentInfoImpl).inputContentInfo() as InputContentInfo?;
                // The caller's bundle is copied, so the extra is never added to it.
                extras = if (bundle == null) Bundle() else Bundle(bundle);
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
            };
        };
        val data = ClipData(
            (contentInfo.impl as ContentInfoImpl).getDescription(),
            ClipData.Item((contentInfo.impl as ContentInfoImpl).contentUri())
        );
        val builder: ContentBuilder = if (Build.VERSION.SDK_INT >= 31) ContentBuilderApi31(data, 2) else ContentBuilderLegacy(data, 2);
        builder.setLinkUri((contentInfo.impl as ContentInfoImpl).linkUri());
        builder.setExtras(extras)
        // This is true only when receiveContent hands nothing back.
        return (ViewContentSupport.receiveContent(view, builder.build()) == null);
    }

    override fun then(result: AppCheckToken?): Task<AppCheckToken?> {
        val appCheck = target as DefaultFirebaseAppCheck;
        appCheck.h.execute(DispatchRunnable(29, appCheck, result));
        appCheck.k = result;
        val refreshManager = appCheck.e;
        // A null result throws NullPointerException here, after k has already been set.
        val defaultToken: DefaultAppCheckToken = if (result is DefaultAppCheckToken) result else DefaultAppCheckToken.c(result!!.b());
        val issuedAt = defaultToken.b;
        val validity = defaultToken.c.toDouble();
        // Refresh halfway through the validity plus five minutes, but no later than a minute before expiry
        refreshManager.d = issuedAt + (validity * 0.5).toLong() + 300000L;
        val plannedRefresh = refreshManager.d;
        val expiresAt = defaultToken.b + defaultToken.c;
        // Example: issued at 0 with one hour (3,600,000 ms) of validity, the refresh lands at
        // 1,800,000 + 300,000 = 2,100,000. With 400,000 ms of validity, 500,000 passes expiry, so
        // it becomes 340,000.
        if (plannedRefresh > expiresAt) {
            refreshManager.d = expiresAt - 60000L;
        }
        // App Check listeners run before token listeners, and both run only after k and the
        // refresh time are set.
        @Suppress("UNCHECKED_CAST")
        for (listener in appCheck.c as ArrayList<FirebaseAppCheck.AppCheckListener>) {
            listener.a();
        }
        val tokenResult = DefaultAppCheckTokenResult.c(result);
        @Suppress("UNCHECKED_CAST")
        for (listener in appCheck.b as ArrayList<AppCheckTokenListener>) {
            listener.onAppCheckTokenChanged(tokenResult);
        }
        return Tasks.forResult(result);
    }

    override fun onDone() {
        // Nothing to do
    }

    override fun run(canvas: Canvas) {
        MaskableFrameLayout.a(target as MaskableFrameLayout, canvas);
    }
}
