/*
 * Supplies the inherited disk-cache factory with a context and the fixed subdirectory name
 * image_manager_disk_cache.
 */
package app.image.cache;

import android.content.Context;

import app.image2.TaggedPair;

public final class DefaultDiskCacheFactory extends CacheDirectoryFactory {

   public DefaultDiskCacheFactory(Context context) {
      super(new TaggedPair(12, context, "image_manager_disk_cache"));
   }
}
