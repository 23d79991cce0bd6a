/*
 * Serves a small in-memory files table from a test ContentProvider under the "media" authority and
 * fills it with real files and their MIME types. It then checks that the selector for type "3"
 * lists the Word files by name and leaves out the PDF.
 */
package com.lorvatro.wenantiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.lorvatro.wenantiqu.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorByContentProviderActivityTest {
    /** The media store's files table, as far as the selector reads it; the query applies the selection. */
    public static class MediaFiles extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path creates an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_data TEXT, mime_type TEXT, media_type INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order go straight to SQLite, so the selector's own filter
            // decides which rows come back.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("files", null, values);
            // The uri is ignored; every row goes into the one table.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void add(MediaFiles media, String path, String mimeType) throws Exception {
        ContentValues row = new ContentValues();
        // The file is written first, so the stored path points to a real file with content.
        row.put("_data", FileScanActivityTest.write(path, "x").getPath());
        row.put("mime_type", mimeType);
        row.put("media_type", 0);
        media.insert(null, row);
    }

    @Test
    public void listsTheFilesOfTheType() throws Exception {
        // Registers the provider under the authority "media" and returns its instance, so rows can
        // be inserted directly.
        MediaFiles media = Robolectric.setupContentProvider(MediaFiles.class, "media");
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        // These mappings let MimeTypeMap turn the extensions into the types stored in the rows.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("docx", docx);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("doc", "application/msword");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        add(media, "Download/plan.docx", docx);
        add(media, "Download/old.doc", "application/msword");
        add(media, "Download/report.pdf", "application/pdf");

        FileSelectorByContentProviderActivity selector = Robolectric.buildActivity(
                FileSelectorByContentProviderActivity.class, new Intent().putExtra("type", "3")).setup().get();
        // The names appear in insertion order. report.pdf is missing because it is not of type
        // "3".
        assertEquals("plan.docx\nold.doc\n", TestHelper.texts(FileScanActivityTest.list(selector)));
    }
}
