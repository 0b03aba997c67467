package com.android.abegf;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ibeierbuym.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout the app ships inflates from the application context, custom views included.
 * A plain Application keeps this about the resources, apart from SpaceApplication's start-up work.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflateTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> layouts() throws IllegalAccessException {
        List<Object[]> all = new ArrayList<Object[]>();
        for (Field field : R.layout.class.getFields()) {
            all.add(new Object[]{field.getName(), field.getInt(null)});
        }
        return all;
    }

    private final int layoutId;

    public LayoutInflateTest(String name, int layoutId) {
        this.layoutId = layoutId;
    }

    @Test
    public void inflates() {
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app).inflate(layoutId, new FrameLayout(app), false);
        assertNotNull(root);
    }
}
