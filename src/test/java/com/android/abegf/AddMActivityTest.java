package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.hkmjgf.listener.BitmapListener;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMActivityTest {
    private PowerActivity power;
    private ListView staff;
    private List<JSONObject> users;

    @Before
    public void openStaffList() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        users = BackendServer.table("users");
        power = Robolectric.buildActivity(PowerActivity.class).setup().get();
        staff = power.findViewById(R.id.meblist);
        Ui.until(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 2);
    }

    @Test
    public void addButtonAddsAManagerToTheShop() throws Exception {
        power.findViewById(R.id.mebadd).performClick();
        Intent next = shadowOf(power).getNextStartedActivity();
        assertEquals(AddMActivity.class.getName(), next.getComponent().getClassName());
        AddMActivity add = Robolectric.buildActivity(AddMActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.edmname)).setText("孙立");
        ((RadioButton) add.findViewById(R.id.rbmanager)).setChecked(true);
        add.findViewById(R.id.addmbtn).performClick();

        Ui.until(() -> users.size() == 5);
        JSONObject added = users.get(4);
        assertEquals("孙立", added.optString("name"));
        assertEquals("2", added.optString("mc_user_roleId"));
        assertEquals("101", added.optString("mc_id"));
    }

    @Test
    public void listItemEditsThatStaffMember() throws Exception {
        int clerk = ((BitmapListener) staff.getAdapter().getItem(0)).mc_user_roleId.equals("1") ? 1 : 0;
        staff.performItemClick(null, clerk, 0);
        Intent next = shadowOf(power).getNextStartedActivity();
        AddMActivity edit = Robolectric.buildActivity(AddMActivity.class, next).setup().get();
        assertEquals("编辑员工", ((TextView) edit.findViewById(R.id.addmtitle)).getText().toString());
        assertEquals("李小梅", ((EditText) edit.findViewById(R.id.edmname)).getText().toString());
        ((RadioButton) edit.findViewById(R.id.rbout)).setChecked(true);
        edit.findViewById(R.id.addmbtn).performClick();

        final JSONObject clerkRow = users.get(1);
        Ui.until(() -> clerkRow.optString("isexsit").equals("1"));
        assertEquals(4, users.size());
    }
}
