@file:JvmName("FirebaseUtils")

package com.bumptech.glide

import android.app.ActionBar
import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.CalendarContract
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.q4_2
import androidx.appcompat.widget.s4_2
import androidx.emoji2.text.u_2
import androidx.fragment.app.s0_2
import androidx.lifecycle.h_2
import androidx.lifecycle.x0_2

import com.GarlaZo.identist.R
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
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Collections
import java.util.Comparator
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID
import java.lang.ref.WeakReference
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

import app.callbacks.FieldExtractor
import app.callbacks.ModelFactory

import app.callbacks2.DatabaseRefs
import app.callbacks2.DoubleMapper
import app.callbacks2.FormBinder
import app.callbacks2.LicenseCheckListener
import app.callbacks2.LocalRecordCreator
import app.callbacks2.ObjectFunction
import app.callbacks2.PhotoStorage
import app.callbacks2.PlanRepeater
import remote.QueryCallback
import remote.QueryListener
import remote.RecordCallback
import app.callbacks2.RecordCreator
import remote.ResultCallback
import app.callbacks2.SnapshotListener
import app.callbacks2.SnapshotMapper
import app.callbacks2.SubscriptionListener

import app.sync.dto.ClinicSettingsRecord
import app.sync.dto.PatientSync
import app.sync.dto.ProfileRecordSync
import app.sync.dto.SyncEntity
import app.sync.dto.TreatmentRecord
import app.sync.dto.TreatmentSummarySync

import app.model2.Exportable
import app.model2.PatientData

import app.calendar.CalendarEventWriter
import app.calendar.EventItem

import app.ui.handlers.ObjectFactory
import app.ui.handlers.PropertyExtractor

import helpers.SpeechResultListener
import helpers.SpeechTouchListener

import bitmap.BitmapResource
import bitmap.NoRecycleBitmapPool
import bitmap.TransformationLocks

import pool.BitmapPool

import metadata.MetadataList

import androidx.work.WorkManager
import workdata.ContentTrigger

import compat.PermissionCompat
import permission.AppOpsApi23
import permission.AppOpsApi29
import objects.ObjectsHelper

import comparators.ResolveInfoComparator

import viewcompat.AttachState
import viewcompat.KeyEventCompat
import viewcompat.KeyEventComponent
import viewcompat.UnhandledKeyTracker

import viewmodel.EmptyExtras
import viewmodel.Extras

import tuples.ValuePair
import cache.Cache
import core.Triplet

var cachedPair: Triplet? = null

/**
 * Each lookup is tried once; the flag is set even when it fails, so a missing member is not
 * searched for again.
 */
var menuKeyMethodResolved = false

var onMenuKeyEventMethod: Method? = null

var dialogListenerFieldResolved = false

var dialogOnKeyListenerField: Field? = null

val EMPTY_PAIR: Triplet = Triplet(null, null, null)

// Pool that never takes bitmaps back, used when the bitmap was not drawn here
val noRecycleBitmapPool = NoRecycleBitmapPool()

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

fun patientPhotosRef(patientUuid: String): DatabaseReference {
    return DatabaseRefs
        .getChildReference("patients_data")
        .child(patientUuid)
        .child("photos")
}

/**
 * fileName must contain a dot; the id is the part before the last dot, so "abc.jpg" gives "abc".
 */
fun savePhotoRecord(patient: PatientSync?, fileName: String) {
    val photoId = fileName.substring(0, fileName.lastIndexOf("."))
    val patientUuid = patient?.uuid
    if (photoId.isNullOrEmpty() || patient == null || patientUuid == null) return

    val dateTime = LocalDateTime.now()
    patientPhotosRef(patientUuid)
    // The same id and time go both under the patient's photos and into stat_photos; the last
    // argument tells the creator which record to build.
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
 * These shift 0-based stored values to 1-based ones: 0 gives 1, 1 gives 2; anything else throws.
 */
fun toBackoffPolicy(value: Int): Int {
    return when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
    }
}

fun toNetworkType(value: Int): Int {
    return when (value) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        else -> {
            // Value 5 converts only from API 30; on older versions it throws like any unknown
            // value.
            if (Build.VERSION.SDK_INT >= 30 && value == 5) {
                return 6
            }
            throw IllegalArgumentException("Could not convert $value to NetworkType")
        }
    }
}

fun toOutOfQuotaPolicy(value: Int): Int {
    return when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
    }
}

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

/**
 * Works on a duplicate, so the caller's buffer keeps its position; every skip below moves only the
 * copy.
 */
@Throws(IOException::class)
fun readMetadata(buffer: MappedByteBuffer): MetadataList {
    val buffer2 = buffer.duplicate()
    val reader = u_2(0, buffer2)
    reader.h(4)
    val stream = reader.a
    // The count is read as unsigned, so 0xFFFF gives 65535 rather than -1; a table directory with
    // more than 100 records is rejected as unreadable.
    val recordCount = stream.short.toInt() and 0xFFFF
    if (recordCount > 100) throw IOException("Cannot read metadata.")
    reader.h(6)
    var metaOffset = -1L
    // Each directory record is a tag, a skipped field, an offset and another skipped field; only
    // the offset of the record whose tag matches is kept.
    for (index in 0 until recordCount) {
        val b = stream.int
        reader.h(4)
        val offset = reader.g()
        reader.h(4)
        if (1835365473 == b) {
            metaOffset = offset
            break
        }
    }
    if (metaOffset != -1L) {
        // Skips are relative, so the distance from the current position is what moves the reader
        // to the absolute offset found above.
        reader.h((metaOffset - stream.position()).toInt())
        reader.h(12)
        val marker = reader.g()

        var index = 0
        while (index < marker) {
            val recordType = stream.int
            val offset = reader.g()
            reader.g()
            // Records of any other type are passed over; the first record of either accepted type
            // is returned.
            if (1164798569 != recordType && 1701669481 != recordType) {
                index++
                continue
            }
            (buffer2 as Buffer).position((offset + metaOffset).toInt())
            val result = MetadataList()
            buffer2.order(ByteOrder.LITTLE_ENDIAN)
            // The root table sits at the current position plus the int stored there, read
            // little-endian; for example, position 200 holding 16 gives 216.
            val metaBase = buffer2.position() + buffer2.getInt(buffer2.position())
            result.bb = buffer2
            result.bbPos = metaBase
            // The vtable lies at the table position minus the signed int stored at the table; for
            // example, 216 holding 8 gives a vtable at 208.
            val tableIndex = metaBase - buffer2.getInt(metaBase)
            result.vtableStart = tableIndex
            result.vtableSize = buffer2.getShort(tableIndex)
            return result
        }
    }
    // Reached when no directory tag matched or no record of an accepted type was found.
    throw IOException("Cannot read metadata.")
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
        val unsignedByte = buffer[i].toInt() and 0xFF
        result += unsignedByte.toLong() shl (i * 8)
    }
    return result
}

@Throws(IOException::class)
fun readLittleEndianShort(stream: InputStream): Int {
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
        // Stops when the stream is fully inflated, when a preset dictionary would be needed, or
        // when compressedSize bytes have been consumed.
        while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
            val bytesRead = stream.read(inputBuffer)
            val availableBytes = uncompressedSize - outputOffset
            if (bytesRead < 0) {
                throw IllegalStateException("Invalid zip data. Stream ended after \$totalBytesRead bytes. Expected $compressedSize bytes")
            }
            inflater.setInput(inputBuffer, 0, bytesRead)
            try {
                // availableBytes caps each inflate call at the room left in the output array, so
                // output never grows past uncompressedSize.
                outputOffset += inflater.inflate(outputBuffer, outputOffset, availableBytes)
            } catch (e: DataFormatException) {
                throw IllegalStateException(e.message)
            }
            totalBytesRead += bytesRead
        }
        // Both checks must pass: all compressed bytes consumed and the inflater at the end of its
        // stream; either shortfall throws.
        if (totalBytesRead != compressedSize) {
            throw IllegalStateException("Didn't read enough bytes during decompression. " +
                "expected=$compressedSize actual=$totalBytesRead")
        }
        if (!inflater.finished()) {
            throw IllegalStateException("Inflater did not finish")
        }
        return outputBuffer
    } finally {
        // Frees the inflater's native memory on every path, including the throws above.
        inflater.end()
    }
}

/**
 * Out-of-range values, below 0 or above 30 and 365 respectively, return without scheduling
 * anything.
 */
fun syncCalendarEvent(
    notifyBeforeNextMin: Int,
    notifyAfterMin: Int,
    context: Context,
    eventUuid: String
) {
    if (notifyBeforeNextMin < 0 || notifyBeforeNextMin > 30 || notifyAfterMin < 0 || notifyAfterMin > 365) return
    val appContext: Context = context.applicationContext

    val prefs = try {
        appContext.getSharedPreferences("main_prefs", 0)
    } catch (e: Exception) {
        null
    }

    try {
        if (PermissionCompat.checkSelfPermission(appContext, "android.permission.WRITE_CALENDAR") == 0) {
            PermissionCompat.checkSelfPermission(appContext, "android.permission.READ_CALENDAR")
        }
    } catch (e: Exception) {}

    // Unreadable preferences are treated as calendar use being off.
    val calendarEnabled = if (prefs != null) {
        try {
            prefs.getBoolean("CALENDAR_USE_KEY", false)
        } catch (e: Exception) {
            false
        }
    } else {
        false
    }

    val reference = DatabaseRefs.getChildReference("events")
    scheduleEvent(
        ModelFactory(3),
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

/**
 * Layout is an int count, then per trigger the URI as UTF and the descendants flag;
 * deserializeTriggers reads the same order. An empty set becomes a zero-length array, which reads
 * back as an empty set.
 */
fun serializeTriggers(triggers: Set<ContentTrigger>): ByteArray {
    if (triggers.isEmpty()) {
        return ByteArray(0)
    }
    val outputStream = ByteArrayOutputStream()
    outputStream.use { stream ->
        ObjectOutputStream(stream).use { obj ->
            obj.writeInt(triggers.size)
            for (trigger in triggers) {
                obj.writeUTF(trigger.uri.toString())
                obj.writeBoolean(trigger.descendants)
            }
        }
    }
    // Taken after the object stream is closed, so its buffered bytes are already flushed into the
    // array.
    return outputStream.toByteArray()
}

fun observeQuery(
    factory: Supplier<Any?>,
    query: Query,
    function: Function<Any?, Any?>,
    callback: ResultCallback
) {
    query.b(QueryListener(factory, function, callback))
}

fun setTooltipText(view: View, text: CharSequence?) {
    if (Build.VERSION.SDK_INT >= 26) {
        q4_2.a(view, text)
        return
    }
    if (s4_2.t != null && s4_2.t!!.a === view) {
        s4_2.b(null)
    }
    if (TextUtils.isEmpty(text)) {
        if (s4_2.u != null && s4_2.u!!.a === view) {
            s4_2.u!!.a()
        }
        view.setOnLongClickListener(null)
        view.isLongClickable = false
        view.setOnHoverListener(null)
        return
    }
    s4_2(view, text)
}

/**
 * Returns 0 when granted, -1 when the permission itself is denied or no package is found for the
 * uid, and -2 when the matching app op is not allowed.
 */
fun checkAppPermission(context: Context, permission: String): Int {
    val pid = Process.myPid()
    val uid = Process.myUid()
    var packageName: String? = context.packageName
    if (context.checkPermission(permission, pid, uid) == -1) {
        return -1
    }
    val mode = if (Build.VERSION.SDK_INT >= 23) {
        AppOpsApi23.permissionToOp(permission)
    } else {
        null
    }
    // Permissions with no app op, and every check below API 23, count as granted once the plain
    // permission check passed.
    if (mode != null) {
        if (packageName == null) {
            val packages = context.packageManager.getPackagesForUid(uid)
            if (packages == null || packages.size <= 0) {
                return -1
            }
            packageName = packages[0]
        }

        val useMonitor = uid == Process.myUid() && ObjectsHelper.equals(context.packageName, packageName)
        val result = if (useMonitor) {
            // From API 29 the op is checked for the calling uid first, then, if that is allowed,
            // for this process under its op package name.
            if (Build.VERSION.SDK_INT >= 29) {
                val manager = AppOpsApi29.getAppOpsManager(context)
                var state = AppOpsApi29.checkOpNoThrow(manager, mode, Binder.getCallingUid(), packageName)
                if (state == 0) {
                    state = AppOpsApi29.checkOpNoThrow(manager, mode, uid, AppOpsApi29.getOpPackageName(context))
                }
                state
            } else if (Build.VERSION.SDK_INT >= 23) {
                AppOpsApi23.noteProxyOpNoThrow(
                    AppOpsApi23.getSystemService(context, AppOpsManager::class.java),
                    mode,
                    packageName
                )
            } else {
                AppOpsManager.MODE_IGNORED
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            AppOpsApi23.noteProxyOpNoThrow(
                AppOpsApi23.getSystemService(context, AppOpsManager::class.java),
                mode,
                packageName
            )
        } else {
            AppOpsManager.MODE_IGNORED
        }

        return if (result != 0) -2 else 0
    }
    return 0
}

fun drawableToBitmap(pool: BitmapPool, drawable: Drawable, width: Int, height: Int): BitmapResource? {
    // current picks the drawable actually shown, such as the active state of a state list.
    val currentDrawable = drawable.current
    var targetWidth = width
    var targetHeight = height
    // Set when the drawable had to be drawn, so the result may go back to the given pool
    var usePool = false
    val bitmap: Bitmap?
    if (currentDrawable is BitmapDrawable) {
        bitmap = currentDrawable.bitmap
    } else if (currentDrawable !is Animatable) {
        // Int.MIN_VALUE asks for the original size, which needs an intrinsic size; without one
        // nothing is drawn and null is returned.
        if (targetWidth == Int.MIN_VALUE && currentDrawable.intrinsicWidth <= 0) {
            if (Log.isLoggable("DrawableToBitmap", 5)) {
                Log.w(
                    "DrawableToBitmap",
                    "Unable to draw " + currentDrawable + " to Bitmap with" +
                            " Target.SIZE_ORIGINAL because the Drawable has no intrinsic " +
                            "width"
                )
            }
            bitmap = null
        } else if (targetHeight != Int.MIN_VALUE || currentDrawable.intrinsicHeight > 0) {
            // A positive intrinsic size overrides the requested one, so a 48x48 drawable asked for
            // at 100x100 is drawn at 48x48.
            if (currentDrawable.intrinsicWidth > 0) {
                targetWidth = currentDrawable.intrinsicWidth
            }
            if (currentDrawable.intrinsicHeight > 0) {
                targetHeight = currentDrawable.intrinsicHeight
            }
            // Drawing is serialized with the shared lock while the drawable's bounds are changed
            // and it draws onto the pooled bitmap.
            val lock = TransformationLocks.bitmapDrawableLock
            lock.lock()
            val drawn = pool.getDirty(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            bitmap = drawn
            try {
                val canvas = Canvas(drawn)
                currentDrawable.setBounds(0, 0, targetWidth, targetHeight)
                currentDrawable.draw(canvas)
                canvas.setBitmap(null)
            } finally {
                lock.unlock()
            }
        } else {
            if (Log.isLoggable("DrawableToBitmap", 5)) {
                Log.w(
                    "DrawableToBitmap",
                    "Unable to draw " + currentDrawable + " to Bitmap with " +
                            "Target.SIZE_ORIGINAL because the Drawable has no intrinsic" +
                            " height"
                )
            }
            bitmap = null
        }
        usePool = true
    } else {
        bitmap = null
    }
    return BitmapResource.obtain(bitmap, if (!usePool) noRecycleBitmapPool else pool)
}

fun createEmojiFontConfig(context: Context): androidx.emoji2.text.m_2? {
    val helper: s0_2 = if (Build.VERSION.SDK_INT >= 28) {
        androidx.emoji2.text.d_2()
    } else {
        androidx.emoji2.text.c_2()
    }
    val pm = context.packageManager
    e_2.j(pm, "Package manager required to locate emoji font provider")

    val emojiIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
    val providers = pm.queryIntentContentProviders(emojiIntent, 0)
    // Only a provider from a system app is accepted
    var provider: ProviderInfo? = null
    for (info in providers) {
        val candidate = info.providerInfo
        if (candidate != null && candidate.applicationInfo != null) {
            if ((candidate.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                provider = candidate
                break
            }
        }
    }
    var emojiFontInfo: androidx.appcompat.widget.s_2? = null
    if (provider != null) {
        try {
            val authority = provider.authority
            val packageName = provider.packageName
            val signatures = helper.E(pm, packageName)
            val signatureBytes = ArrayList<ByteArray>()
            for (signature in signatures) {
                signatureBytes.add(signature.toByteArray())
            }
            // All signatures of the provider's package form one certificate set in a single-item
            // list.
            val certificates = Collections.singletonList(signatureBytes)
            emojiFontInfo = androidx.appcompat.widget.s_2(
                authority,
                packageName,
                "emojicompat-emoji-font",
                certificates
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Log.wtf("emoji2.text.DefaultEmojiConfig", e)
            emojiFontInfo = null
        }
    }
    if (emojiFontInfo != null) {
        return androidx.emoji2.text.m_2(context, emojiFontInfo)
    }
    // No system provider, or a package that cannot be found, gives null rather than a config.
    return null
}

/**
 * Writes the profile, then the patient, then the offline flag under the same new uuid; any
 * exception goes to onError with its message.
 */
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
            .o(profileRecord.toWire().toMap())

        val patient = PatientSync()
        patient.uuid = uuid
        patient.name = ""
        patient.address = ""
        // Used when no birth date is given.
        val defaultBirthDate = LocalDate.of(1900, 6, 15)
        patient.birthDate = defaultBirthDate
        patient.email = ""
        patient.phone = ""
        patient.discount = 0.0
        patient.photoBytes = null
        patient.note = ""
        patient.instagram = ""
        // A null name keeps the empty default.
        patient.name = name ?: patient.name
        patient.phone = phone ?: ""
        patient.email = email ?: ""
        patient.birthDate = birthDate ?: defaultBirthDate

        DatabaseRefs.getChildReference("patients").child(uuid).o(
            patient.toWire().toMap()
        )

        DatabaseRefs.getChildReference("patients_data").child(uuid).o(
            java.util.Map.of(
                "offline", 1
            )
        )

        callback.onResult(patient)
    } catch (e: Exception) {
        onError.accept(e.message)
    }
}

/**
 * An empty or null uuid gets a random one. The record is stored under the uuid the record reports,
 * not necessarily the one passed in.
 */
fun saveRecord(reference: DatabaseReference, uuid: String?, creator: RecordCreator) {
    val targetUuid = if (uuid.isNullOrEmpty()) {
        UUID.randomUUID().toString()
    } else {
        uuid
    }
    val record = creator.createRecord(targetUuid)
    val recordUuid = record.uuid
    val wireData = record.toWire()
    if (wireData != null && !recordUuid.isNullOrEmpty()) {
        reference.child(recordUuid).o(wireData.toMap())
    }
}

/**
 * All records go in one write keyed by uuid. Records without a uuid get a new one assigned on the
 * caller's object, and a repeated uuid keeps the last record.
 */
fun saveRecords(reference: DatabaseReference, records: List<SyncEntity>) {
    val wireMap = HashMap<String, Map<String, Any>>()
    for (record in records) {
        if (record.uuid.isNullOrEmpty()) {
            record.uuid = UUID.randomUUID().toString()
        }
        val uuid = record.uuid
        val wireData = record.toWire()
        if (wireData != null && !uuid.isNullOrEmpty()) {
            wireMap[record.uuid] = wireData.toMap()
        }
    }
    reference.o(wireMap)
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
    // Procedure names are sorted with nulls last, then duplicates are dropped keeping the first,
    // so the same name shows only once in the joined text.
    summary.typeUuid = treatment.typeUuid
    summary.procedureNames = procedures
        .stream()
        .sorted(nullsLastComparing(FieldExtractor(10)))
        .map(FieldExtractor(11))
        .distinct()
        .collect(Collectors.joining(", ")) as String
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

fun streamOf(factory: Supplier<Any>, snapshot: Iterable<Any>): Stream<*> {
    return StreamSupport.stream(snapshot.spliterator(), false).map(SnapshotMapper(factory, 1))
}

/**
 * Removes both database entries, the remote .jpg, and both the local .jpg and .png copies; a null
 * or empty id or patient does nothing.
 */
fun deletePhotoFiles(context: Context, patientUuid: String?, photoId: String?) {
    if (photoId.isNullOrEmpty() || patientUuid.isNullOrEmpty()) return
    deleteRecord(patientPhotosRef(patientUuid), photoId)
    deleteRecord(DatabaseRefs.getChildReference("stat_photos"), photoId)

    if (photoId.isNotEmpty()) {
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
    return treatments
        .stream()
        .mapToDouble(DoubleMapper(1))
        .sum()
}

/**
 * The pending work for the event is cancelled even when calendar use is off or not permitted.
 */
fun deleteCalendarEvent(context: Context, eventUuid: String) {
    val writer = CalendarEventWriter(context)
    if (writer.isEnabled()) {
        var hasCalendarPermission = false
        try {
            // A failure while checking the permission counts as not permitted.
            hasCalendarPermission = writer.calendarPermitted
        } catch (e: Exception) {
        }
        if (hasCalendarPermission) {
            val item: EventItem? = writer.findEvent(eventUuid)
            if (item != null) {
                val eventUri = CalendarContract.Events.CONTENT_URI
                val eventId = item.itemId
                val eventUri2 = ContentUris.withAppendedId(eventUri, eventId)
                val resolver = writer.resolver
                resolver.delete(eventUri2, null, null)
            }
        }
    }
    WorkManager.getInstance(context).cancelUniqueWork(eventUuid)
}

/**
 * A null or empty uuid never matches, even against another empty one.
 */
fun matchesUuid(entity: SyncEntity?, uuid: String?): Boolean {
    return entity != null && uuid != null && !entity.uuid.isNullOrEmpty() && entity.uuid == uuid
}

fun isMediaUri(uri: Uri?): Boolean {
    return uri != null && uri.scheme == "content" && uri.authority == "media"
}

fun queryOnce(factory: Supplier<Any?>, query: Query, callback: QueryCallback) {
    query.b(LicenseCheckListener(0, factory, callback, null))
}

fun deleteRecord(reference: DatabaseReference, uuid: String?) {
    if (uuid.isNullOrEmpty()) return
    reference.child(uuid).removeValue()
}

fun deleteEventAndRecord(context: Context, uuid: String?) {
    if (uuid.isNullOrEmpty()) return
    deleteCalendarEvent(context, uuid)
    deleteRecord(DatabaseRefs.getChildReference("events"), uuid)
}

/**
 * From API 28 this always returns false and nothing is tracked. The tracker is kept as a tag on
 * the view.
 */
fun handleUnhandledKeyEvent(view: View, event: KeyEvent): Boolean {
    if (Build.VERSION.SDK_INT >= 28) return false

    var manager = view.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyTracker?
    if (manager == null) {
        manager = UnhandledKeyTracker()
        view.setTag(R.id.tag_unhandled_key_event_manager, manager)
    }

    // The same event is handled only once
    if (manager.lastDispatchedEvent?.get() === event) return false

    // Held weakly so the tracker does not keep the event alive.
    manager.lastDispatchedEvent = WeakReference<KeyEvent>(event)
    if (manager.capturedKeys == null) {
        manager.capturedKeys = SparseArray<WeakReference<View>>()
    }
    val map = manager.capturedKeys
    var result: WeakReference<View?>? = null
    // On key-up the captured view is removed, so the capture lasts until the key is released.
    if (event.action == 1) {
        val index = map.indexOfKey(event.keyCode)
        if (index >= 0) {
            result = map.valueAt(index) as WeakReference<View?>?
            map.removeAt(index)
        }
    }
    if (result == null) {
        result = map.get(event.keyCode) as WeakReference<View?>?
    }
    if (result != null) {
        val unhandled = result.get()
        if (unhandled != null && AttachState.isAttached(unhandled)) {
            UnhandledKeyTracker.onUnhandledKey(unhandled)
        }
        // Returns true for a captured key even when its view is gone or detached.
        return true
    }
    return false
}

fun dispatchKeyEvent(
    destination: KeyEventComponent?,
    currentDestination: View?,
    currentView: Window.Callback?,
    event: KeyEvent
): Boolean {
    if (destination == null) return false
    if (Build.VERSION.SDK_INT >= 28) return destination.superDispatchKeyEvent(event)

    if (currentView is Activity) {
        val activity: Activity = currentView
        activity.onUserInteraction()
        val window: Window = activity.window
        // Feature 8 is the action bar, and key code 82 is the menu key; the action bar gets that
        // key before the window.
        if (window.hasFeature(8)) {
            val bar: ActionBar? = activity.actionBar
            if (event.keyCode == 82 && bar != null) {
                if (!menuKeyMethodResolved) {
                    try {
                        onMenuKeyEventMethod = bar.javaClass.getMethod(
                            "onMenuKeyEvent",
                            KeyEvent::class.java
                        )
                    } catch (e: NoSuchMethodException) {
                    }
                    menuKeyMethodResolved = true
                }
                var menuHandled = false
                val method = onMenuKeyEventMethod
                if (method != null) {
                    try {
                        val result = method.invoke(bar, event)
                        if (result != null) {
                            menuHandled = result as Boolean
                        }
                    } catch (e: IllegalAccessException) {
                    } catch (e: InvocationTargetException) {
                    }
                }
                if (menuHandled) {
                    return true
                }
            }
        }
        // Window, then decor view, then the callback; each later step runs only if the earlier one
        // did not consume the event.
        if (window.superDispatchKeyEvent(event)) {
            return true
        }
        val decorView = window.decorView
        if (KeyEventCompat.dispatchBeforeCallback(decorView, event)) {
            return true
        }
        return event.dispatch(activity, decorView?.keyDispatcherState, activity)
    }
    if (currentView is Dialog) {
        val dialog: Dialog = currentView
        if (!dialogListenerFieldResolved) {
            try {
                dialogOnKeyListenerField = Dialog::class.java
                    .getDeclaredField("mOnKeyListener")
                dialogOnKeyListenerField!!.setAccessible(true)
            } catch (e: NoSuchFieldException) {
            }
            dialogListenerFieldResolved = true
        }
        var listener: DialogInterface.OnKeyListener? = null
        val field = dialogOnKeyListenerField
        if (field != null) {
            try {
                listener = field.get(dialog)
                    as DialogInterface.OnKeyListener?
            } catch (e: IllegalAccessException) {
            }
        }
        // The dialog's own key listener is read by reflection and gets the key before the window.
        if (listener != null && listener.onKey(dialog, event.keyCode, event)) {
            return true
        }
        val window = dialog.window
        if (window.superDispatchKeyEvent(event)) {
            return true
        }
        val decorView = window.decorView
        if (KeyEventCompat.dispatchBeforeCallback(decorView, event)) {
            return true
        }
        return event.dispatch(dialog, decorView?.keyDispatcherState, dialog)
    }
    // For any other callback the given view is tried before the destination's default dispatch.
    return currentDestination != null && KeyEventCompat.dispatchBeforeCallback(currentDestination, event) ||
        destination.superDispatchKeyEvent(event)
}

fun scheduleEvent(
    factory: ModelFactory,
    uuid: String,
    reference: DatabaseReference,
    callback: RecordCallback
) {
    reference.child(uuid).b(SnapshotListener(factory, callback, 0))
}

fun loadRecord(
    factory: Supplier<Any?>,
    uuid: String?,
    reference: DatabaseReference,
    binder: FormBinder
) {
    // A null uuid binds null at once without reading; any exception from that bind is ignored.
    if (uuid == null) {
        try {
            binder.bind(null)
        } catch (e: Exception) {
        }
        return
    }
    reference.child(uuid).b(SubscriptionListener(0, factory, binder))
}

/**
 * Maps back to the 0-based values, the reverse of toNetworkType; 0 throws, and 6 is accepted only
 * from API 30.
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
            if (Build.VERSION.SDK_INT >= 30 && networkType == 6) return 5
            throw IllegalArgumentException("Could not convert " + androidx.work.NetworkType.values()[networkType - 1] + " to int")
        }
    }
}

/**
 * The comparison is case-sensitive, so "get" counts as a method with a body.
 */
fun isNonBodyMethod(method: String): Boolean {
    return method != "GET" && method != "HEAD"
}

/**
 * If the snapshot holds no value, the entity comes back fresh with no uuid set.
 */
fun snapshotToRecord(factory: Supplier<SyncEntity>, snapshot: DataSnapshot): SyncEntity {
    val entity = factory.get()
    val wireRecord = snapshot.getValue(entity.wireClass) as Exportable?
    if (wireRecord != null) {
        entity.uuid = snapshot.key
        entity.fromWire(wireRecord)
    }
    return entity
}

fun setSingleValue(reference: DatabaseReference, uuid: String, key: String, value: Any?) {
    val fields = HashMap<String, Any?>()
    fields[key] = value
    reference.child(uuid).o(fields)
}

fun pairOf(value: Any?, data: Any?): ValuePair {
    return ValuePair(value, data)
}

/**
 * Reverses the range start until start+length in place: [1,2,3,4] with start 0, length 4 becomes
 * [4,3,2,1]. A length of 0 or 1 changes nothing.
 */
fun reverseBytes(array: ByteArray, start: Int, length: Int) {
    var left = start
    var right = length + start
    while (left < --right) {
        val leftValue = array[left]
        array[left] = array[right]
        array[right] = leftValue
        left++
    }
}

fun createEmptyCache(): Cache {
    return Cache(null)
}

fun roundToInt(value: Float): Int {
    // NaN is rejected. Halves round up: 2.5 gives 3 and -2.5 gives -2; infinities clamp to the Int
    // limits.
    require(!value.isNaN()) { "Cannot round NaN value." }
    return Math.round(value)
}

fun newLoadTask(factory: ObjectFactory, function: ObjectFunction, callback: ResultCallback): LicenseCheckListener {
    return LicenseCheckListener(1, factory, function, callback)
}

/**
 * A read failure is printed and the triggers read so far are returned, so a truncated array yields
 * a partial set rather than an error.
 */
fun deserializeTriggers(source: ByteArray): LinkedHashSet<ContentTrigger> {
    val result = LinkedHashSet<ContentTrigger>()
    if (source.isEmpty()) return result

    val inputStream = ByteArrayInputStream(source)
    inputStream.use { stream ->
        try {
            ObjectInputStream(stream).use { obj ->
                val count = obj.readInt()
                repeat(count) {
                    val uri = Uri.parse(obj.readUTF())
                    val included = obj.readBoolean()
                    // ContentTrigger takes the flag first and the URI second, the reverse of the
                    // write order.
                    result.add(ContentTrigger(included, uri))
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }
    return result
}

fun startSpeechRecognition(
    activity: Activity,
    permissionHelper: PermissionHelper,
    input: EditText,
    button: ImageView
) {
    val recognizer = SpeechRecognizer.createSpeechRecognizer(activity)
    recognizer.setRecognitionListener(SpeechResultListener(input, button))

    val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault())

    button.setOnTouchListener(SpeechTouchListener(
        permissionHelper, activity, recognizer, intent
    ))
}

/**
 * The reverse of toWorkState: 1 gives 0 up to 6 giving 5; 0 throws.
 */
fun toWorkInfoState(state: Int): Int {
    if (state == 0) throw NullPointerException("state")
    return when (state) {
        0 -> throw NullPointerException()
        1 -> 0
        2 -> 1
        3 -> 2
        4 -> 3
        5 -> 4
        6 -> 5
        else -> throw androidx.fragment.app.s_2(0)
    }
}

/**
 * A null sorts before any value; two nulls compare equal.
 */
fun compareNullable(left: Comparable<Any>?, right: Comparable<Any>?): Int {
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

/**
 * Big-endian across offset..offset+7: value 0x0102 leaves 0x01 at offset+6 and 0x02 at offset+7,
 * zeros before them.
 */
fun writeLongBigEndian(array: ByteArray, value: Long, offset: Int) {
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

/**
 * Reversing the whole comparator also moves null keys to the front.
 */
fun reversedComparing(function: Function<Any?, Any?>): Comparator<Any?> {
    return nullsLastComparing(function).reversed()
}

@Throws(IOException::class)
fun writeShort(stream: ByteArrayOutputStream, value: Int) {
    val longValue = value.toLong()
    writeUnsignedLong(stream, longValue, 2)
}

fun nullsLastComparing(function: Function<Any?, Any?>): Comparator<Any?> {
    return Comparator.comparing(function, Comparator.nullsLast(ResolveInfoComparator(2)))
}

fun reversedNullsLastComparing(propertyExtractor: PropertyExtractor): Comparator<Any?> {
    return Comparator
        .comparing(propertyExtractor, Comparator.nullsLast(ResolveInfoComparator(1)))
        .reversed()
}

/**
 * Owners that supply no default extras get the empty extras.
 */
fun getViewModelExtras(owner: x0_2): Extras {
    if (owner is h_2) {
        return owner.f()
    }
    return EmptyExtras.INSTANCE
}
