/*
 * Keeps image rows in memory and answers media-store queries from them. record() builds a row and
 * inserts it through the application's content resolver, insert() numbers it, and query() filters,
 * sorts and projects the stored rows. Insert and query are synchronized, so the list is never read
 * while it grows.
 */
package com.pelvino.recruit;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for this host: rows kept in memory, filtered by a selection of the
 * form "column > number" (or none) and sorted by "column [DESC]", the forms the album and the
 * image picker ask for.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Rows in insertion order; a row's _ID is its 1-based position here.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    /** Records an image file in the media store, as the camera would. */
    public static void record(File file, long added) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.DATE_ADDED, added);
        // A name ending in png is typed image/png; every other name is typed image/jpeg.
        row.put(MediaStore.Images.Media.MIME_TYPE, file.getName().endsWith("png") ? "image/png" : "image/jpeg");
        row.put(MediaStore.Images.Media.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The id is set before the add, so the first row gets 1, which matches the id appended to
        // the returned URI.
        values.put(MediaStore.Images.Media._ID, rows.size() + 1);
        rows.add(values);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The uri and args are ignored, and order must not be null. For example, selection
        // "date_added > 100" splits into column date_added and bound 100, and order "date_added
        // DESC" splits into the sort key and the direction.
        String[] where = selection == null ? null : selection.split(">"), sort = order.trim().split("\\s+");
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            // The comparison is strictly greater, so a row holding exactly the bound is dropped.
            if (where == null || row.getAsLong(where[0].trim()) > Long.parseLong(where[1].trim())) {
                found.add(row);
            }
        }
        int sign = sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? -1 : 1;
        found.sort((x, y) -> sign * Long.compare(x.getAsLong(sort[0]), y.getAsLong(sort[0])));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A projected column that the row lacks comes out as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes and updates change nothing and report zero rows, so the stored rows only ever
        // grow.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
