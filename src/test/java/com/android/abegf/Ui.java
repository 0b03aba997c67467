package com.android.abegf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.Callable;

/** Screen tests: a fresh backend stand-in, a signed-in merchant, and waiting for worker threads. */
final class Ui {
    private Ui() {
    }

    /** Fresh backend state and the session prefs login would have written for this user and shop. */
    static void signIn(String userId, String phone, String shopId) {
        BackendServer.start();
        BackendServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("member", Context.MODE_PRIVATE).edit()
                .putInt("islogin", 1).putString("mc_user_id", userId).putString("mc_user_phone", phone)
                .putString("mc_id", shopId).commit();
    }

    /** Runs the main looper until the condition holds (worker threads answer through Handlers). */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Stops the screen's countdown timers, which would otherwise post into the next test's main looper. */
    static void cancelTimers(Object screen) throws IllegalAccessException {
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() != Timer.class) continue;
            field.setAccessible(true);
            if (field.get(screen) != null) ((Timer) field.get(screen)).cancel();
        }
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row N as the list's adapter builds it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A small JPEG in the app's cache, as the gallery or camera would hand over. */
    static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Saves the crop screen that the form opened and hands its result back, as the user's 保存 does. */
    static void crop(Activity form) {
        IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.gl_modify_avatar_save).performClick();
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
