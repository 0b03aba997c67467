package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TxInfoShowActivityTest {

    @Test
    public void shopWhoseOwnerIsUnderReviewShowsTheSubmittedInfo() throws Exception {
        Ui.signIn("3", "13900139000", "201");
        List<JSONObject> users = BackendServer.table("users");
        synchronized (users) {
            users.get(2).put("is_perfect", "2").put("mc_accoun_name", "赵敏").put("id_card", "110101199001011234")
                    .put("bank", "招商银行").put("user_account", "6225880112345678");
        }
        ChooseTXShopActivity shops = Robolectric.buildActivity(ChooseTXShopActivity.class).setup().get();
        final ListView list = shops.findViewById(R.id.myshoplv);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(shops).getNextStartedActivity();
        assertEquals(TxInfoShowActivity.class.getName(), next.getComponent().getClassName());

        TxInfoShowActivity show = Robolectric.buildActivity(TxInfoShowActivity.class, next).setup().get();
        final TextView name = show.findViewById(R.id.username);
        Ui.until(() -> name.getText().length() > 0);
        assertEquals("赵敏", name.getText().toString());
        assertEquals("招商银行", ((TextView) show.findViewById(R.id.userbankname)).getText().toString());
        assertEquals("6225880112345678", ((TextView) show.findViewById(R.id.userbankno)).getText().toString());
    }
}
