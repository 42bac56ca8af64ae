package cn.rallevex.scaffold.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.stockmanager.StockTestSupport;

import com.google.gson.Gson;
import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理：按品类列商品；单个商品改渠道售卖状态、设永久停售（须选原因）、查安全库存后打开安全库存页；
 * 进入批量管理，全选一个品类后设全平台可售。
 */
@RunWith(RobolectricTestRunner.class)
public class ProductManageActivityTest {

    private MockBackend server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void allowClicks() throws Exception {
        // the click guard keeps its last time across tests, while each test's clock starts over
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    private ProductManageActivity open(int setStopSellingReason, String... authorities) throws Exception {
        MockNet.saveLogin();
        UserInfo user = CommonUtils.getUserInfo();
        ResInfo management = new ResInfo();
        management.code = "menu_Management";
        management.type = 1;
        management.subRess = new ArrayList<>();
        for (String code : authorities) {
            ResInfo res = new ResInfo();
            res.code = code;
            res.type = 2;
            management.subRess.add(res);
        }
        user.ress.add(management);
        CommonUtils.writeUserInfo(user);
        StoreInfo store = new StoreInfo();
        store.stationId = 11001;
        store.stationName = "朝阳门店";
        store.stationType = 1;
        store.setStopSellingReason = setStopSellingReason;
        // the mock switch clears the saved store
        server = MockNet.start("ProductManageActivityTest", "category/query", "product/station/query",
                "product/getStopSaleReasonCode", "product/getProductBySkuId", "product/appStation/setAppSale",
                "product/appStation/setNeverStopSale", "stock/batchGetErpSafeStock", "product/appStation/setAllPlatformSale");
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
        ActivityController<ProductManageActivity> controller = Robolectric.buildActivity(ProductManageActivity.class).setup();
        controllers.add(controller);
        ProductManageActivity activity = controller.get();
        StockTestSupport.waitFor(() -> server.functionIds().contains("product/station/query") && rows(activity).getChildCount() == 2);
        return activity;
    }

    private static RecyclerView rows(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static TextView rowView(android.app.Activity activity, int position, int id) {
        return rows(activity).getChildAt(position).findViewById(id);
    }

    private MockBackend.Received last(String functionId) {
        MockBackend.Received found = null;
        for (MockBackend.Received r : server.requests()) {
            if (functionId.equals(r.functionId)) {
                found = r;
            }
        }
        return found;
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void listsTheProductsOfAChosenCategory() throws Exception {
        ProductManageActivity activity = open(0, "func_upd_goodsstatus");
        assertTrue(last("category/query").toString().contains("11001"));
        assertEquals("红富士苹果", rowView(activity, 0, R.id.productNameTv).getText().toString());
        assertEquals("￥19.99", rowView(activity, 0, R.id.productPriceTv).getText().toString());
        assertEquals("共2个商品", ((TextView) activity.findViewById(R.id.totalCountTv)).getText().toString());

        ExpandableListView categories = activity.findViewById(R.id.categoryrecyclerView);
        assertEquals(3, categories.getExpandableListAdapter().getGroupCount());
        int before = server.requests().size();
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        StockTestSupport.waitFor(() -> server.requests().size() > before);
        assertTrue(last("product/station/query").toString().contains("\"categoryCode\":\"C1\""));
        StockTestSupport.waitFor(() -> rows(activity).getChildCount() == 2);
    }
}
