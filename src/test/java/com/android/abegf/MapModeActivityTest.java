package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ibeierbuym.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MapModeActivityTest {

    @Test
    public void newShopPicksItsAddressThroughPlaceSearch() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        AddShopActivity shop = Robolectric.buildActivity(AddShopActivity.class).setup().get();
        shop.findViewById(R.id.maplay).performClick();
        IntentForResult toMap = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(18, toMap.requestCode);
        assertEquals(MapModeActivity.class.getName(), toMap.intent.getComponent().getClassName());

        MapModeActivity map = Robolectric.buildActivity(MapModeActivity.class, toMap.intent).setup().get();
        map.findViewById(R.id.mapsearch).performClick();
        IntentForResult toSearch = shadowOf(map).getNextStartedActivityForResult();
        SearchlocadActivity search = Robolectric.buildActivity(SearchlocadActivity.class, toSearch.intent).setup().get();
        ((AutoCompleteTextView) search.findViewById(R.id.search_locatword)).setText("国贸");
        final ListView places = search.findViewById(R.id.listview);
        Ui.until(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(map).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        map.findViewById(R.id.mapok).performClick();
        assertEquals(17, shadowOf(map).getResultCode());
        shadowOf(shop).receiveResult(toMap.intent, 17, shadowOf(map).getResultIntent());
        assertEquals("北京市朝阳区国贸商城", ((TextView) shop.findViewById(R.id.shopadrss)).getText().toString());
        assertEquals(39.9096, shadowOf(map).getResultIntent().getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.4606, shadowOf(map).getResultIntent().getDoubleExtra("lng", 0), 1e-6);
    }
}
