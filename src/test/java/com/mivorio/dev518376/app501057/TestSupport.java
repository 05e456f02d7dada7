/*
 * Static helpers shared by the Robolectric tests. waitFor polls a condition while running the main
 * looper. read and asset copy a stream or a bundled asset fully into bytes. chosen unwraps a
 * chooser intent. contextMenu and itemTitled build a view's context menu and find an item in it by
 * title. LegacyMediaStore is a content provider that keeps inserted rows in memory, one list per
 * provider instance; the other helpers keep no state.
 */
package com.mivorio.dev518376.app501057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests. */
final class TestSupport {

    /** Runs the main looper until the condition holds; images decode on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms for up to 10 s of wall-clock time. The main looper is idled before
        // each check, so callbacks that worker threads post to it get delivered.
        for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        // fail throws an AssertionError, so a timeout ends the calling test.
        fail("timed out");
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the given stream even when copying throws, so the caller hands
        // ownership of the stream over.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] asset(Context context, String path) throws IOException {
        return read(context.getAssets().open(path));
    }

    /** The intent that a chooser offers, after checking that it is a chooser. */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The action check fails first for a non-chooser; a chooser without EXTRA_INTENT yields
        // null.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The context menu that a long press on the view opens. */
    static Menu contextMenu(View view) {
        // createContextMenu fills this builder through the view's context-menu listener, as a long
        // press would, without a touch event.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static MenuItem itemTitled(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // The first item whose title text matches exactly is returned; null means no item
            // matched.
            if (menu.getItem(i).getTitle().toString().equals(title)) return menu.getItem(i);
        }
        return null;
    }

    /**
     * The media store as apps targeting SDK 28 see it: it takes rows by file path (_data), which
     * Robolectric's own media store refuses. Registered with Robolectric.setupContentProvider.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Inserted values in insertion order; a row's id in the returned URI is its one-based
         * position in this list.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries give no cursor, so this provider only serves tests that insert and then read
            // rows directly.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first insert yields id 1, the second id 2, appended to whatever URI was passed
            // in.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is removed; delete and update both report zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
