package com.idlefish.flutterboost;

/**
 * Stand-in for FlutterBoost's delegate: the app opens native and Flutter routes for it.
 */
public interface FlutterBoostDelegate {

    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
