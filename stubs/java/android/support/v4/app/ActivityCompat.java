/*
 * Stand-in for the support library's ActivityCompat (android.support.v4.app.ActivityCompat). The served
 * support-v4 r7 jar has an older ActivityCompat without shouldShowRequestPermissionRationale (added in
 * support 23), which BaseActivity calls; this class replaces the jar's one (same two r7 methods, which the
 * jar's TaskStackBuilder uses, plus the permission call).
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class ActivityCompat {

    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }
}
