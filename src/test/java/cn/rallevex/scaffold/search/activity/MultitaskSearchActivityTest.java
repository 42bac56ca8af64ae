/*
 * Exercises the combined task search screen as reached from the monitor page. setUp starts a mock
 * backend from a resource folder, selects store 5 and points the search and goods calls at it. It
 * then hosts a WebViewFragment in a bare FragmentActivity and clicks its search button to capture
 * the Intent it starts. That Intent builds the activity under test, so each test begins from the
 * real entry point. Tests drive typed input, scan results and pull-to-refresh, then read the
 * recorded requests by position and the RecyclerView rows.
 */
package cn.rallevex.scaffold.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.fragment.WebViewFragment;
import mockbackend.MockBackend;

/**
 * 任务监控页的搜索按钮打开组合任务搜索：空输入只提示；按小号搜任务列出结果，点任务打开任务详情页；
 * 扫码页切到搜商品扫到条码，先查条码对应商品，再按商品搜任务。
 */
@RunWith(RobolectricTestRunner.class)
public class MultitaskSearchActivityTest {

    /**
     * Function id of the task search; both typed and product-driven task queries are checked
     * against it.
     */
    private static final String SEARCH = "comblineTaskQuery/searchCombinTask";
    /**
     * Function id that turns a scanned barcode into a product before the task search runs.
     */
    private static final String GOODS = "comblineTaskQuery/queryCombineProduct";

    private MockBackend backend;
    private ActivityController<FragmentActivity> host;
    private ActivityController<MultitaskSearchActivity> search;

    @Before
    public void setUp() {
        // Requests are recorded in arrival order, and the tests index them by position, so an
        // extra call would shift every index.
        backend = MockBackend.start(new File("src/test/resources/mock/MultitaskSearchActivityTest"));
        PickingTestEnv.selectStore(5);
        PickingTestEnv.useMockBackend(backend, SEARCH, GOODS);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebViewFragment monitor = new WebViewFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the click below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, monitor).commitNow();
        monitor.getView().findViewById(R.id.search_btn).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        // Confirms the monitor page's search button leads to this screen before building it from
        // that same Intent.
        assertEquals(MultitaskSearchActivity.class.getName(), opened.getComponent().getClassName());
        search = Robolectric.buildActivity(MultitaskSearchActivity.class, opened).setup();
    }

    @After
    public void tearDown() {
        // The search screen goes first, then its host, then the backend it was calling.
        search.destroy();
        host.destroy();
        backend.stop();
    }

    /**
     * Waits for exactly one row, the size of the canned search answer, so a count of one marks
     * that the latest search has been bound.
     */
    private RecyclerView.Adapter<?> waitForRows() {
        RecyclerView list = search.get().findViewById(R.id.searchRecyclerView);
        PickingTestEnv.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        return list.getAdapter();
    }

    /** 相机已授权，点扫码按钮，返回打开扫码页的 Intent */
    private static Intent openScan(MultitaskSearchActivity activity) {
        // Granting the camera permission first keeps the click from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.sweepCodeIV).performClick();
        // The scan page is started for result, so it is read from the for-result queue and its
        // Intent is later paired with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void taskSearchListsTasksAndOpensTheTaskDetail() {
        MultitaskSearchActivity activity = search.get();
        activity.findViewById(R.id.multitaskSearchTV).performClick();
        // Empty input only shows the hint toast; the empty request list shows that no search was
        // sent.
        assertEquals("请输入小号、拣货袋、格子号", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());

        ((EditText) activity.findViewById(R.id.multitaskSearchET)).setText("B001");
        activity.findViewById(R.id.multitaskSearchTV).performClick();
        RecyclerView list = activity.findViewById(R.id.searchRecyclerView);
        waitForRows();
        String sent = backend.requests().get(0).toString();
        // The typed text goes out as searchContent with searchType 1.
        assertTrue(sent, sent.contains(SEARCH) && sent.contains("\"searchContent\":\"B001\"") && sent.contains("\"searchType\":1"));

        // The list is measured and laid out by hand so that its first row view exists for
        // getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("任务号：5001", ((TextView) list.getChildAt(0).findViewById(R.id.mergeTaskIdTv)).getText().toString());
        // Tapping the row starts an Intent for the Flutter detail page, carrying the url and a
        // url_param map with the task id.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("openPage://flutterBoostPageMoniotrDetail", detail.getStringExtra("url"));
        assertEquals("5001", ((Map<?, ?>) detail.getSerializableExtra("url_param")).get("mergeTaskId"));
    }

    @Test
    public void scannedBarcodeFindsTheGoodsThenItsTasks() {
        MultitaskSearchActivity activity = search.get();
        Intent scanIntent = openScan(activity);
        assertEquals(PickingBagScanActivity.class.getName(), scanIntent.getComponent().getClassName());

        ActivityController<PickingBagScanActivity> scan = Robolectric.buildActivity(PickingBagScanActivity.class, scanIntent).setup();
        // The right button switches the scan page to goods search before the decode is fed in.
        scan.get().findViewById(com.zt.common.res.R.id.rightBtn).performClick();
        // handleDecode is called directly with an EAN-13 result built in code instead of a camera
        // frame.
        scan.get().handleDecode(new Result("6901", null, null, BarcodeFormat.EAN_13), null);
        assertTrue(scan.get().isFinishing());
        // The scan page's result is handed back by hand, because the two activities are built
        // separately and nothing links them.
        shadowOf(activity).receiveResult(scanIntent, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        scan.destroy();

        // Request 0 looks up the barcode; request 1 searches tasks by the product the goods answer
        // returned.
        waitForRows();
        assertEquals("搜商品", ((TextView) activity.findViewById(R.id.searchType)).getText().toString());
        assertTrue(backend.requests().get(0).toString(), backend.requests().get(0).toString().contains("\"searchContent\":\"6901\""));
        String sent = backend.requests().get(1).toString();
        // 778 comes from the canned goods answer, not from the scanned 6901.
        assertTrue(sent, sent.contains(SEARCH) && sent.contains("\"searchContent\":\"778\"") && sent.contains("\"searchType\":2"));
    }

    @Test
    public void goodsSearchRefreshesByTheGoodsFound() {
        MultitaskSearchActivity activity = search.get();
        Intent scanIntent = openScan(activity);
        // Builds the scan result directly with the extras the screen reads, scan type 2 and the
        // barcode, skipping the scan page.
        Intent result = new Intent().putExtra("key_multitask_search_scan_type", 2).putExtra("key_multitask_search_scan_bag_result", "6901");
        shadowOf(activity).receiveResult(scanIntent, MultitaskSearchActivity.CODE_MULTITASK_SEARCH_SCAN_RESULT, result);
        waitForRows();

        ((com.chanven.lib.cptr.PtrFrameLayout) activity.findViewById(R.id.ptrFrameLayout)).autoRefresh();
        // Three requests: goods lookup, first task search, refreshed task search.
        PickingTestEnv.waitUntil(() -> backend.requests().size() == 3);
        String sent = backend.requests().get(2).toString();
        assertTrue(sent, sent.contains(SEARCH) && sent.contains("\"searchContent\":\"778\""));
    }
}
