/*
 * Imitates the device media store with one in-memory SQLite images table that every URI shares, so
 * nothing is kept between runs, unlike the real store, which keeps its rows on disk.
 */
package com.valberex.photomaker.editor.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: one
 * SQLite table of images, so the app's own queries, selections and inserts run against it.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "_data TEXT, _display_name TEXT, bucket_display_name TEXT, date_added INTEGER, "
                        + "mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /**
     * Adds every image file of the folder, as the device's scanner would.
     */
    public static void addImages(ContentResolver resolver, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outMimeType == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
            values.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
            values.put(MediaStore.Images.Media.MIME_TYPE, options.outMimeType);
            values.put(MediaStore.Images.Media.SIZE, file.length());
            values.put(MediaStore.Images.Media.WIDTH, options.outWidth);
            values.put(MediaStore.Images.Media.HEIGHT, options.outHeight);
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private static String idSelection(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    private static boolean isItem(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The store has made no thumbnails yet, so its thumbnail table is empty.
        if (uri.getPathSegments().contains("thumbnails")) {
            return new MatrixCursor(projection);
        }
        return database.query(TABLE, projection, idSelection(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.insert(TABLE, null, values);
        // The URI passed in is ignored: each row goes into the one table and comes back as an
        // external images URI, whereas the real store files it under the collection it was
        // inserted into.
        return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(TABLE, values, idSelection(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(TABLE, idSelection(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same type here, unlike the real store, whose answer depends on the
        // URI.
        return "image/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
