/*
 * Registers the test itself on the default EventBus around each test and keeps every
 * FilterOptionsEvent the screen posts. open() builds an OrderCondition with channels 11 and 12,
 * categories c1 and c2 and site s1, preselects channel 11 through the extras and starts the
 * screen. Grid taps go through performItemClick, so the screen's item listeners run without any
 * layout. Each test closes the activity with its controller, and the events are checked
 * afterwards.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.Categorie;
import cn.rallevex.scaffold.entity.ChannelInfoVO;
import cn.rallevex.scaffold.entity.GroupSite;
import cn.rallevex.scaffold.entity.OrderCondition;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Order filter: the chosen time-out state, channels, categories and sites go back to the order
 * list as one FilterOptionsEvent when the screen closes; "reset" wins over anything chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private final List<FilterOptionsEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(FilterOptionsEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // EventBus requires the registered object to have at least one @Subscribe method;
        // unregistering in tearDown keeps this instance from receiving a later test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private ActivityController<FilterActivity> open() {
        OrderCondition condition = new OrderCondition();
        condition.channelInfoDTOS = new ArrayList<>();
        for (int code : new int[]{11, 12}) {
            ChannelInfoVO channel = new ChannelInfoVO();
            channel.channelCode = code;
            channel.channelName = "渠道" + code;
            condition.channelInfoDTOS.add(channel);
        }
        condition.categoryDTOs = new ArrayList<>();
        for (String id : new String[]{"c1", "c2"}) {
            Categorie categorie = new Categorie();
            categorie.skuCategoryId = id;
            categorie.skuCategoryName = "品类" + id;
            condition.categoryDTOs.add(categorie);
        }
        condition.groupSiteDTOs = new ArrayList<>();
        GroupSite site = new GroupSite();
        site.groupSiteId = "s1";
        site.groupSiteName = "一号团点";
        condition.groupSiteDTOs.add(site);
        Intent intent = new Intent(SSApplication.getInstance(), FilterActivity.class);
        intent.putExtra("OrderCondition", condition);
        // "11" preselects the first channel; the empty category and site strings preselect
        // nothing.
        intent.putExtra("channelIds", "11");
        intent.putExtra("skuCategoryIds", "");
        intent.putExtra("groupSiteIds", "");
        return Robolectric.buildActivity(FilterActivity.class, intent).setup();
    }

    private static void tap(GridView grid, int position) {
        // No view is passed; the listener gets the position as both position and id, which is all
        // a tap needs here.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void chosenOptionsGoBackOnConfirm() {
        ActivityController<FilterActivity> controller = open();
        FilterActivity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.rb_timeout)).setChecked(true);
        // Position 1 is channel 12; with 11 already preselected, both end up chosen, giving
        // "11,12" below.
        tap(activity.findViewById(R.id.channelGridView), 1);
        // Position 1 is c2, and c1 was never preselected, so only "c2" is expected.
        tap(activity.findViewById(R.id.categoryGridView), 1);
        tap(activity.findViewById(R.id.groupSiteGridView), 0);
        activity.findViewById(R.id.confirm_btn).performClick();
        assertTrue(activity.isFinishing());
        // Only one event is expected even though confirm and then destroy both close the screen.
        controller.destroy();

        assertEquals(1, events.size());
        // The time-out checkbox maps to 1; after reset the same field is -1.
        assertEquals(1, events.get(0).isTimeOut);
        assertEquals("11,12", events.get(0).channelIds);
        assertEquals("c2", events.get(0).skuCategoryIds);
        assertEquals("s1", events.get(0).groupSiteIds);
    }

    @Test
    public void resetWinsOverChosenOptions() {
        ActivityController<FilterActivity> controller = open();
        FilterActivity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.rb_no_timeout)).setChecked(true);
        tap(activity.findViewById(R.id.categoryGridView), 0);
        activity.findViewById(R.id.reset_btn).performClick();
        // After reset, the no-time-out box is expected unchecked.
        assertTrue(!((CheckBox) activity.findViewById(R.id.rb_no_timeout)).isChecked());
        // This category is tapped after reset, yet the event below still carries an empty category
        // list.
        tap(activity.findViewById(R.id.categoryGridView), 1);
        // Closed without confirm, through pause, stop and destroy; an event is still expected from
        // closing.
        controller.pause().stop().destroy();

        assertEquals(-1, events.get(0).isTimeOut);
        // The preselected channel 11 is cleared by reset too, so channelIds comes out empty.
        assertEquals("", events.get(0).channelIds);
        assertEquals("", events.get(0).skuCategoryIds);
    }
}
