/*
 * Lets a merchant reply to one comment, using the station, comment ids, channel and reply type
 * passed in the intent. The reply text is typed into a filtered box, or it is replaced by a
 * CommentReplyEvent received over EventBus; the template entry opens a Flutter page and is shown
 * only with the right authority. The right-hand title text submits the reply, and on success a
 * RefreshCommentEvent is posted and the screen closes. Back, from the key or the title bar, asks
 * for confirmation while text remains. init registers with EventBus and onDestroy unregisters, so
 * the two must stay paired.
 */
package cn.rallevex.stockmanager.comment;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CommentReplyEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.listener.RefreshCommentEvent;
import cn.rallevex.stockmanager.util.EmojiFilter;

import com.jd.appbase.R;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentSubmitActivity extends BaseActivity {
    long stationId;
    String commentIdThird = "";
    int channelId = 1;
    /**
     * 1 sends the text as the good-comment reply; any other value sends it as the bad-comment
     * reply.
     */
    int replyType = 1;
    long commentId = 0;
    int starLevel;
    EditText content;
    View selectTemplateLayout;
    CommonDialog mQuitDialog;

    @Override
    protected int getContentViewId() {
        return cn.rallevex.scaffold.R.layout.activity_comment_submit;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            stationId = intent.getLongExtra("stationId", 0);
            commentIdThird = intent.getStringExtra("commentIdThird");
            channelId = intent.getIntExtra("channelId", 1);
            replyType = intent.getIntExtra("replyType", 1);
            commentId = intent.getLongExtra("commentId", 0);
            starLevel = intent.getIntExtra("starLevel", 0);
        }
    }

    @Override
    public void init() {
        // The isRegistered guard stops a repeated init from registering twice, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        content = (EditText) findViewById(R.id.content);
        // setFilters replaces any filters the layout set, so this EmojiFilter is the only one on
        // the box.
        content.setFilters(new InputFilter[]{new EmojiFilter( 150)});
        selectTemplateLayout = findViewById(cn.rallevex.scaffold.R.id.selectTemplateLayout);
        if(CommonUtils.isHaveManagementAuthority("func_appselect_template")){
            selectTemplateLayout.setVisibility(View.VISIBLE);
        }else{
            selectTemplateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle("回复评价");
        setRightText("提交");
        setRightTextColor(ContextCompat.getColor(CommentSubmitActivity.this, R.color.txt_color_blue1));
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        String context = content.getText().toString();
        // Only a zero-length string is rejected, so text made only of spaces still gets submitted.
        if (TextUtils.isEmpty(context)) {
            AlertToast("未输入内容");
            return;
        }
        submitComment(context);
    }

    @Subscribe
    public void onEvent(CommentReplyEvent event) {
        // Empty replies are ignored; otherwise the box is overwritten, with the cursor placed at
        // the end and focus given to the box.
        if (!TextUtils.isEmpty(event.replyContent)) {
            content.setText(event.replyContent);
            content.setSelection(event.replyContent.length());
            content.requestFocus();
        }
    }

    private void submitComment(String replyContent) {
        // For example, with replyType 1 and "Thanks", good is "Thanks" and bad is ""; with
        // replyType 2, good is "" and bad is "Thanks". The unused field is always sent as "".
        String replyContentBad = replyContent;
        String replyContentGood = "";
        if (replyType == 1) {
            replyContentGood = replyContent;
            replyContentBad = "";
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.replyComment(channelId, commentId, commentIdThird, replyContentGood, replyContentBad), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    AlertToast("回复评价成功");
                    // The refresh event is posted before finish so that listening screens reload
                    // with the new reply.
                    EventBus.getDefault().post(new RefreshCommentEvent());
                    finish();
                } else
                    AlertToast(result == null ? "失败" : result.msg);
            }

            @Override
            public void onFailure(Throwable e, int errorCode, String errorMsg) {
                hideProgressDialog();
                AlertToast(errorMsg);
            }
        });
    }

    @Override
    public void setListenerForWidget() {
        selectTemplateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click for analytics, then passes the selected store's erpStationNo
                // and this comment's ids as parameters to the Flutter page.
                JDMAReporter.sendJDPointClick("appAppselectTemplate");

                Map<String, Object> extraBizParams = new HashMap<>();
                extraBizParams.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                extraBizParams.put("stationId", stationId);
                extraBizParams.put("commentIdThird", commentIdThird);
                extraBizParams.put("channelId", channelId);

                PageRouter.openPageByUrl(CommentSubmitActivity.this,
                        "openPage://flutterPage_evaluate_module", extraBizParams);
            }
        });
    }


    private void showQuitDialog() {
        // The dialog is built once and reused; its left button does nothing here, and the right
        // button closes the screen.
        if (null == mQuitDialog) {
            mQuitDialog = new CommonDialog(this, "确定要退出吗？", "取消", "确定", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                }

                @Override
                public void rightBtnInterface() {
                    finish();
                }
            });
        }
        mQuitDialog.show();
    }

    @Override
    protected void goBack() {
        // Any unsent text triggers the confirmation instead of closing right away.
        if (!TextUtils.isEmpty(content.getText())) {
            showQuitDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                // The back key is consumed here, so the system default back handling never runs.
                goBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in init so that no more events are delivered to
        // this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
