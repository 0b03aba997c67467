package com.android.hkmjgf.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarTest {

    private static MotionEvent event(int action, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 10, y, 0);
    }

    @Test
    public void touchSelectsTheLetterUnderTheFingerAndShowsIt() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 30, 270);
        TextView dialog = new TextView(RuntimeEnvironment.getApplication());
        dialog.setVisibility(View.INVISIBLE);
        bar.setTextView(dialog);
        final List<String> letters = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });

        // 27 letters over 270 px: 10 px per letter
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 8));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 125));
        assertEquals("M", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 265));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 400));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 265));

        assertEquals(List.of("A", "M", "#"), letters);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
