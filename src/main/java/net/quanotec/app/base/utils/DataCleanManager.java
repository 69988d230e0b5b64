/*
 * Recursively empties the app's internal cache, external cache or files folder and reports how
 * many plain files were removed.
 */
package net.quanotec.app.base.utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's cache and file folders; each call returns how many files it deleted.
 */
public class DataCleanManager {

	public static int cleanInternalCache(Context context) {
		return deleteFiles(context.getCacheDir());
	}

	public static int cleanExternalCache(Context context) {
		return deleteFiles(context.getExternalCacheDir());
	}

	public static int cleanFiles(Context context) {
		return deleteFiles(context.getFilesDir());
	}

	/** Empties the folder (which itself stays). */
	private static int deleteFiles(File dir) {
		int count = 0;
		// A null folder (getExternalCacheDir gives null without external storage) or a listing
		// that fails counts as 0.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Subfolders are emptied first so their own delete can succeed; folders are
					// not counted, so a/1.txt and a/b/2.txt give 2.
					count += deleteFiles(file);
					file.delete();
				} else if (file.delete()) {
					count++;
				}
			}
		}
		return count;
	}
}
