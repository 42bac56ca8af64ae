package cn.rallevex.scaffold.flutter;

import android.os.Bundle;

import cn.rallevex.scaffold.flutter.order.OrderPageEventReceiver;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

/**
 * Container activity of the Flutter pages that PageRouter opens. Each one is kept in
 * FlutterPageStackManage under its page url while it lives.
 */
public class BaseFlutterActivity extends FlutterBoostActivity {

    private String pageUrl;
    private final OrderPageEventReceiver orderPageEvents = new OrderPageEventReceiver(this, false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onDestroy removes the same key this activity was added under.
        pageUrl = getUrl();
        FlutterPageStackManage.getFlutterStackInstance().addFlutterActivity(pageUrl, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so order events only reach the page
        // while it is in the foreground.
        orderPageEvents.register();
    }

    @Override
    protected void onPause() {
        orderPageEvents.unregister();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing this keeps a newer activity opened under the same url registered.
        FlutterPageStackManage.getFlutterStackInstance().removeFlutterActivity(pageUrl, this);
        super.onDestroy();
    }
}
