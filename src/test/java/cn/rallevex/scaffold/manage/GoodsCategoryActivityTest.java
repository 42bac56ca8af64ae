/*
 * Drives the two-level store category picker against a mock category/query reply with two
 * top-level categories. The test saves a login, starts the server, opens the activity and waits
 * for the first list. It then tries to confirm after choosing only a parent that has a child, and
 * again after also choosing that child.
 */
package cn.rallevex.scaffold.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.CategorySubmitBean;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * 新建商品选择店内分类：有子分类的一级分类须再选二级才可确定，确定后以 8988 带回一、二级分类。
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCategoryActivityTest {

    private MockBackend server;

    @After
    public void tearDown() {
        // server is assigned inside the test, so it stays null if the test stopped before
        // MockNet.start.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void parentNeedsAChildBeforeConfirm() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("GoodsCategoryActivityTest", "category/query");
        GoodsCategoryActivity activity = Robolectric.buildActivity(GoodsCategoryActivity.class).setup().get();
        ListView level1 = activity.findViewById(R.id.lv_goodscat1);
        MockNet.waitUntil(() -> level1.getAdapter().getCount() == 2);
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button is found by its text 确定, and the first match is used.
        activity.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);

        // performItemClick with a null view selects position 0 through the list's item click
        // handling.
        level1.performItemClick(null, 0, 0);
        confirm.get(0).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        // Confirming without a child choice must keep the page open.
        assertFalse(activity.isFinishing());

        ListView level2 = activity.findViewById(R.id.lv_goodscat2);
        // Choosing the first parent filled the second list with its single child.
        assertEquals(1, level2.getAdapter().getCount());
        level2.performItemClick(null, 0, 0);
        confirm.get(0).performClick();
        // The result holds the parent as code C1, with the child nested in children as C11.
        assertEquals(8988, shadowOf(activity).getResultCode());
        CategorySubmitBean result = (CategorySubmitBean) shadowOf(activity).getResultIntent().getSerializableExtra("categoryResult");
        assertEquals("C1", result.code);
        assertEquals("C11", result.children.code);
    }
}
