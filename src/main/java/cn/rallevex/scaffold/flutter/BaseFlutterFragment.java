package cn.rallevex.scaffold.flutter;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;

/**
 * Fragment container of the Flutter pages that PageRouter.getFlutterFragment builds.
 */
public class BaseFlutterFragment extends FlutterBoostFragment {
}
