package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAskActivityTest {

    @Test
    public void questionAskedFromTheListReachesThePlatform() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        AskListActivity list = Robolectric.buildActivity(AskListActivity.class).setup().get();
        list.findViewById(R.id.addaskbtn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAskActivity.class.getName(), next.getComponent().getClassName());

        AddAskActivity ask = Robolectric.buildActivity(AddAskActivity.class, next).setup().get();
        ask.findViewById(R.id.asksubmit).performClick();
        assertEquals("咨询内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.askcontent)).setText("提现多久到账？");
        ask.findViewById(R.id.asksubmit).performClick();
        final List<JSONObject> consults = BackendServer.table("consults");
        Ui.until(() -> consults.size() == 3);
        JSONObject added = consults.get(2);
        assertEquals("提现多久到账？", added.optString("consult_msg"));
        assertEquals("101", added.optString("mc_id"));
        assertEquals("提现多久到账？", list.getTsinfoList().get(0).msg);
    }
}
