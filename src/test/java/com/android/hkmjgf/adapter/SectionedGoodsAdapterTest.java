package com.android.hkmjgf.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.camera.listener.GoodsInfo;
import com.android.hkmjgf.view.PinnedHeaderListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionedGoodsAdapterTest {

    /** showMcProductAll.do groups: 饮料 (2 goods), 零食 (none), 日用 (1 good). */
    private static List<ItemGroup> groups() throws Exception {
        JSONArray res = new JSONArray("[{id:'1',type_name:'饮料',list:["
                + "{id:'11',p_name:'可乐',p_price:'3.00',p_m_price:'2.50',p_status:'0'},"
                + "{id:'12',p_name:'雪碧',p_price:'3.00',p_m_price:'2.80',p_status:'1'}]},"
                + "{id:'2',type_name:'零食',list:[]},"
                + "{id:'3',type_name:'日用',list:[{id:'31',p_name:'纸巾',p_m_price:'1.00',p_status:'0'}]}]");
        List<ItemGroup> groups = new ArrayList<ItemGroup>();
        for (int i = 0; i < res.length(); i++) {
            groups.add(new ItemGroup(res.getJSONObject(i)));
        }
        return groups;
    }

    @Test
    public void positionsRunThroughEachHeaderThenItsGoods() throws Exception {
        SectionedGoodsAdapter adapter = new SectionedGoodsAdapter(RuntimeEnvironment.getApplication(), groups());
        assertEquals(6, adapter.getCount());
        assertEquals(0, adapter.getSectionSize(1));
        int[] sections = { 0, 0, 0, 1, 2, 2 };
        int[] inSection = { -1, 0, 1, -1, -1, 0 };
        for (int p = 0; p < 6; p++) {
            assertEquals(sections[p], adapter.getSectionForPosition(p));
            assertEquals(inSection[p], adapter.getPositionInSectionForPosition(p));
        }
        assertTrue(adapter.isSectionHeader(3));
        assertEquals("纸巾", ((GoodsInfo) adapter.getItem(5)).GoodsName);

        View header = adapter.getView(0, null, null);
        assertEquals("饮料", ((TextView) header).getText().toString());
        LinearLayout row = (LinearLayout) adapter.getView(2, null, null);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        assertEquals("雪碧", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("已下架", ((TextView) texts.getChildAt(2)).getText().toString());
    }

    @Test
    public void clickReportsSectionAndPositionOrSection() throws Exception {
        PinnedHeaderListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new SectionedGoodsAdapter(RuntimeEnvironment.getApplication(), groups()));
        final List<String> clicks = new ArrayList<String>();
        list.setOnItemClickListener(new PinnedHeaderListView.SectionedItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                clicks.add("item " + section + "/" + position);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
                clicks.add("section " + section);
            }
        });
        list.performItemClick(null, 5, 5);
        list.performItemClick(null, 3, 3);
        list.performItemClick(null, 1, 1);
        assertEquals(List.of("item 2/0", "section 1", "item 0/0"), clicks);
    }
}
