/*
 * Resolves a content URI to a file path through the content resolver.
 */
package com.landedor.live.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * The file path behind a content URI, read from its data column; null when the provider has
     * no such row.
     */
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // query can return null, for example when no provider matches the URI, and that case gives
        // null here.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row counts, and a null value in the column is returned as null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            cursor.close();
        }
    }
}
