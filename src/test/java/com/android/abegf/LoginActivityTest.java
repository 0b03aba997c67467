package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.TextUtil;

import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/** Log-in and the home it opens, under the manifest's Application, against the backend stand-in through the app's own HttpUtil. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800138000";

    private Application app;
    private LoginActivity login;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logInWritesTheSessionAndOpensTheHome() {
        app.getSharedPreferences("FunctionHelp", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        ((CheckBox) login.findViewById(R.id.remembercb)).setChecked(true);

        logIn(PHONE, "hx123456");

        SharedPreferences member = app.getSharedPreferences("member", Context.MODE_PRIVATE);
        assertTrue(member.getInt("islogin", -1) > 0);
        assertEquals("1", member.getString("mc_user_id", ""));
        assertEquals(PHONE, member.getString("mc_user_phone", ""));
        assertEquals("101", member.getString("mc_id", ""));
        assertFalse(member.getString("mc_name", "").isEmpty());
        assertFalse(member.getString("mc_kind", "").isEmpty());
        assertFalse(member.getString("agent_tel", "").isEmpty());
        assertEquals("1", member.getString("mc_user_roleId", ""));
        assertEquals("hx123456", member.getString("passdworld", ""));
        assertEquals("1", member.getString("ischeck", ""));
        assertEquals("1", JPushInterface.getAlias());
        assertFalse(JPushInterface.isPushStopped(app));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // remembered: the next login screen is filled in
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, text(again, R.id.phone));
        assertEquals("hx123456", text(again, R.id.password));
    }

    @Test
    public void firstLogInShowsTheFunctionGuide() {
        logIn(PHONE, "hx123456");

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FunctionHelpActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysWithAMessage() {
        logIn(PHONE, "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

        logIn(PHONE, "wrong999");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1, app.getSharedPreferences("member", Context.MODE_PRIVATE).getInt("islogin", -1));
    }

    @Test
    public void homeShowsTheBackendFiguresAndOpensItsParts() throws Exception {
        app.getSharedPreferences("FunctionHelp", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        logIn(PHONE, "hx123456");
        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", PHONE);
        JSONObject figures = HttpUtil.post("hmgf/gfappback/sellerIndex.do", params);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView income = (TextView) home.findViewById(R.id.tvsummoney);
        long end = System.currentTimeMillis() + 10000;
        while (income.getText().toString().equals("0.00") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotEquals("0.00", figures.getString("totalIncome"));
        assertEquals(TextUtil.formatPrice(figures.getString("totalIncome")), income.getText().toString());
        assertEquals(TextUtil.formatPrice(figures.getString("totalNum")), ((TextView) home.findViewById(R.id.tvtxmoney)).getText().toString());

        assertEquals(View.GONE, home.findViewById(R.id.mainorder4).getVisibility()); // no order list for mc_kind 0
        home.findViewById(R.id.mainhome).performClick();
        assertEquals(OldHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.maincenter).performClick();
        assertEquals(MyCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.maincx3).performClick();
        Intent cashback = shadowOf(home).getNextStartedActivity();
        assertEquals(CXListActivity.class.getName(), cashback.getComponent().getClassName());
        assertEquals("待返现", cashback.getStringExtra("title"));
    }

    private void logIn(String phone, String pwd) {
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(pwd);
        login.findViewById(R.id.loginbtn).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!login.isFinishing() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(LoginActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
