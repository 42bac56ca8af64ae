/*
 * Opens the name and sex pages with Robolectric, passing the current value in the same intent
 * extras the account page uses. Result code, result intent and toasts are read through shadows.
 * Back is delivered by calling onKeyDown directly with a KEYCODE_BACK down event, so the page's
 * own Back handling decides whether to set a result and finish. The tests run with BaseApplication
 * as the application class.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.jd.appbase.app.BaseApplication;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.rallevex.scaffold.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Account name and sex pages: the edited value goes back to the account page on Back (name) or on
 * a tap (sex); a nickname that breaks the rule stays on the page with the rule shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChangeUserNameActivityTest {

    /**
     * The extra key is spelled "acountUsername" and has to match the page's own key; setup() runs
     * create, start and resume, so the input already holds the value.
     */
    private ChangeUserNameActivity openName(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeUserNameActivity.class);
        intent.putExtra("acountUsername", name);
        return Robolectric.buildActivity(ChangeUserNameActivity.class, intent).setup().get();
    }

    @Test
    public void editedNameGoesBackOnBack() {
        ChangeUserNameActivity activity = openName("张三");
        EditText input = activity.findViewById(R.id.set_username);
        assertEquals("张三", input.getText().toString());
        input.setText("店员_李四");
        // Only a down event is sent; the page's onKeyDown has to act on it alone, with no matching
        // up event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("店员_李四", Shadows.shadowOf(activity).getResultIntent().getStringExtra("usernamevalue"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameAgainstTheRuleStaysAndEmptyNameReturnsNothing() {
        ChangeUserNameActivity activity = openName("张三");
        ((EditText) activity.findViewById(R.id.set_username)).setText("李");
        // A single character is below the two-character minimum named in the rule toast, so the
        // page shows the rule and keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("昵称为2-16个字符，支持中英文、数字", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        ((EditText) activity.findViewById(R.id.set_username)).setText("");
        // Unlike a rule-breaking name, an empty one does finish the page, but it never sets
        // RESULT_OK, so the result stays RESULT_CANCELED.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedSexGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeSexActivity.class);
        // The current sex 0 goes in; the -1 default in the check below tells a missing result
        // extra apart from a real value.
        intent.putExtra("acountSex", 0);
        ChangeSexActivity activity = Robolectric.buildActivity(ChangeSexActivity.class, intent).setup().get();
        activity.findViewById(R.id.female_layout).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // Tapping the female row returns 1, which differs from the 0 passed in, so the check shows
        // the tap set the value.
        assertEquals(1, Shadows.shadowOf(activity).getResultIntent().getIntExtra("sexvalue", -1));
    }
}
