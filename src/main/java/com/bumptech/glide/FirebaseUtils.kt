/*
 * Top-level helpers that build Firebase Realtime Database paths, mostly under a per-patient
 * "patients_data" node, and read or write records there. Writes turn each record into a map with
 * toWire().toMap() and store it under the record's uuid through updateChildren, which touches only
 * the given keys. Reads attach a single-value listener that gets a Supplier factory for the record
 * type. Photo and event deletion clear matching database nodes together with files, calendar rows
 * and scheduled work. The rest maps small integer codes in both directions, reads and writes
 * packed numbers, inflates and deflates byte data, builds comparators and wires up speech input.
 */
@file:JvmName("FirebaseUtils")

package com.bumptech.glide

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.CalendarContract
import android.speech.SpeechRecognizer
import android.widget.EditText
import android.widget.ImageView


import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query

import app.dispatch.PermissionHelper


import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Comparator
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID
import java.util.function.Consumer
import java.util.function.Function
import java.util.function.Supplier
import java.util.stream.Collectors
import java.util.stream.Stream
import java.util.stream.StreamSupport
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater


import app.callbacks2.DatabaseRefs
import app.callbacks2.DoubleMapper
import app.callbacks2.FormBinder
import app.callbacks2.LicenseCheckListener
import app.callbacks2.LocalRecordCreator
import app.callbacks2.PhotoStorage
import app.callbacks2.PlanRepeater
import app.callbacks2.ListCallback
import app.callbacks2.QueryListener
import app.callbacks2.RecordCallback
import app.callbacks2.RecordCreator
import app.callbacks2.StreamCallback
import app.comparators.RecordComparator
import app.callbacks2.SnapshotListener
import app.callbacks2.SnapshotMapper
import app.callbacks2.SubscriptionListener

import app.sync.dto.ClinicSettingsRecord
import app.sync.dto.PatientSync
import app.sync.dto.ProcedureSync
import app.sync.dto.ProfileRecordSync
import app.sync.dto.SyncEntity
import app.sync.dto.TreatmentRecord
import app.sync.dto.TreatmentSummarySync

import app.model2.Exportable
import app.model2.PatientData

import app.calendar.CalendarEventWriter
import app.calendar.EventItem


import helpers.SpeechResultListener
import helpers.SpeechTouchListener




import androidx.work.WorkManager

import androidx.core.content.ContextCompat





/**
 * Returns a new settings record with id "settings", empty text fields, 30-minute visits, hours 9
 * to 18, birthday messages off at 09:00, no logo, first weekday 1 and sound 0.
 */
fun createDefaultSettings(): ClinicSettingsRecord {
    val settings = ClinicSettingsRecord()
    settings.id = "settings"
    settings.name = ""
    settings.phone = ""
    settings.mail = ""
    settings.address = ""
    settings.currency = ""
    settings.visitTime = 30
    settings.timeFrom = 9
    settings.timeTo = 18
    settings.birthdaysUsed = false
    settings.birthdaysTime = LocalTime.of(9, 0)
    settings.birthdaysText = ""
    settings.logo = null
    settings.firstDayOfWeek = 1
    settings.sound = 0
    return settings
}

/**
 * Resolves to patients_data/<patientUuid>/photos, which is the node that both savePhotoRecord and
 * deletePhotoFiles use.
 */
fun patientPhotosRef(patientUuid: String): DatabaseReference {
    return DatabaseRefs
        .getChildReference("patients_data")
        .child(patientUuid)
        .child("photos")
}

/**
 * Stores one photo entry in two places, the patient's photos node and the shared "stat_photos"
 * node, under the same id and timestamp; the two creators differ only in their last argument, 0 or
 * 1.
 */
fun savePhotoRecord(patient: PatientSync?, fileName: String) {
    // The id is the file name up to its last dot, so "a.b.jpg" gives "a.b"; a name with no dot
    // makes lastIndexOf return -1, and substring then throws.
    val photoId = fileName.substring(0, fileName.lastIndexOf("."))
    val patientUuid = patient?.uuid
    // Writes nothing if the id is empty (for example from ".jpg") or if the patient or its uuid is
    // null.
    if (photoId.isNullOrEmpty() || patient == null || patientUuid == null) return

    // One timestamp is shared so that both entries carry the same moment.
    val dateTime = LocalDateTime.now()
    patientPhotosRef(patientUuid)
    saveRecord(
        patientPhotosRef(patientUuid),
        photoId,
        LocalRecordCreator(photoId, dateTime, patient, 0)
    )
    saveRecord(
        DatabaseRefs.getChildReference("stat_photos"),
        photoId,
        LocalRecordCreator(photoId, dateTime, patient, 1)
    )
}

/**
 * Maps 0 to 1 and 1 to 2; any other value throws IllegalArgumentException.
 */
fun toBackoffPolicy(value: Int): Int {
    return when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
    }
}

/**
 * Shifts 0 through 4 up by one; 5 becomes 6 only on API 30 (R) or newer and otherwise throws like
 * any other unknown value.
 */
fun toNetworkType(value: Int): Int {
    return when (value) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        else -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && value == 5) {
                return 6
            }
            throw IllegalArgumentException("Could not convert $value to NetworkType")
        }
    }
}

/**
 * Maps 0 to 1 and 1 to 2; anything else throws.
 */
fun toOutOfQuotaPolicy(value: Int): Int {
    return when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
    }
}

/**
 * Shifts 0 through 5 up by one, so 3 becomes 4; anything else throws.
 */
fun toWorkState(value: Int): Int {
    return when (value) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        5 -> 6
        else -> throw IllegalArgumentException("Could not convert $value to State")
    }
}

@Throws(IOException::class)
fun readFully(stream: InputStream, size: Int): ByteArray {
    val buffer = ByteArray(size)
    var totalRead = 0
    while (totalRead < size) {
        val bytesRead = stream.read(buffer, totalRead, size - totalRead)
        if (bytesRead < 0) {
            throw IllegalStateException("Not enough bytes to read: $size")
        }
        totalRead += bytesRead
    }
    return buffer
}

@Throws(IOException::class)
fun readLittleEndianLong(stream: InputStream, byteCount: Int): Long {
    val buffer = readFully(stream, byteCount)
    var result = 0L
    for (i in 0 until byteCount) {
        // The 0xFF mask stops bytes 0x80 to 0xFF from being sign-extended into the higher bits.
        val unsignedByte = buffer[i].toInt() and 0xFF
        result += unsignedByte.toLong() shl (i * 8)
    }
    return result
}

@Throws(IOException::class)
fun readLittleEndianShort(stream: InputStream): Int {
    // Two little-endian bytes read as an unsigned value from 0 to 65535.
    return readLittleEndianLong(stream, 2).toInt()
}

@Throws(IOException::class)
fun inflateStream(stream: FileInputStream, compressedSize: Int, uncompressedSize: Int): ByteArray {
    val inflater = Inflater()
    try {
        val outputBuffer = ByteArray(uncompressedSize)
        val inputBuffer = ByteArray(2048)
        var totalBytesRead = 0
        var outputOffset = 0
        // The loop stops once the inflater finishes, needs a dictionary, or compressedSize bytes
        // have been fed.
        while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
            val bytesRead = stream.read(inputBuffer)
            // Limiting each inflate call to the space left keeps the output from going past
            // uncompressedSize.
            val availableBytes = uncompressedSize - outputOffset
            if (bytesRead < 0) {
                throw IllegalStateException("Invalid zip data. Stream ended after \$totalBytesRead bytes. Expected $compressedSize bytes")
            }
            inflater.setInput(inputBuffer, 0, bytesRead)
            try {
                outputOffset += inflater.inflate(outputBuffer, outputOffset, availableBytes)
            } catch (e: DataFormatException) {
                // Rethrows format errors unchecked with the same message, so callers see only
                // IOException or IllegalStateException.
                throw IllegalStateException(e.message)
            }
            totalBytesRead += bytesRead
        }
        // The count of bytes fed must equal compressedSize exactly; for example, 3000 passes when
        // the reads return 2048 and then 952.
        if (totalBytesRead != compressedSize) {
            throw IllegalStateException("Didn't read enough bytes during decompression. " +
                "expected=$compressedSize actual=$totalBytesRead")
        }
        if (!inflater.finished()) {
            throw IllegalStateException("Inflater did not finish")
        }
        return outputBuffer
    } finally {
        // end() frees the inflater's native memory on every path, including throws.
        inflater.end()
    }
}

fun syncCalendarEvent(
    notifyBeforeNextMin: Int,
    notifyAfterMin: Int,
    context: Context,
    eventUuid: String
) {
    // Returns silently unless minutes-before is between 0 and 30 and minutes-after is between 0
    // and 365.
    if (notifyBeforeNextMin < 0 || notifyBeforeNextMin > 30 || notifyAfterMin < 0 || notifyAfterMin > 365) return
    val appContext: Context = context.applicationContext

    // Mode 0 is MODE_PRIVATE; if this fails, prefs stays null and the calendar flag below becomes
    // false.
    val prefs = try {
        appContext.getSharedPreferences("main_prefs", 0)
    } catch (e: Exception) {
        null
    }

    try {
        if (ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_CALENDAR") == 0) {
            ContextCompat.checkSelfPermission(appContext, "android.permission.READ_CALENDAR")
        }
    } catch (e: Exception) {}

    val calendarEnabled = if (prefs != null) {
        try {
            prefs.getBoolean("CALENDAR_USE_KEY", false)
        } catch (e: Exception) {
            false
        }
    } else {
        false
    }

    // Reads the event under events/<eventUuid> once and hands the result to a PlanRepeater that
    // carries both minute values, the calendar flag and the same reference.
    val reference = DatabaseRefs.getChildReference("events")
    scheduleEvent(
        app.callbacks.ModelFactory(3),
        eventUuid,
        reference,
        PlanRepeater(
            notifyBeforeNextMin,
            notifyAfterMin,
            calendarEnabled,
            context,
            reference
        )
    )
}

fun observeQuery(
    factory: Supplier<*>,
    query: Query,
    function: Function<*, *>?,
    callback: ListCallback
) {
    // Reads the query once; the listener gets the record factory, the optional function and the
    // callback.
    query.addListenerForSingleValueEvent(QueryListener(factory, function, callback))
}

fun createPatient(
    name: String?,
    phone: String?,
    email: String?,
    birthDate: LocalDate?,
    callback: RecordCallback,
    onError: Consumer<String?>
) {
    try {
        val uuid = UUID.randomUUID().toString()
        val profileRecord = ProfileRecordSync()
        profileRecord.populate(PatientData())
        profileRecord.uuid = uuid
        DatabaseRefs.getChildReference("patients_data")
            .child(uuid)
            .updateChildren(profileRecord.toWire().toMap() as Map<String, Any?>)

        val patient = PatientSync()
        patient.uuid = uuid
        patient.name = ""
        patient.address = ""
        // Used as the birth date whenever birthDate is null.
        val defaultBirthDate = LocalDate.of(1900, 6, 15)
        patient.birthDate = defaultBirthDate
        patient.email = ""
        patient.phone = ""
        patient.discount = 0.0
        patient.photoBytes = null
        patient.note = ""
        patient.instagram = ""
        // A null argument keeps the default: a null name stays "", and a null phone or email
        // becomes "".
        patient.name = name ?: patient.name
        patient.phone = phone ?: ""
        patient.email = email ?: ""
        patient.birthDate = birthDate ?: defaultBirthDate

        DatabaseRefs.getChildReference("patients").child(uuid).updateChildren(
            patient.toWire().toMap() as Map<String, Any?>
        )

        DatabaseRefs.getChildReference("patients_data").child(uuid).updateChildren(
            java.util.Map.of(
                "offline", 1
            )
        )

        // The callback gets the in-memory patient right after the writes are issued; their
        // asynchronous completion is not awaited.
        callback.onRecordLoaded(patient)
    } catch (e: Exception) {
        // Any exception sends only its message to onError, and writes already issued stay in
        // place.
        onError.accept(e.message)
    }
}

fun saveRecord(reference: DatabaseReference, uuid: String?, creator: RecordCreator) {
    // A null or empty uuid is replaced with a random UUID before the creator builds the record.
    val targetUuid = if (uuid.isNullOrEmpty()) {
        UUID.randomUUID().toString()
    } else {
        uuid
    }
    val record = creator.createRecord(targetUuid)
    // The child key comes from the built record's own uuid, not from targetUuid; nothing is
    // written if that uuid is empty or toWire returns null.
    val recordUuid = record.uuid
    val wireData = record.toWire()
    if (wireData != null && !recordUuid.isNullOrEmpty()) {
        reference.child(recordUuid).updateChildren(wireData.toMap())
    }
}

fun saveRecords(reference: DatabaseReference, records: List<SyncEntity>) {
    // Gathers all records into one map keyed by uuid, so the whole list goes out in a single
    // multi-path updateChildren call; an empty list sends an empty map.
    val wireMap = HashMap<String, Map<String, Any>>()
    for (record in records) {
        if (record.uuid.isNullOrEmpty()) {
            // Gives records without a uuid a random one, which changes the caller's objects in
            // place.
            record.uuid = UUID.randomUUID().toString()
        }
        val uuid = record.uuid
        val wireData = record.toWire()
        if (wireData != null && !uuid.isNullOrEmpty()) {
            wireMap[record.uuid] = wireData.toMap()
        }
    }
    reference.updateChildren(wireMap)
}

fun buildReportRow(
    patient: PatientSync,
    treatment: TreatmentRecord,
    clinicId: String,
    procedures: List<Any>,
    planCreated: LocalDateTime
): TreatmentSummarySync {
    val summary = TreatmentSummarySync()
    summary.uuid = treatment.id
    summary.treatmentDate = planCreated
    summary.profileName = patient.name
    summary.profileUuid = patient.uuid
    summary.doctorUuid = clinicId
    summary.typeUuid = treatment.typeUuid
    // Every item must be a ProcedureSync, or the cast throws ClassCastException. Names are sorted
    // by procedureDate with null dates last, deduplicated in that order and joined; for example,
    // dated names B, A, B give "B, A".
    summary.procedureNames = procedures
        .stream()
        .sorted(nullsLastComparing { (it as ProcedureSync).procedureDate })
        .map { (it as ProcedureSync).typeName as CharSequence? }
        .distinct()
        .collect(Collectors.joining(", ")) as String
    // The total comes from the same unsorted procedure list.
    summary.sum = totalAmount(procedures)
    return summary
}

fun treatmentsRef(patientUuid: String): DatabaseReference {
    return DatabaseRefs
        .getChildReference("patients_data")
        .child(patientUuid)
        .child("treatments")
}

fun examsRef(patientUuid: String): DatabaseReference {
    return DatabaseRefs
        .getChildReference("patients_data")
        .child(patientUuid)
        .child("exams")
}

/**
 * Plan procedures nest under plan_treatments/<plan>/plan_procedures, in the same way that
 * treatmentProceduresRef nests procedures under treatments/<treatment>.
 */
fun planProceduresRef(patientUuid: String, planUuid: String): DatabaseReference {
    return DatabaseRefs
        .getChildReference("patients_data")
        .child(patientUuid)
        .child("plan_treatments")
        .child(planUuid)
        .child("plan_procedures")
}

fun treatmentProceduresRef(patientUuid: String, treatmentUuid: String): DatabaseReference {
    return DatabaseRefs
        .getChildReference("patients_data")
        .child(patientUuid)
        .child("treatments")
        .child(treatmentUuid)
        .child("procedures")
}

fun planTreatmentsRef(patientUuid: String): DatabaseReference {
    return DatabaseRefs
        .getChildReference("patients_data")
        .child(patientUuid)
        .child("plan_treatments")
}

fun streamOf(factory: Supplier<*>, snapshot: Iterable<*>): Stream<*> {
    // Builds a sequential, lazy stream over the snapshot's children, each mapped through
    // SnapshotMapper with the factory; nothing is converted until a terminal operation runs.
    return StreamSupport.stream(snapshot.spliterator(), false).map(SnapshotMapper(factory, 1))
}

fun deletePhotoFiles(context: Context, patientUuid: String?, photoId: String?) {
    // Does nothing if either id is null or empty; otherwise it removes both database entries that
    // savePhotoRecord writes.
    if (photoId.isNullOrEmpty() || patientUuid.isNullOrEmpty()) return
    deleteRecord(patientPhotosRef(patientUuid), photoId)
    deleteRecord(DatabaseRefs.getChildReference("stat_photos"), photoId)

    if (photoId.isNotEmpty()) {
        // Deletes the remote "<id>.jpg" first and then any local .jpg or .png copy in the app's
        // external Pictures folder.
        val remotePhoto = PhotoStorage.getUserPhotoReference("$photoId.jpg")
        remotePhoto.delete()
    }
    val imageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val jpgFile = File(imageDir, "$photoId.jpg")
    if (jpgFile.exists()) {
        jpgFile.delete()
    }
    val pngFile = File(imageDir, "$photoId.png")
    if (pngFile.exists()) {
        pngFile.delete()
    }
}

fun totalAmount(treatments: Collection<Any>): Double {
    // Sums the values that DoubleMapper(1) takes from each item; an empty collection gives 0.0.
    return treatments
        .stream()
        .mapToDouble(DoubleMapper(1))
        .sum()
}

fun deleteCalendarEvent(context: Context, eventUuid: String) {
    // The device calendar row is deleted only if the writer is enabled, the permission check
    // returns true without throwing, and an event matches the uuid.
    val writer = CalendarEventWriter(context)
    if (writer.isEnabled()) {
        var hasCalendarPermission = false
        try {
            hasCalendarPermission = writer.calendarPermitted
        } catch (e: Exception) {
        }
        if (hasCalendarPermission) {
            val item: EventItem? = writer.findEventByUuid(eventUuid)
            if (item != null) {
                val eventUri = CalendarContract.Events.CONTENT_URI
                val eventId = item.id
                val eventUri2 = ContentUris.withAppendedId(eventUri, eventId)
                val resolver = writer.resolver
                resolver.delete(eventUri2, null, null)
            }
        }
    }
    // Runs in every case, using the event uuid as the unique work name, so scheduled work is
    // cancelled even when the calendar row stays.
    WorkManager.getInstance(context).cancelUniqueWork(eventUuid)
}

fun matchesUuid(entity: SyncEntity?, uuid: String?): Boolean {
    // Returns false if either side is null or the entity's uuid is empty, so an empty uuid never
    // matches.
    return entity != null && uuid != null && !entity.uuid.isNullOrEmpty() && entity.uuid == uuid
}

fun isMediaUri(uri: Uri?): Boolean {
    return uri != null && uri.scheme == "content" && uri.authority == "media"
}

fun queryOnce(factory: Supplier<*>, query: Query, callback: StreamCallback) {
    // Reads the query once; the listener is built in mode 0, while newLoadTask uses mode 1.
    query.addListenerForSingleValueEvent(LicenseCheckListener(0, factory, callback, null))
}

fun deleteRecord(reference: DatabaseReference, uuid: String?) {
    // Null and empty uuids are ignored, so removeValue only ever runs on a named child.
    if (uuid.isNullOrEmpty()) return
    reference.child(uuid).removeValue()
}

fun deleteEventAndRecord(context: Context, uuid: String?) {
    if (uuid.isNullOrEmpty()) return
    // Clears the calendar row and its scheduled work before removing the events/<uuid> record.
    deleteCalendarEvent(context, uuid)
    deleteRecord(DatabaseRefs.getChildReference("events"), uuid)
}

fun scheduleEvent(
    factory: Supplier<*>,
    uuid: String,
    reference: DatabaseReference,
    callback: RecordCallback
) {
    // Reads reference/<uuid> once and passes the snapshot through SnapshotListener to the
    // callback.
    reference.child(uuid).addListenerForSingleValueEvent(SnapshotListener(factory, callback, 0))
}

fun loadRecord(
    factory: Supplier<*>,
    uuid: String?,
    reference: DatabaseReference,
    binder: FormBinder
) {
    // With no uuid, the binder gets null at once and synchronously, and any exception from bind is
    // ignored.
    if (uuid == null) {
        try {
            binder.bind(null)
        } catch (e: Exception) {
        }
        return
    }
    reference.child(uuid).addListenerForSingleValueEvent(SubscriptionListener(0, factory, binder))
}

/**
 * Reverses toNetworkType: 1 through 5 map back to 0 through 4, and 6 maps to 5 on API 30 or newer.
 * 0 throws NullPointerException, and other values throw while building their message from
 * NetworkType.values()[networkType - 1].
 */
fun toNetworkTypeValue(networkType: Int): Int {
    if (networkType == 0) throw NullPointerException("networkType")
    return when (networkType) {
        0 -> throw NullPointerException()
        1 -> 0
        2 -> 1
        3 -> 2
        4 -> 3
        5 -> 4
        else -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == 6) return 5
            throw IllegalArgumentException("Could not convert " + androidx.work.NetworkType.values()[networkType - 1] + " to int")
        }
    }
}

fun isNonBodyMethod(method: String): Boolean {
    // True for every method except exactly "GET" and "HEAD"; the match is case-sensitive, so "get"
    // gives true.
    return method != "GET" && method != "HEAD"
}

fun snapshotToRecord(factory: Supplier<*>, snapshot: DataSnapshot): SyncEntity {
    // Makes a new entity from the factory and decodes the snapshot as its wireClass. If the
    // snapshot holds no value, the entity comes back with no uuid and no data.
    val entity = factory.get() as SyncEntity
    val wireRecord = snapshot.getValue(entity.wireClass) as Exportable?
    if (wireRecord != null) {
        entity.uuid = snapshot.key
        entity.fromWire(wireRecord)
    }
    return entity
}

fun setSingleValue(reference: DatabaseReference, uuid: String, key: String, value: Any?) {
    // Changes only this one key under reference/<uuid> and leaves the sibling fields as they are.
    val fields = HashMap<String, Any?>()
    fields[key] = value
    reference.child(uuid).updateChildren(fields)
}

/**
 * Reverses array[start, start + length) in place; for example, [1,2,3,4] with start 1 and length 3
 * becomes [1,4,3,2], and a length of 0 or 1 changes nothing.
 */
fun reverseBytes(array: ByteArray, start: Int, length: Int) {
    var left = start
    var right = length + start
    // The pre-decrement moves right onto the last index of the range before the first comparison.
    while (left < --right) {
        val leftValue = array[left]
        array[left] = array[right]
        array[right] = leftValue
        left++
    }
}

fun roundToInt(value: Float): Int {
    // Rejects NaN. Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2, and
    // infinities clamp to the Int limits.
    require(!value.isNaN()) { "Cannot round NaN value." }
    return Math.round(value)
}

fun newLoadTask(factory: Supplier<*>, function: Function<*, *>?, callback: Any): LicenseCheckListener {
    // Same listener class as queryOnce, but in mode 1 and with the function placed before the
    // callback.
    return LicenseCheckListener(1, factory, function, callback)
}

fun startSpeechRecognition(
    activity: Activity,
    permissionHelper: PermissionHelper,
    input: EditText,
    button: ImageView
) {
    // Results go to SpeechResultListener together with the input field and the button; recognition
    // is started by the touch listener attached below, not here.
    val recognizer = SpeechRecognizer.createSpeechRecognizer(activity)
    recognizer.setRecognitionListener(SpeechResultListener(input, button))

    // Requests free-form recognition in the default locale.
    val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault())

    button.setOnTouchListener(SpeechTouchListener(
        permissionHelper, activity, recognizer, intent
    ))
}

fun toWorkInfoState(state: Int): Int {
    // Reverses toWorkState: 1 through 6 map to 0 through 5; 0 throws NullPointerException, and
    // anything else throws NoWhenBranchMatchedException.
    if (state == 0) throw NullPointerException("state")
    return when (state) {
        0 -> throw NullPointerException()
        1 -> 0
        2 -> 1
        3 -> 2
        4 -> 3
        5 -> 4
        6 -> 5
        else -> throw NoWhenBranchMatchedException()
    }
}

fun compareNullable(left: Comparable<Any>?, right: Comparable<Any>?): Int {
    // The same reference, including both null, gives 0; otherwise null sorts before any value.
    if (left === right) {
        return 0
    }
    if (left == null) {
        return -1
    }
    if (right == null) {
        return 1
    }
    return left.compareTo(right)
}

@Throws(IOException::class)
fun deflate(array: ByteArray): ByteArray {
    // Level 1 is Deflater.BEST_SPEED and the output is zlib-wrapped. Closing the stream through
    // use finishes the compression before toByteArray, and the explicit end() frees native memory
    // that closing the stream does not free for a deflater passed in by the caller.
    val deflater = Deflater(1)
    val result = ByteArrayOutputStream()
    try {
        DeflaterOutputStream(result, deflater).use { stream ->
            stream.write(array)
            return@use
        }
    } finally {
        deflater.end()
    }
    return result.toByteArray()
}

fun writeLongBigEndian(array: ByteArray, value: Long, offset: Int) {
    // Writes big-endian with the most significant byte at offset and needs indices up to offset +
    // 7; for example, 0x0102 puts 1 at offset + 6 and 2 at offset + 7.
    array[offset + 7] = (value and 0xFF).toByte()
    array[offset + 6] = ((value shr 8) and 0xFF).toByte()
    array[offset + 5] = ((value shr 16) and 0xFF).toByte()
    array[offset + 4] = ((value shr 24) and 0xFF).toByte()
    array[offset + 3] = ((value shr 32) and 0xFF).toByte()
    array[offset + 2] = ((value shr 40) and 0xFF).toByte()
    array[offset + 1] = ((value shr 48) and 0xFF).toByte()
    array[offset] = ((value shr 56) and 0xFF).toByte()
}

@Throws(IOException::class)
fun writeUnsignedLong(stream: ByteArrayOutputStream, value: Long, byteCount: Int) {
    val buffer = ByteArray(byteCount)
    for (i in 0 until byteCount) {
        buffer[i] = ((value shr (i * 8)) and 0xFF).toByte()
    }
    stream.write(buffer)
}

fun reversedComparing(function: Function<Any?, Any?>): Comparator<Any?> {
    // Reversing also flips the null handling, so items with null keys come first.
    return nullsLastComparing(function).reversed()
}

@Throws(IOException::class)
fun writeShort(stream: ByteArrayOutputStream, value: Int) {
    // Only the low 16 bits survive; for example, 70000 is written as 4464.
    val longValue = value.toLong()
    writeUnsignedLong(stream, longValue, 2)
}

fun nullsLastComparing(function: Function<Any?, Any?>): Comparator<Any?> {
    // Compares the extracted keys with RecordComparator(2) and puts items whose key is null after
    // all others.
    return Comparator.comparing(function, Comparator.nullsLast(RecordComparator(2)))
}

fun reversedNullsLastComparing(propertyExtractor: Function<Any?, Any?>): Comparator<Any?> {
    // Same shape but with RecordComparator(1); because of the reversal, null keys end up first.
    return Comparator
        .comparing(propertyExtractor, Comparator.nullsLast(RecordComparator(1)))
        .reversed()
}
