/*
 * Static helpers shared across the app: cached store and user settings, permission checks, device
 * detection, text and view styling, time and number formatting, and print-service control. Store
 * info is read from shared preferences as JSON. User info is stored as Base64 of DES-encrypted
 * JSON. Both are kept in static fields and reloaded lazily when empty. Permission checks go
 * through getUserInfo and walk its two-level resource tree. Mode checks go through
 * getSelectedStoreInfo. Writers either null a cache (writeUserInfo, writeDictionaryConfigInfo,
 * cleanStoreInfo) so the next read reparses storage, or leave it alone (writeUserInfo2).
 */
package cn.rallevex.scaffold.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.ChannelInfoVO;
import cn.rallevex.scaffold.entity.DicEnumDetailDto;
import cn.rallevex.scaffold.entity.GoodsFeatures;
import cn.rallevex.scaffold.entity.GoodsFeaturesInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.RemindSettingVO;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.manage.entity.SendAutoPrintLogsEvent;
import cn.rallevex.scaffold.manage.entity.CommonReasonEntity;
import cn.rallevex.scaffold.printer.AutoPrintBackgroundService;
import cn.rallevex.scaffold.printer.EmergencyPrintPollingService;
import cn.rallevex.scaffold.util.ScaleUtils;
import cn.rallevex.scaffold.util.SpUtils;

import com.chanven.lib.cptr.utils.PtrLocalDisplay;
import com.google.gson.reflect.TypeToken;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.Base64Utils;
import com.jd.appbase.utils.DES;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members. The public constructor creates nothing useful, so callers use the
 * class name directly.
 */
public class CommonUtils {
    /**
     * Used as a set of order uids: each key maps to itself, and only key membership is checked.
     */
    private static HashMap<String, String> alreadyLook = new HashMap<>();
    /**
     * Cached store settings. getSelectedStoreInfo reloads it when it is null or when its stationId
     * is null or 0.
     */
    private static StoreInfo storeInfo = null;
    /**
     * Public cache of the logged-in user. getUserInfo reloads it only when it is null, so code
     * that assigns it directly replaces what later reads see.
     */
    public static UserInfo userInfo;
    public static String bannerAdCode;
    /**
     * Boolean rather than boolean so that null can mean "brand not yet checked". The first call of
     * isHoneywell fills it.
     */
    private static Boolean isHoneywellPda;
    private static Boolean sIsSeuicPda;
    /**
     * Parsed dictionary entries, left null until the first lookup. writeDictionaryConfigInfo sets
     * it back to null.
     */
    private static List<DicEnumDetailDto> dataList;
    /**
     * Reminder settings cache. getRemindSettingNumByType reassigns it on every call through
     * getRemindSetting.
     */
    public static RemindSettingVO remindSettingVO;

    public final static String picfolderName = "pic";
    /**
     * The dot is unescaped, so it matches any single character between two digit runs. "12.5" is
     * one match, "12:30" is also one match, and a lone "5" matches through the second branch.
     */
    static Pattern patternSpannableString = Pattern.compile("\\d+.\\d+|\\d+");
    /**
     * Model name cut to 12 characters. It stays empty until isPdaByModel first runs.
     */
    static String deviceModel = "";
    /**
     * Filled outside this class and searched by getReasonName with selector 1. Its twin on the
     * next line uses selector 2.
     */
    public static List<CommonReasonEntity> noSaleReasonlist = new ArrayList<>();
    public static List<CommonReasonEntity> neverStopSaleReasonlist = new ArrayList<>();
    /**
     * Counts reloads and writes of user info. updateStoreInfoFlagCount below counts reloads of
     * store info.
     */
    public static int updateUserInfoFlagCount = 0;
    public static int updateStoreInfoFlagCount = 0;

    public CommonUtils() {
    }

    public static void clearAlreadyLook() {
        // The null guard matters because putInAllreadyLook may recreate the map later.
        if (alreadyLook != null) {
            alreadyLook.clear();
        }
    }

    public static void putInAllreadyLook(String orderUid) {
        // Recreates the map if it is missing. Putting the same uid again leaves a single entry.
        if (alreadyLook == null) {
            alreadyLook = new HashMap<>();
        }
        alreadyLook.put(orderUid, orderUid);
    }

    public static boolean isExitInAllreadyLook(String orderUid) {
        boolean exit = false;
        // A null map means no uid has been seen, so the result is false.
        if (alreadyLook != null) {
            exit = alreadyLook.containsKey(orderUid);
        }
        return exit;
    }

    /**
     * 资源图片
     */
    public static android.graphics.drawable.Drawable getDrawable(int resId) {
        // Resolves the resource against the application context rather than an activity.
        return androidx.core.content.ContextCompat.getDrawable(BaseApplication.getInstance(), resId);
    }

    /**
     * 已保存的蓝牙打印机（名称、地址），没有保存过时为 null
     */
    public static cn.rallevex.stockmanager.print.BlueToothEntity getBlueToothInfo() {
        // When no printer MAC address is stored the method returns null, so callers must check
        // before reading name or address.
        String address = cn.lanlatra.printlibrary.BluetoothPrinterInfoSp.getBlueDeviceMAC();
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        cn.rallevex.stockmanager.print.BlueToothEntity entity = new cn.rallevex.stockmanager.print.BlueToothEntity();
        entity.name = cn.lanlatra.printlibrary.BluetoothPrinterInfoSp.getBlueDevice();
        entity.address = address;
        return entity;
    }

    /**
     * 秒转分钟（取整）
     */
    public static int changeS2M(int seconds) {
        // Integer division truncates toward zero: 119 gives 1 and 59 gives 0.
        return seconds / 60;
    }

    /**
     * 保留两位小数
     */
    public static String formatNumber2Point(double number) {
        // The pattern has no grouping separator and always shows two decimals: 3 gives "3.00" and
        // 1234.5 gives "1234.50".
        return new DecimalFormat("0.00").format(number);
    }

    public static String getSignKey() {
        // This key comes from a native method. getUserInfo and writeUserInfo use it as the DES
        // key, so a different key would make stored user info unreadable.
        return MyJNI.getKey();
    }

    /**
     * 屏幕适配
     */
    public static float getWidth(float orginLength) {
        float magnifyLength;
        // A density of 0 means the display metrics were not set, so the length is returned
        // unchanged.
        if (PtrLocalDisplay.SCREEN_DENSITY != 0.0f) {
            //屏幕像素是1.0
            if (PtrLocalDisplay.SCREEN_DENSITY == 1.0f) {
                // At density 1.0 the length gets a fixed 10 added instead of being scaled: 20
                // becomes 30. At density 2.0 it is scaled instead, so 20 becomes 40.
                magnifyLength = orginLength + 10.0f;
            } else {
                magnifyLength = orginLength * PtrLocalDisplay.SCREEN_DENSITY;
            }
        } else {
            magnifyLength = orginLength;
        }
        return magnifyLength;
    }

    public static int getTypeMode() {
        // Defaults to 1 when there is no store or pickMode is null. The try wraps the unboxing of
        // pickMode.
        int typeMode = 1;
        if (getSelectedStoreInfo() != null && getSelectedStoreInfo().pickMode != null) {
            try {
                typeMode = getSelectedStoreInfo().pickMode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeMode;
    }

    /**
     * 判断是否是接单配送模式
     *
     * @return
     */
    public static boolean isTaskType() {
        int typeMode = getTypeMode();
        // Only pick modes 4 and 5 count, which matches isNewConfluenceMode.
        if (typeMode == 4 || typeMode == 5) {
            return true;
        }
        return false;
    }

    public static String getWarterMarkTip() {
        // Builds userName followed by the last four digits of the phone. Phone "13800001234" with
        // userName "ab" gives "ab1234". A phone shorter than four characters is used whole, and an
        // empty phone gives userName alone.
        String markTip = "";
        UserInfo userInfo = CommonUtils.getUserInfo();
        if (userInfo != null) {
            String phone = CommonUtils.getUserInfo().phone;
            if (!TextUtils.isEmpty(phone)) {
                int len = phone.length();
                markTip = len >= 4 ? phone.substring(len - 4) : phone;
            }
            // String concatenation turns a null userName into the text "null".
            markTip = CommonUtils.getUserInfo().userName + markTip;
        }
        return markTip;
    }

    /**
     * 判断是否为调度模式
     *
     * @return
     */
    public static boolean isDispatchOpen() {
        if (getSelectedStoreInfo() != null) {
            // The store flag is returned as is. Without a store the answer is false.
            return getSelectedStoreInfo().orderDispatchModel;
        }
        return false;
    }

    /**
     * 是否需要复核
     *
     * @return needCheck 是否需要复核 true：需要复核 false：不需要复核
     */
    public static boolean isNeedCheck() {
        if (getSelectedStoreInfo() != null) {
            return getSelectedStoreInfo().needCheck;
        }
        return false;
    }

    /**
     * 扫码复核
     *
     * @return
     */
    public static boolean isScanCheck() {
        // Unlike isNeedCheck, there is no null check on the store here. The method is true only
        // when scanCheck equals 1.
        return getSelectedStoreInfo().scanCheck == 1;
    }

    /**
     * 界面手动退差价  扫码不退差价 且开启了退差价的权限
     *
     * @return
     */
    public static boolean isTaskHandBackPrice() {
        // Manual price-difference refunds need three things: the local switch on, the store not
        // set to refund by scan (scanBackPrice not 1), and the func_disparity_app permission under
        // picking.
        boolean switchValue = SharePreferencesUtils.readBooleanConfig("key_isCanTuiCha", false, SSApplication.getInstance().getApplicationContext());
        boolean isScanBackPrice = getSelectedStoreInfo().scanBackPrice == 1;
        boolean isRole = CommonUtils.isHavePickingAuthority("func_disparity_app");
        if (switchValue && !isScanBackPrice && isRole) {
            return true;
        }
        return false;
    }

    /**
     * 扫码退差价  扫码可退差价 且开启了退差价的权限
     *
     * @return
     */
    public static boolean isScanBackPrice() {
        boolean switchValue = SharePreferencesUtils.readBooleanConfig("key_isCanTuiCha", false, SSApplication.getInstance().getApplicationContext());
        boolean isScanBackPrice = getSelectedStoreInfo().scanBackPrice == 1;
        boolean isRole = CommonUtils.isHavePickingAuthority("func_disparity_app");
        // This is the mirror of isTaskHandBackPrice. It needs scanBackPrice set to 1 and also scan
        // mode 1, on top of the switch and the permission.
        if (switchValue && isScanBackPrice && getScanMode() == 1 && isRole) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否调度模式
     *
     * @return
     */
    public static boolean isDispatchStatus() {
        if (getSelectedStoreInfo() != null) {
            // The store must exist, but the answer comes from the user's menu_dispatch picking
            // permission, not from any store field.
            return isHavePickingAuthority("menu_dispatch");
        }
        return false;
    }

    /**
     * @Desc 判断是否复核模式
     */
    public static boolean isReviewStatus() {
        // Reads the menu_review entry under picking permissions, with no store check.
        return isHavePickingAuthority("menu_review");
    }

    /**
     * 将ms换算成分钟秒的格式
     *
     * @param ms
     * @return
     */
    public static String getTimeText(long ms) {
        // Splits milliseconds into whole minutes and the seconds left over. 125000 ms gives minute
        // 2 and second 5.
        int minute = (int) (ms / (60 * 1000));
        int second = (int) (ms % (60 * 1000) / 1000);
        return getTimeText(minute, second);
    }

    private static String getTimeText(int minute, int second) {
        // Shows only one unit, wrapped in <b> tags: (2, 5) gives "<b>02</b>分钟" and drops the
        // seconds, while (0, 45) gives "<b>45</b>秒".
        if (minute != 0) {
            return "<b>" + String.format("%02d", minute) + "</b>分钟";
        } else {
            return "<b>" + String.format("%02d", second) + "</b>秒";
        }
    }

    /**
     * 将ms换算成分钟秒的格式,不带html标签
     */
    public static String getTimeMS(long ms) {
        // Unlike getTimeText, this keeps both units. 125000 ms gives "2分钟5秒", 120000 ms gives
        // "2分钟" because zero seconds are left off, and 45000 ms gives "45秒".
        long m = ms / (60 * 1000);
        long s = ms / 1000;
        if (m != 0) {
            long leaveS = s % 60;
            String showTime = m + "分钟";
            if (leaveS != 0) {
                showTime += leaveS + "秒";
            }
            return showTime;
        }
        return s + "秒";
    }

    public static StoreInfo getSelectedStoreInfo() {
        // A cached store with a null or 0 stationId counts as not loaded and triggers a reload. If
        // the reloaded value still lacks a stationId, every call reads storage again.
        if (storeInfo == null || (storeInfo != null && (storeInfo.stationId == null || storeInfo.stationId == 0))) {
            updateStoreInfoFlagCount++;
            String storInfoStr = SharePreferencesUtils.readStrConfig("key_store_info",
                    BaseApplication.getInstance().getApplicationContext(), "");
            if (!TextUtils.isEmpty(storInfoStr)) {
                try {
                    // If parsing throws, an empty StoreInfo takes its place. When nothing is
                    // stored, an empty one is also used, so callers get an object rather than null
                    // on these paths.
                    storeInfo = GsonUtil.jsonToObject(StoreInfo.class, storInfoStr);
                } catch (Exception e) {
                    storeInfo = new StoreInfo();
                }
            } else {
                storeInfo = new StoreInfo();
            }
        }
        return storeInfo;
    }

    /**
     * 获取渠道编码为3或10的订单渠道数据
     */
    public static List<ChannelInfoVO> getYz2EleChannelList() {
        // Returns a new list holding only channels with code 3 or 10, in stored order. It is empty
        // when the store has no channel list.
        List<ChannelInfoVO> list = new ArrayList<>();
        if (getSelectedStoreInfo() != null) {
            List<ChannelInfoVO> yz2EleChannelList = getSelectedStoreInfo().channelList;
            if (yz2EleChannelList != null) {
                int size = yz2EleChannelList.size();
                for (int i = 0; i < size; i++) {
                    ChannelInfoVO channelInfoVO = yz2EleChannelList.get(i);
                    if (channelInfoVO != null && (channelInfoVO.channelCode == 3 ||
                            channelInfoVO.channelCode == 10)) {
                        list.add(channelInfoVO);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 0代表绝对，1代表合并
     *
     * @return
     */
    public static int getScanMode() {
        // A missing scanMode counts as 0.
        Integer scanCheckModel = getSelectedStoreInfo().scanMode;
        if (scanCheckModel != null) {
            return scanCheckModel;
        }
        return 0;
    }

    /**
     * 把cookie里面的sid筛选出来
     */
    public static String getSID(Context mContext) {
        // The cookie text is split on ';'. The first segment containing the sid marker is used,
        // and everything after its first '=' is returned. For "a=1; o2o_app_mobile_sid=xyz" the
        // result is "xyz". Any exception, or no match, gives "".
        String sid = "";
        try {
            String cookie = SharePreferencesUtils.readStrConfig("KEY_COOKIE_STORE_NEW", mContext, "");
            String[] strs = cookie.split(";");
            for (int i = 0; i < strs.length; i++) {
                if (strs[i].contains("o2o_app_mobile_sid=")) {
                    int index = strs[i].indexOf("=");
                    return strs[i].substring(index + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sid;
    }


    public static void cleanStoreInfo() {
        // Clears both the cache and the stored JSON, so the next getSelectedStoreInfo builds an
        // empty StoreInfo.
        storeInfo = null;
        SharePreferencesUtils.removeConfig("key_store_info", BaseApplication.getInstance());
    }

    public static void cleanUserInfo() {
        // Clears memory and storage together. Clearing only the field would let getUserInfo decode
        // the old stored value again.
        userInfo = null;
        SharePreferencesUtils.removeConfig("key_user_info", BaseApplication.getInstance());
    }

    public static UserInfo getUserInfo() {
        // A reload decodes Base64, DES-decrypts with the native key, and parses the JSON. Any
        // failure stores an empty UserInfo in the cache, and no retry happens until the cache is
        // cleared or rewritten.
        if (userInfo == null) {
            updateUserInfoFlagCount++;
            try {
                String userinfoEn = SharePreferencesUtils.readStrConfig("key_user_info",
                        BaseApplication.getInstance().getApplicationContext());
                if (!TextUtils.isEmpty(userinfoEn)) {
                    byte[] dec = Base64Utils.decode(userinfoEn);
                    byte[] ent = DES.decrypt(dec, CommonUtils.getSignKey());
                    String userinfo = "";
                    // If building the string from the decrypted bytes throws, for example on null
                    // bytes, the raw stored text is parsed as JSON instead.
                    try {
                        userinfo = new String(ent);
                    } catch (Exception e) {
                        userinfo = userinfoEn;
                    }
                    userInfo = GsonUtil.jsonToObject(UserInfo.class, userinfo);
                } else {
                    userInfo = new UserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    private static Map<String, String> getParameString() {
        // Supplies sid, deviceId and mobile for buildUrl. A HashMap does not keep insertion order,
        // so the keys may come out in any order.
        Map<String, String> mParamMap = new HashMap<String, String>(5);
        mParamMap.put("sid", CommonUtils.getSID(SSApplication.getInstance()));
        mParamMap.put("deviceId", CommonUtils.getUUIDMD5());
        mParamMap.put("mobile", CommonUtils.getUserInfo().phone);
        return mParamMap;
    }


    /**
     * Adds '?' or '&' depending on whether the URI already has a query, then adds each non-empty
     * parameter. "/p" can become "/p?sid=s&deviceId=d&mobile=m&storeId=7". A null URI yields the
     * parameters with no leading '?'.
     */
    public static String buildUrl(String strUri) {
        String str = "";
        // 获取入参数
        Map<String, String> mParam = getParameString();
        StringBuilder sBuilder = new StringBuilder();
        if (strUri != null) {
            if (strUri.contains("?")) {
                sBuilder.append(strUri + "&");
            } else {
                sBuilder.append(strUri + "?");
            }
        }
        if (mParam.size() > 0) {
            for (String key : mParam.keySet()) {
                if (mParam.get(key) != null && !"".equals(mParam.get(key))) {
                    sBuilder.append(key).append("=").append(mParam.get(key)).append("&");
                }
            }
        }
        // storeId is always appended last. A StoreInfo with a null stationId gives an empty
        // storeId value.
        sBuilder.append("storeId").append("=").append(getSelectedStoreInfo() != null && getSelectedStoreInfo().stationId != null ? getSelectedStoreInfo().stationId.toString() : str).append("&");
        // Drops the trailing '&' that every appended pair leaves behind. storeId is always
        // appended, so there is always one to remove.
        sBuilder.deleteCharAt(sBuilder.length() - 1);
        return sBuilder.toString();
    }

    /**
     * Encodes the user as UTF-8 JSON, DES-encrypts it with the native key, and Base64-encodes it
     * before storing. The cache is nulled so the next getUserInfo decodes the new value.
     */
    public static void writeUserInfo(UserInfo userInfo1) throws UnsupportedEncodingException {
        updateUserInfoFlagCount++;
        userInfo = null;
        SharePreferencesUtils.writeStrConfig("key_user_info",
                Base64Utils.encode(DES.encrypt(GsonUtil.objectToJson(userInfo1)
                        .getBytes("utf-8"), getSignKey())), BaseApplication.getInstance().getApplicationContext());
    }

    //只写入存储，不清除内存中的用户信息
    public static void writeUserInfo2(UserInfo userInfo1) throws UnsupportedEncodingException {
        // Because the cache is kept, getUserInfo keeps returning the in-memory object even if it
        // differs from what was just stored.
        updateUserInfoFlagCount++;
        SharePreferencesUtils.writeStrConfig("key_user_info",
                Base64Utils.encode(DES.encrypt(GsonUtil.objectToJson(userInfo1)
                        .getBytes("utf-8"), getSignKey())), BaseApplication.getInstance().getApplicationContext());
    }

    /**
     * 获取渠道名称
     */
    public static String getChannelValue() {
        // A stored channel name wins. Otherwise the manifest meta-data value "SSAChannel" is read,
        // and if the package lookup fails the result is "".
        Context context1 = BaseApplication.getInstance().getApplicationContext();
        String channelValue = "";
        String channelStr = SharePreferencesUtils.readStrConfig("key_channel_name", context1, "");
        if (!TextUtils.isEmpty(channelStr)) {
            channelValue = channelStr;
        } else {
            try {
                PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                channelValue = applicationInfo.metaData.getString("SSAChannel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return channelValue;
    }

    /**
     * 写入channel
     */
    public static void wirteChannelValue() {
        Context context1 = BaseApplication.getInstance().getApplicationContext();
        String channelStr = SharePreferencesUtils.readStrConfig("key_channel_name", context1, "");
        // Writes only when nothing is stored yet, so the first channel resolved stays fixed for
        // later reads.
        if (TextUtils.isEmpty(channelStr)) {
            SharePreferencesUtils.writeStrConfig("key_channel_name", getChannelValue(), context1);
        }
    }

    /**
     * 存储当前版本号
     */
    public static void wirteAppVersion() {
        Context context1 = BaseApplication.getInstance().getApplicationContext();
        // Overwrites the stored version name on every call.
        SharePreferencesUtils.writeStrConfig("key_version_name", StatisticsReportUtil.getSoftwareVersionName(), context1);
    }

    /****  init(RequestEntity entity)内容是网关需要的一些必要参数 ***/
    public static void initDeviceInfoStr(RequestEntity entity) {
        // Needs setUUIDMD5 to have run first, or both deviceId and deviceToken are empty. The same
        // stored value fills both fields, and getChannelValue fills both channel and partner.
        entity.putParam("deviceId", CommonUtils.getUUIDMD5());
        entity.putParam("deviceToken", CommonUtils.getUUIDMD5());
        entity.putParam("appVersion", StatisticsReportUtil.getSoftwareVersionNameForGateWay());
        entity.putParam("platCode", "android");
        entity.putParam("appName", "speedstore");
        entity.putParam("deviceModel", StatisticsReportUtil.getdeviceModel());
        entity.putParam("platVersion", android.os.Build.VERSION.RELEASE);
        entity.putParam("channel", getChannelValue());
        entity.putParam("screen", StatisticsReportUtil.getscreen());
        entity.putParam("partner", getChannelValue());
    }


    public static void setTextColor(TextView textView, String sourceString, int startIndex, int endIndex, int color) {
        // The span covers the half-open range [startIndex, endIndex). An index outside the text
        // makes setSpan throw.
        SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
        //设置颜色
        style.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    public static SpannableString getTextColor(String sourceString, int startIndex, int endIndex, int color) {
        // Same span rules as setTextColor, but the span string is returned instead of being set on
        // a view.
        SpannableString msp = new SpannableString(sourceString);
        msp.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    public static SpannableString getTextColorSize(String sourceString, int startIndex, int endIndex, int color, float size) {
        // Colour and relative size cover the same range. A size of 1.5 draws that range at 1.5
        // times the view's text size.
        SpannableString msp = new SpannableString(sourceString);
        msp.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new RelativeSizeSpan(size), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * 参数字体变大
     */
    public static SpannableString getSpannableString(String sourceString, float textSize) {
        // Enlarges every numeric match of patternSpannableString. In "共3件 12.5元" with size 1.5,
        // both "3" and "12.5" are drawn larger, and other characters keep their size.
        SpannableString msp = new SpannableString(sourceString);
        Matcher matcher = patternSpannableString.matcher(sourceString);
        while (matcher.find()) {
            msp.setSpan(new RelativeSizeSpan(textSize), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return msp;
    }

    public static SpannableString setNumColorInString(String sourceString, int color) {
        SpannableString msp = new SpannableString(sourceString);
        // Colours each ASCII digit one character at a time, so in "12.5" the '1', '2' and '5' are
        // coloured but the '.' is not. The regex-based methods colour the whole match instead.
        for (int i = 0; i < sourceString.length(); i++) {
            char stringChar = sourceString.charAt(i);
            if (stringChar >= '0' && stringChar <= '9') {
                msp.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return msp;
    }

    /**
     * 参数字体变色
     */
    public static SpannableString getSpannableString(String sourceString, int color) {
        // Same matching as the size overload, but the spans are colours. The int versus float
        // parameter type picks which overload runs.
        SpannableString msp = new SpannableString(sourceString);
        Matcher matcher = patternSpannableString.matcher(sourceString);
        while (matcher.find()) {
            msp.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return msp;
    }

    /**
     * 参数变大变色
     */
    public static SpannableString getSpannableStringColorSize(String sourceString, int color, float textSize) {
        // Each match gets both spans over the same range.
        SpannableString msp = new SpannableString(sourceString);
        Matcher matcher = patternSpannableString.matcher(sourceString);
        while (matcher.find()) {
            msp.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new RelativeSizeSpan(textSize), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return msp;
    }

    /**
     * 深度复制列表
     */
    public static <T> ArrayList<T> deepCopy(ArrayList<T> src) throws IOException, ClassNotFoundException {
        // Copies through Java serialization, so the copy shares no objects with src. Every element
        // must be Serializable, or writeObject throws NotSerializableException.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        ArrayList<T> dest = (ArrayList<T>) in.readObject();
        return dest;
    }

    public static void callAction(Context context, String phone) {
        // An empty number shows a toast and returns before any intent is built.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "电话号码为空", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // ACTION_DIAL only opens the dialer with the number filled in, without placing a call.
            // Failures to start the activity are silently ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void callAction(Context context) {
        try {
            // Opens the dialer with no number filled in.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 是否显示引导层
     */
    public static boolean isShowGuide(String config) {
        // The stored flag means "already shown" and defaults to false, so the guide shows until
        // saveGuideState stores true.
        Boolean res = SharePreferencesUtils.readBooleanConfig(config, false, SSApplication.getInstance().getApplicationContext());
        return !res;
    }

    /**
     * 记录引导层的显示状态
     */
    public static void saveGuideState(String config, boolean staus) {
        SharePreferencesUtils.writeBooleanConfig(config, staus, SSApplication.getInstance().getApplicationContext());
    }

    public static String getUserNote(String note) {
        if (!TextUtils.isEmpty(note)) {
            // Notes have the form "user#|system", split at the last "#|". "abc#|def" gives "abc".
            // When the marker is missing or at index 0 the result is "".
            int flag = note.lastIndexOf("#|");
            if (flag > 0) {
                return note.substring(0, flag);
            }
        }
        return "";
    }

    public static String getSystemNote(String note) {
        if (!TextUtils.isEmpty(note)) {
            // "abc#|def" gives "def" and "abc" gives "abc". "#|def" removes every "#|" and gives
            // "def". "abc#|" gives "" because nothing follows the marker.
            int flag = note.lastIndexOf("#|");
            if (flag < 0) {
                return note;
            } else if (flag == 0) {
                return note.replace("#|", "");
            } else {
                if (note.length() > flag + 2) {
                    return note.substring(flag + 2);
                }
            }
        }
        return "";
    }

    public static String getDirPath(String userLogPath) {
        // 首先判断SDCard状态
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // With external storage mounted, the folder goes under IConstant.ROOTPATH. If it does
            // not exist and mkdirs fails, the result is "".
            File file = new File(IConstant.ROOTPATH + userLogPath + File.separator);
            if (!file.exists()) {
                return file.mkdirs() ? file.getAbsolutePath() : "";
            }
            return file.getAbsolutePath();
        }
        // SDCard不可用
        File appDir = SSApplication.getInstance().getDir(userLogPath, Context.MODE_PRIVATE);

        return appDir.getAbsolutePath();
    }

    public static boolean isPdaByModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            // The model is cut to 12 characters and cached, so the check compares against that
            // shortened text. Two names must match exactly; the others only need to appear as
            // substrings.
            deviceModel = spilitSubString(android.os.Build.MODEL, 12);
        }
        return (!TextUtils.isEmpty(deviceModel) && (deviceModel.contains("NLS-MT60E")
                || deviceModel.contains("C6000") || "L2".equals(deviceModel)
                || "L2s".equals(deviceModel)));
    }

    public static boolean isSeuicPda2() {
        // Computed once: the brand is lowercased and checked for a fixed marker, and the result is
        // cached for later calls.
        if (sIsSeuicPda == null) {
            String brand = getDeviceBrand();
            sIsSeuicPda = !TextUtils.isEmpty(brand) && brand.toLowerCase().contains("seuic");
        }
        return sIsSeuicPda;
    }

    public static boolean isHoneywell() {
        // Cached the same way as isSeuicPda2, with a different brand marker.
        if (isHoneywellPda == null) {
            String brand = getDeviceBrand();
            isHoneywellPda = !TextUtils.isEmpty(brand) && brand.toLowerCase().contains("honeywell");
        }
        return isHoneywellPda;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean isPdaDevices() {
        // The checks run in order and stop at the first true result, so later checks, and their
        // caching, may never run.
        return DevicesUtils.isIDataPda()
                || DevicesUtils.isUrovoPda()
                || DevicesUtils.isSeuicPda()
                || DevicesUtils.isNewlandPda()
                || isHoneywell()
                || isSeuicPda2()
                || isPdaByModel();
    }

    private static String spilitSubString(String source, int length) {
        try {
            // Returns the first length characters when the source is longer. Null or shorter input
            // comes back unchanged.
            if (source != null && source.length() > length) {
                return source.substring(0, length);
            }
        } catch (Exception e) {
            return source;
        }
        return source;
    }

    /**
     * 获取字符串长度，非ASCII字符（如中文/中文标点）按2个字符计，ASCII字符按1个字符计
     *
     * @param sourceString 要判断长度的字符串
     * @return ASCII字符1个字符，
     * 其他字符(含中文及中文标点符号)为2个字符
     */
    public static int length(String sourceString) {
        if (sourceString == null) {
            return 0;
        }

        // Every char adds 1, and any char with code 128 or above adds another 1. "ab中" gives 1 + 1
        // + 2 = 4. A character outside the BMP is two chars and so counts 4.
        int size = 0;
        char[] strCharArray = sourceString.toCharArray();
        for (char ch : strCharArray) {
            size++;
            if (!isLetter(ch)) {
                // 不是字母，长度加一
                size++;
            }
        }
        return size;
    }

    /**
     * 判断是否是ASCII字符(包括大小写字母、数字和英文符号)
     *
     * @param ch 字符
     * @return 是否
     */
    public static boolean isLetter(char ch) {
        // char is unsigned, so ch / 128 is 0 exactly when ch is below 128.
        return ch / 128 == 0;
    }

    public static String getUUIDMD5() {
        // Returns only what setUUIDMD5 stored. Before that it gives "".
        return SharePreferencesUtils.readStrConfig("key_get_uuid", SSApplication.getInstance(), "");
    }

    public static void setUUIDMD5() {
        try {
            // Any exception is swallowed, so the previously stored value stays in place.
            String uUID = StatisticsReportUtil.getUUIDMD5();
            SharePreferencesUtils.writeStrConfig("key_get_uuid", TextUtils.isEmpty(uUID) ? "" : uUID, SSApplication.getInstance());
        } catch (Exception e) {
        }
    }

    /**
     * 当前连接的网络是否可用
     */
    public static boolean getNetworkConnectedState() {
        ConnectivityManager manager = (ConnectivityManager) SSApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取代表联网状态的NetWorkInfo对象
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which gives false.
        return activeNetwork != null ? activeNetwork.isAvailable() : false;
    }

    public static void setViewCustomBackground(View view, String color, int mRadio) {
        try {
            GradientDrawable background = new GradientDrawable();
            // The corner radius is converted from dp with ScaleUtils. The other setters use
            // DPPXUtils with the application context.
            background.setCornerRadius(ScaleUtils.dip2px(mRadio));
            if (TextUtils.isEmpty(color)) {
                color = "#ffffff";
            }
            // A colour without '#' gets one added, so "ff0000" becomes "#ff0000". An unparseable
            // colour throws inside the try, and the view keeps its old background.
            if (!color.contains("#")) {
                color = "#" + color;
            }
            background.setColor(Color.parseColor(color));
            view.setBackground(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setThirdTip(TextView view, int state2) {
        try {
            // Always draws the same grey rounded background with a 2dp stroke. The text, colours
            // and visibility of the view are left unchanged.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(DPPXUtils.dip2px(SSApplication.getInstance(), 9));
            background.setStroke(DPPXUtils.dip2px(SSApplication.getInstance(), 2), Color.parseColor("#cccccc"));
            background.setColor(Color.parseColor("#eeeeee"));
            view.setBackground(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setThirdTip(TextView view, String text, String bgColor, String textColor) {
        try {
            // Empty text hides the view, and the other arguments are then ignored. The stroke
            // takes the text colour, which defaults to "#333333", and the fill defaults to white.
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(DPPXUtils.dip2px(SSApplication.getInstance(), 9));
                if (TextUtils.isEmpty(textColor)) {
                    textColor = "#333333";
                }
                background.setStroke(DPPXUtils.dip2px(SSApplication.getInstance(), 1), Color.parseColor(textColor));
                if (TextUtils.isEmpty(bgColor)) {
                    bgColor = "#ffffff";
                }
                background.setColor(Color.parseColor(bgColor));
                view.setBackground(background);
                view.setTextColor(Color.parseColor(textColor));
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setThirdTip(TextView view, String text, String bgColor, String textColor, int radius) {
        try {
            // Same as the four-argument overload except that the corner radius, in dp, is passed
            // in rather than fixed at 9.
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(DPPXUtils.dip2px(SSApplication.getInstance(), radius));
                if (TextUtils.isEmpty(textColor)) {
                    textColor = "#333333";
                }
                background.setStroke(DPPXUtils.dip2px(SSApplication.getInstance(), 1), Color.parseColor(textColor));
                if (TextUtils.isEmpty(bgColor)) {
                    bgColor = "#ffffff";
                }
                background.setColor(Color.parseColor(bgColor));
                view.setBackground(background);
                view.setTextColor(Color.parseColor(textColor));
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOrderChannelView(View view, SourceTitle sourceTitle, String orders) {
        // The view must contain channelIconIv and sOrderIdTV. A null sourceTitle hides the whole
        // view.
        try {
            ImageView channelIconIv = (ImageView) view.findViewById(R.id.channelIconIv);
            TextView sOrderIdTV = (TextView) view.findViewById(R.id.sOrderIdTV);
            if (sourceTitle == null) {
                view.setVisibility(View.GONE);
            } else {
                GlideImageLoader.getInstance().displayImage(sourceTitle.icon, channelIconIv);
                String forceColor = sourceTitle.textColor;
                String bgColor = sourceTitle.backgroundColor;
                if (TextUtils.isEmpty(forceColor)) {
                    forceColor = "#333333";
                }
                if (TextUtils.isEmpty(bgColor)) {
                    bgColor = "#ffffff";
                }

                // The whole pill gets 20dp corners. The outline uses the text colour and the fill
                // uses the background colour, each with a default when empty.
                int radius = 20;
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadii(getViewCornersArray(radius, radius, radius, radius));
                background.setStroke(DPPXUtils.dip2px(SSApplication.getInstance(), 1), Color.parseColor(forceColor));
                background.setColor(Color.parseColor(bgColor));

                // This replaces the view's layout params with LinearLayout params of fixed 24dp
                // height, so the parent is expected to be a LinearLayout.
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = (int) ScaleUtils.dip2px(24);
                view.setLayoutParams(lp);
                view.setBackground(background);

                //设置订单后面的那段区域
                GradientDrawable background2 = new GradientDrawable();
                // The order-id segment is rounded only on its right side and filled with the text
                // colour. Its text then uses the background colour, inverting the pill's colours.
                background2.setCornerRadii(getViewCornersArray(0, 0, radius, radius));
                background2.setColor(Color.parseColor(forceColor));
                sOrderIdTV.setBackground(background2);

                if (!TextUtils.isEmpty(orders)) {
                    // Any '#' already in the ids is removed, then a smaller '#' is added at the
                    // front: "#123" is shown as a small "#" followed by "123".
                    orders = orders.replace("#", "");
                    String orderIdString = "<small><small><font>#</font></small></small>" + orders;
                    sOrderIdTV.setText(Html.fromHtml(orderIdString));
                } else {
                    sOrderIdTV.setText("");
                }

                //订单文字颜色
                sOrderIdTV.setTextColor(Color.parseColor(bgColor));
                view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param topLeftRadius     左上角
     * @param bottomLeftRadius  左下角
     * @param topRightRadius    右上角
     * @param bottomRightRadius 右下角
     * @return float[]
     * @Desc 设置圆角
     */
    public static float[] getViewCornersArray(float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
        // The parameter order (top-left, bottom-left, top-right, bottom-right) differs from the
        // array order GradientDrawable needs: top-left, top-right, bottom-right, bottom-left, each
        // as an x,y pair. (0, 0, 20, 20) rounds only the right side.
        float topLeft = ScaleUtils.dip2px(topLeftRadius);
        float bottomLeft = ScaleUtils.dip2px(bottomLeftRadius);
        float topRight = ScaleUtils.dip2px(topRightRadius);
        float bottomRight = ScaleUtils.dip2px(bottomRightRadius);

        float[] floats = new float[8];
        floats[0] = topLeft;
        floats[1] = topLeft;
        floats[2] = topRight;
        floats[3] = topRight;
        floats[4] = bottomRight;
        floats[5] = bottomRight;
        floats[6] = bottomLeft;
        floats[7] = bottomLeft;
        return floats;
    }

    public static void setThirdTip(TextView view, String text, String bgColor, String textColor, String radiusRgbColor, int radius) {
        // Delegates with a 1dp stroke width.
        setThirdTip(view, text, bgColor, textColor, radiusRgbColor, 1, radius);
    }

    public static void setThirdTip(TextView view, String text, String bgColor, String textColor, String radiusRgbColor, float radiusWidth, int radius) {
        try {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(DPPXUtils.dip2px(SSApplication.getInstance(), radius));
                // The stroke colour is a separate argument here and defaults to white, not to the
                // text colour as in the shorter overloads.
                if (TextUtils.isEmpty(radiusRgbColor)) {
                    radiusRgbColor = "#ffffff";
                }
                background.setStroke(DPPXUtils.dip2px(SSApplication.getInstance(), radiusWidth), Color.parseColor(radiusRgbColor));
                if (TextUtils.isEmpty(bgColor)) {
                    bgColor = "#ffffff";
                }
                background.setColor(Color.parseColor(bgColor));
                view.setBackground(background);
                if (TextUtils.isEmpty(textColor)) {
                    textColor = "#333333";
                }
                view.setTextColor(Color.parseColor(textColor));
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOrderTagStyle(TextView view, String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                GradientDrawable background = new GradientDrawable();
                // These values are raw pixels, not dp, so the look changes with screen density.
                background.setCornerRadius(1);
                background.setStroke(1, Color.parseColor("#ff333333"));
                background.setColor(Color.parseColor("#ffffffff"));
                view.setBackground(background);
                view.setTextColor(Color.parseColor("#ff333333"));
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setThirdTipCircular(TextView view, String text, String bgColor, String textColor) {
        try {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                GradientDrawable background = new GradientDrawable();
                // An oval shape, so a square view gives a circular badge.
                background.setShape(GradientDrawable.OVAL);
                if (TextUtils.isEmpty(textColor)) {
                    textColor = "#333333";
                }
                background.setStroke(DPPXUtils.dip2px(SSApplication.getInstance(), 1), Color.parseColor(textColor));
                if (TextUtils.isEmpty(bgColor)) {
                    bgColor = "#ffffff";
                }
                background.setColor(Color.parseColor(bgColor));
                view.setBackground(background);
                view.setTextColor(Color.parseColor(textColor));
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有订单tab角色
     */
    public static boolean isHaveOrderTabRole() {
        // Checks only the top-level resource list, not sub-resources.
        boolean result = isHaveRole(getUserInfo().ress, "menu_Performance_order");
        return result;
    }

    /**
     * 判断是否有拣货角色
     * 处理易拣货模式下，拣货对应角色
     */
    public static boolean isHavePickingTabRole() {
        //判断拣货权限
        return (!(getTypeMode() == 1 && getSelectedStoreInfo().easyModel)
                && isHaveRole(getUserInfo().ress, "menu_OderPicking"));
    }

    /**
     * 该登录人是否有对应的功能权限
     */
    public static boolean isHaveRole(List<ResInfo> roleList, String role) {
        // True when any top-level resource has the exact code.
        return haveRoleIndex(roleList, role) >= 0;
    }

    /**
     * Linear search that returns the index of the first match. It returns -1 for a null list, an
     * empty role, or no match.
     */
    public static int haveRoleIndex(List<ResInfo> roleList, String role) {
        if (roleList != null && !TextUtils.isEmpty(role)) {
            int size = roleList.size();
            for (int i = 0; i < size; i++) {
                ResInfo resInfo = roleList.get(i);
                if (resInfo != null && role.equals(resInfo.code)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 判断是否"出入库管理"具备权限
     */
    public static boolean isHaveAuthority(String code) {
        return isHaveAuthorityInFirstRole("menu_WarehouseManagement", code);
    }

    /**
     * 从“menu_Warehouse”模块中查看权限
     */
    public static boolean isHaveAuthorityFromWarehouse(String code) {
        return isHaveAuthorityInFirstRole("menu_Warehouse", code);
    }

    /**
     * 判断是否“拣货”下面权限
     */
    public static boolean isHavePickingAuthority(String code) {
        return isHaveAuthorityInFirstRole("menu_OderPicking", code);
    }

    /**
     * 是否是APP打印
     */
    public static boolean isCanHandPrint() {
        return isHaveAuthorityInFirstRole("menu_OderPicking", "func_AppPrint");
    }

    /**
     * 判断是否是订单下面的权限
     */
    public static boolean isHaveOrderAuthority(String code) {
        return isHaveAuthorityInFirstRole("menu_Performance_order", code);
    }

    /**
     * 判断是否"设置"下面权限
     */
    public static boolean isHaveMineAuthority(String code) {
        return isHaveAuthorityInFirstRole("menu_Settings", code);
    }

    /**
     * 根据一级模块code值
     * 判断二级模块code值是否满足
     */
    public static boolean isHaveAuthorityInFirstRole(String firstRoleCode, String code) {
        // Two levels: find the first top-level resource with firstRoleCode, then search its
        // subRess for code. A code found only at top level, or under a different parent, does not
        // count.
        if (TextUtils.isEmpty(firstRoleCode) || TextUtils.isEmpty(code)) {
            return false;
        }
        UserInfo userInfo = CommonUtils.getUserInfo();
        if (userInfo == null || userInfo.ress == null) {
            return false;
        }
        int firstRoleCodeIndex = haveRoleIndex(userInfo.ress, firstRoleCode);
        if (firstRoleCodeIndex > -1) {
            //二级模块数据
            List<ResInfo> resInfoList = userInfo.ress.get(firstRoleCodeIndex).subRess;
            if (resInfoList != null && resInfoList.size() > 0) {
                for (int j = 0; j < resInfoList.size(); j++) {
                    if (resInfoList.get(j).code.equals(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取指定一级模块下面所有type为2的二级code值
     */
    public static List<String> getSecondRoleInFirstRoleList(String firstRoleCode) {
        // Keeps only sub-resources of type 2, in their stored order. It returns an empty list,
        // never null, when the parent or user is missing.
        List<String> codes = new ArrayList<String>();
        if (TextUtils.isEmpty(firstRoleCode)) {
            return codes;
        }
        UserInfo userInfo = CommonUtils.getUserInfo();
        if (userInfo == null) {
            return codes;
        }
        int firstRoleCodeIndex = haveRoleIndex(userInfo.ress, firstRoleCode);
        if (firstRoleCodeIndex > -1) {
            //二级模块数据
            List<ResInfo> resInfoList = userInfo.ress.get(firstRoleCodeIndex).subRess;
            if (resInfoList != null && resInfoList.size() > 0) {
                for (int j = 0; j < resInfoList.size(); j++) {
                    ResInfo user = resInfoList.get(j);
                    String subRoleCode = user.code;
                    //只保留功能权限（type为2）
                    if (!TextUtils.isEmpty(subRoleCode) && user.type == 2) {
                        codes.add(subRoleCode);
                    }
                }
            }
        }
        return codes;
    }

    /**
     * 获取指定一级模块下面所有的二级code值
     */
    public static List<String> getSecondRoleInFirstRoleAllList(String firstRoleCode) {
        // Same walk as the type-filtered version, but it keeps every non-empty code.
        List<String> codes = new ArrayList<String>();
        if (TextUtils.isEmpty(firstRoleCode)) {
            return codes;
        }
        UserInfo userInfo = CommonUtils.getUserInfo();
        if (userInfo == null) {
            return codes;
        }
        int firstRoleCodeIndex = haveRoleIndex(userInfo.ress, firstRoleCode);
        if (firstRoleCodeIndex > -1) {
            //二级模块数据
            List<ResInfo> resInfoList = userInfo.ress.get(firstRoleCodeIndex).subRess;
            if (resInfoList != null && resInfoList.size() > 0) {
                for (int j = 0; j < resInfoList.size(); j++) {
                    ResInfo user = resInfoList.get(j);
                    String subRoleCode = user.code;
                    if (!TextUtils.isEmpty(subRoleCode)) {
                        codes.add(subRoleCode);
                    }
                }
            }

        }
        return codes;
    }

    /**
     * 根据一级模块code值
     * 在指定codes列表中判断是否满足权限
     */
    public static List<String> getSecondRoleInFirstRoleList(String firstRoleCode, List<String> codes) {
        // Returns the codes that appear both in the parent's subRess and in the given list, in
        // subRess order. A code repeated in subRess is added each time.
        List<String> roleCodes = new ArrayList<String>();
        if (TextUtils.isEmpty(firstRoleCode) || codes == null || codes.size() <= 0) {
            return roleCodes;
        }
        UserInfo userInfo = CommonUtils.getUserInfo();
        if (userInfo == null) {
            return roleCodes;
        }
        int firstRoleCodeIndex = haveRoleIndex(userInfo.ress, firstRoleCode);
        if (firstRoleCodeIndex > -1) {
            //二级模块数据
            List<ResInfo> resInfoList = userInfo.ress.get(firstRoleCodeIndex).subRess;
            if (resInfoList != null && resInfoList.size() > 0) {
                for (int j = 0; j < resInfoList.size(); j++) {
                    String subRoleCode = resInfoList.get(j).code;
                    if (!TextUtils.isEmpty(subRoleCode) && codes.contains(subRoleCode)) {
                        roleCodes.add(subRoleCode);
                    }
                }
            }
        }
        return roleCodes;
    }

    /**
     * 判断是否是管理模块下面的权限
     */
    public static boolean isHaveManagementAuthority(String code) {
        return isHaveAuthorityInFirstRole("menu_Management", code);
    }

    /**
     * 判断当前页面是否包含完成操作的权限
     */
    public static boolean checkOrderPageOrderFinishAuthority() {
        // Checks the func_pickcompleted entry under picking.
        return CommonUtils.isHavePickingAuthority("func_pickcompleted");
    }

    /**
     * 金额格式化DecimalFormat("######0.00")
     *
     * @param money
     * @return
     */
    public static String formatData(double money) {
        // Works like "0.00": at least one integer digit and always two decimals, so 0.5 gives
        // "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(money);
    }

    /**
     * 比较两个日期先后
     *
     * @param startTime:开始时间
     * @param endTime：结束时间
     * @return 当结束时间小于开始时间时，返回 false
     */
    public static boolean compareTimeRight(String startTime, String endTime) {
        // Compares calendar days only. Equal dates give true, and so does a parse failure, because
        // result starts as true.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd"); //年月日格式
        boolean result = true;
        try {
            Date dt1 = dft.parse(startTime);
            Date dt2 = dft.parse(endTime);
            if (dt2.getTime() < dt1.getTime()) {
                result = false;//失败
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 开启/关闭云打印后台轮循服务
     */
    public static void startAutoPrintService() {
        try {
            // The extra flags this as an auto-print request. Any exception while starting the
            // service is swallowed.
            Intent serviceBeIntent = new Intent(BaseApplication.getInstance(), AutoPrintBackgroundService.class);
            serviceBeIntent.putExtra("intent.extra.request_auto_print", 1);

            // From Android O on, a background start must use startForegroundService, and the
            // service then has to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BaseApplication.getInstance().startForegroundService(serviceBeIntent);
            } else {
                BaseApplication.getInstance().startService(serviceBeIntent);
            }
        } catch (Exception e) {
        }
    }

    public static void stopAutoPrintService() {
        try {
            Intent serviceBeIntent = new Intent(BaseApplication.getInstance(), AutoPrintBackgroundService.class);
            // Stops the service if it is running. Any exception is swallowed.
            BaseApplication.getInstance().stopService(serviceBeIntent);
        } catch (Exception e) {
        }
    }

    public static void startEmergencyPrintService() {
        try {
            Intent serviceBeIntent = new Intent(BaseApplication.getInstance(), EmergencyPrintPollingService.class);
            // Uses its own extra key and service class, separate from the auto-print service.
            serviceBeIntent.putExtra("intent.extra.request_auto_print_polling", 1);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BaseApplication.getInstance().startForegroundService(serviceBeIntent);
            } else {
                BaseApplication.getInstance().startService(serviceBeIntent);
            }
        } catch (Exception e) {
        }
    }

    public static void stopEmergencyPrintService() {
        try {
            Intent serviceIntent = new Intent(BaseApplication.getInstance(), EmergencyPrintPollingService.class);
            BaseApplication.getInstance().stopService(serviceIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 云打印轮询模式
     * 只有拣货模式为1时才读取云打印模式开关
     */
    public static boolean isCloundPrintPollingMode() {
        // The stored polling flag is read only when pickMode is exactly 1. Any other mode, or no
        // store, gives false.
        if (getSelectedStoreInfo() != null && getSelectedStoreInfo().pickMode != null) {
            if (getSelectedStoreInfo().pickMode == 1) {
                return SharePreferencesUtils.readBooleanConfig("key_yun_prin_mode", false,
                        SSApplication.getInstance().getApplicationContext());
            }
        }
        return false;
    }

    /**
     * 根据key读取全局字典配置，值为"1"时返回true
     */
    public static boolean getDictionaryConfigInfoByKey(String key) {
        boolean configValue = false;
        if (!TextUtils.isEmpty(key)) {
            String value = "";
            // The stored JSON is parsed once. If parsing fails, dataList stays null and the next
            // call tries again.
            if (dataList == null) {
                try {
                    String dictionaryConfig = SharePreferencesUtils.readStrConfig(CommonParameter.KEY_DICTIONARY_ENUM, BaseApplication.getInstance().getApplicationContext());
                    if (!TextUtils.isEmpty(dictionaryConfig)) {
                        dataList = GsonUtil.jsonToList(new TypeToken<List<DicEnumDetailDto>>() {
                        }.getType(), dictionaryConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (dataList != null) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    DicEnumDetailDto detailDto = dataList.get(i);
                    if (detailDto != null && key.equals(detailDto.key)) {
                        value = detailDto.value;
                        break;
                    }
                }
            }
            // Only a value of exactly "1" turns the flag on. A missing key leaves "" and gives
            // false.
            configValue = "1".equals(value);
        }
        return configValue;

    }

    /**
     * 写入全局字典配置信息
     *
     * @param dictionaryEnum 具体json值
     */
    public static void writeDictionaryConfigInfo(String dictionaryEnum) {
        // Clearing the cache forces the next lookup to parse the newly stored JSON.
        dataList = null;
        SharePreferencesUtils.writeStrConfig(CommonParameter.KEY_DICTIONARY_ENUM, dictionaryEnum, BaseApplication.getInstance().getApplicationContext());
    }

    /**
     * 查看服务是否运行
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 40 running services. From Android O on, this platform call reports
        // only the caller's own services. The match is on the full class name.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(40);
        if (!(runningServiceInfos.size() > 0)) {
            return false;
        }
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().toString().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 通过type获取提醒次数，type不可自定更改
     * <p>
     * 1  新订单
     * 2  待拣货
     * 3  待指派
     * 4  待转派
     * 5  待复核
     * 6  待打包
     * 7  售后待审核
     * 8  配送异常
     * 9  打印失败
     * 10 待合流
     */
    public static int getRemindSettingNumByType(int type) {
        // Replaces the cache with the result of getRemindSetting, which also refreshes mediaVolume
        // on every call.
        remindSettingVO = getRemindSetting();
        int number = 0;
        if (remindSettingVO != null) {
            List<RemindSettingVO.RemindNum> remindBeans = remindSettingVO.listRemindNum;
            int size = remindBeans.size();
            // Returns num of the first entry with the matching type, or 0 if none matches.
            for (int i = 0; i < size; i++) {
                RemindSettingVO.RemindNum model = remindBeans.get(i);
                if (model != null && model.type == type) {
                    return model.num;
                }
            }
        }
        return number;
    }

    private static RemindSettingVO initRemindSettingVO() {
        RemindSettingVO remindSettingVO_New = new RemindSettingVO();
        remindSettingVO_New.isVibrate = true;
        remindSettingVO_New.listRemindNum = new ArrayList<>();
        // Ten default entries, with type 10 placed between 5 and 6. getRemindSetting matches
        // stored values to these by remindName, not by type.
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("新订单", 1, 3, 3));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("待拣货", 2, 3, 3));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("待指派", 3, 3, 3));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("待转派", 4, 3, 3));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("待复核", 5, 3, 3));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("待合流", 10, 3, 3));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("待打包", 6, 3, 3));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("售后待审核", 7, 1, 1));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("配送异常", 8, 1, 1));
        remindSettingVO_New.listRemindNum.add(new RemindSettingVO.RemindNum("打印失败", 9, 3, 3));
        return remindSettingVO_New;
    }


    /***
     * 获取当前提醒设置的信息
     * 缓存为空时从本地读取；本地数据少于9项或含type为0的项时，
     * 以默认配置为准，并按提醒名称合并本地的次数
     */
    public static RemindSettingVO getRemindSetting() {

        if (remindSettingVO == null) {
            String json = SharePreferencesUtils.readStrConfig("remindSettingVO", SSApplication.getInstance(), "");

            if (!TextUtils.isEmpty(json)) {
                RemindSettingVO settingVOTemp = GsonUtil.jsonToObject(RemindSettingVO.class, json);
                if (settingVOTemp != null) {
                    List<RemindSettingVO.RemindNum> listRemindNum = settingVOTemp.listRemindNum;

                    if (listRemindNum != null) {
                        int size_VOTemp = listRemindNum.size();
                        boolean isExit = false;
                        for (int i = 0; i < size_VOTemp; i++) {
                            RemindSettingVO.RemindNum remindNum = listRemindNum.get(i);
                            if (remindNum != null && remindNum.type == 0) {
                                isExit = true;
                                break;
                            }
                        }
                        // Stored settings are used as they are only when they have at least 9
                        // entries and none has type 0. Otherwise the defaults are rebuilt and the
                        // stored vibrate flag is kept.
                        if (size_VOTemp >= 9 && !isExit) {
                            remindSettingVO = settingVOTemp;
                        } else {
                            remindSettingVO = initRemindSettingVO();
                            remindSettingVO.isVibrate = settingVOTemp.isVibrate;

                            int size = remindSettingVO.listRemindNum.size();
                            // For each default entry, num and defaultNum are copied from stored
                            // entries with the same name. With 8 stored entries, those 8 counts
                            // carry over and the new type-10 entry keeps its default of 3.
                            for (int i = 0; i < size; i++) {
                                RemindSettingVO.RemindNum remindNumTemp = remindSettingVO.listRemindNum.get(i);
                                if (remindNumTemp != null) {
                                    for (int j = 0; j < size_VOTemp; j++) {
                                        RemindSettingVO.RemindNum remindNum = listRemindNum.get(j);
                                        if (remindNum != null && remindNumTemp.remindName.equals(remindNum.remindName)) {
                                            remindNumTemp.num = remindNum.num;
                                            remindNumTemp.defaultNum = remindNum.defaultNum;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                remindSettingVO = initRemindSettingVO();
            }
        }

        //记录当前媒体音量占最大音量的百分比
        if (remindSettingVO != null) {
            AudioManager audioManager = (AudioManager) SSApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            // Stores the current media volume as a percentage: current 9 of max 15 gives "60.0". A
            // maximum of 0 would give NaN.
            double volumeFloat = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            double volumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            double currentVolumeFloat = volumeIndex / volumeFloat * 100;
            remindSettingVO.mediaVolume = String.valueOf(currentVolumeFloat);
        } else {
            // Reached when the stored JSON could not be parsed or had no list. Defaults are used,
            // and in this path mediaVolume is not set.
            remindSettingVO = initRemindSettingVO();
        }
        return remindSettingVO;
    }

    public static boolean isAllowPopupPage(Context context) {
        LogUtils.e("推送弹框测试", "待合流列表页: " + SharePreferencesUtils.readBooleanConfig("key_is_in_interflowfragment", false, context) +
                "订单主页: " + SharePreferencesUtils.readBooleanConfig("key_show_order", false, context));
        // True only when the main activity is on top and neither the interflow-list flag nor the
        // order-page flag is set. Both flags are also logged on every call.
        return SSApplication.getInstance().isActivityOnTop(AppMainActivity.class) &&
                !SharePreferencesUtils.readBooleanConfig("key_is_in_interflowfragment", false, context) &&
                !SharePreferencesUtils.readBooleanConfig("key_show_order", false, context);
    }


    public static void uploadPrintLogs(String mUid, String mSource, String lableType) {
        // An empty uid posts nothing. Otherwise an event with first argument 0 goes to the default
        // EventBus.
        if (!TextUtils.isEmpty(mUid)) {
            EventBus.getDefault().post(new SendAutoPrintLogsEvent(0, mUid, mSource, lableType));
        }
    }

    /**
     * 是否是商米设备V1s、V2、V2_PRO
     */
    public static boolean isSunmiDevice() {
        String model = StatisticsReportUtil.getdeviceModel();
        // Only these three exact model strings count.
        return "V1s".equals(model) || "V2".equals(model) || "V2_PRO".equals(model);
    }

    /**
     * 商米机开关是否开启
     */
    public static boolean isSunmiPrintMode() {
        return isSunmiDevice() && SharePreferencesUtils.readBooleanConfig("key_sunmiprintmode",
                false, SSApplication.getInstance().getApplicationContext());
    }

    /**
     * 每页订单数量
     */
    public static int getPageSize(){
        // Returns 0 when no page size is stored. Use the other overload to choose a different
        // default.
        return SpUtils.readIntConfig("flutter.pageSize",0);
    }

    public static int getPageSize(int def){
        return SpUtils.readIntConfig("flutter.pageSize",def);
    }

    /**
     * 智能调拨分配地点
     *
     * @return
     */
    public static long getPickStockAssignLocation() {
        // Returns 2 when nothing is stored.
        long pickStockAssignLocation = SpUtils.readLongConfig("flutter.assignLocation", 2);
        return pickStockAssignLocation;
    }

    /**
     * 分区管理
     * 是否有分区界面权限  menu_Partition_management
     * @return
     */
    public static boolean isHavePartitionManagement() {
        return CommonUtils.isHaveAuthorityInFirstRole("menu_OderPicking", "menu_Partition_management");

    }

    /**
     * 是否配置了盲发权限
     * @return
     */
    public static boolean isHaveOrgBecomePrivilegedConfig(){
        // Defaults to false.
        return SharePreferencesUtils.readBooleanConfig("key_org_become_privileged_config",false,
                SSApplication.getInstance());
    }

    /**
     * 是否是合流模式（拣货模式为4、5、6）
     * @return
     */
    public static boolean isConfluenceMode(){
        int pickMode = getTypeMode();
        // Modes 4, 5 and 6 count here. isNewConfluenceMode leaves out 6.
        return pickMode == 4 || pickMode == 5 ||
                pickMode == 6;
    }

    /**
     * 是否新接单配送模式
     * @return
     */
    public static boolean isNewConfluenceMode(){
        int pickMode = getTypeMode();
        return pickMode == 4 || pickMode == 5;
    }

    /**
     * 是否是指定组织
     * orgCode：11555，111630
     */
    public static boolean isWBOrg(){
        UserInfo userInfo = getUserInfo();
        // Matches two fixed org codes exactly.
        if (userInfo != null && ("11555".equals(userInfo.orgCode) || "111630".equals(userInfo.orgCode))){
            return true;
        }
        return false;
    }

    /**
     * 根据原因编码获取原因名称
     * @param reasonCode
     * @param noSaleOrStopNoSale 1：noSaleReasonlist，2：neverStopSaleReasonlist
     * @return
     */
    public static String getReasonName(int reasonCode, int noSaleOrStopNoSale) {
        int size = 0;
        // Selector 1 searches the first list and 2 the second. Any other selector, or an unknown
        // code, gives "". The first entry with the code wins.
        if (noSaleOrStopNoSale == 1) {
            size = noSaleReasonlist.size();
            for (int i = 0; i < size; i++) {
                if (noSaleReasonlist.get(i).code == reasonCode) {
                    return noSaleReasonlist.get(i).name;
                }
            }
        } else if (noSaleOrStopNoSale == 2) {
            size = neverStopSaleReasonlist.size();
            for (int i = 0; i < size; i++) {
                if (neverStopSaleReasonlist.get(i).code == reasonCode) {
                    return neverStopSaleReasonlist.get(i).name;
                }
            }
        }
        return "";
    }

    /**
     * 获取商品限购、保质期、保质等级、是否拆分
     */
    public static List<GoodsFeaturesInfo> getProductFeaturesList(ArrayList<OrderBoughtAmount> listArrayList) {
        List<GoodsFeaturesInfo> goodsFeaturesInfoList = new ArrayList<>();
        if (listArrayList != null && listArrayList.size() > 0) {
            int size = listArrayList.size();
            for (int i = 0; i < size; i++) {
                OrderBoughtAmount orderBoughtAmount = listArrayList.get(i);
                // Each bought amount with a non-empty feature list gives one entry. That entry
                // points to the same feature list object, not a copy.
                if (orderBoughtAmount != null && orderBoughtAmount.productFeaturesList != null && orderBoughtAmount.productFeaturesList.size() > 0) {
                    GoodsFeaturesInfo goodsFeaturesInfo = new GoodsFeaturesInfo();
                    goodsFeaturesInfo.sourceTitle = orderBoughtAmount.sourceTitle;
                    goodsFeaturesInfo.sOrderId = orderBoughtAmount.sOrderId;
                    goodsFeaturesInfo.productFeaturesList = orderBoughtAmount.productFeaturesList;
                    goodsFeaturesInfoList.add(goodsFeaturesInfo);
                }
            }
        }
        return goodsFeaturesInfoList;
    }


    /**
     * 获取商品限购、保质期、保质等级、是否拆分
     */
    public static String getProductFeatures(ArrayList<OrderBoughtAmount> listArrayList) {
        StringBuilder stringBuilder = new StringBuilder();
        if (listArrayList != null && listArrayList.size() > 0) {
            int size = listArrayList.size();
            for (int i = 0; i < size; i++) {
                OrderBoughtAmount orderBoughtAmount = listArrayList.get(i);
                if (orderBoughtAmount !=null && orderBoughtAmount.productFeaturesList != null  && orderBoughtAmount.productFeaturesList.size() > 0){
                    int itemSize = orderBoughtAmount.productFeaturesList.size();
                    for (int j = 0; j < itemSize; j++) {
                        GoodsFeatures goodsFeatures = orderBoughtAmount.productFeaturesList.get(j);
                        if (goodsFeatures != null){
                            // A feature with empty text is shown as "-". Features within an item,
                            // and items, are separated by "、": two items with features ["a", ""]
                            // and ["b"] give "a、-、b".
                            stringBuilder.append((!TextUtils.isEmpty(goodsFeatures.productFeatures)?goodsFeatures.productFeatures:"-"));
                            if (j != (itemSize - 1)){
                                stringBuilder.append("、");
                            }
                        }
                    }
                    if (i != (size -1)){
                        stringBuilder.append("、");
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String getCountDownTimeText(long time) {
        // The sign is dropped, so overdue and remaining times look the same. 3725000 ms gives
        // "01:02:05". 65000 ms gives "01:05", because the hour part is left out when it is 0.
        time = Math.abs(time);
        long diffHour = time / (60 * 60 * 1000);
        long diffMinute = (time - diffHour * (60 * 60 * 1000)) / (60 * 1000);
        long diffSecond = (time - diffHour * (60 * 60 * 1000) - diffMinute * (60 * 1000)) / (1000);
        StringBuilder orderDischarging = new StringBuilder();
        if (diffHour > 0) {
            if (diffHour < 10) {
                orderDischarging.append("0");
            }
            orderDischarging.append(diffHour).append(":");
        }
        if (diffMinute < 10) {
            orderDischarging.append("0");
        }
        orderDischarging.append(diffMinute).append(":");
        if (diffSecond < 10) {
            orderDischarging.append("0");
        }
        orderDischarging.append(diffSecond);
        return orderDischarging.toString();
    }

    public static String getCommonTimeText(long time) {
        long diffTime = Math.abs(time);
        long diffHour = diffTime / (60 * 60 * 1000);
        long diffMinute = (diffTime - diffHour * (60 * 60 * 1000)) / (60 * 1000);
        long diffSecond = (diffTime - diffHour * (60 * 60 * 1000) - diffMinute * (60 * 1000)) / (1000);
        StringBuilder orderDischarging = new StringBuilder();
        // The prefix comes from the original sign: 0 or more is "剩余" and negative is "超时".
        if (time >= 0) {
            orderDischarging.append("剩余");
        } else {
            orderDischarging.append("超时");
        }
        if (diffHour > 0) {
            orderDischarging.append(diffHour).append("时");
        }
        // With hours, minutes are always shown with the unit "分": 3600000 ms gives "剩余1时0分" and
        // 3725000 ms gives "剩余1时2分". Without hours the unit is "分钟", so -90000 ms gives "超时1分钟".
        if (diffMinute > 0 || (diffHour > 0 && diffMinute == 0)) {
            orderDischarging.append(diffMinute);
            if (diffHour > 0) {
                orderDischarging.append("分");
            } else {
                orderDischarging.append("分钟");
            }
        }
        // Seconds appear only when hours and minutes are both 0, so 45000 ms gives "剩余45秒" and 0
        // gives "剩余0秒".
        if (diffHour == 0 && diffMinute == 0) {
            orderDischarging.append(diffSecond).append("秒");
        }
        return orderDischarging.toString();
    }

    public static boolean showPickerNumber() {
        // Defaults to true, unlike most flags here.
        return SharePreferencesUtils.readBooleanConfig("key_show_picker_number", true, SSApplication.getInstance());
    }

    public static boolean hasOpenMergePicking() {
        StoreInfo storeInfo = getSelectedStoreInfo();
        // True only when mergePickSwitch equals 1.
        return storeInfo != null && storeInfo.mergePickSwitch == 1;
    }


    public static boolean isXCModel() {
        UserInfo userInfo = getUserInfo();
        // There is no null check on the user here.
        return userInfo.erpFlag == 1;
    }

    public static boolean isPrintMarkTicket() {
        StoreInfo storeInfo = getSelectedStoreInfo();
        return storeInfo.ticketMark == 1;
    }

    public static void saveHbGateWayToken(String token) {
        // Stored in plain text, unlike user info.
        SharePreferencesUtils.writeStrConfig("KEY_HB_TOKEN", token, SSApplication.getInstance());
    }

    public static String getHbGateWayToken() {
        return SharePreferencesUtils.readStrConfig("KEY_HB_TOKEN", SSApplication.getInstance());
    }

    /**
     * 订单页-订单调货权限
     *
     * @return
     */
    public static boolean checkOrderExchangeGoodsAuthority() {
        return isHavePickingAuthority("func_barter_APP");
    }

    public static boolean checkIMAuthority() {
        return isHaveAuthorityInFirstRole("menu_Settings", "func_customerService_news");
    }

    /**
     * 检查积分功能开关
     *
     * @return
     */
    public static boolean checkPointAuthority() {
        return isHaveAuthorityInFirstRole("menu_Settings", "menu_integral_work");
    }

    /**
     * 检查年终数据功能权限
     *
     * @return
     */
    public static boolean checkYearEndDataAuthority() {
        return isHaveAuthorityInFirstRole("menu_Settings", "menu_year_push_new");
    }

    /**
     * 检查价签功能权限
     *
     * @return
     */
    public static boolean checkPriceTagAuthority() {
        return isHaveAuthorityInFirstRole("menu_Settings", "func_Price_tag");
    }


    public static boolean getStationCombineGlobalConfig() {
        StoreInfo storeInfo = getSelectedStoreInfo();
        if (storeInfo != null) {
            // Returns false when there is no store.
            return storeInfo.newCombineFlag;
        }
        return false;
    }

    public static String getAppName() {
        return SSApplication.getInstance().getString(R.string.app_name);
    }


    //文件是否存在
    public static boolean fileIsExists(String strFile) {
        try {
            // Any exception, for example from a null path, gives false.
            File f = new File(strFile);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 检查是否是加密串
     */
    public static boolean checkIsEncryptString(String v) {
        if (TextUtils.isEmpty(v)) {
            return false;
        }
        // Any '*' in the value marks it as masked.
        return v.contains("*");
    }

    public static boolean checkEncryptEmptyValue(Map<String, Object> data) {
        if (data != null && data.size() > 0) {
            int unValidValueCount = 0;
            // True when the map is null or empty, or when every value is empty. Values must be
            // Strings or null, or the cast throws ClassCastException.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String keyname = entry.getKey();
                String itemValue = (String) entry.getValue();
                if (TextUtils.isEmpty(itemValue)) {
                    unValidValueCount++;
                }
            }
            return unValidValueCount == data.size();
        }
        return true;
    }

    /**
     * 保存原始的数量到originalSkuCount
     * 和原始的canExchange到originalCanExchange
     *
     * @param pickOrder
     */
    public static void copyPickOrderAttrValue(PickOrder pickOrder) {
        // Runs only when review is off. A null list anywhere in orders, skuCategory or skuList
        // throws into the catch, so items before that point stay copied.
        if (pickOrder != null && !isNeedCheck()) {
            try {
                int orderSize = pickOrder.orders.size();
                for (int i = 0; i < orderSize; i++) {
                    List<SkuCategory> skuCategoryList = pickOrder.orders.get(i).skuCategory;
                    int skuCategorySize = skuCategoryList.size();
                    for (int j = 0; j < skuCategorySize; j++) {
                        List<Sku> skuList = skuCategoryList.get(j).skuList;
                        int skuListSize = skuList.size();
                        for (int k = 0; k < skuListSize; k++) {
                            Sku orderItem = skuList.get(k);
                            //copy
                            orderItem.originalSkuCount = orderItem.skuCount;
                            orderItem.originalCanExchange = orderItem.canExchange;
                            ArrayList<OrderBoughtAmount> orderBoughtList = orderItem.orderBoughtList;
                            if (orderBoughtList != null && orderBoughtList.size() > 0) {
                                int orderBoughtSize = orderBoughtList.size();
                                for (int l = 0; l < orderBoughtSize; l++) {
                                    OrderBoughtAmount item = orderBoughtList.get(l);
                                    // Also snapshots skuCount on each bought amount, so both
                                    // levels can later be compared with their original counts.
                                    item.originalSkuCount = item.skuCount;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据服务端的配置的roles信息和用户全量信息取交集roles_code返回
     */
    public static List<String> getRoleInfoFromUserAuth(List<String> roles) {
        List<String> codes = new ArrayList<String>();
        if (roles != null && roles.size() > 0) {
            UserInfo userInfo = CommonUtils.getUserInfo();
            if (userInfo == null) {
                return codes;
            }
            // The LinkedHashSet drops duplicates and keeps first-seen order, with each top-level
            // code before its sub-codes. With roles ["x", "y"], resources x and y, and y also
            // under x, the result is ["x", "y"].
            LinkedHashSet<String> codesLinkedHashSet = new LinkedHashSet<>();
            List<ResInfo> serverRoleList = userInfo.ress;
            if (serverRoleList != null) {
                int resInfoListSize = serverRoleList.size();
                for (int i = 0; i < resInfoListSize; i++) {
                    ResInfo info = serverRoleList.get(i);
                    String roleCode = info.code;
                    if (!TextUtils.isEmpty(roleCode) && roles.contains(roleCode)) {
                        codesLinkedHashSet.add(roleCode);
                    }
                    List<ResInfo> listInfo = info.subRess;
                    if (listInfo != null) {
                        int listInfoSize = listInfo.size();
                        for (int j = 0; j < listInfoSize; j++) {
                            String roleSubCode = listInfo.get(j).code;
                            if (!TextUtils.isEmpty(roleSubCode) && roles.contains(roleSubCode)) {
                                codesLinkedHashSet.add(roleSubCode);
                            }
                        }
                    }
                }
            }
            if(codesLinkedHashSet.size() > 0){
                codes = new ArrayList<String>(codesLinkedHashSet);
                codesLinkedHashSet.clear();
            }
        }
        return codes;
    }

    /**
     * 判断订单是否是进行中状态：总数为0，或已拣数量小于总数
     */
    public static boolean checkIsOrderTaking(int pickedNum,int totalNum){
        // A total of 0 counts as still in progress, as does any picked count below the total.
        if (totalNum == 0){
            return true;
        }
        if (pickedNum < totalNum){
            return true;
        }
        return false;
    }

    public static String getCloudPrintTypeName(int cloudPrintType) {
        // Codes 0 to 5 map to fixed labels. Any other value gives "其他".
        switch (cloudPrintType) {
            case 0:
                return "关闭";
            case 1:
                return "PC云打印";
            case 2:
                return "手机云打印";
            case 3:
                return "一体机云打印";
            case 4:
                return "IOT云打印";
            case 5:
                return "飞鹅云打印";
            default:
                return "其他";
        }
    }


}
