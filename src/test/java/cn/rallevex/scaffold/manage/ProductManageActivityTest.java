/*
 * Covers the product management list and the editors and dialogs it opens, against a mock server
 * that answers the listed product, price, stock and channel endpoints. For each test, open builds
 * the user's authority set and the saved store, opens the list, and waits for its first query and
 * two rows. The action a row button carries depends on those authorities, so one view id,
 * nevertStopSaleBtn, shows four different actions across the tests. Rows are read after a forced
 * layout, requests are looked up with last and count, and dialogs with shown. Editors start from
 * parcelled intents, and every controller is closed before the server stops.
 */
package cn.rallevex.scaffold.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
import cn.rallevex.scaffold.widget.CommonDialog;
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
 * 商品管理：按品类列商品；单个商品改渠道售卖状态、设永久停售（须选原因）、查安全库存后打开安全库存页改安全库存；
 * 改价格/库存、经营渠道售价（没填不保存，保存后列表行换成新值）；
 * 屏蔽一个商品的线下价格；进入批量管理，全选一个品类后设全平台可售；批量设全平台不可售须选原因。
 */
@RunWith(RobolectricTestRunner.class)
public class ProductManageActivityTest {

    private MockBackend server;
    /**
     * Holds each activity built in a test, so tearDown can take each one through pause, stop and
     * destroy.
     */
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
        // server stays null if open was never reached.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * setStopSellingReason goes straight into the saved store. The tests that expect a reason to
     * be required pass 1, and the others pass 0.
     */
    private ProductManageActivity open(int setStopSellingReason, String... authorities) throws Exception {
        MockNet.saveLogin();
        UserInfo user = CommonUtils.getUserInfo();
        // Builds a menu_Management entry of type 1 with one type-2 child per authority code. For
        // example, open(0, "func_app_upd_price", "func_app_upd_stock") gives two children.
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
        // Written back, so the activity sees the added authorities.
        CommonUtils.writeUserInfo(user);
        StoreInfo store = new StoreInfo();
        store.stationId = 11001;
        store.stationName = "朝阳门店";
        store.stationType = 1;
        store.setStopSellingReason = setStopSellingReason;
        store.subChannelManagementPrice = 1;
        // the mock switch clears the saved store
        server = MockNet.start("ProductManageActivityTest", "category/query", "product/station/query",
                "product/getStopSaleReasonCode", "product/getProductBySkuId", "product/appStation/setAppSale",
                "product/appStation/setNeverStopSale", "stock/batchGetErpSafeStock", "product/appStation/setAllPlatformSale",
                "price/app/batchUpdateErpFlagSync", "product/station/setStationPriceAndStock", "channel/queryChannelListNew",
                "price/app/setChannelPriceAppoint", "stock/batchUpdateErpSafeStock");
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
        ActivityController<ProductManageActivity> controller = Robolectric.buildActivity(ProductManageActivity.class).setup();
        controllers.add(controller);
        ProductManageActivity activity = controller.get();
        // Waits for both the first list query and two laid-out rows, so every test starts from the
        // two mock products: 2001 in row 0 and 2002 in row 1.
        StockTestSupport.waitFor(() -> server.functionIds().contains("product/station/query") && rows(activity).getChildCount() == 2);
        return activity;
    }

    private static RecyclerView rows(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Robolectric runs no layout pass here, so the list is measured with unspecified specs and
        // laid out by hand for its children to exist. The 480 by 1600 box is tall enough for both
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static TextView rowView(android.app.Activity activity, int position, int id) {
        // The child index equals the adapter position only while the list sits at the top, which
        // holds here because nothing scrolls it.
        return rows(activity).getChildAt(position).findViewById(id);
    }

    private MockBackend.Received last(String functionId) {
        // found keeps being overwritten, so the latest matching request wins. The result is null
        // when the endpoint was never called.
        MockBackend.Received found = null;
        for (MockBackend.Received r : server.requests()) {
            if (functionId.equals(r.functionId)) {
                found = r;
            }
        }
        return found;
    }

    private int count(String functionId) {
        // Counts calls to one endpoint. For example, one category tap takes product/station/query
        // from 1 to 2.
        int n = 0;
        for (String f : server.functionIds()) {
            if (functionId.equals(f)) {
                n++;
            }
        }
        return n;
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // Returns the first recorded dialog of the type that is still showing, or null when none
        // is.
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
        // The category query was made for the saved store 11001.
        assertTrue(last("category/query").toString().contains("11001"));
        assertEquals("红富士苹果", rowView(activity, 0, R.id.productNameTv).getText().toString());
        assertEquals("￥19.99", rowView(activity, 0, R.id.productPriceTv).getText().toString());
        assertEquals("共2个商品", ((TextView) activity.findViewById(R.id.totalCountTv)).getText().toString());

        ExpandableListView categories = activity.findViewById(R.id.categoryrecyclerView);
        // Three groups come from the mock category reply. The tap at flat position 1 is sent in
        // the next query as category C1.
        assertEquals(3, categories.getExpandableListAdapter().getGroupCount());
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        StockTestSupport.waitFor(() -> count("product/station/query") == 2);
        assertTrue(last("product/station/query").toString().contains("\"categoryCode\":\"C1\""));
        StockTestSupport.waitFor(() -> rows(activity).getChildCount() == 2);
    }
    @Test
    public void switchesOneChannelOffForAProduct() throws Exception {
        ProductManageActivity activity = open(0, "func_upd_goodsstatus", "func_app_stopsale");
        TextView saleStateBtn = rowView(activity, 0, R.id.saleStateBtn);
        assertEquals("售卖状态", saleStateBtn.getText().toString());
        saleStateBtn.performClick();
        StockTestSupport.waitFor(() -> shown(SetSaleStateDialog.class) != null);
        // The sale state dialog opens only after getProductBySkuId answers for sku 2001, the first
        // row.
        assertTrue(last("product/getProductBySkuId").toString().contains("\"skuId\":\"2001\""));
        Dialog dialog = shown(SetSaleStateDialog.class);
        ListView channels = dialog.findViewById(R.id.listView);
        assertEquals(2, channels.getAdapter().getCount());
        // 关掉全平台：两个渠道都不可售
        dialog.findViewById(R.id.allplatSwitchIV).performClick();
        dialog.findViewById(R.id.rightBtn).performClick();
        StockTestSupport.waitFor(() -> !dialog.isShowing());
        String sent = last("product/appStation/setAppSale").fields.get("body");
        // skuId goes out as a string here, while stationId is a number.
        assertTrue(sent, sent.contains("\"skuId\":\"2001\"") && sent.contains("\"stationId\":11001"));
        assertTrue(sent, sent.contains("\"channelName\":\"美团\",\"saleStatus\":0"));
        // Once the change is saved, the row's sale status image becomes visible.
        StockTestSupport.waitFor(() -> rows(activity).getChildAt(0).findViewById(R.id.saleStatusImgIv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void neverStopSaleNeedsAReason() throws Exception {
        // Passing 1 is what the reason check below depends on.
        ProductManageActivity activity = open(1, "func_upd_goodsstatus", "func_app_stopsale");
        TextView neverStopSaleBtn = rowView(activity, 0, R.id.nevertStopSaleBtn);
        assertEquals("永久停售", neverStopSaleBtn.getText().toString());
        neverStopSaleBtn.performClick();
        // The click shows the dialog synchronously, so it is looked up without waiting.
        Dialog dialog = shown(SetStopSaleDialog.class);
        dialog.findViewById(R.id.rightBtn).performClick();
        assertEquals("请选择停售原因", ShadowToast.getTextOfLatestToast());
        assertFalse(server.functionIds().contains("product/appStation/setNeverStopSale"));

        dialog.findViewById(R.id.dropdownmenu).performClick();
        // The reason list lives in a popup window, which is read as the application's latest
        // popup.
        ListView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        assertEquals(3, reasons.getAdapter().getCount());
        // Position 1 of the three reasons is 季节性停售, and it is sent as reason code 201.
        reasons.performItemClick(null, 1, 1);
        assertEquals("季节性停售", ((TextView) dialog.findViewById(R.id.dropdownmenu)).getText().toString());
        dialog.findViewById(R.id.rightBtn).performClick();
        StockTestSupport.waitFor(() -> !dialog.isShowing());
        String sent = last("product/appStation/setNeverStopSale").fields.get("body");
        assertTrue(sent, sent.contains("\"neverStopSaleStatus\":1") && sent.contains("\"stopSaleReasonCode\":201"));
        // Once the change is saved, the row's button switches to the cancel label.
        StockTestSupport.waitFor(() -> "取消永久停售".equals(rowView(activity, 0, R.id.nevertStopSaleBtn).getText().toString()));
    }

    @Test
    public void safetyStockOpensItsEditorWithTheQueriedStock() throws Exception {
        // The func_app_upd_safestock authority gives the row's adjust button the safety stock
        // action.
        ProductManageActivity activity = open(0, "func_upd_goodsstatus", "func_app_stopsale", "func_app_upd_safestock");
        TextView safetyBtn = rowView(activity, 0, R.id.adjustBtn);
        assertEquals("安全库存", safetyBtn.getText().toString());
        safetyBtn.performClick();
        StockTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Here skuId is sent as a number, unlike the string sent in setAppSale.
        assertTrue(last("stock/batchGetErpSafeStock").fields.get("body").contains("\"skuId\":2001"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductSafetyStockActivity.class.getName(), next.getComponent().getClassName());
        // The queried safety stock, 5, travels to the editor inside the ProductInfo extra.
        assertEquals(5, ((ProductInfoVO) next.getSerializableExtra("ProductInfo")).erpStkSafe);

        ProductSafetyStockActivity editor = startEditor(ProductSafetyStockActivity.class, next);
        assertEquals("当前安全库存：5", ((TextView) editor.findViewById(R.id.safetyStockTv)).getText().toString());
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("请输入安全库存", ShadowToast.getTextOfLatestToast());
        // An empty field is refused before any request is made.
        assertFalse(server.functionIds().contains("stock/batchUpdateErpSafeStock"));
        ((TextView) editor.findViewById(R.id.safetyStockEt)).setText("12");
        editor.findViewById(R.id.saveBtn).performClick();
        StockTestSupport.waitFor(editor::isFinishing);
        String body = last("stock/batchUpdateErpSafeStock").fields.get("body");
        // The update carries one list entry: sku 2001 with the new value 12.
        assertTrue(body, body.contains("\"stationId\":11001") && body.contains("\"list\":[{\"skuId\":2001,\"erpStkSafe\":12}]"));
        // 编辑页不带行位置：列表整体重新查询
        StockTestSupport.waitFor(() -> count("product/station/query") == 2 && rows(activity).getChildCount() == 2);
    }

    /** Starts the editor with the extras parcelled as Android delivers them (the editor gets its own copy of the product). */
    private <T extends android.app.Activity> T startEditor(Class<T> type, Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds so the intent is read from the start.
        parcel.setDataPosition(0);
        ActivityController<T> controller = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup();
        parcel.recycle();
        // Tracked so that tearDown closes the editor too.
        controllers.add(controller);
        return controller.get();
    }

    @Test
    public void changesPriceAndStockOfARow() throws Exception {
        ProductManageActivity activity = open(0, "func_app_upd_price", "func_app_upd_stock");
        // With only the price and stock authorities, row 1's nevertStopSaleBtn carries the price
        // and stock action.
        TextView adjustBtn = rowView(activity, 1, R.id.nevertStopSaleBtn);
        assertEquals("价格/库存", adjustBtn.getText().toString());
        adjustBtn.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The editor is told which row it edits: position 1, product 2002.
        assertEquals(1, next.getIntExtra("currerntClickProductPosi", -1));
        ProductAdjustActivity editor = startEditor(ProductAdjustActivity.class, next);
        assertEquals("当前价格：￥8.99", ((TextView) editor.findViewById(R.id.productPriceTv)).getText().toString());
        ((TextView) editor.findViewById(R.id.stockEt)).setText("20");
        editor.findViewById(R.id.saveBtn).performClick();
        // A stock value alone is not enough, because the price is required.
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        assertFalse(server.functionIds().contains("product/station/setStationPriceAndStock"));

        ((TextView) editor.findViewById(R.id.priceEt)).setText("9.5");
        editor.findViewById(R.id.saveBtn).performClick();
        StockTestSupport.waitFor(editor::isFinishing);
        String body = last("product/station/setStationPriceAndStock").fields.get("body");
        // unifyPrice is sent as a string in cents, so 9.5 becomes 950, while stock stays a number.
        assertTrue(body, body.contains("\"skuId\":2002") && body.contains("\"unifyPrice\":\"950\"") && body.contains("\"stock\":20"));
        // Once the editor has finished, the list row shows the new values, ￥9.50 and 20 in stock.
        assertEquals("￥9.50", rowView(activity, 1, R.id.productPriceTv).getText().toString());
        assertEquals("库存20件", rowView(activity, 1, R.id.productNumTv).getText().toString());
    }

    @Test
    public void setsAChannelPriceOfARow() throws Exception {
        ProductManageActivity activity = open(0, "func_app_updChannel_price");
        TextView channelPriceBtn = rowView(activity, 0, R.id.nevertStopSaleBtn);
        assertEquals("经营渠道售价", channelPriceBtn.getText().toString());
        // Kept so the check below can show that the row object is replaced rather than edited in
        // place.
        ProductInfoVO before = activity.productList.get(0);
        channelPriceBtn.performClick();
        ProductChannelPriceActivity editor = startEditor(ProductChannelPriceActivity.class, shadowOf(activity).getNextStartedActivity());
        android.widget.LinearLayout channels = editor.findViewById(R.id.channelPriceLL);
        // The channel rows come from the channel list reply, so their count is polled; child 1 is
        // the 美团 channel.
        StockTestSupport.waitFor(() -> channels.getChildCount() == 2);
        assertEquals("美团", ((TextView) channels.getChildAt(1).findViewById(R.id.channelNameTv)).getText().toString());
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("请输入渠道售价", ShadowToast.getTextOfLatestToast());
        assertFalse(server.functionIds().contains("price/app/setChannelPriceAppoint"));

        ((TextView) channels.getChildAt(1).findViewById(R.id.channelPriceEt)).setText("18.8");
        editor.findViewById(R.id.saveBtn).performClick();
        StockTestSupport.waitFor(editor::isFinishing);
        String body = last("price/app/setChannelPriceAppoint").fields.get("body");
        // 18.8 goes out as 1880 in cents, for channel code 2.
        assertTrue(body, body.contains("\"skuId\":2001") && body.contains("\"channelPriceList\":[{\"channelCode\":2,\"price\":\"1880\"}]"));
        // 行被换成编辑页发回的商品（列表行不显示渠道售价）
        assertNotSame(before, activity.productList.get(0));
        assertEquals("红富士苹果", rowView(activity, 0, R.id.productNameTv).getText().toString());
    }

    @Test
    public void shieldsOneProductsOfflinePrice() throws Exception {
        // The func_ReceivOrshieldPrice_gray authority puts the shield action on the row's button.
        ProductManageActivity activity = open(0, "func_ReceivOrshieldPrice_gray");
        TextView shieldBtn = rowView(activity, 0, R.id.nevertStopSaleBtn);
        assertEquals("屏蔽线下价格", shieldBtn.getText().toString());
        shieldBtn.performClick();
        Dialog confirm = shown(CommonDialog.class);
        // The confirm dialog's right button sends the change.
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        StockTestSupport.waitFor(() -> "接收线下价格".equals(rowView(activity, 0, R.id.nevertStopSaleBtn).getText().toString()));
        String body = last("price/app/batchUpdateErpFlagSync").fields.get("body");
        // syncFlag 2 is sent for this shield action on sku 2001.
        assertTrue(body, body.contains("\"skuId\":2001") && body.contains("\"syncFlag\":2"));
        // After shielding, the row's price changes from the ￥19.99 shown at open to ￥15.00.
        assertEquals("￥15.00", rowView(activity, 0, R.id.productPriceTv).getText().toString());
    }

    @Test
    public void batchManageSetsAWholeCategoryOnSale() throws Exception {
        ProductManageActivity activity = open(0, "func_upd_goodsstatus", "func_app_stopsale");
        activity.findViewById(R.id.batchManageBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsBatchManageActivity.class.getName(), intent.getComponent().getClassName());
        // Built straight from the intent, without parcelling.
        ActivityController<GoodsBatchManageActivity> controller = Robolectric.buildActivity(GoodsBatchManageActivity.class, intent).setup();
        controllers.add(controller);
        GoodsBatchManageActivity batch = controller.get();
        // The batch page runs its own station query, which is the second one in total.
        StockTestSupport.waitFor(() -> count("product/station/query") == 2 && rows(batch).getChildCount() == 2);

        batch.findViewById(R.id.setCanSaleTV).performClick();
        // With nothing selected, the action stops at a toast.
        assertEquals("请至少选择一个商品", ShadowToast.getTextOfLatestToast());

        ExpandableListView categories = batch.findViewById(R.id.categoryrecyclerView);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // A category tap brings the third station query, and select-all then counts its two rows.
        StockTestSupport.waitFor(() -> count("product/station/query") == 3 && rows(batch).getChildCount() == 2);
        batch.findViewById(R.id.allSelectLL).performClick();
        assertEquals("已选2个商品", ((TextView) batch.findViewById(R.id.batchSelectedCountTV)).getText().toString());

        batch.findViewById(R.id.setCanSaleTV).performClick();
        Dialog confirm = shown(CommonTitleDialog.class);
        // Confirming sends both skus as strings with channelStatus 1, and then the selection
        // resets to zero.
        confirm.findViewById(R.id.rightBtn).performClick();
        StockTestSupport.waitFor(() -> server.functionIds().contains("product/appStation/setAllPlatformSale"));
        String body = last("product/appStation/setAllPlatformSale").fields.get("body");
        assertTrue(body, body.contains("\"skuIdList\":[\"2001\",\"2002\"]") && body.contains("\"channelStatus\":1"));
        StockTestSupport.waitFor(() -> "已选0个商品".equals(((TextView) batch.findViewById(R.id.batchSelectedCountTV)).getText().toString()));
    }
    @Test
    public void batchNotForSaleNeedsAReason() throws Exception {
        // Flag 1 again makes the stop-sale reason mandatory.
        ProductManageActivity activity = open(1, "func_upd_goodsstatus", "func_app_stopsale");
        activity.findViewById(R.id.batchManageBtn).performClick();
        ActivityController<GoodsBatchManageActivity> controller =
                Robolectric.buildActivity(GoodsBatchManageActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        controllers.add(controller);
        GoodsBatchManageActivity batch = controller.get();
        StockTestSupport.waitFor(() -> count("product/station/query") == 2 && rows(batch).getChildCount() == 2);
        // Tapping row 1's info area selects product 2002 alone.
        rows(batch).getChildAt(1).findViewById(R.id.rl_product_info).performClick();
        assertEquals("已选1个商品", ((TextView) batch.findViewById(R.id.batchSelectedCountTV)).getText().toString());

        batch.findViewById(R.id.setNoCanSaleTV).performClick();
        Dialog dialog = shown(AllplatformStopSaleDialog.class);
        dialog.findViewById(R.id.rightBtn).performClick();
        assertEquals("请选择停售原因", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.dropdownmenu).performClick();
        ListView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Position 1 in the batch reason list is sent as reason code 101, unlike 201 in the
        // single-product dialog.
        reasons.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.rightBtn).performClick();
        StockTestSupport.waitFor(() -> !dialog.isShowing());
        String body = last("product/appStation/setAllPlatformSale").fields.get("body");
        assertTrue(body, body.contains("\"skuIdList\":[\"2002\"]") && body.contains("\"channelStatus\":0") && body.contains("\"stopSaleReasonCode\":101"));
        // The selection count is already back to zero once the dialog has closed.
        assertEquals("已选0个商品", ((TextView) batch.findViewById(R.id.batchSelectedCountTV)).getText().toString());
    }
}
