package cn.rallevex.scaffold.search.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import java.lang.reflect.Field;
import java.util.WeakHashMap;

/**
 * Soft keyboard helpers: hide it, tell whether it is shown (the part of the window the keyboard
 * covers is more than a threshold), and report changes of its height through a global layout
 * listener on the activity's content view.
 */
public final class SoftInputUtils {

    /** Covered height (px) above which the keyboard counts as shown; a nav bar is below it. */
    private static final int VISIBLE_THRESHOLD = 200;

    /**
     * Holds one layout listener per activity. The keys are weak, so the map alone does not keep an
     * activity.
     */
    private static final WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS =
            new WeakHashMap<>();

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    private SoftInputUtils() {
    }

    /** Hides the keyboard the view's window shows and takes the focus off the view. */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Flags 0 hides the keyboard no matter how it was shown.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /** Hides the keyboard of the activity's focused view (or its decor view). */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /** Toggles the keyboard off when it is shown. */
    public static void hideSoftInputUsingToggle(Activity activity) {
        // Toggling would show a hidden keyboard, so it runs only when one is shown.
        if (!isSoftInputVisible(activity)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return getSoftInputHeight(activity) > VISIBLE_THRESHOLD;
    }

    /** Height of the window part below the visible frame: the keyboard's height when shown. */
    static int getSoftInputHeight(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        Rect outRect = new Rect();
        decor.getWindowVisibleDisplayFrame(outRect);
        // For example, a decor bottom of 1920 and a visible frame bottom of 1100 give 820 px,
        // which is above the threshold, so the keyboard counts as shown.
        int covered = decor.getBottom() - outRect.bottom;
        // Never negative.
        return Math.max(covered, 0);
    }

    /** Calls the listener with the keyboard height each time it changes; one listener an activity. */
    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        // Replaces any listener already registered for this activity.
        unregisterSoftInputChangedListener(activity);
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            // Without a content view nothing is registered, and any earlier listener has already
            // been removed.
            return;
        }
        // Starts from the current height, so the first callback comes only after a change.
        final int[] last = {getSoftInputHeight(activity)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getSoftInputHeight(activity);
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removed from the map even when the content view is gone.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(activity);
        View content = activity.findViewById(android.R.id.content);
        if (layoutListener != null && content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Drops the input method manager's references to views of the finishing activity
     * (mCurRootView, mServedView, mNextServedView), which otherwise keep it alive.
     */
    public static void fixSoftInputLeaks(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Window window = activity.getWindow();
        String[] names = {"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};
        for (String name : names) {
            try {
                // Each field is looked up by name on its own, so a missing one does not stop the
                // rest.
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object obj = field.get(imm);
                // Only views in this activity's window are cleared. References into other windows
                // are left alone.
                if (obj instanceof View && ((View) obj).getRootView() == window.getDecorView().getRootView()) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // Not present on this platform version, or not accessible.
            }
        }
    }
}
