/*
 * Opens the store-info screen in edit mode (from 2, store 20001) against a mock that answers the
 * store load and the save. It first waits for the loaded name, then checks that the loaded phone
 * is refused without a save. After a valid phone, it saves and opens channel configuration for the
 * same store.
 */
package cn.rallevex.scaffold.bdcreatestore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.databinding.ActivityBdCreateStoreDetailBinding;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * BD 编辑门店信息：载入门店信息；电话有误时不保存；改对后保存，渠道门店进入渠道配置页。
 */
@RunWith(RobolectricTestRunner.class)
public class BDCreateStoreDetailActivityTest {

    private MockBackend server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void wrongPhoneIsRefusedThenTheStoreIsSaved() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("BDCreateStoreDetailActivityTest", "bd/store/queryStoreInfo", "bd/store/saveStoreInfo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BDCreateStoreDetailActivity.class);
        // from 2 with a station id edits an existing store, so the screen loads its info first.
        intent.putExtra("from", 2);
        intent.putExtra("selected_station_id", "20001");
        BDCreateStoreDetailActivity activity = Robolectric.buildActivity(BDCreateStoreDetailActivity.class, intent).setup().get();
        View next = activity.findViewById(R.id.nextStepTV);
        ActivityBdCreateStoreDetailBinding binding = DataBindingUtil.getBinding((View) next.getParent());
        // The name field shows the store name only after queryStoreInfo's answer is bound.
        MockNet.waitUntil(() -> "望京门店".equals(binding.bdStoreNameET.getText().toString()));

        // The phone as loaded fails the check, so only the toast appears and no save is sent.
        next.performClick();
        assertEquals("联系电话有误", ShadowToast.getTextOfLatestToast());
        assertFalse(server.functionIds().contains("bd/store/saveStoreInfo"));

        // An eleven-digit mobile number passes the check.
        binding.bdPhoneET.setText("13800138000");
        next.performClick();
        MockNet.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(BDChannelConfigureActivity.class.getName(), channel.getComponent().getClassName());
        // The station id is passed on unchanged to the channel screen.
        assertEquals("20001", channel.getStringExtra("selected_station_id"));
    }
}
