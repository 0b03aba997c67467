/*
 * Stand-in for the support library's own resource class (android.support.v4.R), which the support-v4 r7
 * jar does not ship. As in a merged build, a library id takes the app's value for the same name
 * (com.android.ibeierbuym.R), looked up at class load so this compiles before the app defines the id.
 */
package android.support.v4;

public final class R {

    public static final class id {
        public static int title = appId("title");
    }

    private static int appId(String name) {
        try {
            return Class.forName("com.android.ibeierbuym.R$id").getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
