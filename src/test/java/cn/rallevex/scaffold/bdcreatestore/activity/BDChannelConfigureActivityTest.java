/*
 * Walks the channel-linking screen opened with from 1 for store 20001 against a mock backend. It
 * tries next step with no channel chosen, picks the second channel from the bottom dialog, types
 * an outside store code and submits. It then checks the last request and that the store list
 * opens.
 */
package cn.rallevex.scaffold.bdcreatestore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.databinding.ActivityBdChannelConfigureBinding;
import cn.rallevex.scaffold.databinding.ItemBdConfigureBinding;
import com.rallevex.scaffold.combine.view.BottomListDialog;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * BD 新门店关联渠道：未选渠道不能下一步；从可绑定渠道中选一个、填外部门店编码后提交，回到我的门店列表。
 */
@RunWith(RobolectricTestRunner.class)
public class BDChannelConfigureActivityTest {

    private MockBackend server;

    @After
    public void tearDown() {
        // The server is assigned inside the test, so it is null here if saveLogin threw first.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void linksAChannelToTheNewStore() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("BDChannelConfigureActivityTest", "bd/channel/queryBindingChannel", "bd/channel/addRelateChannel");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BDChannelConfigureActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("selected_station_id", "20001");
        BDChannelConfigureActivity activity = Robolectric.buildActivity(BDChannelConfigureActivity.class, intent).setup().get();
        // DataBindingUtil.getBinding only finds a binding on a bound layout's root, so this relies
        // on nextStepTV's parent being that root.
        ActivityBdChannelConfigureBinding binding = DataBindingUtil.getBinding(
                (android.view.View) activity.findViewById(R.id.nextStepTV).getParent());
        RecyclerView list = binding.channelRV;
        // Robolectric does not lay out a RecyclerView on its own, so each poll measures and lays
        // it out at 480×800. Rows then attach and getChildCount reflects the bound channel row.
        MockNet.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        });

        // With no channel chosen, next step only shows the toast and sends nothing.
        binding.nextStepTV.performClick();
        assertEquals("关联渠道不能为空", ShadowToast.getTextOfLatestToast());

        ItemBdConfigureBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        row.channelChoiceLL.performClick();
        // The picker dialog may appear only after an answer arrives, so the test polls the shown
        // dialogs for it.
        MockNet.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BottomListDialog));
        ListView channels = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomListDialog)
                .findFirst().get().findViewById(R.id.bottomLV);
        // Two bindable channels come back, and position 1 picks the second.
        assertEquals(2, channels.getAdapter().getCount());
        channels.performItemClick(null, 1, 1);
        row.endChoiceET.setText("OUT-9");
        // Choosing and typing send nothing; only next step submits.
        assertFalse(server.functionIds().contains("bd/channel/addRelateChannel"));

        binding.nextStepTV.performClick();
        // peek leaves the intent queued so the final get can still read it.
        MockNet.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The submitted request carries the typed code OUT-9 and 102, the code the check expects
        // for the chosen channel.
        assertTrue(server.requests().get(server.requests().size() - 1).toString().contains("OUT-9"));
        assertTrue(server.requests().get(server.requests().size() - 1).toString().contains("102"));
        assertEquals(BDStoreListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
