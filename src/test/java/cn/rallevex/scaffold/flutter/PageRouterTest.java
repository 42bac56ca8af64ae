package cn.rallevex.scaffold.flutter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Opens the route the way a Dart page pushes it. The start shows up on the application.
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder()
                .pageName(PageRouter.FLUTTER_PAGE_MINE_POINT).arguments(args).build());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the page from the started Intent, so the page name and arguments reach it only
        // through that Intent.
        BaseFlutterActivity page = Robolectric.buildActivity(BaseFlutterActivity.class, started).setup().get();

        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains(PageRouter.FLUTTER_PAGE_MINE_POINT));
        // The page shows its arguments as key=value.
        assertTrue(shown, shown.contains("source=mine"));
    }

    /**
     * Collects the text of every TextView, depth first, one per line. Views without text add
     * nothing.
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
