package com.android.hkmjgf.CImageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String image(int w, int h) throws Exception {
        File file = tmp.newFile(w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static CropView laidOut(CropView view) {
        view.layout(0, 0, 500, 500);
        return view;
    }

    @Test
    public void outputIsTheSquareUnderTheFrameAtImageResolution() throws Exception {
        // frame = 0.8 * 500 = 400 px; a 1000x600 image is scaled by 400/600 to cover it,
        // so the frame holds 600 image pixels
        CropView view = laidOut(new CropView(RuntimeEnvironment.getApplication()));
        view.setImagePath(image(1000, 600)).reset();
        Bitmap out = view.getOutput();
        assertEquals(600, out.getWidth());
        assertEquals(600, out.getHeight());

        view.onScale(2f, 250, 250);
        assertEquals(300, view.getOutput().getWidth());

        view.onScale(0.1f, 250, 250); // cannot zoom out below covering the frame
        assertEquals(600, view.getOutput().getWidth());
    }

    @Test
    public void largeImagesAreCutDownToTheOutputLimit() throws Exception {
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        view.setImagePath(image(1200, 1200)).reset();
        laidOut(view);
        assertEquals(CropView.MAX_OUTPUT, view.getOutput().getWidth());
    }

    @Test
    public void unreadableImageClosesTheCropScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropView view = laidOut(new CropView(activity));
        view.setImagePath(new File(tmp.getRoot(), "missing.jpg").getPath()).reset().setCallback(activity);
        assertNull(view.getOutput());
        assertTrue(activity.isFinishing());
    }
}
