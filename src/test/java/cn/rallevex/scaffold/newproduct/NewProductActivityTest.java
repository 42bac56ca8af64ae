/*
 * Drives the new-product form, and the screens it opens, under Robolectric against a mock backend.
 * Every activity is built through start, which records its controller so tearDown can pause, stop
 * and destroy each one. handBack moves a child screen's result into the form as if that child had
 * returned. last finds the newest request for a function id, whose body is matched with plain
 * string checks. Tests cover the barcode check, a full fill-and-publish pass, the duplicate name
 * check, editing an audited product, the default weight unit, and the album pick-and-crop intent
 * chain.
 */
package cn.rallevex.scaffold.newproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.AppOnlineProductHostDTO;
import cn.rallevex.scaffold.entity.OnlineProductSpecInfoDTO;
import cn.rallevex.scaffold.entity.RelationSkuCategoryDTO;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.manage.GoodsBrandSearchActivity;
import cn.rallevex.scaffold.manage.GoodsCategoryActivity;
import cn.rallevex.scaffold.manage.GoodsGalleryActivity;
import cn.rallevex.scaffold.manage.entity.CategorySubmitBean;
import cn.rallevex.stockmanager.StockTestSupport;

import com.google.gson.Gson;
import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建商品：未填条码不能发布；填条码、名称，从品牌搜索选品牌、选类目、从在线图库选图，填规格价格库存后发布；
 * 门店已有的商品名称被清空；修改审核中的商品后重新发布；相册选图经系统选图和裁剪（上传是 multipart，模拟后台接不了）。
 */
@RunWith(RobolectricTestRunner.class)
public class NewProductActivityTest {

    private MockBackend server;
    /**
     * Holds every controller built through start, and tearDown destroys them in the order they
     * were started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * These are FileProvider's static root cache and a copy of it taken before the album test
     * clears it. Both stay null in other tests, so tearDown restores the cache only after that
     * test.
     */
    private Map<Object, Object> cachedRoots;
    private Map<Object, Object> earlierRoots;

    @After
    public void tearDown() {
        if (cachedRoots != null) {
            cachedRoots.clear();
            cachedRoots.putAll(earlierRoots);
        }
        // Activities are destroyed before the backend stops.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds the activity with the given intent and runs it through setup, keeping its controller
     * for teardown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the screen the form opened, lets the test drive it, and hands its result back to the form. */
    private static void handBack(Activity form, Intent opened, Activity picker) {
        // Valid only after the picker has set its result, because it passes on the result code and
        // intent the picker holds at that moment.
        shadowOf(form).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Walks all requests and keeps the latest one for the function id. It returns null when none
     * was sent, and the weight-unit test polls on that.
     */
    private MockBackend.Received last(String functionId) {
        MockBackend.Received found = null;
        for (MockBackend.Received r : server.requests()) {
            if (functionId.equals(r.functionId)) {
                found = r;
            }
        }
        return found;
    }

    private static void saveStore() {
        // the mock switch clears the saved store
        StoreInfo store = new StoreInfo();
        // Store 11001 is what the station info request must carry when the form is not editing an
        // audited product.
        store.stationId = 11001;
        store.stationName = "朝阳门店";
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
    }

    /** An audited cola of store 11002 with one spec (500 g, 9.90, stock 3); no station name and no weight unit set. */
    private static AppOnlineProductHostDTO audited(long auditId) {
        AppOnlineProductHostDTO audited = new AppOnlineProductHostDTO();
        audited.auditId = auditId;
        audited.stationId = 11002;
        audited.skuType = 1;
        audited.onlineProduct = 1;
        audited.spuName = "可乐";
        audited.brandId = 1001;
        audited.brand = "可口可乐";
        audited.skuImg = "http://img.test/cola1.jpg";
        audited.relationSkuCategoryDTO = new RelationSkuCategoryDTO();
        audited.relationSkuCategoryDTO.ztFrontCategoryCode = "C2";
        audited.relationSkuCategoryDTO.ztFrontCategoryName = "饮料";
        OnlineProductSpecInfoDTO spec = new OnlineProductSpecInfoDTO();
        spec.upc = "6901234567890";
        spec.weight = 500;
        // Prices are held in cents, so 990 appears as 9.90 in the price field.
        spec.unifyPrice = 990L;
        spec.stock = 3;
        audited.onlineProductSpecInfoDTOS = new ArrayList<>();
        audited.onlineProductSpecInfoDTOS.add(spec);
        return audited;
    }

    /** Opens the form on an audited product and waits for its spec row. */
    private NewProductActivity openAudited(AppOnlineProductHostDTO audited) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class);
        // A product passed under productAuditInfo makes the form load its fields and publish
        // through issueModifyProduct.
        open.putExtra("productAuditInfo", audited);
        NewProductActivity form = start(NewProductActivity.class, open);
        StockTestSupport.waitFor(() -> ((LinearLayout) form.findViewById(R.id.guige_layout)).getChildCount() == 1);
        return form;
    }

    @Test
    public void fillsAndPublishesANewProduct() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("NewProductActivityTest", "product/audit/auditgetStationInfo", "product/searchBrand",
                "product/appStation/queryStandard/queryStandardImg", "product/audit/issueProduct");
        saveStore();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class);
        // This test passes skuType 1; the name-check test opens without it and sees skuType 0 in
        // its request.
        open.putExtra("skuType", 1);
        NewProductActivity form = start(NewProductActivity.class, open);
        LinearLayout specs = form.findViewById(R.id.guige_layout);
        // Waiting for the first spec row lets the asynchronous start-up finish before any field is
        // read or asserted.
        StockTestSupport.waitFor(() -> specs.getChildCount() == 1);
        assertTrue(last("product/audit/auditgetStationInfo").fields.get("body").contains("\"stationId\":11001"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.jddj).getVisibility());

        form.findViewById(R.id.finishBtn).performClick();
        // With no barcode, publishing only raises this toast; the check at the end of the fill
        // confirms no publish request went out.
        assertEquals("请输入商品条码", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.upc_value)).setText("6901234567890");
        ((EditText) form.findViewById(R.id.name_value)).setText("可乐");

        // 品牌：搜索后点选
        form.findViewById(R.id.pinpai_value).performClick();
        Intent brandIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(GoodsBrandSearchActivity.class.getName(), brandIntent.getComponent().getClassName());
        GoodsBrandSearchActivity brand = start(GoodsBrandSearchActivity.class, brandIntent);
        ((EditText) brand.findViewById(R.id.ett_search_goods)).setText("可");
        brand.findViewById(R.id.img_search).performClick();
        ListView brands = brand.findViewById(R.id.brand_listview);
        // The brand search runs asynchronously, and the mock answer holds two brands.
        StockTestSupport.waitFor(() -> brands.getAdapter().getCount() == 2);
        assertTrue(last("product/searchBrand").fields.get("body").contains("\"brandName\":\"可\""));
        // Position 0 is the first brand, whose id 1001 must later appear in the publish body.
        brands.performItemClick(null, 0, 0);
        handBack(form, brandIntent, brand);
        assertEquals("可口可乐", ((TextView) form.findViewById(R.id.pinpai_value)).getText().toString());

        // 类目：选择店内分类页带回的分类
        form.findViewById(R.id.leimu_value).performClick();
        Intent categoryIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(GoodsCategoryActivity.class.getName(), categoryIntent.getComponent().getClassName());
        CategorySubmitBean category = new CategorySubmitBean();
        category.code = "C2";
        category.name = "饮料";
        // The category screen is never built; its result is faked as code 8988 with a
        // CategorySubmitBean under categoryResult.
        shadowOf(form).receiveResult(categoryIntent, 8988, new Intent().putExtra("categoryResult", category));
        assertEquals("饮料", ((TextView) form.findViewById(R.id.leimu_value)).getText().toString());

        // 图片：在线图库
        GridView pictures = form.findViewById(R.id.goods_icons);
        // The GridView needs a measure and layout pass before its first cell exists as a child
        // view.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 480, 400);
        pictures.getChildAt(0).findViewById(R.id.img_appealpic).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Clicking the first picture cell opens this photo menu dialog.
        assertTrue(menu instanceof OptPhotoDialogNew);
        menu.findViewById(R.id.tv_photo_hiboot_album).performClick();
        Intent galleryIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(GoodsGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        GoodsGalleryActivity gallery = start(GoodsGalleryActivity.class, galleryIntent);
        ((EditText) gallery.findViewById(R.id.gallerySearchEt)).setText("可乐");
        gallery.findViewById(R.id.gallerySearchTv).performClick();
        GridView images = gallery.findViewById(R.id.galleryGV);
        StockTestSupport.waitFor(() -> images.getAdapter().getCount() == 2);
        // Position 1 is the second image, so the body must carry cola2.jpg and not cola1.jpg.
        images.performItemClick(null, 1, 1);
        gallery.findViewById(R.id.galleryConfirmTv).performClick();
        handBack(form, galleryIntent, gallery);

        View spec = specs.getChildAt(0);
        ((EditText) spec.findViewById(R.id.unin_value)).setText("500");
        ((EditText) spec.findViewById(R.id.price_value)).setText("12.5");
        ((EditText) spec.findViewById(R.id.kucun_value)).setText("10");
        // Filling in fields sends nothing by itself; only the finish button publishes.
        assertFalse(server.functionIds().contains("product/audit/issueProduct"));

        form.findViewById(R.id.finishBtn).performClick();
        StockTestSupport.waitFor(form::isFinishing);
        assertEquals("创建商品成功", ShadowToast.getTextOfLatestToast());
        String body = last("product/audit/issueProduct").fields.get("body");
        assertTrue(body, body.contains("\"spuName\":\"可乐\"") && body.contains("\"upcs\":\"6901234567890\""));
        assertTrue(body, body.contains("\"brandId\":1001") && body.contains("cola2.jpg") && !body.contains("cola1.jpg"));
        // Price 12.5 is sent as 1250 cents, and weight 500 is sent with weightUnit 1.
        assertTrue(body, body.contains("\"ztFrontCategoryCode\":\"C2\"") && body.contains("\"unifyPrice\":1250") && body.contains("\"stock\":10")
                && body.contains("\"weightUnit\":1,\"weight\":500"));
    }
    @Test
    public void aNameTheStoreAlreadySellsIsCleared() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("NewProductActivityTest", "product/audit/auditgetStationInfo", "product/audit/auditCheckProductSkuName");
        saveStore();
        NewProductActivity form = start(NewProductActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class));
        StockTestSupport.waitFor(() -> ((LinearLayout) form.findViewById(R.id.guige_layout)).getChildCount() == 1);
        EditText name = form.findViewById(R.id.name_value);
        name.setText("可乐");
        // Calls the focus listener directly to act out leaving the name field, which is what
        // starts the name check.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        // The name is cleared once the check's answer arrives.
        StockTestSupport.waitFor(() -> name.getText().length() == 0);
        assertEquals("门店存在此商品", ShadowToast.getTextOfLatestToast());
        String body = last("product/audit/auditCheckProductSkuName").fields.get("body");
        // skuType is 0 here because this form was opened without the skuType extra.
        assertTrue(body, body.contains("\"skuName\":\"可乐\"") && body.contains("\"skuType\":0"));
    }

    @Test
    public void editsAnAuditedProductAndPublishesTheChange() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("NewProductActivityTest", "product/audit/auditgetStationInfo", "product/audit/issueModifyProduct");
        saveStore();
        AppOnlineProductHostDTO audited = audited(77);
        // Unlike the plain audited product, this one carries a station name and weight unit 1.
        audited.stationName = "望京门店";
        audited.onlineProductSpecInfoDTOS.get(0).weightUnit = 1;
        NewProductActivity form = openAudited(audited);
        LinearLayout specs = form.findViewById(R.id.guige_layout);
        // The station info request uses the audited product's station instead of the saved store.
        assertTrue(last("product/audit/auditgetStationInfo").fields.get("body").contains("\"stationId\":11002"));
        assertEquals("可乐", ((EditText) form.findViewById(R.id.name_value)).getText().toString());
        assertEquals("饮料", ((EditText) form.findViewById(R.id.leimu_value)).getText().toString());
        EditText price = specs.getChildAt(0).findViewById(R.id.price_value);
        // 990 cents is shown with two decimals.
        assertEquals("9.90", price.getText().toString());

        // 10.5 must be sent as 1050 cents, together with the audit id and the product's own
        // station.
        price.setText("10.5");
        form.findViewById(R.id.finishBtn).performClick();
        StockTestSupport.waitFor(form::isFinishing);
        // An edit finishes with result code 8988, where a new product only finishes.
        assertEquals(8988, shadowOf(form).getResultCode());
        assertEquals("修改商品成功", ShadowToast.getTextOfLatestToast());
        String body = last("product/audit/issueModifyProduct").fields.get("body");
        assertTrue(body, body.contains("\"auditId\":77") && body.contains("\"stationId\":11002") && body.contains("\"unifyPrice\":1050"));
    }
    @Test
    public void aSpecWithoutAWeightUnitKeepsItsGramsWhenPublished() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("NewProductActivityTest", "product/audit/auditgetStationInfo", "product/audit/issueModifyProduct");
        saveStore();
        // This audited product has no weight unit, so the body must carry weightUnit 2 with the
        // weight 500 unchanged.
        NewProductActivity form = openAudited(audited(78));

        form.findViewById(R.id.finishBtn).performClick();
        // Only the recorded request is awaited here, not the form finishing.
        StockTestSupport.waitFor(() -> last("product/audit/issueModifyProduct") != null);
        String body = last("product/audit/issueModifyProduct").fields.get("body");
        assertTrue(body, body.contains("\"weightUnit\":2,\"weight\":500,"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void albumPictureGoesThroughThePlatformPickerAndCrop() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("NewProductActivityTest", "product/audit/auditgetStationInfo");
        saveStore();
        // External storage reports as mounted before the form starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the roots it first resolved, and each test has its own storage folder:
        // resolve them for this test, and give the earlier ones back afterwards
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection opens it. It is copied before being
        // cleared so tearDown can put the earlier roots back.
        roots.setAccessible(true);
        cachedRoots = (Map<Object, Object>) roots.get(null);
        earlierRoots = new HashMap<>(cachedRoots);
        cachedRoots.clear();
        // Read permission is granted up front so the album action does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewProductActivity form = start(NewProductActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class));
        StockTestSupport.waitFor(() -> ((LinearLayout) form.findViewById(R.id.guige_layout)).getChildCount() == 1);
        GridView pictures = form.findViewById(R.id.goods_icons);
        pictures.measure(0, 0);
        pictures.layout(0, 0, 480, 400);
        pictures.getChildAt(0).findViewById(R.id.img_appealpic).performClick();
        // This time the album entry of the photo dialog is chosen, not the online gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album).performClick();

        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        // Hands back a file Uri under external storage as the picked image.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent carries a content Uri, not the file Uri handed in. Producing it needs
        // FileProvider roots resolved against this test's storage folder.
        assertEquals("content", crop.getData().getScheme());
        // The crop must ask for an 800 pixel wide output, written to a Uri ending in
        // crop_photo.jpg.
        assertEquals(800, crop.getIntExtra("outputX", 0));
        assertEquals("crop_photo.jpg", ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
    }
}
