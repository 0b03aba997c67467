package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static com.android.abegf.Ui.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.camera.util.PasswordUtil;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Start and account: forced update check, register, recover and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void flashShowsTheUpdateForANewerVersionElseGoesToLogin() throws Exception {
        BackendServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        FlashActivity old = Robolectric.buildActivity(FlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Ui.until(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("发 现 新 版 本  1.0", title.getText().toString());
        assertNull(shadowOf(old).getNextStartedActivity());

        ShadowDialog.reset();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        FlashActivity same = Robolectric.buildActivity(FlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Ui.until(same::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheMerchantAndItsShop() throws Exception {
        BackendServer.reset();
        RegstActivity regst = Robolectric.buildActivity(RegstActivity.class).setup().get();
        type(regst, R.id.userphone, "13500135000");
        regst.findViewById(R.id.btngetcode).performClick();
        Ui.until(() -> "验证码已发送，10分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
        type(regst, R.id.username, "惠选烘焙坊");
        type(regst, R.id.userpdw1, "abc12345");
        type(regst, R.id.usertjphone, "A1002");
        type(regst, R.id.usercode, "x" + BackendServer.smsCode("13500135000"));
        List<JSONObject> users = BackendServer.table("users");
        ShadowToast.reset();
        regst.findViewById(R.id.savebtn).performClick();
        Ui.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(4, users.size());

        type(regst, R.id.usercode, BackendServer.smsCode("13500135000"));
        regst.findViewById(R.id.savebtn).performClick();
        Ui.until(() -> users.size() == 5);
        JSONObject user = users.get(4);
        assertEquals("13500135000", user.optString("uname"));
        assertEquals(PasswordUtil.encrypt("abc12345"), user.optString("pwd"));
        assertEquals("A1002", user.optString("agent_code"));
        JSONObject shop = BackendServer.table("shops").get(5);
        assertEquals("惠选烘焙坊", shop.optString("mc_name"));
        assertEquals(user.optString("id"), shop.optString("owner"));
        assertEquals("4", shop.optString("mcstatus"));
        Ui.cancelTimers(regst);
    }

    @Test
    public void recoverThePasswordWithTheSmsCode() throws Exception {
        BackendServer.reset();
        FindpwActivity find = Robolectric.buildActivity(FindpwActivity.class).setup().get();
        type(find, R.id.txtUserName, "13800138001");
        find.findViewById(R.id.btngetcode).performClick();
        Ui.until(() -> "验证码已发送，10分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.txtpwd, "new123abc");
        ShadowToast.reset();
        find.findViewById(R.id.btnAccept).performClick();
        assertEquals("输入项不能为空", ShadowToast.getTextOfLatestToast());

        type(find, R.id.txtcheckcode, BackendServer.smsCode("13800138001"));
        find.findViewById(R.id.btnAccept).performClick();
        JSONObject clerk = BackendServer.table("users").get(1);
        Ui.until(() -> clerk.optString("pwd").equals(PasswordUtil.encrypt("new123abc")));
        assertNull(BackendServer.smsCode("13800138001"));
        Ui.cancelTimers(find);
    }

    @Test
    public void changeThePasswordThenTheOldOneFailsAtLogin() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("member", Context.MODE_PRIVATE).edit().putString("passdworld", "hx123456").commit();
        ResetPassdword reset = Robolectric.buildActivity(ResetPassdword.class, new Intent(app, ResetPassdword.class)).setup().get();
        type(reset, R.id.origin_psw, "hx000000");
        type(reset, R.id.new_psw, "hx7654321");
        type(reset, R.id.new_psw_again, "hx7654321");
        reset.findViewById(R.id.resetpsw_ok).performClick();
        assertEquals("原始密码不正确!", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.origin_psw, "hx123456");
        reset.findViewById(R.id.resetpsw_ok).performClick();
        JSONObject owner = BackendServer.table("users").get(0);
        Ui.until(() -> owner.optString("pwd").equals(PasswordUtil.encrypt("hx7654321")));
        Ui.until(() -> "hx7654321".equals(app.getSharedPreferences("member", Context.MODE_PRIVATE).getString("passdworld", "")));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, "13800138000");
        type(login, R.id.password, "hx123456");
        ShadowToast.reset();
        login.findViewById(R.id.loginbtn).performClick();
        Ui.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
