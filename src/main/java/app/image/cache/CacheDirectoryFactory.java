package app.image.cache;

import android.content.Context;

import app.disk.FileCache;
import app.image2.TaggedPair;

import java.io.File;

public abstract class CacheDirectoryFactory {

	public final TaggedPair config;

	/**
	 * 262144000 bytes is 250 MiB (250 * 1024 * 1024), the limit given to FileCache.
	 */
	public final long maxSize = 262144000L;

	public CacheDirectoryFactory(TaggedPair config) {
		this.config = config;
	}

	// Uses the app cache directory, or a named subdirectory of it; returns null if it cannot be created.
	public final FileCache createDiskCache() {
		TaggedPair config = this.config;
		File cacheDir = ((Context) config.first).getCacheDir();
		if (cacheDir == null) {
			cacheDir = null;
		} else if ((String) config.second != null) {
			cacheDir = new File(cacheDir, (String) config.second);
		}
		if (cacheDir == null) {
			return null;
		}
		// An existing directory is reused; otherwise mkdirs must succeed or no cache is made.
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
			return null;
		}
		return new FileCache(cacheDir, maxSize);
	}
}
