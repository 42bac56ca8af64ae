/*
 * Loads one product comment's details from the platform, using the channel, third-party comment id
 * and order id from the launching intent, and fills two cards: a goods list and the buyer's name,
 * phone and address. When there are more than five goods, a footer row switches the adapter
 * between showing five rows and all rows. The buyer fields can be swapped for real values through
 * a desensitization query, which the eye icon and the phone number can start; the results are
 * decrypted and then either dialed or written back into detailInfo and redrawn. userRealStatus is
 * the shared state that records whether the full reveal has succeeded.
 */
package cn.rallevex.stockmanager.comment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.EncryptInfoResult;
import cn.rallevex.scaffold.util.HandDecryptJsonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.CommentDetailInfo;
import cn.rallevex.stockmanager.entity.GetProductCommentDetailResult;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentProductInfomation extends BaseActivity {

    CardView listCardView;
    CardView userCardView;
    MyListView listView;
    TextView footerTv;
    ImageView footerIv;
    TextView username;
    TextView usertel;
    TextView useraddress;
    ImageView privacyEyeIV;
    CommentProductAdapter mAdapter;
    View footerView;
    /**
     * true means the list is collapsed; each footer tap flips it, and showMoreContent picks the
     * label from it.
     */
    boolean moreFlag = true;
    /**
     * getStringExtra returns null when the extra is absent, so after handleIntent this and
     * orderIdThird can be null rather than "".
     */
    String commentIdThird = "";
    int channelId = 1;
    String orderIdThird = "";
    CommentDetailInfo detailInfo;
    /**
     * Holds the goods count taken in showContent; the footer uses it as the show count when
     * expanding.
     */
    int listTotalSize = 0;
    /**
     * Only a successful mType 1 query sets it to 1; phone-only queries leave it unchanged.
     */
    int userRealStatus = 2;//用户信息完整状态 1 完整，2 不完整

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment_product_info;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            commentIdThird = intent.getStringExtra("commentIdThird");
            // channelId falls back to 1 when the intent has no such extra.
            channelId = intent.getIntExtra("channelId", 1);
            orderIdThird = intent.getStringExtra("orderIdThird");
        }
    }

    @Override
    public void init() {
        listView = (MyListView) findViewById(R.id.commentProductListView);
        // The footer is inflated with no parent and is attached only in showContent, but
        // setListenerForWidget gives it a listener either way, so it must exist before listeners
        // are set.
        footerView = LayoutInflater.from(CommentProductInfomation.this).inflate(R.layout.item_comment_product_footer, null);
        footerTv = footerView.findViewById(R.id.tv_tip);
        footerIv = footerView.findViewById(R.id.iv_tip);
        listCardView = (CardView) findViewById(R.id.list_cardview);
        userCardView = (CardView) findViewById(R.id.user_cardview);
        username = (TextView) findViewById(R.id.username);
        usertel = (TextView) findViewById(R.id.user_tel);
        useraddress = (TextView) findViewById(R.id.useraddress);
        privacyEyeIV = (ImageView) findViewById(R.id.privacyEyeIV);

        // The request goes out last so that every view is bound before the callback fills it.
        getData();
    }

    private void getData() {
        // A null result only hides the dialog, a nonzero code shows the server message, and only
        // code 0 stores the detail and renders it.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getProductCommentDetail(channelId, commentIdThird, orderIdThird), GetProductCommentDetailResult.class, new HttpRequestCallBack<GetProductCommentDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(GetProductCommentDetailResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        detailInfo = result.result;
                        showContent();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorCode, String errorMsg) {
                hideProgressDialog();
                AlertToast(errorMsg);
            }
        });
    }

    private void showContent() {
        if (detailInfo == null) return;
        // An empty or null goods list leaves listCardView as it is; the user card is still updated
        // below.
        if (detailInfo.commentGoods != null && detailInfo.commentGoods.size() > 0) {
            listCardView.setVisibility(View.VISIBLE);
            listTotalSize = detailInfo.commentGoods.size();
            // For example, 7 goods give listTotalSize 7 and add the footer, while 5 goods add no
            // footer, so they can't be toggled.
            if (detailInfo.commentGoods.size() > 5) {
                listView.addFooterView(footerView);
            }
            mAdapter = new CommentProductAdapter(this, detailInfo.commentGoods);
            listView.setAdapter(mAdapter);
        }
        updateUserInfoView();
    }

    @Override
    public void setTopTitle() {
        setTopTitle("详情");
    }

    @Override
    public void setListenerForWidget() {
        footerView.setOnClickListener(view -> {
            // Starting from true, the first tap sets it false and expands to listTotalSize; for 7
            // goods, tap one shows 7, tap two shows 5 again.
            moreFlag = !moreFlag;
            if (mAdapter != null) {
                if (moreFlag) {
                    if (mAdapter != null)
                        mAdapter.setShowCount(5);
                } else {
                    if (mAdapter != null)
                        mAdapter.setShowCount(listTotalSize);
                }
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
            showMoreContent();
        });
        usertel.setOnClickListener(view -> {
            // Nothing happens unless a plain phone value is present.
            if (detailInfo != null && detailInfo.orderUserInfo != null && !TextUtils.isEmpty(detailInfo.orderUserInfo.userPhone)) {
                Map<String, Object> checkMap = new HashMap<>();
                checkMap.put("userPhone", detailInfo.orderUserInfo.userPhone_encr_);

                // When the check accepts the encrypted phone, the shown number is dialed, unless
                // it is still a masked string; otherwise a phone-only query fetches the real
                // number and dials it.
                if (CommonUtils.checkEncryptEmptyValue(checkMap)) {
                    //校验是否脱敏
                    if (CommonUtils.checkIsEncryptString(detailInfo.orderUserInfo.userPhone)) {
                        ToastUtil.show("手机号格式不正确，暂不支持拨号");
                        return;
                    }
                    CommonUtils.callAction(CommentProductInfomation.this, detailInfo.orderUserInfo.userPhone);
                } else {
                    queryRealUserMsg(2);
                }
            }

        });

        privacyEyeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a full reveal has succeeded, taps do nothing.
                if (userRealStatus != 1)  // 如果处于不完整状态，再重新查询
                {
                    queryRealUserMsg(1);
                }
            }
        });

    }

    /**
     * mType 2 asks only for the phone so that it can be dialed; any other value asks for name,
     * phone and address. Without user info the request still goes out, with an empty map.
     */
    private void queryRealUserMsg(int mType) {
        Map<String, Object> param = new HashMap<>();
        if (detailInfo != null && detailInfo.orderUserInfo != null) {
            if (mType == 2) {
                param.put("userPhone", detailInfo.orderUserInfo.userPhone_encr_);
            } else {
                param.put("userName", detailInfo.orderUserInfo.userName_encr_);
                param.put("userPhone", detailInfo.orderUserInfo.userPhone_encr_);
                param.put("userAddress", detailInfo.orderUserInfo.userAddress_encr_);
            }
        }

        //查询真实信息
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryDesensitizationRealInfo("/comment/getProductCommentDetail", param), EncryptInfoResult.class, new HttpRequestCallBack<EncryptInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(EncryptInfoResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            // For mType 2, userRealStatus stays 2, so the eye stays visible and a
                            // later phone tap queries again.
                            syncRealUserInfoData(mType, (Map<String, Object>) result.result);
                            if (mType != 2) {
                                userRealStatus = 1;
                                updateUserInfoView();
                            }
                        }
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                hideProgressDialog();
            }
        });
    }

    /**
     * The key list must match the keys sent in queryRealUserMsg, since it tells the decryptor
     * which entries to decode.
     */
    private void syncRealUserInfoData(int mType, Map<String, Object> result) {
        try {
            if (result != null) {
                List<String> list = new ArrayList<>();
                if (mType == 2) {
                    list.add("userPhone");
                } else {
                    list.add("userName");
                    list.add("userPhone");
                    list.add("userAddress");
                }
                Map<String, Object> map = HandDecryptJsonUtils.decryptMapFromJson(list, result);
                // An empty decrypt result neither dials nor changes the data.
                if (map.size() > 0) {
                    if (mType == 2) {
                        String userPhone = (String) map.get("userPhone");
                        // In phone-only mode the real number is dialed straight away and never
                        // stored in detailInfo.
                        CommonUtils.callAction(CommentProductInfomation.this, userPhone);
                    } else {
                        String userName = (String) map.get("userName");
                        String userPhone = (String) map.get("userPhone");
                        String userAddress = (String) map.get("userAddress");

                        if (detailInfo != null && detailInfo.orderUserInfo != null) {
                            // Only non-empty decrypted values replace the current ones, so a
                            // missing field keeps its masked text.
                            if (!TextUtils.isEmpty(userName)) {
                                detailInfo.orderUserInfo.userName = userName;
                            }
                            if (!TextUtils.isEmpty(userPhone)) {
                                detailInfo.orderUserInfo.userPhone = userPhone;
                            }
                            if (!TextUtils.isEmpty(userAddress)) {
                                detailInfo.orderUserInfo.userAddress = userAddress;
                            }
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUserInfoView() {
        if (detailInfo != null && detailInfo.orderUserInfo != null) {
            userCardView.setVisibility(View.VISIBLE);
            username.setText(detailInfo.orderUserInfo.userName);
            usertel.setText(detailInfo.orderUserInfo.userPhone);
            useraddress.setText(detailInfo.orderUserInfo.userAddress);

            Map<String, Object> checkMap = new HashMap<>();
            checkMap.put("userName", detailInfo.orderUserInfo.userName_encr_);
            checkMap.put("userPhone", detailInfo.orderUserInfo.userPhone_encr_);
            checkMap.put("userAddress", detailInfo.orderUserInfo.userAddress_encr_);

            // The eye is hidden when the check accepts all three encrypted values; otherwise it
            // stays visible until userRealStatus becomes 1.
            if (CommonUtils.checkEncryptEmptyValue(checkMap)) {
                privacyEyeIV.setVisibility(View.GONE);
            } else {
                privacyEyeIV.setVisibility(userRealStatus == 1 ? View.GONE : View.VISIBLE);
            }

        } else {
            // Without buyer info the whole user card is hidden.
            userCardView.setVisibility(View.GONE);
        }
    }

    private void showMoreContent() {
        // The label and arrow show the action the next tap will take: expand while collapsed,
        // collapse while expanded.
        if (moreFlag) {
            footerTv.setText("展开更多");
            footerIv.setBackgroundResource(R.mipmap.ic_arrow_down);
        } else {
            footerTv.setText("收起更多");
            footerIv.setBackgroundResource(R.mipmap.ic_arrow_up);
        }
    }
}
