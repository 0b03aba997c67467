package com.android.hkmjgf.CImageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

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

    /** One touch event; the pointers get ids from firstId on, at the given x, y pairs. */
    private static MotionEvent touch(int action, int firstId, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float shiftX(CropView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void liftingTheLeadingFingerOfTwoDragsOnlyByTheOtherFingersOwnMove() throws Exception {
        CropView view = laidOut(new CropView(RuntimeEnvironment.getApplication()));
        view.setImagePath(image(1000, 600)).reset();
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 250));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 100, 250, 300, 250));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 130, 250, 330, 250));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 160, 250, 360, 250));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 160, 250, 360, 250));
        float before = shiftX(view);
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 365, 250));
        assertEquals(5f, shiftX(view) - before, 0.01f);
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
