/*
 * Packs many unrelated roles into one class: the int mode, fixed by whichever constructor ran,
 * chooses the role, and the three untyped slots first, second and third hold that role's state.
 * Roles include an object pool over a factory, the photo editor's save flow, image decoding and
 * header sniffing from a buffer, stream or file descriptor, a string-keyed instance provider, tag
 * storage in a database, widget measuring and layout, location lookup and lifecycle event posting.
 * Every method casts the slots to the types its own role expects, so a method must only be called
 * on an instance built by the matching constructor.
 */
package app.image2

import android.content.ClipDescription
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.s0_2
import androidx.lifecycle.l0_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.t0_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.x0_2

import com.GarlaZo.identist.R
import com.GarlaZo.identist.ui.PhotoEditorActivity
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.n_2

import io.realm.internal.objectstore.OsSubscriptionSet

import java.time.LocalTime
import java.time.format.DateTimeFormatter

import ja.burhanrashid52.photoeditor.PhotoEditorView

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.Stack
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

import bitmap.BitmapResource
import bitmap.RecyclableStream
import bytes.ByteBufferStream
import bytes.ByteBufferUtil
import bytes.MarkedInputStream
import checks.Preconditions
import concurrent.MainThreadExecutor
import dbutil.DbUtil
import engine.Resource
import events.EditorEvents
import gif.GifDrawable
import imageheader.HeaderParserUtils
import imageheader.TypeReader
import inputmethod.ContentInfoImpl
import layout.measure.Measure
import layout.measure.WidgetMeasurer
import layout.solver.GoalRow
import layout.solver.SolverVariable
import layout.solver.TextUtil
import layout.widgets.Widget
import layout.widgets.WidgetContainer
import listeners.ActionListener
import load.HeaderParser
import load.Options
import photoedit.EditorCallback
import photoedit.Graphic
import photoedit.SaveOptions
import photoedit.ViewState
import pool.Factory
import pool.Poolable
import pools.Pool
import recycle.ArrayPool
import recycle.BitmapPool
import resetters.ListResetter
import room.Database
import room.InsertAdapter
import room.SqlQuery
import timeformat.TimeFormatter
import transcode.ResourceTranscoder
import twilight.TwilightState
import viewmodel.EmptyExtras
import viewmodel.Extras
import viewmodel.InitializerFactory
import viewmodel.MutableExtras
import work.SerialExecutor

/**
 * Implements many interfaces at once. Each one's methods read the slots in the layout that its own
 * constructor filled.
 */
class MultiTaskHandler :
    ActionListener,
    ContentInfoImpl,
    TypeReader,
    TimeFormatter,
    ResourceTranscoder,
    Pool,
    io.realm.mongodb.sync.j_2,
    OsSubscriptionSet.StateChangeCallback,
    EditorCallback {

    // Selects which role this instance plays in the shared methods below.
    @JvmField
    var mode: Int = 0
    /**
     * First slot: for example the factory, the database, the decode source, the instance store,
     * the executor or the wrapped formatter, depending on mode.
     */
    @JvmField
    var first: Any? = null
    /**
     * Second slot: for example the header parser list, the reused Measure, the menu item, the
     * handler or the resource transcoder, depending on mode.
     */
    @JvmField
    var second: Any? = null
    /**
     * Third slot: for example the backing pool, the file-descriptor wrapper, the activity, the
     * layout container or the last posted runnable, depending on mode.
     */
    @JvmField
    var third: Any? = null

    /**
     * Mode 11 stores the shared immutable empty list in both first and second, so nothing may be
     * added to them, and leaves third null.
     */
    constructor() {
        this.mode = 11
        this.first = Collections.emptyList<Any>()
        this.second = Collections.emptyList<Any>()
    }

    /**
     * Generic form for callers that pick the mode themselves. The parameter order is third, first,
     * second, unlike the field order.
     */
    constructor(
        mode: Int,
        third: Any?,
        first: Any?,
        second: Any?
    ) {
        this.mode = mode
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * Mode 2 location lookup: a fresh TwilightState in third, the context in first, and the
     * LocationManager that getLastKnownLocation queries in second.
     */
    constructor(
        context: Context?,
        locationManager: LocationManager?
    ) {
        this.mode = 2
        this.third = TwilightState()
        this.first = context
        this.second = locationManager
    }

    /**
     * Mode 22 reads through a file descriptor. The pool in first feeds the RecyclableStreams
     * opened per parser, the parser list in second is tried in order, and the wrapped descriptor
     * in third is what decodeBitmap and getImageType fall through to.
     */
    constructor(
        descriptor: ParcelFileDescriptor?,
        mSpecs: List<*>,
        mByteBuffer: ArrayPool
    ) {
        this.mode = 22
        Preconditions.checkNotNull(mByteBuffer)
        this.first = mByteBuffer
        Preconditions.checkNotNull(mSpecs)
        this.second = mSpecs
        this.third = n_2(descriptor)
    }

    /**
     * Mode 7 dispatcher. Handler() binds to the looper of the thread running this constructor, so
     * postDispatchRunnable posts onto that thread.
     */
    constructor(
        provider: androidx.lifecycle.r_2
    ) {
        this.mode = 7
        this.first = androidx.lifecycle.t_2(provider)
        this.second = Handler()
    }

    /**
     * Delegates with EmptyExtras.INSTANCE as the default extras that get copies for each new
     * instance.
     */
    constructor(
        mSource: w0_2,
        mFactory: s0_2
    ) : this(mSource, mFactory, EmptyExtras.INSTANCE)

    /**
     * The mask argument is ignored; the call goes to the two-argument form.
     */
    constructor(
        mSource: w0_2,
        mFactory: s0_2,
        mask: Int
    ) : this(mSource, mFactory)

    /**
     * Mode 8 provider: the store in first, the factory in second and the default extras in third
     * are read by both get overloads.
     */
    constructor(
        mSource: w0_2,
        mFactory: v0_2,
        mDefaultCreationExtras: Extras
    ) {
        this.mode = 8
        this.first = mSource
        this.second = mFactory
        this.third = mDefaultCreationExtras
    }

    /**
     * Takes the store from owner.h(). The factory is owner.e() when owner is an
     * androidx.lifecycle.h_2, otherwise s0_2.C(). The extras are taken from the owner.
     */
    constructor(
        owner: x0_2
    ) : this(
        owner.h(),
        if (owner is androidx.lifecycle.h_2) owner.e() else s0_2.C(),
        com.bumptech.glide.getViewModelExtras(owner)
    )

    /**
     * Same store and extras as above, but with an explicit initializer factory in place of the
     * owner's.
     */
    constructor(
        owner: x0_2,
        factory: InitializerFactory
    ) : this(owner.h(), factory, com.bumptech.glide.getViewModelExtras(owner))

    /**
     * Mode 9 keeps the adapter in third, the fragment in first and the container frame in second.
     */
    constructor(
        adapter: androidx.viewpager2.adapter.e_2?,
        fragment: androidx.fragment.app.u_2?,
        container: FrameLayout?
    ) {
        this.mode = 9
        this.third = adapter
        this.first = fragment
        this.second = container
    }

    /**
     * The photo editor view and its ViewState go into first and second for addGraphic. Third stays
     * null.
     */
    constructor(
        view: PhotoEditorView?,
        viewState: ViewState?,
        mode: Int
    ) {
        this.mode = mode
        this.first = view
        this.second = viewState
    }

    /**
     * Generic form with slots in field order and mode last.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        mode: Int
    ) {
        this.mode = mode
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Mode 5: the command goes in first, a copy-on-write list in second, which can be iterated
     * while other code adds or removes entries, and a map in third.
     */
    constructor(
        command: Runnable?
    ) {
        this.mode = 5
        this.second = CopyOnWriteArrayList<Any>()
        this.third = HashMap<Any, Any>()
        this.first = command
    }

    /**
     * Mode 12: runInBackground submits to the serial wrapper in first. Second is a handler on the
     * main looper, and third is a main-thread executor built around this instance.
     */
    constructor(
        executor: ExecutorService?
    ) {
        this.mode = 12
        this.second = Handler(Looper.getMainLooper())
        this.third = MainThreadExecutor(this)
        this.first = SerialExecutor(executor)
    }

    /**
     * Mode 0 tag storage: the insert adapter in second and the statement in third are both created
     * over the same database held in first.
     */
    constructor(
        database: Database?
    ) {
        this.mode = 0
        this.first = database
        this.second = EntityAdapter(this, database, 6)
        this.third = SqlStatement(this, database, 2)
    }

    /**
     * Mode 21 reads from a marked input stream. Note the slot layout differs from mode 22: the
     * wrapped stream is in first, the pool in second and the parser list in third.
     */
    constructor(
        mByteBuffer: ArrayPool,
        mDataStream: MarkedInputStream?,
        mSpecs: List<*>
    ) {
        this.mode = 21
        Preconditions.checkNotNull(mByteBuffer)
        this.second = mByteBuffer
        Preconditions.checkNotNull(mSpecs)
        this.third = mSpecs
        this.first = n_2(mDataStream, mByteBuffer)
    }

    /**
     * Mode 3 stores the rows in third and second but leaves first null. With first null, toString
     * yields "[ ] null".
     */
    constructor(
        row: GoalRow?,
        ownerRow: GoalRow?
    ) {
        this.mode = 3
        this.third = row
        this.second = ownerRow
    }

    /**
     * Mode 4 layout helper: the widget list in first is refilled by updateHierarchy, one Measure
     * in second is reused by every measure call, and the container in third is laid out by
     * solveLinearSystem.
     */
    constructor(
        container: WidgetContainer?
    ) {
        this.mode = 4
        this.first = ArrayList<Any>()
        this.second = Measure()
        this.third = container
    }

    /**
     * Marks a Poolable released, clears the instance as a list unless the resetter in second has
     * mode 10, then hands it to the pool in third and returns that pool's answer. Apart from the
     * mode 10 case, instances must be mutable lists.
     */
    override fun release(instance: Any?): Boolean {
        if (instance is Poolable) {
            instance.getVerifier().isReleased = true
        }
        when ((this.second as ListResetter).mode) {
            10 -> {}
            else -> (instance as MutableList<*>).clear()
        }
        return (this.third as Pool).release(instance)
    }

    /**
     * Starts an asynchronous save of the edited photo into a temp file beside the original. The
     * mode 16 handler built below receives the result, and third must hold the
     * PhotoEditorActivity.
     */
    override fun saveEditedPhoto() {
        (this.third as PhotoEditorActivity).showProgress(true)
        val photoPath = (this.third as PhotoEditorActivity).photoPath
        // A null photo path becomes File(""), whose parent is null, so the temp file then resolves
        // as a bare relative name.
        val photoFile = File(photoPath ?: "")
        // Edited image is written next to the original before replacing it
        val tempFile = File(photoFile.parentFile, "temp_edit_photo")

        val imgSaveBuilder = SaveOptions()
        imgSaveBuilder.clearViewsEnabled = true
        imgSaveBuilder.transparencyEnabled = true
        val photoName = photoFile.name
        // Only names ending in ".png", in any case, keep PNG and its alpha. For example, "a.PNG"
        // stays PNG, while "a.jpg" or "a.webp" are written as JPEG.
        imgSaveBuilder.compressFormat = if (photoName != null && photoName.lowercase().endsWith(".png")) {
                Bitmap.CompressFormat.PNG
            } else {
                Bitmap.CompressFormat.JPEG
            }
        // 100 asks for the highest quality the chosen format supports.
        imgSaveBuilder.compressQuality = 100
        // The final settings are built from the configured builder, so options must be set before
        // this line.
        val saveSettings = SaveOptions(imgSaveBuilder)

        val editor = (this.third as PhotoEditorActivity).photoEditor
        val path = tempFile.path
        // The constructor order is (mode, third, first, second): this handler goes into third,
        // which onSaveFailed reads back to reach the activity and menu item. The temp file goes
        // into first and the original into second.
        val callback = MultiTaskHandler(16, this, tempFile, photoFile)
        Log.d("PhotoEditor", "Image Path: " + path)
        val saveTask = BitmapSaveTask(editor, callback, saveSettings, path, 0)
        val editorView = editor.editorView
        // 0 is View.VISIBLE, meaning the GL filter surface is showing, so the image must come from
        // it rather than from the plain image view.
        if (editorView.c.visibility == 0) {
            // The filtered image has to be read back from the GL surface on its render thread
            val surface = editorView.c
            // The callback is installed before isSaveImage and requestRender, so the next frame
            // rendered with the save flag set already has a receiver.
            surface.onSaveBitmap = CallbackAdapter(editorView, saveTask, 17)
            surface.isSaveImage = true
            surface.requestRender()
        } else {
            // No filter surface is showing, so the bitmap is taken straight from the image view
            // and the save runs without waiting for a render.
            saveTask.onBitmapReady(editorView.a.getBitmap())
        }
    }

    /**
     * Takes an instance from the pool in third, or builds one with the factory in first when the
     * pool is empty. Poolables are marked not released on both paths, the mirror of release.
     */
    override fun acquire(): Any? {
        var instance = (this.third as Pool).acquire()
        if (instance == null) {
            instance = (this.first as Factory).create()
            // Level 2 is Log.VERBOSE, so the creation message appears only when verbose logging is
            // enabled for this tag.
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + instance!!.javaClass.toString())
            }
        }
        if (instance is Poolable) {
            instance.getVerifier().isReleased = false
        }
        return instance
    }

    /**
     * Decodes from whichever source this mode holds: mode 20 a ByteBuffer, mode 21 a marked
     * stream, any other mode the file descriptor in third.
     */
    fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        when (this.mode) {
            20 -> {
                // Rewinding puts the position back to 0, so a buffer already read by getImageType
                // decodes from its start.
                val buffer = ByteBufferUtil.rewind(this.first as ByteBuffer)
                return BitmapFactory.decodeStream(ByteBufferStream(buffer), null, options)
            }
            21 -> {
                val inputStream = (this.first as n_2).b as RecyclableStream
                // Reset returns the stream to its mark, so the bytes consumed by header sniffing
                // are read again by the decoder.
                inputStream.reset()
                return BitmapFactory.decodeStream(inputStream, null, options)
            }
            else ->
                return BitmapFactory.decodeFileDescriptor(
                    (this.third as n_2).c().fileDescriptor, null,
                    options
                )
        }
    }

    /**
     * Runs the task on the serial executor in first, which wraps the ExecutorService passed to the
     * mode 12 constructor.
     */
    fun runInBackground(runnable: Runnable?) {
        (this.first as SerialExecutor).execute(runnable)
    }

    /**
     * Returns the stored instance for key if it is of the requested class. Otherwise it creates
     * one with the factory and stores it under key. A missing key gives null, and isInstance(null)
     * is false, so the create branch runs.
     */
    fun get(variable: Class<out t0_2>, key: String): t0_2 {
        var viewModel = ((this.first as w0_2).a.get(key)) as t0_2?
        if (variable.isInstance(viewModel)) {
            val factory = this.second as v0_2
            // Only a q0_2 factory with a non-null d gets the reused instance reattached to its
            // saved state. Other factories return the stored instance as it is.
            val requeryFactory = if (factory is q0_2) factory else null
            if (requeryFactory != null) {
                val model = viewModel!!
                val lifecycle = requeryFactory.d
                if (lifecycle != null) {
                    SavedStateAttacher.attach(model, requeryFactory.e!!, lifecycle)
                }
            }
            return viewModel as t0_2
        } else {
            // Each creation gets a copy of the default extras with the key added, so the defaults
            // held in third are never modified.
            val extras = MutableExtras(this.third as Extras)
            extras.map.put(l0_2.b, key)
            // A factory compiled without the two-argument l method raises AbstractMethodError, and
            // the one-argument f is used instead.
            viewModel = try {
                (this.second as v0_2).l(variable, extras)
            } catch (e: AbstractMethodError) {
                (this.second as v0_2).f(variable)
            }
            // Storing under the same key clears the view model it replaces
            val oldViewModel = (this.first as w0_2).a.put(key, viewModel) as t0_2?
            if (oldViewModel != null) {
                oldViewModel.b()
            }
            return viewModel!!
        }
    }

    /**
     * Identifies the image format. Modes 20 and 21 pass the whole parser list to a helper, while
     * the descriptor path asks each parser in turn.
     */
    @Throws(IOException::class)
    fun getImageType(): ImageType {
        when (this.mode) {
            20 -> {
                return HeaderParserUtils.getTypeFromBuffer(
                    this.second as List<*>,
                    ByteBufferUtil.rewind(this.first as ByteBuffer)
                )
            }
            // The stream is reset to its mark before sniffing so parsing starts at the first byte
            // whatever was read earlier.
            21 -> {
                val parsers = this.third as List<*>
                val inputStream = (this.first as n_2).b as RecyclableStream
                inputStream.reset()
                return HeaderParserUtils.getTypeFromStream(this.second as ArrayPool, inputStream, parsers)
            }
            else ->
            for (i in (this.second as List<*>).indices) {
                val parserType = (this.second as List<*>)[i] as HeaderParser
                var `is`: RecyclableStream? = null
                try {
                    `is` =
                        RecyclableStream(
                            FileInputStream(
                                (this.third as n_2).c().fileDescriptor
                            ),
                            (this.first as ArrayPool)
                        )
                    val type = parserType.getType(`is`)
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    // The finally block releases the stream even when a parser throws, so the
                    // pooled arrays go back to the pool.
                    if (`is` != null) {
                        `is`.release()
                    }
                    (this.third as n_2).c()
                }
            }
        }
        // Reached only on the descriptor path, when the parser list is empty or no parser
        // recognised the data.
        return ImageType.UNKNOWN
    }

    /**
     * Inserts one row per tag pairing it with id. Each tag runs in its own transaction, so if the
     * third tag throws, the first two stay committed. An empty set does nothing.
     */
    fun insertTags(id: String?, tags: Set<String>) {
        for (tag in tags) {
            val workTag: WorkTag = WorkTag(tag, id)
            (this.first as Database).assertNotSuspendingTransaction()
            (this.first as Database).beginTransaction()
            try {
                (this.second as InsertAdapter).insert(workTag)
                (this.first as Database).setTransactionSuccessful()
            } finally {
                (this.first as Database).endTransaction()
            }
        }
    }

    /**
     * Loads the widget's behaviours and size into the shared Measure, lets measurer fill in the
     * measured values, then copies them back onto the widget. Returns whether the measurer asked
     * for a solver pass.
     */
    fun measure(spec: Int, widget: Widget, measurer: WidgetMeasurer): Boolean {
        (this.second as Measure).horizontalBehavior = (widget.dimensionBehaviour[0])
        (this.second as Measure).verticalBehavior = (widget.dimensionBehaviour[1])
        (this.second as Measure).horizontalDimension = (widget.getWidth())
        (this.second as Measure).verticalDimension = (widget.getHeight())
        (this.second as Measure).measuredNeedsSolverPass = (false)
        (this.second as Measure).measureStrategy = (spec)
        val horizontalMatchParent: Boolean =
            (this.second as Measure).horizontalBehavior == 3
        val verticalMatchParent: Boolean =
            (this.second as Measure).verticalBehavior == 3
        val horizontalUseRatio: Boolean =
            horizontalMatchParent && widget.dimensionRatio > 0.0f
        val verticalUseRatio: Boolean =
            verticalMatchParent && widget.dimensionRatio > 0.0f
        // Behaviour 3 with a positive ratio and matchConstraintDefault 4 on the same axis is
        // switched to behaviour 1 before measuring. Without a positive ratio, behaviour 3 is
        // passed on unchanged.
        if (horizontalUseRatio && widget.matchConstraintDefault[0] == 4) {
            (this.second as Measure).horizontalBehavior = (1)
        }
        if (verticalUseRatio && widget.matchConstraintDefault[1] == 4) {
            (this.second as Measure).verticalBehavior = (1)
        }
        measurer.measure(widget, this.second as Measure)

        widget.setWidth((this.second as Measure).measuredWidth)
        widget.setHeight((this.second as Measure).measuredHeight)
        widget.hasBaseline = (this.second as Measure).measuredHasBaseline
        widget.baselineDistance = (this.second as Measure).measuredBaseline
        // This overrides the previous assignment, so hasBaseline ends up as measuredBaseline > 0.
        // A baseline of 0 gives false even when measuredHasBaseline was true.
        widget.hasBaseline = (this.second as Measure).measuredBaseline > 0
        (this.second as Measure).measureStrategy = 0
        return (this.second as Measure).measuredNeedsSolverPass
    }

    /**
     * Mode 3 prints the nine goal strengths at indices 0 to 8 of the variable in first, then the
     * variable itself, for example "[ 0.0 1.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 ] x". Other modes use
     * the default form.
     */
    override fun toString(): String {
        when (this.mode) {
            3 -> {
                var array: String? = "[ "
                if (this.first != null) {
                    for (j in 0..8) {
                        array = TextUtil.builder(array).append((this.first as SolverVariable).goalStrengthVector[j]).append(" ").toString()
                    }
                }
                return StringBuilder().append(array).append("] ").append(this.first as SolverVariable?).toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Pops one view from the redo stack when it is not empty, appends the graphic to the added
     * views and notifies with the value in third.
     */
    fun addGraphic(graphic: Graphic?) {
        var view: View? = null
        if (((this.second as ViewState).redoViews as Stack<*>).size > 0) {
            view = ((this.second as ViewState).redoViews as Stack<*>).pop() as View
        }
        ((this.second as ViewState).addedViews as MutableList<Any?>).add(graphic)
        EditorEvents.notifyChanged(this.third)
    }

    /**
     * Sets the container's size and then lays out the container held in third with allMeasures as
     * its optimization level.
     */
    fun solveLinearSystem(child: WidgetContainer, allMeasures: Int, width: Int, height: Int) {
        val optimizationLevel: Int =
            child.minWidth
        val optimizedMeasureFlag: Int =
            child.minHeight
        // The minimums are zeroed while width and height are set, then restored with negatives
        // clamped. For example, a saved min width of -5 comes back as 0, while 40 comes back as
        // 40.
        child.minWidth = (0)
        child.minHeight = (0)
        child.setWidth((width))
        child.setHeight((height))
        child.minWidth = if ((optimizationLevel < 0)) 0 else
            (optimizationLevel)
        child.minHeight = if ((optimizedMeasureFlag < 0)) 0 else
            (optimizedMeasureFlag)
        (this.third as WidgetContainer).optimizationLevel = (allMeasures)
        (this.third as WidgetContainer).layout()
    }

    /**
     * Refills the list in first with the direct children whose behaviour is 3 on either axis, then
     * flags the dependency graph for a rebuild.
     */
    fun updateHierarchy(child: WidgetContainer) {
        (this.first as ArrayList<*>).clear()
        val size = child.children.size
        var i = 0
        while (i < size) {
            val children = child.children[i] as Widget
            val measure = children.dimensionBehaviour
            if (measure[0] == 3 || measure[1] == 3) {
                (this.first as ArrayList<Widget>).add(children)
            }
            i++
        }
        child.dependencyGraph.needsRebuild = true
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * The content URI, description and link URI come from first, second and third, as laid out by
     * the generic constructor for this role.
     */
    override fun getContentUri(): Uri {
        return this.first as Uri
    }

    /**
     * Bitmap drawables are wrapped in a pooled bitmap resource and converted by the transcoder in
     * second. GIF drawables go unchanged to the transcoder in third. Any other drawable, or null,
     * gives null.
     */
    override fun transcode(resource: Resource, options: Options?): Resource? {
        val result = resource.get() as Drawable?
        return if (result is BitmapDrawable) {
            (this.second as ResourceTranscoder).transcode(
                BitmapResource.obtain(
                    result.bitmap,
                    this.first as BitmapPool?
                ), options
            )
        } else if (result is GifDrawable) {
            (this.third as ResourceTranscoder).transcode(resource, options)
        } else {
            null
        }
    }

    /**
     * Clears the activity's saving flag and shows and enables the menu item again.
     */
    override fun resetSaveState() {
        (this.third as PhotoEditorActivity).isSaving = false
        (this.second as MenuItem).setVisible(true)
        (this.second as MenuItem).setEnabled(true)
    }

    override fun releasePermission() {
    }

    override fun getDescription(): ClipDescription {
        return this.second as ClipDescription
    }

    /**
     * Delegates to the formatter held in first.
     */
    override fun formatDate(calendar: Calendar?): String {
        return (this.first as TimeFormatter).formatDate(calendar)
    }

    override fun getLinkUri(): Uri {
        return this.third as Uri
    }

    /**
     * Builds the default key from the canonical name. For example, com.x.Foo uses
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:com.x.Foo". Local and anonymous classes
     * have no canonical name and are rejected.
     */
    fun get(variable: Class<out t0_2>): t0_2 {
        val canonicalName = variable.canonicalName
        if (canonicalName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        return get(variable, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName))
    }

    /**
     * Asks the LocationManager in second only when the provider is enabled. Any exception, such as
     * a missing location permission, is logged and null is returned.
     */
    fun getLastKnownLocation(provider: String?): Location? {
        try {
            if ((this.second as LocationManager).isProviderEnabled(provider)) {
                return (this.second as LocationManager).getLastKnownLocation(provider)
            }
        } catch (e: Exception) {
            Log.d("TwilightManager", "Failed to get last known location", e)
        }
        return null
    }

    /**
     * Returns the distinct tags stored for one id, keeping SQL NULL values as null entries.
     */
    fun getTagsForWorkSpecId(selectionGroup: String?): ArrayList<String?> {
        val _statement: SqlQuery = SqlQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // A null id binds NULL, and "work_spec_id=NULL" is never true in SQL, so the result is an
        // empty list.
        if (selectionGroup == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, selectionGroup)
        }
        (this.first as Database).assertNotSuspendingTransaction()
        val _cursor: Cursor =
            DbUtil.query((this.first as Database), _statement, false)
        try {
            val _result: ArrayList<String?> = ArrayList<String?>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: String?
                if (_cursor.isNull(0)) {
                    _item = null
                } else {
                    _item = _cursor.getString(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs on the mode 16 callback built in saveEditedPhoto. Its third slot is the handler that
     * started the save, whose activity and menu item are restored before a short toast (duration
     * 0) shows "error label: exception".
     */
    fun onSaveFailed(e: Exception?) {
        val outer = this.third as MultiTaskHandler
        (outer.third as PhotoEditorActivity).isSaving = false
        (outer.second as MenuItem).setVisible(true)
        ((this.third as MultiTaskHandler).second as MenuItem).setEnabled(true)
        ((this.third as MultiTaskHandler).third as PhotoEditorActivity).showProgress(false)
        Toast.makeText(
            (this.third as MultiTaskHandler).third as PhotoEditorActivity,
            String.format(
                Locale.getDefault(), "%s: %s",
                ((this.third as MultiTaskHandler).third as PhotoEditorActivity).getString(R.string.error), e
            ),
            0
        ).show()
    }

    /**
     * Uses the formatter in second. LocalTime.of throws DateTimeException when hour is outside 0
     * to 23 or minute is outside 0 to 59.
     */
    override fun formatTime(hour: Int, minute: Int): String {
        return LocalTime.of(hour, minute).format(this.second as DateTimeFormatter)
    }

    /**
     * Runs the last posted runnable directly, then stores a new one for this event in third and
     * posts it at the front of the queue. The earlier event is therefore delivered before the new
     * one, and the new one runs ahead of other queued messages.
     */
    fun postDispatchRunnable(event: androidx.lifecycle.l_2?) {
        val lastRunnable = this.third as androidx.lifecycle.s0_2?
        if (lastRunnable != null) {
            lastRunnable.run()
        }
        val runnable = androidx.lifecycle.s0_2(this.first as androidx.lifecycle.t_2, event)
        this.third = runnable
        (this.second as Handler).postAtFrontOfQueue(runnable)
    }

    companion object {
        @JvmField
        var instance: MultiTaskHandler? = null
    }
}
