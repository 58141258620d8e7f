package com.weltezo.addshotonforgalleryphotos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;

import com.weltezo.addshotonforgalleryphotos.model.ImageGetSet;

/**
 * Process-wide handle on the "stampon" database; callers must call openConnection before any
 * query, since every method uses db directly.
 */
public class ShotONDBHandler {

    private SQLiteDatabase db;
    private static final String DATABASE_NAME = "stampon";
    private static final int DATABASE_MODE = 1;
    private static final String TABLE_CONTACTS = "tbl_image";

    // Table column names
    private static final String KEY_IMG_PATH = "img_path";
    private static final String KEY_PENDING = "pending";
    private static final String KEY_DONE = "done";
    private static final String KEY_FIRED = "fired";
    private static final String KEY_DATE = "date";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_GPS = "gps";

    private static ShotONDBHandler ASDB;

    private ShotONDBHandler() {

    }

    /***
     * Singleton design pattern
     *
     * @return the shared handler instance
     */
    public static ShotONDBHandler getDatabaseConn() {
        // Lazy creation is unsynchronized, so two threads calling at once can each build an
        // instance.
        if (ASDB == null) {
            ASDB = new ShotONDBHandler();
        }
        return ASDB;
    }

    /***
     * Opens the database if it is not open yet
     */
    public void openConnection(Context context) {
        // Opening a database touches disk; the policy is relaxed only for this block so StrictMode
        // does not flag it on the main thread, and the finally restores it even if opening throws.
        StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskWrites();

        try {
            // Later calls keep the first handle while it is open; a handle closed with close() is
            // reopened here.
            if (db == null || !db.isOpen()) {
                db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            }
        } finally {
            StrictMode.setThreadPolicy(oldThreadPolicy);
        }
    }

    /***
     * Check if the database is currently open
     *
     * @return true if it is, false otherwise
     */
    public boolean isOpen() {
        // Throws if openConnection has never run, since db is still null.
        return db.isOpen();
    }

    /***
     * Close conn to database table
     */
    public void close() {

        db.close();

    }

    /**
     * Creates the TABLE
     */
    public void createTable() {


        StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskWrites();

        try {
            // Dropping first means every call erases all stored rows and rebuilds the table empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
            // The column order here fixes the indexes 0 to 6 that getDone reads by position.
            db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_IMG_PATH
                    + " TEXT PRIMARY KEY NOT NULL," + KEY_PENDING + " INTEGER NOT NULL," + KEY_DONE + " INTEGER NOT NULL," +KEY_FIRED + " INTEGER NOT NULL," +KEY_DATE + " INTEGER NOT NULL," +KEY_SIGN + " INTEGER NOT NULL," +KEY_GPS + " INTEGER NOT NULL" + ")");

        } finally {
            StrictMode.setThreadPolicy(oldThreadPolicy);
        }

    }

    /****
     * Insert a new Image
     *
     * @return true if the image was inserted
     */
    public boolean addImage(String img_path, int pending, int done, int fired,int date, int sign, int gps) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_IMG_PATH, img_path);
            initialValues.put(KEY_PENDING, pending);
            initialValues.put(KEY_DONE, done);
            initialValues.put(KEY_FIRED, fired);
            initialValues.put(KEY_DATE, date);
            initialValues.put(KEY_SIGN, sign);
            initialValues.put(KEY_GPS, gps);

            // Only a path already stored with fired = 1 blocks the insert; a path stored with
            // fired = 0 makes insert hit the primary key conflict, which insert reports as -1
            // and this method returns as false.
            if (!checkImage(img_path)) {
                return db.insert(TABLE_CONTACTS, null, initialValues) != -1;
            }
        } catch (Exception es) {
        }

        return false;
    }

    /***
     * Check for the existence of a fired image
     *
     * @param img_path image path to look up
     * @return boolean
     */
    private boolean checkImage(String img_path) {
        Cursor cursor = null;

        try {

            // Matches only rows for this path whose fired flag is 1, so unfired rows count as
            // absent.
            cursor = db.query(TABLE_CONTACTS, new String[]{KEY_IMG_PATH},
                    KEY_IMG_PATH + " =? AND "+ KEY_FIRED + "=1", new String[]{img_path}, null, null,
                    null);

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }


    public ImageGetSet getDone() {

        // Returns just the first row that is done and no longer pending, or null when none exists.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CONTACTS + " WHERE " + KEY_PENDING + " = 0 AND "+KEY_DONE+" = 1", null);
        ImageGetSet contact = null;

        try {
            int con_count = cursor.getCount();
            if (con_count != 0) {
                cursor.moveToFirst();
                // Reads columns by position, relying on the table's declared order: path, pending,
                // done, fired, date, sign, gps.
                contact = new ImageGetSet(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
            }
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }



    public int updateImage(String img_path, int pending, int done) {
        ContentValues values = new ContentValues();
        // Any stored row for the path is updated, fired or not; only a path not stored yet goes to
        // the insert branch.
        if (DatabaseUtils.queryNumEntries(db, TABLE_CONTACTS, KEY_IMG_PATH + " = ?", new String[]{img_path}) > 0) {
            values.put(KEY_PENDING, pending);
            values.put(KEY_DONE, done);
            // Returns the number of rows changed, at most 1 since the path is the primary key.
            return db.update(TABLE_CONTACTS, values, KEY_IMG_PATH + " = ?", new String[]{String.valueOf(img_path)});
        } else {
            // This insert carries no path or other NOT NULL columns, so SQLite rejects it and
            // insert returns -1; the method reports 0 either way.
            values.put(KEY_PENDING, 1);
            values.put(KEY_DONE, 0);
            db.insert(TABLE_CONTACTS, null, values);

        }
        return 0;
    }

    /***
     * Count the images marked as done
     *
     * @return number of done images
     */
    public int getImageCount() {
        Cursor cursor = null;

        try {

            // Counts every row with done = 1, regardless of its pending or fired flags.
            cursor = db.query(TABLE_CONTACTS, new String[]{KEY_IMG_PATH},
                    KEY_DONE + "=1", null, null, null,
                    null);

            int count= cursor.getCount();

            cursor.close();

           return count;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    public void open() {
    }


}
