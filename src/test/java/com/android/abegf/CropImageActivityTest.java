package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.ibeierbuym.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Crop a photo: saving returns the path of a square JPEG under bfg/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropImageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void saveReturnsTheCroppedJpeg() throws Exception {
        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("path", photo.getPath());
        Activity activity = Robolectric.buildActivity(CropImageActivity.class, start).setup().visible().get();

        activity.findViewById(R.id.gl_modify_avatar_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertTrue(path, path.matches(".*/bfg/\\d+\\.jpg"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        assertEquals(600, o.outWidth);
        assertEquals(600, o.outHeight);
        assertTrue(activity.isFinishing());
    }
}
