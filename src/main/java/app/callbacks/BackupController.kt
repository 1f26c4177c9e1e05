/*
 * Exports each listed Realm model table to its own pretty-printed JSON file, zips those files into
 * one archive and deletes the intermediates. Separately, it runs the avatar, patient-photo and
 * logo flow: permission request, camera or gallery result, square crop, then upload. The five
 * untyped fields change meaning with the constructor. The Activity constructor fills them with the
 * host, fragment, permission helper, image storage and pending file path. The File constructor
 * fills them with the JSON directory, zip directory, name supplier, date pattern and exported-file
 * set. Image methods need an instance from the first constructor and export methods one from the
 * second, since each casts the fields to what that constructor stored.
 */
package app.callbacks

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import com.GarlaZo.identist.SystemBackupWorker
import com.GarlaZo.identist.ui.MainNavigationActivity
import com.GarlaZo.identist.ui.SettingActivity
import com.bumptech.glide.savePhotoRecord
import com.bumptech.glide.setSingleValue
import com.canhub.cropper.CropImageActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import io.realm.Realm
import io.realm.RealmModel
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.function.Supplier
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import app.image2.ImageStorage
import app.model.Doctor
import app.model.Event
import app.model.Exam
import app.model.Expense
import app.model.ExpenseType
import app.model.InitialExamination
import app.model.OnlineEvent
import app.model.Invoice
import app.model.Notice
import app.model.Shipment
import app.model.Ticket
import app.model.Account
import app.model.Subscription
import app.model.Address
import app.model.Profile
import app.model.Device
import app.model.Comment
import app.model.Member
import app.model.Plan
import app.callbacks2.DatabaseRefs
import app.callbacks2.DateUtils
import com.canhub.cropper.CropImageOptions
import app.sync.dto.PatientSync
import app.callbacks2.PhotoStorage
import app.dispatch.PermissionHelper
import androidx.work.WorkManager
import androidx.work.PeriodicWorkRequest
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType

/**
 * Exports the Realm tables as JSON files bundled into a zip backup.
 * The same holder also drives image picking and cropping.
 */
class BackupController {

    /**
     * In the Activity constructor this holds the optional Fragment that startForResult launches
     * from. In the File constructor it holds the Supplier whose get() result, cast to String,
     * becomes the zip's base name in zipFiles.
     */
    @JvmField
    var extra: Any? = null
    /**
     * In the Activity constructor this is the absolute path of the pending image file, restored
     * from the Bundle key SAVE_FILE_PATH and rewritten by createImageFile. Every result step in
     * onActivityResult reads and writes that one file through it. In the File constructor it holds
     * the date pattern string.
     */
    @JvmField
    var value: Any? = null
    /**
     * In the Activity constructor this is the ImageStorage that supplies image files. In the File
     * constructor it is the directory that receives the per-table JSON files and that clearCache
     * empties before each backup.
     */
    @JvmField
    var storage: Any? = null
    /**
     * In the Activity constructor this is the Activity used as Context, cast target and launcher.
     * In the File constructor it is the directory that receives the finished zip.
     */
    @JvmField
    var host: Any? = null
    /**
     * In the Activity constructor this is the PermissionHelper that runs permission requests. In
     * the File constructor it is a mutable set of every JSON file exportDatabase writes, which
     * createBackup walks to delete them. The set is never cleared, so it grows across repeated
     * exports on one instance.
     */
    @JvmField
    var helper: Any? = null

    /**
     * Asks for storage access before a gallery pick and hands the ImageCaptureLauncher the request
     * code and this controller. Nothing happens when host is null, and helper must be the
     * PermissionHelper from the Activity constructor or the cast throws ClassCastException.
     */
    fun setStoragePermission(requestCode: Int) {
        val activity = host as Activity?
        if (activity != null) {
            (helper as PermissionHelper).request(
                activity, ImageCaptureLauncher(requestCode, 0, this),
                *(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From TIRAMISU on, the spread array is empty, so the helper is called with no
                    // permission at all; older releases ask for READ_EXTERNAL_STORAGE and
                    // WRITE_EXTERNAL_STORAGE.
                    arrayOf<String>()
                } else {
                    arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                })
            )
        }
    }

    fun createCropIntent(activity: Uri, activity2: Uri): Intent {
        val cropOptions = CropImageOptions()
        cropOptions.outputUri = activity2
        cropOptions.aspectRatioX = 1
        cropOptions.aspectRatioY = 1
        cropOptions.fixAspectRatio = true
        cropOptions.fixAspectRatio = true
        val activity3 = host as Activity
        // validate() runs after every option is set and before the options are parceled, so its
        // checks see the final values that travel in the intent.
        cropOptions.validate()
        val intent = Intent()
        intent.setClass(activity3, CropImageActivity::class.java)
        val bundle = Bundle()
        // The three extra keys are the names CropImageActivity reads its source URI and options
        // under; both travel inside one nested Bundle.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", activity)
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions)
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle)
        return intent
    }

    /**
     * Asks for the camera permission and hands the request code and this controller to the
     * launcher; a null host skips the request entirely.
     */
    fun requestCameraPermission(requestCode: Int) {
        val activity = host as Activity?
        if (activity != null) {
            (helper as PermissionHelper).request(
                activity, ImageCaptureLauncher(requestCode, 1, this),
                Manifest.permission.CAMERA
            )
        }
    }

    /**
     * Builds an instance for the image flow. host must stay an Activity because later methods cast
     * it, and the fragment may be null, in which case results go to the Activity.
     */
    constructor(activity: Activity, fragment: Fragment?, bundle: Bundle?) {
        this.host = activity
        this.extra = fragment
        this.helper = PermissionHelper(26)
        // ImageStorage is built from the same Activity, so this step has to follow the assignment
        // of host.
        this.storage = ImageStorage(this.host as Activity)
        if (bundle != null) {
            // Restores the pending image path after the Activity is recreated, so a result
            // arriving later still finds its file; without a saved entry, value stays null.
            this.value = bundle.getString("SAVE_FILE_PATH", null)
        }
    }

    /**
     * Builds an instance for the JSON export: f0 receives the JSON files, m0 receives the zip and
     * n0 names it. None of the types the image methods cast to are stored here.
     */
    constructor(f0: File, m0: File, n0: Supplier<*>) {
        value = "yyyy-MM-dd HH:mm:ss ZZZ"
        // Collects every JSON file written, so createBackup can delete them after zipping.
        helper = HashSet<Any>()
        storage = f0
        host = m0
        extra = n0
    }

    /**
     * Returns the file that a camera or gallery result will be written into and records its
     * absolute path in value, which onActivityResult later reads. Request codes 3 and 4 (avatar
     * camera and avatar gallery) get a temporary JPEG in a client-temp subfolder of the
     * ImageStorage directory. Every other code gets a file from ImageStorage.createImageFile().
     */
    @Throws(IOException::class)
    fun createImageFile(requestCode: Int): File {
        val file: File
        if (requestCode == 3 || requestCode == 4) {
            val imageStorage = storage as ImageStorage
            val file2 = File(imageStorage.directory as File, "client-temp")
            // The result of mkdirs() is not checked, so a failure to create the folder surfaces as
            // the IOException from createTempFile.
            if (!file2.exists()) {
                file2.mkdirs()
            }
            // createTempFile inserts a unique part between prefix and suffix, so repeated picks
            // never reuse an existing file name.
            val createTempFile = File.createTempFile("temp_client_image", ".jpg", file2)
            file = createTempFile
        } else {
            file = (storage as ImageStorage).createImageFile()
        }
        value = file.absolutePath
        return file
    }

    /**
     * Writes one JSON file per model class into storage, zips them into host, deletes the JSON
     * files that pass ValidityPredicate(2) and returns the zip. Tables with no rows produce no
     * file and therefore no zip entry.
     */
    @Throws(IOException::class)
    fun exportDatabase(): File {
        val gson = Gson()
        // newBuilder() starts from this Gson's settings. Pretty printing and serializeNulls matter
        // because exportRealmClass writes through the resulting instance, so every row is indented
        // and null fields stay in the output.
        val builder = gson.newBuilder()
        builder.setPrettyPrinting()
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss ZZZ")
        builder.serializeNulls()
        val exportGson = builder.create()

        // This order is the order of the files and zip entries. Each class needs a branch in
        // exportRealmClass, or a table with rows aborts the export.
        val classes = listOf<Class<out RealmModel>>(
            Doctor::class.java,
            Event::class.java,
            Exam::class.java,
            Expense::class.java,
            ExpenseType::class.java,
            InitialExamination::class.java,
            OnlineEvent::class.java,
            Invoice::class.java,
            Notice::class.java,
            Shipment::class.java,
            Ticket::class.java,
            Account::class.java,
            Subscription::class.java,
            Address::class.java,
            Profile::class.java,
            Device::class.java,
            Comment::class.java,
            Member::class.java,
            Plan::class.java
        )

        val jsonFiles = ArrayList<File>()
        // The Realm is opened once and shared by every class export; the finally block closes it
        // even when one class throws.
        val realm = SettingsLoader.openRealm()

        try {
            for (clazz in classes) {
                exportRealmClass(exportGson, realm, clazz)?.let {
                    jsonFiles.add(it)
                    (helper as MutableSet<File>).add(it)
                }
            }
        } finally {
            // realm is nullable here. A null Realm has already failed at the !! in
            // exportRealmClass, and the safe call keeps this close step from throwing a second
            // exception.
            realm?.close()
        }

        // Zipping happens after the Realm is closed, since it only reads the JSON files already on
        // disk.
        val finalZip = zipFiles(jsonFiles, host as File)

        // Each element is cast back to File before deletion. Only files accepted by
        // ValidityPredicate(2) are removed here, and createBackup deletes every recorded JSON file
        // through the helper set.
        jsonFiles.stream().filter(ValidityPredicate(2)).forEach { (it as File).delete() }

        return finalZip
    }

    /**
     * Serializes every row of one model class into a JSON array and writes it to storage as
     * <name>.json, returning that file or null when the table is empty. Each row is mapped field
     * by field into fixed keys, so a field added to a model is only exported once a matching
     * addProperty line exists here.
     */
    @Throws(FileNotFoundException::class)
    fun <E : RealmModel> exportRealmClass(gson: Gson, realm: Realm?, clazz: Class<E>): File? {
        // realm!! throws NullPointerException when no Realm was opened. findAll() loads every row
        // of the class with no filter.
        val all = realm!!.where(clazz).findAll()
        val jsonArray = JsonArray()

        all.iterator().forEach { managed ->
            // Work on a detached copy of the managed object
            val obj = realm.copyFromRealm(managed)
            // The branch is picked by the runtime type of the detached row. Related objects are
            // reduced to their getId() value, or to null when the link is missing, and with
            // serializeNulls that null is written as a JSON null.
            when (obj) {
                is Doctor -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("date_create", formatDate(obj.getCreatedAt()))
                    o.addProperty("name", obj.getName())
                    o.addProperty("password", obj.getPassword())
                    o.addProperty("access_finance", obj.getAccessFinance())
                    o.addProperty("access_price", obj.getAccessPrice())
                    o.addProperty("access_visits", obj.getAccessVisits())
                    jsonArray.add(o)
                }
                is Event -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("cal_id", obj.getCalId())
                    o.addProperty("profile_uuid", obj.getProfileUuid())
                    o.addProperty("doctor_uuid", obj.getDoctorUuid())
                    o.addProperty("color", obj.getColor())
                    o.addProperty("date_event", formatDate(obj.getDateEvent()))
                    o.addProperty("date_event2", formatDate(obj.getDateEvent2()))
                    o.addProperty("doctor", obj.getDoctor()?.getId())
                    o.addProperty("name", obj.getTitle())
                    o.addProperty("notif_date", formatDate(obj.getNotifDate()))
                    o.addProperty("notif_date2", formatDate(obj.getNotifDate2()))
                    o.addProperty("notif_text", obj.getNotifText())
                    o.addProperty("notif_use", obj.getNotifUse())
                    o.addProperty("plan_of_treatment", obj.getPlanOfTreatment())
                    o.addProperty("profile", obj.getProfile()?.getId())
                    o.addProperty("sms_date", formatDate(obj.getSmsDate()))
                    o.addProperty("time_end", formatDate(obj.getTimeEnd()))
                    o.addProperty("time_end2", formatDate(obj.getTimeEnd2()))
                    o.addProperty("time_start", formatDate(obj.getTimeStart()))
                    o.addProperty("time_start2", formatDate(obj.getTimeStart2()))
                    o.addProperty("sms_use", obj.getSmsUse())
                    jsonArray.add(o)
                }
                is Exam -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("profile_uuid", obj.getProfileUuid())
                    o.addProperty("anb", obj.getAnb())
                    o.addProperty("crossbite", obj.getCrossbite())
                    o.addProperty("crowding", obj.getCrowding())
                    o.addProperty("crowns", obj.getCrowns())
                    o.addProperty("extractions", obj.getExtractions())
                    o.addProperty("fillings", obj.getFillings())
                    o.addProperty("gingival_note", obj.getGingivalNote())
                    o.addProperty("gum_exposure", obj.getGumExposure())
                    o.addProperty("hypodontia_note", obj.getHypodontiaNote())
                    o.addProperty("impacted_teeth", obj.getImpactedTeeth())
                    o.addProperty("lip_position", obj.getLipPosition())
                    o.addProperty("lower_face", obj.getLowerFace())
                    o.addProperty("lower_incisors", obj.getLowerIncisors())
                    o.addProperty("lower_jaw", obj.getLowerJaw())
                    o.addProperty("malformed_note", obj.getMalformedNote())
                    o.addProperty("malocclusion", obj.getMalocclusion())
                    o.addProperty("maxillary_angle", obj.getMaxillaryAngle())
                    o.addProperty("oral_hygiene", obj.getOralHygiene())
                    o.addProperty("overbite", obj.getOverbite())
                    o.addProperty("overjet", obj.getOverjet())
                    o.addProperty("periodontal_note", obj.getPeriodontalNote())
                    o.addProperty("profile", obj.getProfile()?.getId())
                    o.addProperty("root_canal", obj.getRootCanal())
                    o.addProperty("sagittal_pattern", obj.getSagittalPattern())
                    o.addProperty("scissors_note", obj.getScissorsNote())
                    o.addProperty("short_roots_note", obj.getShortRootsNote())
                    o.addProperty("small_note", obj.getSmallNote())
                    o.addProperty("sna", obj.getSna())
                    o.addProperty("snb", obj.getSnb())
                    o.addProperty("supernumerary_note", obj.getSupernumeraryNote())
                    o.addProperty("tissue_lesions_note", obj.getTissueLesionsNote())
                    o.addProperty("tmd_note", obj.getTmdNote())
                    o.addProperty("tooth_wear", obj.getToothWear())
                    o.addProperty("upper_incisors", obj.getUpperIncisors())
                    o.addProperty("upper_jaw", obj.getUpperJaw())
                    o.addProperty("vertical_pattern", obj.getVerticalPattern())
                    o.addProperty("crossbite_use", obj.getCrossbiteUse())
                    o.addProperty("crowding_use", obj.getCrowdingUse())
                    o.addProperty("gingival_use", obj.getGingivalUse())
                    o.addProperty("gum_exposure_use", obj.getGumExposureUse())
                    o.addProperty("hypodontia_use", obj.getHypodontiaUse())
                    o.addProperty("lip_position_use", obj.getLipPositionUse())
                    o.addProperty("lower_jaw_use", obj.getLowerJawUse())
                    o.addProperty("malformed_use", obj.getMalformedUse())
                    o.addProperty("malocclusion_use", obj.getMalocclusionUse())
                    o.addProperty("oral_hygiene_use", obj.getOralHygieneUse())
                    o.addProperty("overbite_use", obj.getOverbiteUse())
                    o.addProperty("periodontal_use", obj.getPeriodontalUse())
                    o.addProperty("sagittal_pattern_use", obj.getSagittalPatternUse())
                    o.addProperty("scissors_use", obj.getScissorsUse())
                    o.addProperty("short_roots_use", obj.getShortRootsUse())
                    o.addProperty("small_use", obj.getSmallUse())
                    o.addProperty("smoke", obj.getSmoke())
                    o.addProperty("supernumerary_use", obj.getSupernumeraryUse())
                    o.addProperty("tissue_lesions_use", obj.getTissueLesionsUse())
                    o.addProperty("tmd_use", obj.getTmdUse())
                    o.addProperty("upper_jaw_use", obj.getUpperJawUse())
                    o.addProperty("vertical_pattern_use", obj.getVerticalPatternUse())
                    jsonArray.add(o)
                }
                is Expense -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("doctor_uuid", obj.getDoctorUuid())
                    o.addProperty("amount", obj.getAmount())
                    o.addProperty("color", obj.getColor())
                    o.addProperty("date_expense", formatDate(obj.getDateExpense()))
                    o.addProperty("doctor", obj.getDoctor()?.getId())
                    o.addProperty("expenseType", obj.getExpenseType()?.getId())
                    o.addProperty("note", obj.getNote())
                    o.addProperty("sum", obj.getSum())
                    jsonArray.add(o)
                }
                is ExpenseType -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("name", obj.getName())
                    o.addProperty("name_low", obj.getNameLow())
                    o.addProperty("price", obj.getPrice())
                    jsonArray.add(o)
                }
                is InitialExamination -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("profile_uuid", obj.getProfileUuid())
                    o.addProperty("areaBottom", obj.getAreaBottom())
                    o.addProperty("areaCenter", obj.getAreaCenter())
                    o.addProperty("areaLeft", obj.getAreaLeft())
                    o.addProperty("areaRight", obj.getAreaRight())
                    o.addProperty("areaTop", obj.getAreaTop())
                    o.addProperty("dateCreate", formatDate(obj.getDateCreate()))
                    o.addProperty("note", obj.getNote())
                    o.addProperty("profile", obj.getProfile()?.getId())
                    o.addProperty("toothNumber", obj.getToothNumber())
                    o.addProperty("treatmentType", obj.getTreatmentType()?.getId())
                    o.addProperty("primary_teeth", obj.getPrimaryTeeth())
                    jsonArray.add(o)
                }
                is OnlineEvent -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("uuid_clinic", obj.getUuidClinic())
                    o.addProperty("date_create", formatDate(obj.getDateCreate()))
                    o.addProperty("date_event", formatDate(obj.getDateEvent()))
                    o.addProperty("name", obj.getName())
                    o.addProperty("note", obj.getNote())
                    o.addProperty("phone", obj.getPhone())
                    jsonArray.add(o)
                }
                is Invoice -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("profile_uuid", obj.getProfileUuid())
                    o.addProperty("doctor_uuid", obj.getDoctorUuid())
                    o.addProperty("date_payment", formatDate(obj.getDatePayment()))
                    o.addProperty("doctor", obj.getDoctor()?.getId())
                    o.addProperty("note", obj.getNote())
                    o.addProperty("profile", obj.getProfile()?.getId())
                    o.addProperty("sum", obj.getSum())
                    jsonArray.add(o)
                }
                is Notice -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("profile_uuid", obj.getProfileUuid())
                    o.addProperty("date_create", formatDate(obj.getDateCreate()))
                    o.addProperty("image_name", obj.getImageName())
                    o.addProperty("profile", obj.getProfile()?.getId())
                    o.addProperty("image_profile", obj.getImageProfile())
                    jsonArray.add(o)
                }
                is Shipment -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("planTreatment_uuid", obj.getPlanTreatmentUuid())
                    o.addProperty("amount", obj.getAmount())
                    o.addProperty("date_create", formatDate(obj.getDateCreate()))
                    o.addProperty("note", obj.getNote())
                    o.addProperty("planTreatment", obj.getPlanTreatment()?.getId())
                    o.addProperty("price", obj.getPrice())
                    o.addProperty("procedureType", obj.getProcedureType()?.getId())
                    jsonArray.add(o)
                }
                is Ticket -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("planTreatment_uuid", obj.getPlanTreatmentUuid())
                    o.addProperty("num", obj.getNum())
                    o.addProperty("planTreatment", obj.getPlanTreatment()?.getId())
                    jsonArray.add(o)
                }
                is Account -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("profile_uuid", obj.getProfileUuid())
                    o.addProperty("doctor_uuid", obj.getDoctorUuid())
                    o.addProperty("areaBottom", obj.getAreaBottom())
                    o.addProperty("areaCenter", obj.getAreaCenter())
                    o.addProperty("areaLeft", obj.getAreaLeft())
                    o.addProperty("areaRight", obj.getAreaRight())
                    o.addProperty("areaTop", obj.getAreaTop())
                    o.addProperty("dateCreate", formatDate(obj.getDateCreate()))
                    o.addProperty("doctor", obj.getDoctor()?.getId())
                    o.addProperty("note", obj.getNote())
                    o.addProperty("profile", obj.getProfile()?.getId())
                    o.addProperty("toothNum", obj.getToothNum())
                    o.addProperty("treatmentType", obj.getTreatmentType()?.getId())
                    o.addProperty("primary_teeth", obj.getPrimaryTeeth())
                    o.addProperty("ready", obj.getReady())
                    jsonArray.add(o)
                }
                is Subscription -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("treatment_uuid", obj.getTreatmentUuid())
                    o.addProperty("amount", obj.getAmount())
                    o.addProperty("date_create", formatDate(obj.getDateCreate()))
                    o.addProperty("note", obj.getNote())
                    o.addProperty("price", obj.getPrice())
                    o.addProperty("procedureType", obj.getProcedureType()?.getId())
                    o.addProperty("treatment", obj.getTreatment()?.getId())
                    jsonArray.add(o)
                }
                is Address -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("name", obj.getName())
                    o.addProperty("name_low", obj.getNameLow())
                    o.addProperty("price", obj.getPrice())
                    jsonArray.add(o)
                }
                is Profile -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("address", obj.getAddress())
                    o.addProperty("allergy", obj.getAllergy())
                    o.addProperty("anamnesis", obj.getAnamnesis())
                    o.addProperty("birth", formatDate(obj.getBirth()))
                    o.addProperty("birth_day", obj.getBirthDay())
                    o.addProperty("birth_month", obj.getBirthMonth())
                    o.addProperty("blood", obj.getBlood())
                    // The photo bytes are never copied into the export. The key is still written
                    // with a null value, so every Profile object has the same shape.
                    o.addProperty("bytePhoto", null as String?)
                    o.addProperty("comment", obj.getComment())
                    o.addProperty("discount", obj.getDiscount())
                    o.addProperty("email", obj.getEmail())
                    o.addProperty("exam", obj.getExam()?.getId())
                    o.addProperty("FirstName", obj.getFirstName())
                    o.addProperty("FirstName_low", obj.getFirstNameLow())
                    o.addProperty("howToKnow", obj.getHowToKnow())
                    o.addProperty("insurance", obj.getInsurance())
                    o.addProperty("LastName", obj.getLastName())
                    o.addProperty("LastName_low", obj.getLastNameLow())
                    o.addProperty("marital_status", obj.getMaritalStatus())
                    o.addProperty("occupation", obj.getOccupation())
                    o.addProperty("oral_examination", obj.getOralExamination())
                    o.addProperty("passport", obj.getPassport())
                    o.addProperty("phone", obj.getPhone())
                    o.addProperty("rezus", obj.getRezus())
                    o.addProperty("sex", obj.getSex())
                    o.addProperty("use_photo", obj.getUsePhoto())
                    o.addProperty("primary_teeth", obj.getPrimaryTeeth())
                    jsonArray.add(o)
                }
                is Device -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("address", obj.getAddress())
                    o.addProperty("birthdays_text", obj.getBirthdaysText())
                    o.addProperty("birthdays_time", formatDate(obj.getBirthdaysTime()))
                    // As with bytePhoto, the logo bytes stay out of the export and only a null
                    // placeholder key is written.
                    o.addProperty("byteLogo", null as String?)
                    o.addProperty("currency", obj.getCurrency())
                    o.addProperty("date_start", formatDate(obj.getDateStart()))
                    o.addProperty("email_sign", obj.getEmailSign())
                    o.addProperty("mail", obj.getMail())
                    o.addProperty("name", obj.getName())
                    o.addProperty("phone", obj.getPhone())
                    o.addProperty("sms_reminder_time_before", obj.getSmsReminderTimeBefore())
                    o.addProperty("time_from", obj.getTimeFrom())
                    o.addProperty("time_to", obj.getTimeTo())
                    o.addProperty("time_zone_shift", obj.getTimeZoneShift())
                    o.addProperty("visit_color", obj.getVisitColor())
                    o.addProperty("visit_time", obj.getVisitTime())
                    o.addProperty("birthdays_use", obj.getBirthdaysUse())
                    o.addProperty("chart_usa", obj.getChartUsa())
                    o.addProperty("multi_user", obj.getMultiUser())
                    o.addProperty("sms_reminder_use", obj.getSmsReminderUse())
                    jsonArray.add(o)
                }
                is Comment -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("treatment_uuid", obj.getTreatmentUuid())
                    o.addProperty("num", obj.getNum())
                    o.addProperty("treatment", obj.getTreatment()?.getId())
                    jsonArray.add(o)
                }
                is Member -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("profile_uuid", obj.getProfileUuid())
                    o.addProperty("doctor_uuid", obj.getDoctorUuid())
                    o.addProperty("areaBottom", obj.getAreaBottom())
                    o.addProperty("areaCenter", obj.getAreaCenter())
                    o.addProperty("areaLeft", obj.getAreaLeft())
                    o.addProperty("areaRight", obj.getAreaRight())
                    o.addProperty("areaTop", obj.getAreaTop())
                    o.addProperty("dateCreate", formatDate(obj.getDateCreate()))
                    o.addProperty("doctor", obj.getDoctor()?.getId())
                    o.addProperty("note", obj.getNote())
                    o.addProperty("profile", obj.getProfile()?.getId())
                    o.addProperty("toothNum", obj.getToothNum())
                    o.addProperty("treatmentType", obj.getTreatmentType()?.getId())
                    o.addProperty("primary_teeth", obj.getPrimaryTeeth())
                    jsonArray.add(o)
                }
                is Plan -> {
                    val o = JsonObject()
                    o.addProperty("uuid", obj.getUuid())
                    o.addProperty("imageNum", obj.getImageNum())
                    o.addProperty("name", obj.getName())
                    o.addProperty("name_low", obj.getNameLow())
                    o.addProperty("toothSymbolNum", obj.getToothSymbolNum())
                    jsonArray.add(o)
                }
                else -> throw RuntimeException("Class not supported: ${clazz.simpleName}")
            }
        }

        // Maps each class to the file name used inside the zip, which differs from the class name
        // for several tables: Invoice rows go to Payment.json and Device rows to Settings.json.
        // The simpleName fallback is only reached for an unsupported class whose table is empty,
        // because any row of such a class has already thrown.
        val className = when (clazz) {
            Doctor::class.java -> "Doctor"
            Event::class.java -> "Event"
            Exam::class.java -> "Exam"
            Expense::class.java -> "Expense"
            ExpenseType::class.java -> "ExpenseType"
            InitialExamination::class.java -> "InitialExamination"
            OnlineEvent::class.java -> "OnlineEvent"
            Invoice::class.java -> "Payment"
            Notice::class.java -> "Photo_ios"
            Shipment::class.java -> "PlanProcedure"
            Ticket::class.java -> "PlanTeethTreated"
            Account::class.java -> "PlanTreatment"
            Subscription::class.java -> "Procedure"
            Address::class.java -> "ProcedureType"
            Profile::class.java -> "Profile"
            Device::class.java -> "Settings"
            Comment::class.java -> "TeethTreated"
            Member::class.java -> "Treatment"
            Plan::class.java -> "TreatmentType"
            else -> clazz.simpleName
        }

        // An empty table returns null with no file written, which is how exportDatabase skips it.
        if (jsonArray.size() > 0) {
            val stringWriter = StringWriter()
            try {
                // toJson applies this Gson's serializeNulls to the writer, and newJsonWriter
                // applies its pretty printing, so null properties stay in each object and the text
                // is indented.
                gson.toJson(jsonArray, gson.newJsonWriter(stringWriter))
            } catch (e: IOException) {
                // The IOException is rethrown as Gson's unchecked JsonIOException, which
                // createBackup catches like any other Exception.
                throw JsonIOException(e)
            }
            val json = stringWriter.toString()

            val file = File(storage as File, "$className.json")
            // FileOutputStream truncates an existing file of the same name, and use closes the
            // stream even when the write fails. The text is written as UTF-8 bytes.
            FileOutputStream(file).use { fos ->
                fos.write(json.toByteArray(StandardCharsets.UTF_8))
            }
            return file
        }
        return null
    }

    /**
     * Handles the result of each step launched by startForResult. Codes 3 and 4 (camera and
     * gallery avatar) lead to a crop with code 5, whose result is uploaded as the patient photo.
     * Code 21 leads to a crop with code 22, whose result becomes the settings logo, and codes 6
     * and 7 (camera and gallery photo) are size-checked and uploaded. Every step works on the one
     * file whose path is in value.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        adapter: PatientSync?,
        profileSettingOptions: SettingActivity?
    ) {
        // -1 is Activity.RESULT_OK, and any other result ends here. On 0 (RESULT_CANCELED) with a
        // settings screen given, the logo view is shown again only if a logo is already stored.
        if (resultCode != -1) {
            if (resultCode == 0 && profileSettingOptions != null) {
                val settingActivity = profileSettingOptions
                settingActivity.setLogoVisible(settingActivity.settings.logo != null)
                return
            }
            return
        }
        // Code 3 is handled in the else branch at the end. The remaining codes are tested one
        // after another, and since each test checks a different code, at most one branch does
        // work.
        if (requestCode != 3) {
            // Code 4: the gallery avatar pick is copied into the local file at value.
            if (requestCode == 4 && data != null) {
                val activity: Uri? = data.data
                val file2 = File(value as String)
                // The URI comes from the stored path rather than from data.data, so the crop reads
                // and writes the local copy.
                val uri2 = Uri.parse("file://" + (value as String))
                // The crop starts only if copying the picked content into the local file
                // succeeded.
                if (ImageStorage.copyToFile(host as Activity, activity, file2)) {
                    val activity3 = createCropIntent(uri2, uri2)
                    startForResult(activity3, 5)
                }
            }
            // Code 5: the cropped avatar is read back from the same file.
            if (requestCode == 5) {
                File(value as String)
                val bitmap = ImageStorage.readBytes(host as Activity, Uri.parse("file://" + (value as String)))
                // Stores the image as a Base64 string in the photo_string field of the patient
                // record keyed by adapter.uuid. adapter!! throws NullPointerException if no
                // patient was passed.
                setSingleValue(DatabaseRefs.getChildReference("patients"), adapter!!.uuid, "photo_string", DateUtils.encodeBase64(bitmap))
            }
            // Code 21: a gallery pick for the settings logo is copied into the local file and
            // cropped with code 22.
            if (requestCode == 21 && data != null) {
                val uri3: Uri? = data.data
                val file3 = File(value as String)
                val uri4 = Uri.parse("file://" + (value as String))
                if (ImageStorage.copyToFile(host as Activity, uri3, file3)) {
                    startForResult(createCropIntent(uri4, uri4), 22)
                }
            }
            if (requestCode == 22 && profileSettingOptions != null) {
                val bitmap = ImageStorage.readBytes(host as Activity, Uri.parse("file://" + (value as String)))
                val settingActivity = profileSettingOptions
                // A null or one-byte read gives shouldBeChanged false, so nothing is stored and
                // the logo view is hidden. A larger image that equals the current logo byte for
                // byte is not stored again but keeps the view visible.
                val shouldBeChanged = bitmap != null && bitmap.size > 1
                if (shouldBeChanged && !Arrays.equals(bitmap, settingActivity.settings.logo)) {
                    settingActivity.settings.logo = bitmap
                    val encodedLogo = DateUtils.encodeBase64(bitmap)
                    setSingleValue(settingActivity.databaseRef, settingActivity.recordId, "logo_string", encodedLogo)
                    // The new logo is written both remotely, as Base64 in logo_string, and to the
                    // locally saved settings, so the two copies match.
                    SettingsLoader.saveSettings(settingActivity, settingActivity.settings)
                }
                settingActivity.setLogoVisible(shouldBeChanged)
            }
            // Code 7 needs both the picker data and a patient; without either, the gallery result
            // is dropped.
            if (requestCode == 7 && data != null && adapter != null) {
                val activity = data.data
                val file4 = File(value as String)
                val context = host as Context
                val compress = try {
                    // getBitmap decodes the whole picked image into memory before it is
                    // re-encoded.
                    val imageToStore1 = MediaStore.Images.Media.getBitmap(context.contentResolver, activity)
                    // ImageStorage.computeQuality receives the bitmap and the 524288-byte limit
                    // and returns the JPEG quality passed to compress.
                    val computeImageQuality = ImageStorage.computeQuality(imageToStore1, 524288)
                    // compress returns whether encoding succeeded, and that value becomes the
                    // result of use and of the try; any exception is logged and counts as false.
                    FileOutputStream(file4).use { fos ->
                        imageToStore1.compress(Bitmap.CompressFormat.JPEG, computeImageQuality, fos)
                    }
                } catch (e: Exception) {
                    Log.e("BackupController", "Could not store the selected gallery image", e)
                    false
                }
                // The photo record is saved and uploaded only after the file holds a successfully
                // encoded JPEG.
                if (compress) {
                    savePhotoRecord(adapter, file4.name)
                    val activity1 = host as Activity
                    val id = adapter.uuid
                    PhotoStorage.uploadPhoto(activity1, file4, id)
                }
            }
            // Every code other than 6 ends here, as does code 6 without a patient.
            if (requestCode != 6 || adapter == null) {
                return
            }
            val compress2 = let {
                try {
                    val length1 = File(value as String).length()
                    // A camera photo of 1 to 524288 bytes is used unchanged. For example, a
                    // 300000-byte file is kept as is, while an empty file or a 600000-byte one is
                    // decoded and recompressed.
                    if (length1 != 0L && length1 <= 524288) {
                        true
                    } else {
                        val imageToStore = BitmapFactory.decodeFile(value as String)
                        val computeImageQuality2 = ImageStorage.computeQuality(imageToStore, 524288)
                        // Writing to the same path overwrites the original capture, so the
                        // uploaded file is the recompressed one.
                        FileOutputStream(value as String).use { fos2 ->
                            imageToStore.compress(Bitmap.CompressFormat.JPEG, computeImageQuality2, fos2)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception counts as not compressed, so nothing is saved or uploaded for
                    // that photo.
                    false
                }
            }
            if (compress2) {
                val file5 = File(value as String)
                savePhotoRecord(adapter, file5.name)
                val activity2 = host as Activity
                val id = adapter.uuid
                PhotoStorage.uploadPhoto(activity2, file5, id)
            }
        } else {
            // Code 3: the camera has written the avatar into the file at value. That file is
            // cropped in place, and the crop result then arrives as code 5.
            val uri5 = Uri.parse("file://" + value)
            startForResult(createCropIntent(uri5, uri5), 5)
        }
    }

    /**
     * Turns a picture source from 1 to 5 into a permission request: sources 1 and 4 ask for the
     * camera, sources 2, 3 and 5 ask for storage, and any other value does nothing. For example,
     * source 4 becomes requestCameraPermission(6) and source 2 becomes setStoragePermission(4).
     */
    fun requestPermissionFor(requestCode: Int) {
        if (requestCode != 1) {
            if (requestCode == 2 || requestCode == 3 || requestCode == 5) {
                setStoragePermission(requestCodeOf(requestCode))
                return
            } else if (requestCode != 4) {
                return
            }
        }
        requestCameraPermission(requestCodeOf(requestCode))
    }

    /**
     * The picture source (1 avatar camera, 2 avatar gallery, 3 crop, 4 photo camera, 5 photo
     * gallery) as the request code that onActivityResult and createImageFile expect (3 to 7).
     */
    fun requestCodeOf(source: Int): Int = source + 2

    /**
     * Writes every file into one flat zip inside the given directory and returns it. Entries use
     * the bare file name, so two files with the same name would make putNextEntry throw
     * ZipException for a duplicate entry; exportRealmClass gives each class its own name.
     */
    @Throws(IOException::class)
    fun zipFiles(files: List<File>, directory: File): File {
        val fileBaseName = (extra as Supplier<*>).get() as String
        // An existing zip with the same base name is overwritten.
        val destination = File(directory, fileBaseName + ".zip")
        val fileOutputStream = FileOutputStream(destination)
        fileOutputStream.use {
            ZipOutputStream(fileOutputStream).use { zipOutputStream ->
                for (f in files) {
                    FileInputStream(f).use { fileInputStream ->
                        zipOutputStream.putNextEntry(ZipEntry(f.name))
                        // Copies each file in 1024-byte chunks until read returns -1. The entry is
                        // closed by the next putNextEntry or when the zip stream closes.
                        val buffer = ByteArray(1024)
                        while (true) {
                            val read = fileInputStream.read(buffer)
                            if (read < 0) break
                            zipOutputStream.write(buffer, 0, read)
                        }
                    }
                }
            }
        }
        return destination
    }

    /**
     * Empties the JSON directory before an export, so files from an earlier run do not remain
     * beside the new ones. Only direct children are deleted, and File.delete fails on a non-empty
     * subdirectory. listFiles() returns null on an I/O error, which the safe call turns into a
     * no-op.
     */
    fun clearCache() {
        val pathFile = storage as File
        if (pathFile.exists()) {
            pathFile.listFiles()?.forEach { it.delete() }
        }
    }

    /**
     * Runs one full export: empty the JSON directory, export and zip, then delete every JSON file
     * recorded in helper. Any exception, including one from a single table, is logged and turns
     * into a null result, so callers get either the finished zip or null.
     */
    fun createBackup(): File? {
        return try {
            clearCache()
            val zipFile = exportDatabase()

            // Cleanup JSON files after zipping to keep only the zip
            (helper as MutableSet<File>).stream()
                .filter { it.name.endsWith(".json") }
                .filter { !it.name.endsWith(".zip") }
                .forEach {
                    it.delete()
                }

            zipFile
        } catch (e: Exception) {
            Log.e("BackupController", "Backup export failed", e)
            null
        }
    }

    /**
     * Launches from the fragment when one was given, so its own onActivityResult receives the
     * result; otherwise it launches from the host Activity. Both paths need an instance from the
     * Activity constructor.
     */
    fun startForResult(intent: Intent, requestCode: Int) {
        val fragment = extra as Fragment?
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            (host as Activity).startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        /**
         * Schedules the periodic [SystemBackupWorker] run as unique work.
         */
        @JvmStatic
        fun scheduleBackup(activity: MainNavigationActivity) {
            // Runs SystemBackupWorker every 3 hours, the first time after a 1-minute delay. The
            // tag equals the unique work name used below.
            val builder = PeriodicWorkRequest.Builder(SystemBackupWorker::class.java, 3L, TimeUnit.HOURS)
                .addTag("IDENTIST_BACKUP_DB")
                .setInitialDelay(1L, TimeUnit.MINUTES)
            val contentUriTriggers = LinkedHashSet<Any>()
            val triggers: Set<Any> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) contentUriTriggers.toSet() else emptySet()
            // The work runs without any network requirement but waits while the battery or storage
            // is low.
            val request = builder
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).setRequiresBatteryNotLow(true).setRequiresStorageNotLow(true).build())
                .build()
            // KEEP leaves an already enqueued schedule untouched, so calling this on every launch
            // neither duplicates the work nor restarts its period.
            WorkManager.getInstance(activity).enqueueUniquePeriodicWork("IDENTIST_BACKUP_DB", ExistingPeriodicWorkPolicy.KEEP, request)
        }

        /**
         * Creates an instance of [BackupController] working on the "backup-system" directories.
         */
        @JvmStatic
        fun create(context: Context, options: BackupFile): BackupController {
            // JSON files go to the external cache and the zip to the external Documents files
            // directory, each in its own backup-system folder. If either base returns null,
            // File(null, name) yields the relative path backup-system.
            val cacheDir = File(context.externalCacheDir, "backup-system")
            val filesDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "backup-system")

            // Attempt to create directories if they don't exist; failures are ignored
            try {
                // A failed mkdirs() is not reported and any exception is swallowed, so a missing
                // directory only shows up later as a write error during export.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
            } catch (e: Exception) {
            }
            try {
                if (!filesDir.exists()) {
                    filesDir.mkdirs()
                }
            } catch (e: Exception) {
            }

            // The cache directory becomes storage (JSON files) and the files directory becomes
            // host (zip), while BackupSupplier(options, 0) supplies the zip name.
            return BackupController(cacheDir, filesDir, BackupSupplier(options, 0))
        }

        @JvmStatic
        fun formatDate(date: Date?): String? {
            // Returns null for a null date, which addProperty stores as a JSON null. A new
            // formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
            // Locale.UK fixes the digits, and ZZZ prints the offset of the device's default time
            // zone, for example +0100.
            return if (date == null) null else SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.UK).format(date)
        }
    }
}
