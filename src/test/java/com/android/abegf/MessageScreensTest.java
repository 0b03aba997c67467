package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.listener.ConsultMessage;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Messages: complaints, platform notices, publishing a notice, customer service, the agent card, platform answers. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Before
    public void signIn() {
        Ui.signIn("1", "13800138000", "101");
    }

    @Test
    public void openComplaintIsRepliedToAndClosed() throws Exception {
        TSListActivity list = Robolectric.buildActivity(TSListActivity.class).setup().get();
        ListView rows = loaded(list, R.id.meblist, 2);
        assertEquals("未处理 1 条 ", ((TextView) list.findViewById(R.id.tvtsnum)).getText().toString());
        int open = ((ConsultMessage) rows.getAdapter().getItem(0)).status.equals("1") ? 0 : 1;
        rows.performItemClick(null, 1 - open, 0); // already handled: no detail
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.performItemClick(null, open, 0);
        TSdetailActivity detail = Robolectric.buildActivity(TSdetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("配送有点慢，希望改进。", text(detail, R.id.tvconten));
        assertEquals("13700000001", text(detail, R.id.tsphone));

        detail.findViewById(R.id.clbtn).performClick();
        AskCenterActivity reply = Robolectric.buildActivity(AskCenterActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        JSONObject complaint = BackendServer.table("advises").get(0);
        confirm(reply); // empty reply: refused
        Ui.until(() -> "请输入处理意见".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", complaint.optString("status"));
        ((EditText) reply.findViewById(R.id.smscontent)).setText("已安排加派骑手。");
        confirm(reply);
        Ui.until(() -> complaint.optString("status").equals("2"));
        assertEquals("已安排加派骑手。", complaint.optString("mc_reply"));
        Ui.until(reply::isFinishing);
    }

    @Test
    public void platformNoticeOpensInFull() throws Exception {
        GetNoticeActivity list = Robolectric.buildActivity(GetNoticeActivity.class).setup().get();
        ListView rows = loaded(list, R.id.meblist, 2);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("提现规则调整", ((TextView) first.findViewById(R.id.tvtscontent)).getText().toString());
        rows.performItemClick(null, 1, 0);
        NoticdetailActivity detail = Robolectric.buildActivity(NoticdetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        JSONObject notice = BackendServer.table("notices").get(0);
        assertEquals(notice.optString("title"), text(detail, R.id.tvmsgtitle));
        assertEquals(notice.optString("msg"), text(detail, R.id.tvconten));
        assertEquals(notice.optString("add_time"), text(detail, R.id.tsdata));
    }

    @Test
    public void noticeIsPublishedToTheShopsCustomers() throws Exception {
        ComputedActivity publish = Robolectric.buildActivity(ComputedActivity.class).setup().get();
        List<JSONObject> notices = BackendServer.table("notices");
        ((EditText) publish.findViewById(R.id.smstel)).setText("国庆营业时间");
        publish.findViewById(R.id.smstsbtn).performClick();
        assertEquals("通知内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.smscontent)).setText("10月1日至7日 9:00-21:00 营业。");
        publish.findViewById(R.id.smstsbtn).performClick();
        Ui.until(() -> notices.size() == 3);
        JSONObject added = notices.get(2);
        assertEquals("101", added.optString("mc_id"));
        assertEquals("国庆营业时间", added.optString("title"));
        assertEquals("10月1日至7日 9:00-21:00 营业。", added.optString("msg"));
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null); // not the progress dialog
        assertEquals("通知发布成功", text(ShadowDialog.getLatestDialog(), R.id.content));
    }

    @Test
    public void customerServiceContactsAreListedAndDialled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        KFHelpActivity help = Robolectric.buildActivity(KFHelpActivity.class).setup().get();
        ListView rows = loaded(help, R.id.mclistview, 2);
        View ops = rows.getAdapter().getView(0, null, rows), support = rows.getAdapter().getView(1, null, rows);
        assertEquals("运营客服", ((TextView) ops.findViewById(R.id.kftype)).getText().toString());
        assertEquals("支持客服", ((TextView) support.findViewById(R.id.kftype)).getText().toString());
        assertEquals("技术支持 每天 8:00-22:00", ((TextView) support.findViewById(R.id.kfnote)).getText().toString());
        assertEquals("客服电话:400-800-1234", ((TextView) ops.findViewById(R.id.kftel)).getText().toString());
        ops.findViewById(R.id.kftel).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void agentCardShowsTheLoggedInAgentAndDials() {
        JSONObject agent = BackendServer.table("agents").get(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("member", Context.MODE_PRIVATE).edit()
                .putString("agent_name", agent.optString("agent_name")).putString("agent_addr", agent.optString("agent_addr"))
                .putString("agent_tel", agent.optString("agent_tel")).putString("agent_code", agent.optString("agent_code")).commit();
        ServiceActivity card = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertEquals("惠选海淀服务中心", text(card, R.id.sername));
        assertEquals("北京市海淀区中关村大街1号", text(card, R.id.seradrss));
        assertEquals("A1001", text(card, R.id.seracode));
        card.findViewById(R.id.calllay).performClick();
        assertEquals("tel:010-62500000", shadowOf(card).getNextStartedActivity().getDataString());
        card.findViewById(R.id.helplay6).performClick();
        assertEquals(AskListActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void platformAnswerOpensFromTheQuestionList() throws Exception {
        AskListActivity list = Robolectric.buildActivity(AskListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list refreshes itself after 500 ms
        ListView rows = list.findViewById(R.id.meblist); // onCreate's own onResume() refreshes twice: rows may come twice
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
        int answered = ((ConsultMessage) rows.getAdapter().getItem(0)).consult_reply.isEmpty() ? 1 : 0;
        rows.performItemClick(null, answered, 0);
        AskDetailActivity detail = Robolectric.buildActivity(AskDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("如何修改店铺地址？", text(detail, R.id.smscontent));
        assertEquals("在“我的店铺”中打开店铺，点击“编辑”修改地址后提交即可。", text(detail, R.id.hfcontent));
    }

    // ------------------------------------------------------------------ helpers

    private static ListView loaded(Activity screen, int listId, int count) throws Exception {
        ListView rows = screen.findViewById(listId);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    /** The screen's submit button, then 确定 in its confirmation dialog. */
    private static void confirm(AskCenterActivity reply) {
        reply.findViewById(R.id.smstsbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yestrue).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
