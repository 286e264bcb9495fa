/*
 * Serves MediaStore's video and image queries from an in-memory SQLite database built in onCreate.
 * Content URIs map to one of two identically shaped tables, and a trailing numeric segment narrows
 * a query to that row. call answers scan_file by looking up a video's row and adding it through
 * Device.addFile if it is missing. Device fills the tables through insert and delete.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Part of the phone stand-in: MediaStore's video and image tables ("content://media/external/
 * video/media", ".../images/media") over the files of the media folder, in an in-memory SQLite
 * database that answers the app's own projections, selections and sort orders.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * The columns use MediaStore's names, so the app's projections, selections and sort orders
     * work unchanged. AUTOINCREMENT keeps a deleted id from being reused, so a file that is
     * re-added gets a new _id.
     */
    static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, duration INTEGER, mime_type TEXT";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives a database held only in memory.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
        db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
        return true;
    }

    private static String table(Uri uri) {
        // Any URI with an "images" segment uses the images table; every other URI, unknown ones
        // included, uses video.
        return uri.getPathSegments().contains("images") ? "images" : "video";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            // For example, .../video/media/7 with selection "duration > 0" becomes "_id = 7 AND
            // (duration > 0)".
            selection = "_id = " + last + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        // The returned URI is the given one with the new row id appended; a failed insert appends
        // -1.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** MediaStore.scanFile: the content URI of a file. */
    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        android.os.Bundle out = new android.os.Bundle();
        // arg is a file path, and there are at most two lookups. If the first finds no row, the
        // file is added and looked up again; a file that addFile does not put in the video table
        // leaves the bundle empty.
        if ("scan_file".equals(method) && arg != null) {
            Uri base = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            for (int pass = 0; pass < 2; pass++) {
                try (Cursor c = db.query("video", new String[]{"_id"}, "_data = ?", new String[]{arg}, null, null, null)) {
                    if (c.moveToFirst()) {
                        out.putParcelable(android.content.Intent.EXTRA_STREAM, Uri.withAppendedPath(base, c.getString(0)));
                        break;
                    }
                }
                // A file the scanner has not seen yet (a recording about to be written).
                Device.addFile(new java.io.File(arg));
            }
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete and update apply the selection to the URI's table; a row id in the URI is not
        // used by either.
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }
}
