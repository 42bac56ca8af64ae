/*
 * Covers two paths of the trusteeship configuration screen. In the first, the screen starts the
 * template-store list for a result. Robolectric does not launch that activity, so the test builds
 * it from the captured intent, picks the second store and hands the result back by hand. The test
 * then reopens the list to see that store still ticked. In the second, the screen is opened in
 * edit mode. Next step is refused until insurance points and a channel row are filled, after which
 * the save request's body and the move to the store list are checked.
 */
package cn.rallevex.scaffold.bdcreatestore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.databinding.ActivityBdTemplateStoreBinding;
import cn.rallevex.scaffold.databinding.ActivityBdTrusteeshipConfigureBinding;
import cn.rallevex.scaffold.databinding.ItemBdConfigureBinding;
import cn.rallevex.scaffold.databinding.ItemBdTemplateStoreBinding;
import com.rallevex.scaffold.combine.view.BottomListDialog;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * BD 托管门店配置：点关联模板门店打开模板门店列表（查询模板门店），选中一家后确定，回到配置页显示该门店；再次打开时该门店已勾选。
 * 下一步：载入已有配置；保价费扣点或渠道行没填不能下一步；选好渠道、填好扣点后保存配置（连同模板门店），去我的门店列表。
 */
@RunWith(RobolectricTestRunner.class)
public class BDTemplateStoreActivityTest {

    /**
     * Set only by the test that uses it; tearDown skips null fields.
     */
    private MockBackend server;
    private ActivityController<BDTrusteeshipConfigureActivity> configure;
    /**
     * Holds the template screen currently built; reassigned when the first test reopens it.
     */
    private ActivityController<BDTemplateStoreActivity> template;

    /**
     * Destroys the template screen before the configure screen that started it, then stops the
     * backend.
     */
    @After
    public void tearDown() {
        if (template != null) {
            template.destroy();
        }
        if (configure != null) {
            configure.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void picksATemplateStoreForTheTrusteeshipStore() throws Exception {
        MockNet.saveLogin();
        // Only the template-store query is answered in this test.
        server = MockNet.start("BDTemplateStoreActivityTest", "bd/store/queryTemplateStore");
        configure = Robolectric.buildActivity(BDTrusteeshipConfigureActivity.class).setup();
        ActivityBdTrusteeshipConfigureBinding configureBinding = DataBindingUtil.getBinding(
                (android.view.View) configure.get().findViewById(R.id.nextStepTV).getParent());
        configureBinding.bdRelationTemplateStoreTV.performClick();
        // The configure screen starts the list for a result; the captured request is needed later
        // to deliver the answer.
        ShadowActivity.IntentForResult open = shadowOf(configure.get()).getNextStartedActivityForResult();
        assertEquals(BDTemplateStoreActivity.class.getName(), open.intent.getComponent().getClassName());

        // Builds the started screen from the same intent so it sees the same extras.
        template = Robolectric.buildActivity(BDTemplateStoreActivity.class, open.intent).setup();
        ActivityBdTemplateStoreBinding binding = DataBindingUtil.getBinding(
                (android.view.View) template.get().findViewById(R.id.nextStepTV).getParent());
        RecyclerView list = binding.templateStoreRV;
        // Each poll lays the list out at 480×800, since Robolectric does not, until both template
        // stores attach.
        MockNet.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        // Opening the list is what sends the template query.
        assertEquals("bd/store/queryTemplateStore", server.requests().get(server.requests().size() - 1).functionId);
        ItemBdTemplateStoreBinding second = DataBindingUtil.getBinding(list.getChildAt(1));
        assertEquals("酒仙桥模板店", second.templateStoreNameTV.getText().toString());

        // A click on the second row ticks it, but the rows rebind only on another layout pass.
        list.getChildAt(1).performClick();
        // The condition is always true, so this just performs one layout pass for the rebinding.
        MockNet.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return true;
        });
        ItemBdTemplateStoreBinding picked = DataBindingUtil.getBinding(list.getChildAt(1));
        // The ticked icon is checked by the resource it was created from.
        assertEquals(R.mipmap.ic_refund_checked, shadowOf(picked.templateStoreSelectStatusIV.getDrawable()).getCreatedFromResId());
        binding.nextStepTV.performClick();
        // Next step returns RESULT_OK and closes the list.
        assertEquals(Activity.RESULT_OK, shadowOf(template.get()).getResultCode());
        assertEquals(true, template.get().isFinishing());

        // receiveResult matches the result to the earlier request by its intent and delivers the
        // list's result intent.
        shadowOf(configure.get()).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(template.get()).getResultIntent());
        MockNet.waitUntil(() -> "酒仙桥模板店".equals(configureBinding.bdRelationTemplateStoreTV.getText().toString()));
        // The chosen store's id reaches the view model as the long 30002.
        assertEquals(30002L, configureBinding.getConfigureVm().templateStationId);

        // 再次打开时带上已选的模板门店，列表里它已勾选
        configureBinding.bdRelationTemplateNextIV.performClick();
        // Reopening passes the chosen id as the string "30002".
        Intent again = shadowOf(configure.get()).getNextStartedActivityForResult().intent;
        assertEquals("30002", again.getStringExtra("selected_template_store"));
        // The first template screen is destroyed before the field is reassigned, since tearDown
        // only sees the latest one.
        template.destroy();
        template = Robolectric.buildActivity(BDTemplateStoreActivity.class, again).setup();
        RecyclerView list2 = ((ActivityBdTemplateStoreBinding) DataBindingUtil.getBinding(
                (android.view.View) template.get().findViewById(R.id.nextStepTV).getParent())).templateStoreRV;
        MockNet.waitUntil(() -> {
            list2.measure(0, 0);
            list2.layout(0, 0, 480, 800);
            return list2.getChildCount() == 2;
        });
        // The preselected store is again the second row, now ticked when the list is built.
        ItemBdTemplateStoreBinding kept = DataBindingUtil.getBinding(list2.getChildAt(1));
        assertEquals(R.mipmap.ic_refund_checked, shadowOf(kept.templateStoreSelectStatusIV.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextStepSavesTheTrusteeshipConfiguration() throws Exception {
        MockNet.saveLogin();
        // Answers the config load, the channel list and the save.
        server = MockNet.start("BDTemplateStoreActivityTest", "bd/store/queryTrusteeshipConfig",
                "bd/channel/queryBindingChannel", "bd/store/saveTrusteeshipConfig");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BDTrusteeshipConfigureActivity.class);
        // from 2 with station 20001 loads the existing configuration.
        intent.putExtra("from", 2);
        intent.putExtra("selected_station_id", "20001");
        configure = Robolectric.buildActivity(BDTrusteeshipConfigureActivity.class, intent).setup();
        BDTrusteeshipConfigureActivity activity = configure.get();
        ActivityBdTrusteeshipConfigureBinding binding = DataBindingUtil.getBinding(
                (android.view.View) activity.findViewById(R.id.nextStepTV).getParent());
        RecyclerView list = binding.platformPointsRV;
        // Waits until both the channel row and the loaded template-store name are bound.
        MockNet.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1 && "酒仙桥模板店".equals(binding.bdRelationTemplateStoreTV.getText().toString());
        });
        // Service points come prefilled from the loaded configuration.
        assertEquals("1.5", binding.bdServicePointsET.getText().toString());

        // Insurance points are checked before the channel row, and neither refusal sends the save.
        binding.nextStepTV.performClick();
        assertEquals("保价费扣点不能为空", ShadowToast.getTextOfLatestToast());
        binding.bdInsurancePointsET.setText("0.8");
        binding.nextStepTV.performClick();
        assertEquals("关联渠道不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.functionIds().contains("bd/store/saveTrusteeshipConfig"));

        ItemBdConfigureBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        row.channelChoiceLL.performClick();
        MockNet.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BottomListDialog));
        ListView channels = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomListDialog)
                .findFirst().get().findViewById(R.id.bottomLV);
        // Position 1 picks the second channel in the dialog.
        channels.performItemClick(null, 1, 1);
        // The typed value becomes this channel's point.
        row.endChoiceET.setText("6");

        binding.nextStepTV.performClick();
        MockNet.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The last request is the save, read as text.
        String body = server.requests().get(server.requests().size() - 1).toString();
        // stationId travels as the string "20001", while templateStationId and both deduct points
        // are numbers.
        assertTrue(body, body.contains("bd/store/saveTrusteeshipConfig") && body.contains("\"stationId\":\"20001\"")
                && body.contains("\"templateStationId\":30002") && body.contains("\"serviceDeductPoint\":1.5")
                && body.contains("\"insuranceDeductPoint\":0.8"));
        // The check matches the exact field order and the trailing comma, so it depends on how the
        // channel entry is serialized.
        assertTrue(body, body.contains("\"channelName\":\"外卖平台B\",\"channelCode\":102,\"channelPoint\":6,"));
        // A successful save moves on to the store list.
        assertEquals(BDStoreListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
