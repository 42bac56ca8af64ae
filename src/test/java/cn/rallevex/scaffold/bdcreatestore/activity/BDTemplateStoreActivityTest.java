package cn.rallevex.scaffold.bdcreatestore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.databinding.ActivityBdTemplateStoreBinding;
import cn.rallevex.scaffold.databinding.ActivityBdTrusteeshipConfigureBinding;
import cn.rallevex.scaffold.databinding.ItemBdTemplateStoreBinding;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * BD 托管门店配置：点关联模板门店打开模板门店列表（查询模板门店），选中一家后确定，回到配置页显示该门店；再次打开时该门店已勾选。
 */
@RunWith(RobolectricTestRunner.class)
public class BDTemplateStoreActivityTest {

    private MockBackend server;
    private ActivityController<BDTrusteeshipConfigureActivity> configure;
    private ActivityController<BDTemplateStoreActivity> template;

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
        server = MockNet.start("BDTemplateStoreActivityTest", "bd/store/queryTemplateStore");
        configure = Robolectric.buildActivity(BDTrusteeshipConfigureActivity.class).setup();
        ActivityBdTrusteeshipConfigureBinding configureBinding = DataBindingUtil.getBinding(
                (android.view.View) configure.get().findViewById(R.id.nextStepTV).getParent());
        configureBinding.bdRelationTemplateStoreTV.performClick();
        ShadowActivity.IntentForResult open = shadowOf(configure.get()).getNextStartedActivityForResult();
        assertEquals(BDTemplateStoreActivity.class.getName(), open.intent.getComponent().getClassName());

        template = Robolectric.buildActivity(BDTemplateStoreActivity.class, open.intent).setup();
        ActivityBdTemplateStoreBinding binding = DataBindingUtil.getBinding(
                (android.view.View) template.get().findViewById(R.id.nextStepTV).getParent());
        RecyclerView list = binding.templateStoreRV;
        MockNet.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        assertEquals("bd/store/queryTemplateStore", server.requests().get(server.requests().size() - 1).functionId);
        ItemBdTemplateStoreBinding second = DataBindingUtil.getBinding(list.getChildAt(1));
        assertEquals("酒仙桥模板店", second.templateStoreNameTV.getText().toString());

        list.getChildAt(1).performClick();
        MockNet.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return true;
        });
        ItemBdTemplateStoreBinding picked = DataBindingUtil.getBinding(list.getChildAt(1));
        assertEquals(R.mipmap.ic_refund_checked, shadowOf(picked.templateStoreSelectStatusIV.getDrawable()).getCreatedFromResId());
        binding.nextStepTV.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(template.get()).getResultCode());
        assertEquals(true, template.get().isFinishing());

        shadowOf(configure.get()).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(template.get()).getResultIntent());
        MockNet.waitUntil(() -> "酒仙桥模板店".equals(configureBinding.bdRelationTemplateStoreTV.getText().toString()));
        assertEquals(30002L, configureBinding.getConfigureVm().templateStationId);

        // 再次打开时带上已选的模板门店，列表里它已勾选
        configureBinding.bdRelationTemplateNextIV.performClick();
        Intent again = shadowOf(configure.get()).getNextStartedActivityForResult().intent;
        assertEquals("30002", again.getStringExtra("selected_template_store"));
        template.destroy();
        template = Robolectric.buildActivity(BDTemplateStoreActivity.class, again).setup();
        RecyclerView list2 = ((ActivityBdTemplateStoreBinding) DataBindingUtil.getBinding(
                (android.view.View) template.get().findViewById(R.id.nextStepTV).getParent())).templateStoreRV;
        MockNet.waitUntil(() -> {
            list2.measure(0, 0);
            list2.layout(0, 0, 480, 800);
            return list2.getChildCount() == 2;
        });
        ItemBdTemplateStoreBinding kept = DataBindingUtil.getBinding(list2.getChildAt(1));
        assertEquals(R.mipmap.ic_refund_checked, shadowOf(kept.templateStoreSelectStatusIV.getDrawable()).getCreatedFromResId());
    }
}
