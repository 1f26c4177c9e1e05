/*
 * Glide data fetcher that opens one resource id in the form selected by the descriptor's kind: 3
 * gives an AssetFileDescriptor, 4 a Drawable, and anything else an InputStream. getDataClass,
 * loadData and cleanup must agree on this mapping, since each casts the model and switches on kind
 * on its own. loadData keeps the opened object so that cleanup can close it afterwards.
 */
package app.resource

import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.IOException
import java.io.InputStream

class ResourceFetcher(
        private val theme: Resources.Theme?,
        private val resources: Resources,
        private val model: ResourceDescriptor,
        private val resourceId: Int
) : DataFetcher<Any> {

    private var resource: Any? = null

    // com.bumptech.glide.load.data.DataFetcher
    @Suppress("UNCHECKED_CAST")
    override fun getDataClass(): Class<Any> {
        // The model must be a TypedResourceDescriptor; any other ResourceDescriptor throws
        // ClassCastException here.
        return when ((model as TypedResourceDescriptor).kind) {
            3 -> AssetFileDescriptor::class.java
            4 -> Drawable::class.java
            else -> InputStream::class.java
        } as Class<Any>
    }

    // com.bumptech.glide.load.data.DataFetcher
    override fun cleanup() {
        // Nothing was opened if loadData failed or never ran, so there is nothing to close.
        val r = resource ?: return
        try {
            when ((model as TypedResourceDescriptor).kind) {
                3 -> (r as AssetFileDescriptor).close()
                4 -> { /* nothing to close */ }
                else -> (r as InputStream).close()
            }
        } catch (e: IOException) {
            // ignore
        }
    }

    // com.bumptech.glide.load.data.DataFetcher
    override fun cancel() {
        // nothing to cancel
    }

    // com.bumptech.glide.load.data.DataFetcher
    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    // com.bumptech.glide.load.data.DataFetcher
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Any>) {
        try {
            val descriptor = model as TypedResourceDescriptor
            val openRawResource: Any? = when (descriptor.kind) {
                3 -> {
                    resources.openRawResourceFd(resourceId)
                }
                4 -> {
                    val context = descriptor.context
                    // The theme is passed only for kind 4; the other kinds read raw data and take
                    // no theme.
                    kotlin.jvm.internal.j_2.h(context, context, resourceId, theme)
                }
                else -> {
                    resources.openRawResource(resourceId)
                }
            }
            resource = openRawResource
            callback.onDataReady(openRawResource)
        } catch (e: Resources.NotFoundException) {
            callback.onLoadFailed(e)
        }
    }
}
