/*
 * Shows a transparent alert screen with a title, a message and two text buttons, then routes the
 * user according to the integer "alertType" extra. onResume reads the extras into the type and
 * text fields, and the right button's click handler later switches on that type to open or refresh
 * the main screen or the splash screen. Most routes also post EventBus events. On API 26 only,
 * reflection helpers clear the fixed orientation of a translucent or floating window, because that
 * platform level rejects such a request. Type 999 hides the cancel button and ignores the back
 * key, so the right button is the only way out.
 */
package cn.rallevex.scaffold.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.listener.InitMainActivityEvent;

import com.jd.appbase.utils.AndroidTaskUtils;
import com.jd.appbase.utils.StatusBarCompatUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * 透明弹框页面，根据 alertType 跳转到对应的页面
 */
public class TransparentActivity extends AppBaseActivity {
    /**
     * Bound once in assginViews, which must run before any listener or text is set on these views.
     */
    TextView titleTv, alertMsgTxt, leftBtn, rightBtn;
    View vDivider;

    /**
     * Taken from the "alertType" extra in onResume and read at click time. The default 0 falls
     * through to the default case, so the right button only closes the screen.
     */
    int type = 0;
    String title = "", leftText = "", rightText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that the orientation is cleared before the platform
        // checks it. On API 26, a translucent or floating activity with a fixed orientation fails
        // at that check.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            // on 8.0
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        StatusBarCompatUtil.setTranslucentStatus(this, R.color.transparent);
        assginViews();
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing zero to overridePendingTransition right after finish removes the exit
                // animation, so the dialog vanishes at once.
                finish();
                overridePendingTransition(0, 0);
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        startMainActivity(TransparentActivity.this);
                        break;
                    case 2:
                        Intent intent = new Intent(TransparentActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 3:
                        // Brings this app's task to the foreground before reusing the main screen
                        // through startMainActivity.
                        AndroidTaskUtils.moveTaskToFront(TransparentActivity.this);
                        startMainActivity(TransparentActivity.this);
                        break;
                    case 4:
                        // Cases 4 to 7 share one pattern. If the main screen is on top, it is only
                        // told through an InitMainActivityEvent carrying the case's code.
                        // Otherwise it is also started with the same code as the "skipType" extra.
                        // Case 7 differs: it adds FLAG_ACTIVITY_NEW_TASK and posts after starting,
                        // where cases 4 to 6 post before.
                        if (SSApplication.getInstance().isActivityOnTop(AppMainActivity.class)) {
                            EventBus.getDefault().post(new InitMainActivityEvent(217));
                        } else {
                            Intent intent4 = new Intent(TransparentActivity.this, AppMainActivity.class);
                            intent4.putExtra("skipType", 217);
                            EventBus.getDefault().post(new InitMainActivityEvent(217));
                            startActivity(intent4);
                        }

                        break;
                    case 5:
                        if (SSApplication.getInstance().isActivityOnTop(AppMainActivity.class)) {
                            EventBus.getDefault().post(new InitMainActivityEvent(218));
                        } else {
                            Intent intent5 = new Intent(TransparentActivity.this, AppMainActivity.class);
                            intent5.putExtra("skipType", 218);
                            EventBus.getDefault().post(new InitMainActivityEvent(218));
                            startActivity(intent5);
                        }
                        break;
                    case 6:
                        if (SSApplication.getInstance().isActivityOnTop(AppMainActivity.class)) {
                            EventBus.getDefault().post(new InitMainActivityEvent(219));
                        } else {
                            Intent intent6 = new Intent(TransparentActivity.this, AppMainActivity.class);
                            intent6.putExtra("skipType", 219);
                            EventBus.getDefault().post(new InitMainActivityEvent(219));
                            startActivity(intent6);
                        }
                        break;
                    case 7:
                        if (SSApplication.getInstance().isActivityOnTop(AppMainActivity.class)) {
                            EventBus.getDefault().post(new InitMainActivityEvent(220));
                        } else {
                            Intent intent7 = new Intent(TransparentActivity.this, AppMainActivity.class);
                            intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent7.putExtra("skipType", 220);
                            startActivity(intent7);
                            EventBus.getDefault().post(new InitMainActivityEvent(220));
                        }

                        break;
                    case 999:
                        startNewMainActivity();
                        break;
                    default:
                        break;
                }
                // Every type, including unknown ones, closes this screen after routing.
                finish();
                overridePendingTransition(0, 0);
            }
        });
        // These are placeholders. onResume replaces the message and both button labels each time
        // the screen comes back.
        titleTv.setText("提示");

        leftBtn.setText("取消");
        rightBtn.setText("去接单");


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in onResume would still return the first intent, and a reused
        // instance would keep showing the old alert type and texts.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display awake only while the alert is in front. onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("alertType", 0);
            title = getIntent().getStringExtra("alertMsg");
            leftText = getIntent().getStringExtra("leftText");
            rightText = getIntent().getStringExtra("rightText");
        }

        alertMsgTxt.setText(title);
        // A missing or empty label falls back to the default text. For example, rightText null
        // shows "去接单".
        if (TextUtils.isEmpty(leftText)) {
            leftBtn.setText("取消");
        } else {
            leftBtn.setText(leftText);
        }
        if (TextUtils.isEmpty(rightText)) {
            rightBtn.setText("去接单");
        } else {
            rightBtn.setText(rightText);
        }

        // Type 999 removes the cancel path. With onKeyDown ignoring back for this type, the user
        // must press the right button, which triggers startNewMainActivity.
        if (type == 999) {
            leftBtn.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void assginViews() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        alertMsgTxt = (TextView) findViewById(R.id.alertMsgTv);
        leftBtn = (TextView) findViewById(R.id.leftBtn);
        vDivider = findViewById(R.id.vDivider);
        rightBtn = (TextView) findViewById(R.id.rightBtn);

    }

    /**
     * 清空已查看记录并在新任务中重新打开首页
     */
    private void startNewMainActivity() {
        // Clears the viewed records before the main screen is rebuilt, so the new instance starts
        // without them.
        CommonUtils.clearAlreadyLook();
        Intent intent = new Intent(SSApplication.getInstance().getApplicationContext(), AppMainActivity.class);
        // Starting from the application context needs NEW_TASK. CLEAR_TASK removes every activity
        // in that task, so the new AppMainActivity becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SSApplication.getInstance().getApplicationContext().startActivity(intent);
        // All three events carry reset values, -1 or empty strings, for subscribers that are still
        // registered.
        EventBus.getDefault().post(new InitMainActivityEvent(-1));
        EventBus.getDefault().post(new FilterOptionsEvent(-1, "", "", ""));
        EventBus.getDefault().post(new ChangeStoreEvent());
    }


    private void startMainActivity(Context mContext) {
        Intent intent = new Intent(mContext, AppMainActivity.class);
        // REORDER_TO_FRONT moves an existing AppMainActivity to the top of the stack instead of
        // creating a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
        EventBus.getDefault().post(new InitMainActivityEvent(-1));
        // cancelAll removes every notification this app has posted, not just the one that led
        // here.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window attribute array through reflection. Any failure, such as a
            // missing class or field or blocked hidden-API access, lands in the catch block and
            // yields false, so the orientation workaround is skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            // ActivityInfo.isTranslucentOrFloating is a hidden static method, so it is invoked
            // with a null receiver and the theme's styled attributes.
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // Reaches the Activity's private mActivityInfo and sets its orientation to
            // unspecified. This lets the API 26 check in super.onCreate pass. Failure is only
            // logged and reported as false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26, a translucent window drops orientation requests entirely, because a fixed
        // value would reach the same platform rejection.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            // on 8.0
            if (isTranslucentOrFloating()) {
                return;
            }
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false for back when type is 999 skips super.onKeyDown, so the activity
                // does not finish. For other types, back closes the screen as usual.
                if (type == 999) {
                    return false;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
