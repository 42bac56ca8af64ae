/*
 * Drives two routing paths under Robolectric. A Flutter page name opened through FlutterBoost must
 * launch BaseFlutterActivity, and that screen's views must show the page name and its arguments.
 * PageRouter.openPageByUrl must start each listed native page for a result, with the given request
 * code and without the new-task flag. A recursive helper gathers every TextView's text so the
 * first test can search the whole window.
 */
package cn.rallevex.scaffold.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A Flutter route (as a Dart page pushes it through FlutterBoost) goes through the application's
 * delegate and PageRouter to the Flutter page screen, here the placeholder naming the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {

    @Test
    public void flutterRouteOpensThePageScreenNamingThePage() {
        Map<String, Object> args = new HashMap<>();
        args.put("source", "mine");
        // FlutterBoost hands the request to the app's delegate. The launch is recorded by the
        // application shadow rather than performed, so the next line fetches that recorded Intent.
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder()
                .pageName(PageRouter.FLUTTER_PAGE_MINE_POINT).arguments(args).build());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the activity from the captured Intent runs its lifecycle with the extras the
        // router put in. So the text asserted below comes from the router's arguments.
        BaseFlutterActivity page = Robolectric.buildActivity(BaseFlutterActivity.class, started).setup().get();

        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains(PageRouter.FLUTTER_PAGE_MINE_POINT));
        // The key=value form checks that the arguments map was carried, not only the page name.
        // The whole collected text doubles as the failure message.
        assertTrue(shown, shown.contains("source=mine"));
    }

    @Test
    public void nativePageOpenedFromAnActivityCanReturnItsResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("type", 1);
        args.put("orderId", 2001);
        args.put("refundId", 3001);
        args.put("saleAfterOrderType", 1);
        args.put("originFlag", 1);
        args.put("chanelName", "order");
        // Each URL reuses the same args map and request code 7. The loop pops one recorded launch
        // per URL, so the checks apply to the launch that URL produced.
        for (String url : new String[] {"toNative/AfterSaleGoodsCountActivity", "toNative/XCAfterSaleGoodsCountActivity",
                "toNative/RefundDetailActivity", "toNative/goCaptureActivity"}) {
            assertTrue(url, PageRouter.openPageByUrl(host, url, 7, args));
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            assertEquals(url, 7, started.requestCode);
            // a new-task launch would hand the caller a cancelled result at once
            assertEquals(url, 0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * Walks depth-first, appending each TextView's text plus a newline and recursing into
     * ViewGroup children. A view that is neither contributes an empty string.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
