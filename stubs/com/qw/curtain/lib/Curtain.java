package com.qw.curtain.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.curtain.lib.shape.RoundShape;
import com.qw.curtain.lib.shape.Shape;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the guide-overlay library's Curtain (com.qw.curtain, not served on Maven Central): a
 * full-screen dialog that darkens the screen with the curtain colour, leaves holes over the given
 * views (with padding and shape), shows the top view over it and tells the callback when it is
 * shown and dismissed.
 */
public class Curtain {

    public interface CallBack {
        void onShow(IGuide iGuide);

        void onDismiss(IGuide iGuide);
    }

    private static class Hollow {
        View target;
        int padding;
        Shape shape;
    }

    private final Activity activity;
    private final List<Hollow> hollows = new ArrayList<>();
    private int topLayoutId;
    private int curtainColor = 0xAA000000;
    private boolean cancelBackPressed = true;
    private CallBack callBack;

    public Curtain(Fragment fragment) {
        this(fragment.requireActivity());
    }

    public Curtain(FragmentActivity activity) {
        this((Activity) activity);
    }

    private Curtain(Activity activity) {
        this.activity = activity;
    }

    /**
     * This stub ignores the second argument, so the hole is a square-cornered rectangle (GuideView
     * draws a RoundShape of radius 0) unless withShape later sets a shape for the same view. In
     * the library, this flag makes the hole follow the shape of the view's background.
     */
    public Curtain with(View which, boolean isAutoAdaptViewBackGround) {
        return addHollow(which, 0, null);
    }

    public Curtain withPadding(View which, int padding) {
        return addHollow(which, padding, null);
    }

    public Curtain withShape(View which, Shape shape) {
        return addHollow(which, 0, shape);
    }

    private Curtain addHollow(View which, int padding, Shape shape) {
        for (Hollow hollow : hollows) {
            if (hollow.target == which) {
                if (padding != 0) {
                    hollow.padding = padding;
                }
                if (shape != null) {
                    hollow.shape = shape;
                }
                return this;
            }
        }
        Hollow hollow = new Hollow();
        hollow.target = which;
        hollow.padding = padding;
        hollow.shape = shape;
        hollows.add(hollow);
        return this;
    }

    public Curtain setTopView(int layoutId) {
        this.topLayoutId = layoutId;
        return this;
    }

    public Curtain setCurtainColor(int color) {
        this.curtainColor = color;
        return this;
    }

    public Curtain setCancelBackPressed(boolean cancelBackPressed) {
        this.cancelBackPressed = cancelBackPressed;
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(new GuideView(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final View topView = topLayoutId != 0 ? LayoutInflater.from(activity).inflate(topLayoutId, root, false) : null;
        if (topView != null) {
            root.addView(topView);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(cancelBackPressed);
        final IGuide guide = new IGuide() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends View> T findViewByIdInTopView(int id) {
                return topView == null ? null : (T) topView.findViewById(id);
            }

            @Override
            public void dismissGuide() {
                dialog.dismiss();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callBack != null) {
                    callBack.onDismiss(guide);
                }
            }
        });
        dialog.show();
        if (callBack != null) {
            callBack.onShow(guide);
        }
    }

    /** Draws the curtain colour with the holes cut out where the targets are on screen. */
    private class GuideView extends View {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideView(Context context) {
            super(context);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(curtainColor);
            int[] self = new int[2];
            getLocationOnScreen(self);
            for (Hollow hollow : hollows) {
                if (hollow.target == null) {
                    continue;
                }
                int[] location = new int[2];
                hollow.target.getLocationOnScreen(location);
                RectF rect = new RectF(location[0] - self[0] - hollow.padding, location[1] - self[1] - hollow.padding,
                        location[0] - self[0] + hollow.target.getWidth() + hollow.padding,
                        location[1] - self[1] + hollow.target.getHeight() + hollow.padding);
                Shape shape = hollow.shape != null ? hollow.shape : new RoundShape(0);
                shape.drawShape(canvas, clearPaint, rect);
            }
        }
    }
}
