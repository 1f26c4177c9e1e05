/*
 * Declares disk-cache access by handler: looking up its file, and storing an item through put.
 */
package app.image.cache;

import java.io.File;

import app.engine.AutoCompleteItem;

public interface DiskCacheAccessor {

	public File getFile(app.load.LongClickHandler handler);

	public void put(app.load.LongClickHandler handler, AutoCompleteItem writer);

}
