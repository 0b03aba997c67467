package com.android.ibeierbuym.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.ibeierbuym.stub.backend.BackendServer;
import com.android.ibeierbuym.stub.camera.CameraCloud;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The app's start under Robolectric, its Android host here (not a test of its own): starts the backend stand-in,
 * opens the launcher activity that the manifest declares (and the services the app starts) and prints each screen it
 * reaches (toasts, the intents it sends out in full, a WebView's URL, a zoomable picture's scale). The phone is a user's: real date and time (the main looper runs in step with it), external storage
 * mounted, Wi-Fi "HomeWifi" connected, permission requests answered Allow; the backend prints the SMS it sends.
 * Optional steps, split by ';': {@code type:ID=TEXT}, {@code click:ID} or {@code click:ID#N} (ids by resource name,
 * android:id/button1 too, in the showing popup, dialog or screen; the Nth match, 0-based, else row N of the list ID;
 * a list row's view taps its row unless it is a checkbox; the list scrolls to row N first), {@code scroll:LIST#N}
 * (brings row N into view), {@code hold:ID} (press, 2 s, release), {@code tap:ID}, {@code drag:ID=DX,DY} and
 * {@code pinch:ID=SCALE} (a finger's or two fingers' touches through the view's own touch handling), {@code sms:ID}
 * or {@code sms} (types the code of the last SMS in the field, or on the showing popup's keypad), {@code photo} (a JPEG answers the pending pick or capture request),
 * {@code date:YYYY-MM-DD} (in the showing dialog's date picker, then OK), {@code wheel:V1,V2} (wheels of the picker, then 确定),
 * {@code back}, {@code wait:MILLIS}, {@code launch} (the launcher icon, after the app has closed); the world's:
 * {@code motion:ID}, {@code power:ID=on|off} (a camera), {@code cloud:off|on} (the camera cloud's reach),
 * {@code push:ORDER_TYPE=AMOUNT} (a JPush notification; 1 order, else income).
 * <pre>mvn -q test -Dtest=AppStart -Dsteps="type:phone=13800138000;type:password=hx123456;click:loginbtn"</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private Application app;
    private String lastScreen = "";
    private int toasts;
    private ShadowActivity.IntentForResult asked;
    private ShadowActivity.PermissionsRequest answered;
    private long synced;
    private String lastSpoken;

    @Test
    public void run() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        SystemClock.setCurrentTimeMillis(synced = System.currentTimeMillis());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"HomeWifi\"");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(3000);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.isBlank() || stack.isEmpty() && !step.trim().equals("launch")) continue;
            System.out.println("> " + step.trim());
            perform(step.trim());
            settle(1500);
            if (stack.isEmpty()) System.out.println("(the app is closed)");
        }
    }

    private void perform(String step) {
        String[] kv = step.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        switch (kv[0]) {
            case "type": {
                String[] idText = arg.split("=", 2);
                ((EditText) find(idText[0])).setText(idText.length > 1 ? idText[1] : "");
                break;
            }
            case "click":
                click(find(arg));
                break;
            case "scroll":
                find(arg);
                break;
            case "tap": {
                View view = find(arg);
                long down = SystemClock.uptimeMillis();
                float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
                view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "drag": {
                String[] idMove = arg.split("=", 2);
                String[] d = idMove[1].split(",");
                View view = find(idMove[0]);
                float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dx = Float.parseFloat(d[0]), dy = Float.parseFloat(d[1]);
                long down = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                for (int i = 1; i <= 10; i++) {
                    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
                }
                // the finger rests before it lifts: a drag, not a fling
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
                break;
            }
            case "pinch": {
                String[] idScale = arg.split("=", 2);
                View view = find(idScale[0]);
                float scale = Float.parseFloat(idScale[1]);
                ViewConfiguration config = ViewConfiguration.get(view.getContext());
                // the gesture starts once the span has changed by more than the slop; the scale counts from there
                float slop = 2 * config.getScaledTouchSlop() + 2, sign = scale >= 1 ? 1 : -1;
                float start = Math.max(Math.min(view.getWidth(), view.getHeight()) / 2f, (config.getScaledMinimumScalingSpan() + 1) / Math.min(1, scale) + slop);
                float begun = start + sign * slop;
                long down = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_DOWN, 1, view, start));
                view.dispatchTouchEvent(fingers(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, view, start));
                view.dispatchTouchEvent(fingers(down, down + 30, MotionEvent.ACTION_MOVE, 2, view, begun));
                for (int i = 1; i <= 10; i++) {
                    view.dispatchTouchEvent(fingers(down, down + 30 + 30 * i, MotionEvent.ACTION_MOVE, 2, view, begun + (begun * scale - begun) * i / 10));
                }
                view.dispatchTouchEvent(fingers(down, down + 400, MotionEvent.ACTION_MOVE, 2, view, begun * scale));
                view.dispatchTouchEvent(fingers(down, down + 400, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, view, begun * scale));
                view.dispatchTouchEvent(fingers(down, down + 410, MotionEvent.ACTION_UP, 1, view, begun * scale));
                break;
            }
            case "hold": {
                View view = find(arg);
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                settle(2000);
                view.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 0, 0));
                break;
            }
            case "sms": {
                List<org.json.JSONObject> codes = BackendServer.table("codes");
                String code = codes.get(codes.size() - 1).optString("code");
                if (!arg.isEmpty()) {
                    ((EditText) find(arg)).setText(code);
                    break;
                }
                for (char digit : code.toCharArray()) {
                    List<View> keys = collect(shadowOf(app).getLatestPopupWindow().getContentView(),
                            v -> v instanceof TextView && String.valueOf(digit).contentEquals(((TextView) v).getText()), new ArrayList<>());
                    View key = keys.get(keys.size() - 1);
                    while (!key.hasOnClickListeners()) key = (View) key.getParent();
                    key.performClick();
                }
                break;
            }
            case "photo": {
                Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                File jpeg = new File(out == null ? Environment.getExternalStorageDirectory() + "/DCIM/photo.jpg"
                        : out.getPath().substring("content".equals(out.getScheme()) ? "/root".length() : 0));
                try {
                    jpeg.getParentFile().mkdirs();
                    ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_OK, out == null ? new Intent().setData(Uri.fromFile(jpeg)) : null);
                asked = null;
                break;
            }
            case "date": {
                String[] ymd = arg.split("-");
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                DatePicker picker = (DatePicker) collect(dialog.getWindow().getDecorView(), v -> v instanceof DatePicker, new ArrayList<>()).get(0);
                picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            }
            case "wheel": {
                View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                List<View> wheels = collect(picker, v -> v instanceof NumberPicker, new ArrayList<>());
                String[] values = arg.split(",");
                for (int i = 0; i < values.length; i++) {
                    NumberPicker wheel = (NumberPicker) wheels.get(i);
                    String[] shown = wheel.getDisplayedValues();
                    int value = shown == null ? Integer.parseInt(values[i]) : wheel.getMinValue() + Arrays.asList(shown).indexOf(values[i]);
                    try {
                        java.lang.reflect.Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                        scroll.setAccessible(true);
                        scroll.invoke(wheel, value, true);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                collect(picker, v -> v instanceof Button && "确定".contentEquals(((Button) v).getText()), new ArrayList<>()).get(0).performClick();
                break;
            }
            case "launch":
                open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
                break;
            case "motion":
                System.out.println(CameraCloud.motion(Integer.parseInt(arg)) == null ? "  (the camera stays quiet)" : "  (the camera records and pushes an alarm)");
                break;
            case "power": {
                String[] idOn = arg.split("=", 2);
                CameraCloud.setOnline(Integer.parseInt(idOn[0]), "on".equals(idOn[1]));
                break;
            }
            case "cloud":
                CameraCloud.setReachable("on".equals(arg));
                break;
            case "push": {
                String[] typeAmount = arg.split("=", 2);
                Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                        .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1)
                        .putExtra(JPushInterface.EXTRA_EXTRA, "{\"order_type\":\"" + typeAmount[0] + "\",\"order_pay\":\"" + typeAmount[1] + "\"}");
                for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(push, 0)) {
                    try {
                        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, push);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                settle(2500);
                System.out.println("  [notification] " + shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications());
                if (!java.util.Objects.equals(lastSpoken, SpeechSynthesizer.getLastSpokenText())) {
                    System.out.println("  [spoken] " + (lastSpoken = SpeechSynthesizer.getLastSpokenText()));
                }
                break;
            }
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                settle(Long.parseLong(arg));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A tap: a list row's view taps its row (the list's item click), any other view clicks itself. */
    private static void click(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                if (!view.hasOnClickListeners() && !(view instanceof CompoundButton) && position != AdapterView.INVALID_POSITION) {
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
                break;
            }
        }
        view.performClick();
    }

    /** Two fingers (or the first alone) on a horizontal line through the view's centre, the given span apart. */
    private static MotionEvent fingers(long down, long time, int action, int count, View view, float span) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = view.getWidth() / 2f + (i == 0 ? -span : span) / 2;
            at[i].y = view.getHeight() / 2f;
            at[i].pressure = 1;
            at[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, ids, at, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** The Nth view (ID#N, 0-based) with the id in the showing popup, dialog and screen, or else row N of the list ID, scrolled into view. */
    private View find(String name) {
        String[] idRow = name.split("#", 2);
        int id = app.getResources().getIdentifier(idRow[0], "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id " + idRow[0]);
        int n = idRow.length > 1 ? Integer.parseInt(idRow[1]) : 0;
        List<View> found = new ArrayList<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) collect(popup.getContentView(), v -> v.getId() == id, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), v -> v.getId() == id, found);
        collect(top().getWindow().getDecorView(), v -> v.getId() == id, found);
        if (idRow.length > 1 && found.size() == 1 && found.get(0) instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) found.get(0);
            if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
                list.setSelection(n); // scrolls row N to the top of the list, laid out on the next frame
                settle(100);
            }
            found.set(0, list.getChildAt(n - list.getFirstVisiblePosition()));
            n = 0;
        }
        if (found.size() <= n || found.get(n) == null) throw new IllegalArgumentException(name + " is not on " + top().getClass().getSimpleName());
        return found.get(n);
    }

    /** The shown views that match, in drawing order. */
    private static List<View> collect(View view, java.util.function.Predicate<View> match, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (match.test(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), match, out);
        }
        return out;
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void open(Intent intent, int requestCode) {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.push(requestCode);
    }

    /** Runs the main looper and the app's worker threads for about the given time, following started and finished activities. */
    private void settle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !stack.isEmpty(); ) {
            sleep();
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - synced));
            synced = now;
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                open(started.intent, started.requestCode);
            } else if (started != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                asked = started;
                System.out.println("  [intent] " + started.intent.getAction() + (started.intent.getData() == null ? "" : " " + started.intent.getData())
                        + (started.intent.getType() == null ? "" : " " + started.intent.getType()));
            }
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            }
            dropFinishedBelowTop();
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                startService(service);
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                ShadowActivity finished = shadowOf(done.get());
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    if (requestCode >= 0) {
                        shadowOf(top()).receiveResult(new Intent(done.getIntent()).setClass(app, done.get().getClass()),
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    stack.peek().restart().resume();
                }
            }
            print();
        }
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no service " + intent.getComponent(), e);
        }
    }

    private void dropFinishedBelowTop() {
        ActivityController<? extends Activity> first = stack.pop();
        Integer firstCode = requestCodes.pop();
        java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator();
        java.util.Iterator<Integer> codes = requestCodes.iterator();
        while (it.hasNext()) {
            ActivityController<? extends Activity> below = it.next();
            codes.next();
            if (below.get().isFinishing()) {
                below.destroy();
                it.remove();
                codes.remove();
            }
        }
        stack.push(first);
        requestCodes.push(firstCode);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void print() {
        if (stack.isEmpty()) return;
        StringBuilder screen = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        texts(top().getWindow().getDecorView(), screen);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            screen.append("  [popup]\n");
            texts(popup.getContentView(), screen);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            screen.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), screen);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            screen.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            System.out.print(lastScreen);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append("  ").append(text).append('\n');
        }
        if (view instanceof WebView) out.append("  [web] ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        if (view instanceof ImageView && ((ImageView) view).getScaleType() == ImageView.ScaleType.MATRIX && ((ImageView) view).getDrawable() != null) {
            float[] v = new float[9];
            ((ImageView) view).getImageMatrix().getValues(v);
            String scale = String.format(java.util.Locale.ROOT, "%.1f", Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]));
            if (!scale.equals("1.0")) out.append("  [image ×").append(scale).append("]\n");
        }
        if (view instanceof NumberPicker && ((NumberPicker) view).getDisplayedValues() != null) {
            out.append("  ").append(String.join(" | ", ((NumberPicker) view).getDisplayedValues())).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
