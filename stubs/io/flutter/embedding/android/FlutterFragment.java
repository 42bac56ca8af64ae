package io.flutter.embedding.android;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Flutter's FlutterFragment, the fragment a Flutter page is shown in (see
 * com.idlefish.flutterboost.containers.FlutterBoostFragment for the placeholder it shows).
 */
public class FlutterFragment extends Fragment {
}
