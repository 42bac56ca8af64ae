package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Flutter's FlutterView (no Flutter UI is drawn here): its render and transparency
 * modes, which the container plugin's managers name.
 */
public class FlutterView extends FrameLayout {

    public enum RenderMode {
        surface,
        texture,
        image
    }

    public enum TransparencyMode {
        opaque,
        transparent
    }

    public FlutterView(Context context) {
        super(context);
    }
}
