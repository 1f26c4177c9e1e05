/*
 * Collects unrelated callbacks and static helpers behind one class whose only state is the kind
 * field. Instance methods read the current frame bytes of a GIF drawable, either as a byte
 * resource or written to a file. writeJsValue turns regex values into JavaScript literal text, and
 * a few other callbacks do nothing or throw. Static helpers bind Realm query arguments, lay out a
 * month of calendar days as week rows, and find native libraries inside the app's APKs, with
 * getApkPaths feeding both findNativeLibrary and listNativeAbis.
 */
package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Paint
import android.os.Build
import android.util.Log
import app.image2.ImageStorage
import app.provider.ModelLoaderFactory
import app.provider.ResultHolder
import buffer.ByteArraySlice
import bytes.BytesResource
import calendar.CalendarDay
import calendar.OutDateStyle
import com.bumptech.glide.manager.f_2
import com.bumptech.glide.manager.g_2
import com.bumptech.glide.manager.h_2
import com.bumptech.glide.manager.n_2
import decoder.ResourceDecoder
import drawable.GifDrawableWrapper
import encoder.EncodeOptions
import encoder.ValueDecoder
import gif.GifBufferUtil
import imagedata.ImageDataWrapper
import io.realm.i0_2
import io.realm.internal.TableQuery
import io.realm.internal.core.NativeRealmAny
import io.realm.internal.o_2
import io.realm.internal.objectstore.OsKeyPathMapping
import io.realm.internal.q_2
import io.realm.v
import io.realm.w_2
import nativeload.NativeLibraryLogger
import regex.RegexValue
import resource.ResourceHolder
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * kind is read only by writeJsValue, where 0 writes a regex literal, 1 throws, and any other value
 * writes "undefined".
 */
class ResourceHelper(
    var kind: Int
) : SearchQueryListener, ValueDecoder, ResourceDecoder, g_2,
    f_2, n_2, ModelLoaderFactory,
    ResultHolder, io.realm.internal.n_2 {
    /**
     * Returns 1 whatever options are passed.
     */
    override fun getType(options: EncodeOptions): Int = 1

    /**
     * Returns the frame bytes of the wrapped GIF drawable's blended frame as a BytesResource; a
     * ClassCastException is thrown if the holder or frame is not of the expected type.
     */
    override fun readBufferBytes(wrapper: ResourceHolder, options: EncodeOptions): ResourceHolder {
        val drawable: GifDrawableWrapper = wrapper.get() as GifDrawableWrapper
        val buffer: ByteBuffer =
            (drawable.implementation.drawableState.blendedFrame as ImageDataWrapper).frameData.asReadOnlyBuffer()
        val byteArraySlice: ByteArraySlice? =
            if (!buffer.isReadOnly && buffer.hasArray()) {
                ByteArraySlice(buffer.array(), buffer.arrayOffset(), buffer.limit())
            } else {
                null
            }
        // The backing array is handed over directly only when the buffer is writable,
        // array-backed, starts at offset 0 and spans the whole array; in every other case the
        // bytes are copied.
        if (byteArraySlice == null || byteArraySlice.offset != 0 || byteArraySlice.length != (byteArraySlice.array as ByteArray).size) {
            val duplicate: ByteBuffer = buffer.asReadOnlyBuffer()
            val tmp = ByteArray(duplicate.limit())
            // Position is reset so the get below reads exactly limit bytes from the start; from
            // any other position it would run out of bytes before filling tmp.
            duplicate.position(0)
            duplicate.get(tmp)
            return BytesResource(tmp)
        }
        return BytesResource(buffer.array())
    }

    /**
     * Keeps kind only if it is 13, 14 through 18, 22 or 23, and otherwise uses 13; i is ignored.
     * For example, 16 stays 16, while 20 or 0 becomes 13.
     */
    constructor(kind: Int, i: Int) : this(
        kind = if (kind == 13 || kind == 14 || kind in 14..18 || kind == 22 || kind == 23) kind else 13
    )

    /**
     * Each read builds a new empty list, so callers never share or see each other's changes.
     */
    override val value: Any
        get() = ArrayList<Any?>()

    /**
     * The casts run first, so an argument of the wrong type throws ClassCastException before the
     * null check on b is reached.
     */
    override fun f(pair: o_2, observer: Any?) {
        val observerPair = pair as q_2
        observer as i0_2
        observerPair.b!!
        // This callback always ends in a NullPointerException.
        throw NullPointerException()
    }

    override fun onStart() {}
    /**
     * c passes the call on to listener.j(), while d and onStart do nothing.
     */
    override fun c(listener: h_2) {
        listener.j()
    }

    override fun d(listener: h_2) {}

    /**
     * Writes the blended frame bytes of the drawable to outputFile. Only IOException is caught: it
     * is logged under "GifEncoder" when WARN is loggable, and the method returns false. Other
     * exceptions propagate to the caller.
     */
    override fun writeGifToFile(
        wrapper: Any,
        outputFile: File,
        codec: EncodeOptions
    ): Boolean {
        val drawable: GifDrawableWrapper = (wrapper as ResourceHolder).get() as GifDrawableWrapper
        return try {
            GifBufferUtil.toFile(
                (drawable.implementation.drawableState.blendedFrame as ImageDataWrapper).frameData.asReadOnlyBuffer(),
                outputFile
            )
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun writeJsValue(value: Any?, writer: PatientMapToken) {
        when (kind) {
            0 -> {
                value as RegexValue
                val sb = StringBuilder("/")
                // An empty source becomes "(?:)", because "//" would be read as a comment in
                // JavaScript. Slashes are escaped so they do not end the literal early. For
                // example, source "a/b" with flags "g" is written as /a\/b/g.
                sb.append(if (value.source == "") "(?:)" else value.source.replace("/", "\\/"))
                sb.append("/")
                sb.append(value.flags)
                writer.write(sb.toString())
            }

            1 -> {
                // For kind 1 every call throws NullPointerException, whether or not value is null.
                value!!
                throw NullPointerException()
            }

            else -> {
                // Any non-null value is written as "undefined" regardless of its type, and a null
                // value throws here.
                value!!
                writer.write("undefined")
            }
        }
    }

    companion object {
        @JvmStatic
        fun bindRealmArgs(
            tableQuery: TableQuery,
            keyPathMapping: OsKeyPathMapping,
            op: String,
            vararg args: v
        ) {
            val ptrs = LongArray(args.size)
            try {
                for (i in args.indices) {
                    val operator: w_2 = args[i].a
                    // The native value is created lazily under the operator's lock.
                    val nativeRealmAny: NativeRealmAny = synchronized(operator) {
                        // The null check is done while holding the lock, so threads that arrive
                        // together create the value once and later calls reuse it.
                        if (operator.a == null) {
                            operator.a = operator.a()
                        }
                        operator.a
                    }
                    ptrs[i] = nativeRealmAny.nativePtr
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException raised while reading any argument is rethrown as
                // IllegalArgumentException, with the original kept as the cause.
                throw IllegalArgumentException("Unmanaged Realm objects are not valid query arguments", e)
            }
            tableQuery.g(keyPathMapping, op, ptrs)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
            }
        }

        @JvmStatic
        fun createStrokePaint(width: Float, color: Int): Paint? {
            var paint: Paint? = null
            if (width > 0f) {
                paint = Paint().apply {
                    this.color = color
                    style = Paint.Style.STROKE
                    strokeWidth = width
                    isAntiAlias = true
                }
            }
            return paint
        }

        @JvmStatic
        fun buildMonthGrid(
            yearMonth: YearMonth,
            firstDayOfWeek: DayOfWeek,
            freedomDayEnabled: Boolean,
            outDateStyle: OutDateStyle
        ): ArrayList<List<CalendarDay>> {
            val year = yearMonth.year
            val month = yearMonth.monthValue
            val days = IntRange(1, yearMonth.lengthOfMonth()).map { day ->
                val date = LocalDate.of(year, month, day)
                CalendarDay(date, 2)
            }

            val weeks: ArrayList<List<CalendarDay>> = if (freedomDayEnabled) {
                // With minimal days 1, the week holding the 1st is week 1 of the month. groupBy
                // keeps first-seen order, so the rows come out in calendar order. For example, a
                // month starting on Wednesday with a Monday week start has a first row of 5 days.
                val week2 = WeekFields.of(firstDayOfWeek, 1).weekOfMonth()
                val firstWeek = days.groupBy { it.date.get(week2) }
                val list1 = ArrayList<List<CalendarDay>>(firstWeek.values)
                val list2 = list1.first().toMutableList()

                if (list2.size < 7) {
                    val lastMonth = yearMonth.minusMonths(1)
                    val lastMonthRange: IntRange = IntRange(1, lastMonth.lengthOfMonth())
                    // Fills the short first row with the last days of the previous month. In the
                    // Wednesday example, 7 - 5 = 2, so a 31-day previous month adds its 30th and
                    // 31st.
                    val daysToPrepend: List<Int> = lastMonthRange.toList().takeLast(7 - list2.size)
                    val repeated = daysToPrepend.map { day ->
                        val date = LocalDate.of(lastMonth.year, lastMonth.monthValue, day)
                        CalendarDay(date, 1)
                    }
                    val repeatedDays: List<CalendarDay> = repeated
                    list1[0] = repeatedDays + list2
                }
                list1
            } else {
                // Rows start on the 1st whatever its weekday, and only the last row can be short.
                // For example, a 30-day month gives four rows of 7 and one row of 2.
                val firstHalf = days.chunked(7)
                val list1 = ArrayList<List<CalendarDay>>(firstHalf)
                list1
            }

            // Both styles pad the last row to 7 days with the dates that follow. In the 30-day
            // example, the next month's 1st to 5th are added after day 30.
            if (outDateStyle == OutDateStyle.END_OF_ROW || outDateStyle == OutDateStyle.END_OF_GRID) {
                val lastWeek: List<CalendarDay> = weeks.last()
                val missingDays: Int = 7 - lastWeek.size
                if (missingDays > 0) {
                    val lastDayInMonth: CalendarDay = lastWeek.last()
                    val firstDayInNextMonth: List<CalendarDay> = lastWeek +
                        IntRange(1, missingDays).map { day ->
                            val date: LocalDate = lastDayInMonth.date.plusDays(day.toLong())
                            CalendarDay(date, 3)
                        }
                    weeks[weeks.size - 1] = firstDayInNextMonth
                }
                if (outDateStyle == OutDateStyle.END_OF_GRID) {
                    // END_OF_GRID keeps adding full weeks after the last date until there are 6
                    // rows. The 30-day example gets a sixth row holding the 6th to 12th.
                    while (weeks.size < 6) {
                        val lastWeek2: List<CalendarDay> = weeks.last()
                        val lastDayInMonth2: CalendarDay = lastWeek2.last()
                        val nextWeek: MutableList<CalendarDay> =
                            IntRange(1, 7).map { day ->
                                val date: LocalDate = lastDayInMonth2.date.plusDays(day.toLong())
                                CalendarDay(date, 3)
                            }.toMutableList()
                        weeks.add(nextWeek)
                    }
                }
            }

            return weeks
        }

        @JvmStatic
        fun findNativeLibrary(
            appContext: Context,
            abis: Array<String>,
            libName: String,
            logger: NativeLibraryLogger
        ): ImageStorage? {
            // Base and split APKs are searched in the order getApkPaths gives, and opening each
            // one is tried up to 5 times.
            for (sourceDir in getApkPaths(appContext)) {
                var apk: ZipFile? = null
                var tries = 0
                while (tries++ < 5 && apk == null) {
                    try {
                        apk = ZipFile(File(sourceDir), ZipFile.OPEN_READ)
                    } catch (e: IOException) {
                    }
                }
                if (apk != null) {
                    tries = 0
                    while (tries++ < 5) {
                        // ABIs are checked in the order given, so earlier entries win. On a match,
                        // the still-open ZipFile goes into the returned ImageStorage and is not
                        // closed here.
                        for (abi in abis) {
                            val entryName = "lib" + File.separatorChar + abi + File.separatorChar + libName
                            NativeLibraryLogger.debug("Looking for %s in APK %s...", entryName, sourceDir)
                            val entry: ZipEntry? = apk.getEntry(entryName)
                            if (entry != null) {
                                return ImageStorage(apk, entry)
                            }
                        }
                    }
                    // An APK without a match is closed, and errors from closing are ignored. The
                    // method returns null if no APK has the entry.
                    try {
                        apk.close()
                    } catch (e: IOException) {
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun listNativeAbis(context: Context, nativeLibName: String): Array<String> {
            // Captures the ABI folder name from "lib/<ABI>/<nativeLibName>" entries.
            val pattern = Pattern.compile(
                "lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + nativeLibName
            )

            // The set removes ABIs that appear in several APKs, and the order of the returned
            // array is not defined.
            val matches = HashSet<String>()

            val sourceDirs: Array<String> = getApkPaths(context)

            for (sourceDir in sourceDirs) {
                val jarFile: ZipFile
                try {
                    // An APK that cannot be opened is skipped.
                    jarFile = ZipFile(File(sourceDir), ZipFile.OPEN_READ)
                } catch (e: IOException) {
                    continue
                }

                val e = jarFile.entries()
                while (e.hasMoreElements()) {
                    val name = e.nextElement().name

                    val matcher = pattern.matcher(name)
                    // matches() must cover the whole entry name, and the group cannot contain a
                    // separator. So "lib/arm64-v8a/" followed by the library name yields
                    // "arm64-v8a", while deeper paths are ignored.
                    if (matcher.matches()) {
                        matches.add(matcher.group(1))
                    }
                }
                closeQuietly(jarFile)
            }

            return matches.toTypedArray()
        }

        @JvmStatic
        fun toLibFileName(name: String): String =
            if (name.startsWith("lib") && name.endsWith(".so")) name else System.mapLibraryName(name)


        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val applicationInfo: ApplicationInfo = context.applicationInfo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && applicationInfo.splitSourceDirs != null
                && applicationInfo.splitSourceDirs.size != 0
            ) {
                val apkPaths: Array<String> = arrayOf(applicationInfo.sourceDir) + applicationInfo.splitSourceDirs
                return apkPaths
            }
            return arrayOf(applicationInfo.sourceDir)
        }
    }

}
