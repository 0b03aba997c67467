package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.listener.BankInfo;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TxInfoActivityTest {

    @Test
    public void unverifiedMerchantSubmitsRealNameAndBankAccountForReview() throws Exception {
        Ui.signIn("3", "13900139000", "201");
        final MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        Ui.until(() -> {
            center.findViewById(R.id.myclay1).performClick();
            return (next[0] = shadowOf(center).getNextStartedActivity()) != null;
        });
        assertEquals(TxInfoActivity.class.getName(), next[0].getComponent().getClassName());
        TxInfoActivity info = Robolectric.buildActivity(TxInfoActivity.class, next[0]).setup().get();
        ShadowActivity shadow = shadowOf(info);

        // bank: the bank list screen answers with the picked BankInfo
        info.findViewById(R.id.banklay).performClick();
        Intent bankIntent = shadow.getNextStartedActivity();
        final ChooseBankActivity banks = Robolectric.buildActivity(ChooseBankActivity.class, bankIntent).setup().get();
        final ListView bankList = banks.findViewById(R.id.country_lvcountry);
        Ui.until(() -> bankList.getAdapter() != null && bankList.getAdapter().getCount() == 4);
        BankInfo picked = (BankInfo) bankList.getAdapter().getItem(0);
        bankList.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        shadow.receiveResult(bankIntent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals(picked.bankname, ((TextView) info.findViewById(R.id.tvbank)).getText().toString());

        // ID photo: gallery pick, then the crop screen saves it
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info.findViewById(R.id.idfrontimg).performClick();
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadow.getNextStartedActivity();
        assertEquals(photo.getPath(), cropIntent.getStringExtra("path"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.gl_modify_avatar_save).performClick();
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertNotNull(info.idFrontPath);

        ((EditText) info.findViewById(R.id.edaccname)).setText("赵敏");
        ((EditText) info.findViewById(R.id.edidcard)).setText("110101199001011234");
        ((EditText) info.findViewById(R.id.edbankno)).setText("6225880112345678");
        info.findViewById(R.id.txinfobtn).performClick();

        final JSONObject user = BackendServer.table("users").get(2);
        Ui.until(() -> user.optString("is_perfect").equals("2"));
        assertEquals("赵敏", user.optString("mc_accoun_name"));
        assertEquals(picked.bankname, user.optString("bank"));
        assertEquals("6225880112345678", user.optString("user_account"));
        assertFalse(user.optString("id_front").isEmpty());
    }
}
