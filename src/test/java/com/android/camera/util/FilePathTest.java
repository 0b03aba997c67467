package com.android.camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePathTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A gallery provider that reports the file behind each row in the _data column. */
    public static class GalleryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
            c.addRow(new Object[] { "/storage/emulated/0/DCIM/" + uri.getLastPathSegment() + ".jpg" });
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void pickedImageUriResolvesToItsFilePath() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery.test");
        assertEquals("/storage/emulated/0/DCIM/42.jpg",
                FileUtil.getPath(app, Uri.parse("content://gallery.test/images/42")));
        assertEquals("/sdcard/bfg/dish.png", ImagePathUtil.getPath(app, Uri.parse("file:///sdcard/bfg/dish.png")));
        assertNull(UriUtil.getPath(app, Uri.parse("content://no.such.provider/1")));
        assertNull(FileUtil.getPath(app, null));
    }

    @Test
    public void croppedImageIsSavedAsJpegUnderANewFolder() throws Exception {
        File target = new File(tmp.getRoot(), "bfg/123.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        String saved = JpgDecoder.save(target.getPath(), bitmap);
        assertEquals(target.getAbsolutePath(), saved);
        assertTrue(target.length() > 0);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, o);
        assertEquals(40, o.outWidth);
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(target)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        assertNull(JpgDecoder.save(target.getPath(), null));
    }
}
