/*
 * Runs under Robolectric to start the app's launcher activity the way the system would, then
 * reports what it shows. launch() finds the MAIN/LAUNCHER activity through the package manager,
 * builds it through its full lifecycle and drains the main looper. It then prints the visible
 * texts of the window and of any dialog still showing, and draws both into target/launch.png.
 * collectTexts walks the view tree depth-first and supplies both printouts.
 */
package cn.rallevex.scaffold;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Start command (README): {@code mvn -B -q test -Dtest=LaunchApp}. Starts the app as Android
 * does: the Application named in the manifest (Robolectric creates it), then the activity the
 * manifest declares for MAIN/LAUNCHER; prints the activity shown and its visible texts (with a
 * dialog on top, if any) and saves a screenshot to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first matching activity. With no launcher entry, get(0) throws and the test
        // fails.
        String launcher = launchers.get(0).activityInfo.name;
        // The explicit class name makes the intent resolve to exactly that activity.
        main.setClassName(app, launcher);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        // setup() runs create, start, postCreate, resume and visible, so layout has happened and
        // the decor view has a size for the bitmap below.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Idling runs any work posted to the main thread, such as a dialog shown from a posted
        // runnable, before anything is inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity shown: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Visible texts: " + texts);

        // The bitmap takes the decor's laid-out size; with the mdpi qualifier one dp is one pixel,
        // so the screen is 360x640.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        // Only the most recently created dialog is considered, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialogDecor, dialogTexts);
            System.out.println("Dialog on top: " + dialog.getClass().getName() + " " + dialogTexts);
            // Draws a half-transparent black layer, alpha 0x80 out of 0xFF, over the activity
            // before the dialog is drawn.
            canvas.drawColor(Color.argb(0x80, 0, 0, 0));
            canvas.save();
            // Centres the dialog. With a 360x640 decor and a 300x200 dialog, the offset is (30,
            // 220).
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        // The relative path is resolved against the working directory, and the target folder must
        // exist for the stream to open.
        File out = new File("target/launch.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /**
     * Appends texts in depth-first drawing order of the tree.
     */
    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button and EditText are included too. Empty texts are left
        // out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
