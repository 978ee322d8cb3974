/*
 * Empties the cache, files, databases, shared-preferences and external cache directories; the
 * directories themselves remain.
 */
package utils;

import android.content.Context;

import java.io.File;

/**
 * Removes the app's own data: caches, files, databases and preferences.
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getFilesDir());
        // getDatabasePath only builds a path, so its parent is the databases directory whether or
        // not a database named x exists.
        deleteContents(context.getDatabasePath("x").getParentFile());
        deleteContents(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file or missing directory, ending the recursion; a
        // null dir covers an absent external cache.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Contents go first because File.delete fails on a non-empty directory.
            child.delete();
        }
    }
}
