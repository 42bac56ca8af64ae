package cn.rallevex.stockmanager;

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.HttpMockSettingInfo;
import cn.rallevex.scaffold.util.SpUtils;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import mockbackend.MockBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the stock tests share: the selected store, and the app's own mock switch pointed at a
 * mock backend that answers from the test's own JSON (src/test/resources/mock/&lt;test&gt;/).
 */
public final class StockTestSupport {

    private StockTestSupport() {
    }

    /** Selects store 1001 (warehouse type given) as the app does after the store choice. */
    public static void selectStore(int type) {
        StoreInfo storeInfo = new StoreInfo();
        storeInfo.stationId = 1001;
        storeInfo.stationName = "朝阳店";
        storeInfo.type = type;
        storeInfo.cloudPrintType = 0;
        storeInfo.pickMode = 0;
        // Clears the cached store first so CommonUtils reads the store written next.
        CommonUtils.cleanStoreInfo();
        SharePreferencesUtils.writeStrConfig("key_store_info", GsonUtil.objectToJson(storeInfo), BaseApplication.getInstance());
    }

    /**
     * Starts the mock backend on the test's folder and switches the app's mock mode on for every
     * functionId the folder answers.
     */
    public static MockBackend startBackend(String testName) {
        // The path is relative to the JVM working directory.
        File folder = new File("src/test/resources/mock/" + testName);
        MockBackend backend = MockBackend.start(folder);
        List<HttpMockSettingInfo> list = new ArrayList<>();
        // listFiles is null when the folder is missing. Mock mode is still switched on, just with
        // no functionIds.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".json")) {
                    HttpMockSettingInfo info = new HttpMockSettingInfo();
                    // Drops ".json" (5 chars) and turns every '_' into '/', e.g.
                    // order_getBackProductList.json becomes order/getBackProductList. A functionId
                    // can therefore never contain '_'.
                    info.functionId = f.getName().substring(0, f.getName().length() - 5).replace('_', '/');
                    info.switchState = 1;
                    list.add(info);
                }
            }
        }
        // Switch, functionId list and address together point the app's requests at this backend.
        SpUtils.writeIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, 1);
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, GsonUtil.objectToJson(list));
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_ADDRESS, backend.address());
        return backend;
    }

    /** Runs the main looper until the condition holds (requests and their callbacks are async). */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of 10 s, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Advances the looper clock by 10 ms, then sleeps for real so background threads such
            // as OkHttp can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever was posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the backend got a request for the functionId and the app handled the answer. */
    public static MockBackend.Received waitForRequest(MockBackend backend, String functionId) {
        // The array lets the lambda hand the match back; when several requests match, the first
        // wins.
        final MockBackend.Received[] found = new MockBackend.Received[1];
        waitFor(() -> {
            for (MockBackend.Received r : backend.requests()) {
                if (functionId.equals(r.functionId)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        // let the answer come back through OkHttp and its callback run on the main thread
        long end = System.currentTimeMillis() + 300;
        // Nothing signals that the callback ran, so this always spends a fixed 300 ms.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return found[0];
    }

    /** Waits for a showing dialog that holds the given view, and returns it. */
    public static android.app.Dialog waitForDialogWith(int viewId) {
        final android.app.Dialog[] found = new android.app.Dialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                // A dialog shown earlier may have been dismissed since; only one still showing
                // counts.
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the row at position of a RecyclerView the way a finger would (down, then up). */
    public static void tapRecyclerItem(androidx.recyclerview.widget.RecyclerView rv, int position) {
        // A fixed 480x800 measure and layout makes the layout manager bind rows. A row outside
        // that area has no view and throws below.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        android.view.View child = rv.getLayoutManager().findViewByPosition(position);
        if (child == null) {
            throw new AssertionError("no row " + position);
        }
        float x = child.getLeft() + child.getWidth() / 2f;
        // max(1, …) keeps y half a pixel inside a row of zero height.
        float y = child.getTop() + Math.max(1, child.getHeight()) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // Same point with the up 20 ms after the down, so it reads as a tap rather than a move or
        // long press.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        // Events from obtain() go back to the pool once dispatched.
        down.recycle();
        up.recycle();
    }
}
