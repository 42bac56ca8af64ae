/*
 * Sends requests described by RequestEntity through a Retrofit service and delivers the parsed
 * result to a caller's HttpRequestCallBack. netRequest is the public entry: it marks the
 * performance-monitor start, may skip one decrypt call, and wraps the caller's callback so certain
 * result codes log out the user or open a low-version screen. getNetRequest picks a form POST,
 * multipart upload or GET by requestEntity.method, enqueues it, parses the reply into an instance
 * of clazz and reports failures to crash reporting and the online log. Small helpers read
 * functionId, traceId and image bytes from the request parameters.
 */
package cn.rallevex.scaffold.retrofit;

import android.content.Intent;
import android.text.TextUtils;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LoginActivity;
import cn.rallevex.scaffold.activity.LowVersionDisableActivity;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.dns.HttpDnsHelper;
import cn.rallevex.scaffold.entity.OnlineLogInfo;
import cn.rallevex.scaffold.exception.NetWorkException;
import cn.rallevex.scaffold.manage.entity.SendAutoPrintLogsEvent;
import cn.rallevex.scaffold.util.SpUtils;

import com.google.gson.JsonSyntaxException;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.log.OnlineLogUtils;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.network.WebApiInterface;
import com.jd.appbase.utils.Base64Utils;
import com.jd.appbase.utils.LogUtils;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;
import com.weltetia.sdk.perfmonitor.PerfMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class RetrofitWebApiImpl implements WebApiInterface {

    /**
     * Set once by getIns; every caller shares this instance's single Retrofit service and its one
     * OkHttpClient.
     */
    private static RetrofitWebApiImpl instance;

    private final WebServiceInterface mWebServiceInterface;

    private RetrofitWebApiImpl() {
        // Uses HB_BASE_URL over HTTPS with 15-second connect and read timeouts; the application
        // instance is the context handed to the cookie interceptor.
        mWebServiceInterface = new RetrofitHelper.Builder().setBaseUrl(IConstant.HB_BASE_URL).setHttpsFlag(true)
                .setConnectTimeout(15).setReadTimeout(15).build().getRetrofit(SSApplication.getInstance()).create(WebServiceInterface.class);
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the inner
     * check stops a second thread from building another instance.
     */
    public static RetrofitWebApiImpl getIns() {
        if (instance == null) {
            synchronized (RetrofitWebApiImpl.class) {
                if (instance == null) {
                    instance = new RetrofitWebApiImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> void netRequest(final RequestEntity requestEntity, final Class<T> clazz, final HttpRequestCallBack<T> callBack) {
        // Empty when the entity has no params, and null when params lack a functionId key.
        final String functionId = getFunctionId(requestEntity);
        final String currentActivityName = SSApplication.getInstance().getTopActivityName();
        // 性能监控埋点：请求开始
        // 注意这行需要在获取functionId后面哦
        PerfMonitor.getInstance().onUnitRequest(currentActivityName, functionId);
        //验证body 解密字段如果全为空，不走加密字段解密接口（queryDecryptMasking）
        if ("app/gw/dataMasking/queryDecryptMasking".equals(functionId) && checkBodyEncryptEmpty(requestEntity)) {
            return;
        }

        // The wrapper receives the raw BaseResult from getNetRequest and decides from result.code
        // whether the caller sees success or failure.
        getNetRequest(requestEntity, clazz, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(BaseResult result) {
                // A null result produces no callback to the caller.
                if (result != null) {
                    // Codes -99, 200, 201 and 202 end the session: the caller gets onFailure with
                    // the server's code and message, and unless the functionId is in WHITELIST the
                    // user is logged out and LoginActivity starts; FLAG_ACTIVITY_NEW_TASK is
                    // needed because it is started from the application context.
                    if (result.code == -99
                            || result.code == 200
                            || result.code == 201
                            || result.code == 202) {
                        // 性能监控埋点：请求结束
                        PerfMonitor.getInstance().onUnitResponse(currentActivityName, functionId, result.code, TextUtils.isEmpty(result.msg) ? "接口请求失败" : result.msg);
                        callBack.onFailure(null, result.code, result.msg);
                        // 退出登录并跳转登录界面
                        if (!CommonParameter.WHITELIST.contains(requestEntity.getParams().get("functionId"))) {

                            SSApplication.getInstance().logOut();

                            Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getInstance().startActivity(intent);

                        }

                    } else if (result.code == 301) {
                        // 性能监控埋点：请求结束
                        PerfMonitor.getInstance().onUnitResponse(currentActivityName, functionId, result.code, TextUtils.isEmpty(result.msg) ? "接口请求失败" : result.msg);

                        // For 301 the caller gets an empty message, and the server's msg and
                        // detail go to the low-version screen instead.
                        callBack.onFailure(null, result.code, "");
                        // Skipped when that screen is already on top, so repeated 301 replies do
                        // not stack copies of it.
                        if (!SSApplication.getInstance().isActivityOnTop(LowVersionDisableActivity.class)) {
                            Intent intent = new Intent(BaseApplication.getInstance(), LowVersionDisableActivity.class);
                            intent.putExtra("msg", result.msg);
                            intent.putExtra("detail", result.detail);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getInstance().startActivity(intent);
                        }
                    } else {
                        // 性能监控埋点：请求结束
                        PerfMonitor.getInstance().onUnitResponse(currentActivityName, functionId);
                        // Every other code, including 0 and non-zero business codes, reaches the
                        // caller as success; the unchecked cast relies on clazz having produced a
                        // T.
                        callBack.onSuccess((T) result);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int status, String msg) {
                /**
                 * 失败了，多半是网络问题，也需要调用 性能监控请求结束
                 */
                // 性能监控埋点：请求结束
                PerfMonitor.getInstance().onUnitResponse(currentActivityName, functionId, status, TextUtils.isEmpty(msg) ? "接口请求失败" : msg);
                // Transport and parsing failures from getNetRequest pass through with their status
                // and message unchanged.
                callBack.onFailure(e, status, msg);
            }
        });
    }

    /**
     * 验证body 解密字段如果全为空，不走加密字段解密接口（queryDecryptMasking）
     *
     * @param requestEntity
     * @return
     */
    private boolean checkBodyEncryptEmpty(RequestEntity requestEntity) {
        // Returns true when body is missing or empty, when it has no encryptVals object, or when
        // every value in encryptVals is empty. For example, {"encryptVals":{"a":"","b":"x"}}
        // counts 2 keys and 1 empty value, giving false, while an empty encryptVals object gives 0
        // == 0 and so true. Unparseable JSON or a non-string value throws, is caught, and gives
        // false, so the request is sent.
        try {
            String body = "";
            if (requestEntity != null && requestEntity.getParams() != null) {
                body = requestEntity.getParams().get("body");
            }

            if (!TextUtils.isEmpty(body)) {
                JSONObject objBody = new JSONObject(body);

                JSONObject objEncryptVals = objBody.optJSONObject("encryptVals");
                if (objEncryptVals != null) {
                    // 返回一个遍历 JSONObject 所有 key 的迭代器
                    Iterator<String> itrEncryptVals = objEncryptVals.keys();
                    // 加密字段总数
                    int encryptNum = 0;
                    // 加密字段中为空的字段总数
                    int encryptNullNum = 0;
                    // 遍历所有 key
                    while (itrEncryptVals.hasNext()) {
                        encryptNum++;
                        if (TextUtils.isEmpty((String) objEncryptVals.get(itrEncryptVals.next()))) {
                            encryptNullNum++;
                        }
                    }

                    if(encryptNullNum == encryptNum){
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 发起请求
     *
     * @param requestEntity
     * @param clazz
     * @param callBack
     */
    private <T> void getNetRequest(final RequestEntity requestEntity, final Class<T> clazz, final HttpRequestCallBack<BaseResult> callBack) {
        if (requestEntity != null) {
            final String functionId = getFunctionId(requestEntity);
            // 发送日志info写入
            if (!TextUtils.isEmpty(functionId) && !SpUtils.readBooleanConfig("flutter.send_net_log_disable",
                    false)) {
                EventBus.getDefault().postSticky(new SendAutoPrintLogsEvent(3,
                        String.valueOf(System.currentTimeMillis()), functionId, requestEntity.toString()));
            }
            LogUtils.w("network", "入参" + requestEntity.toString());
            uploadRequestOnlineLog(requestEntity);
        }

        //初始化接口Ttl
        HttpDnsHelper.initTTLTime();

        Call<ResponseBody> call = null;

        // method 1 sends params as a url-encoded form POST, which is the FormBody
        // HttpMockInterceptor scans for functionId; 8 uploads an image; any other value sends
        // params as a GET query.
        if (requestEntity.method == 1) {
            call = mWebServiceInterface.postWithMap(requestEntity.url, requestEntity.getParams());
        } else if (requestEntity.method == 8) {
            // The image comes as a base64 string in the bytes field of the body JSON; it is
            // decoded and sent as one multipart part named file, named from the current time in
            // milliseconds plus .jpg.
            String bytes = getImageBytes(requestEntity);
            byte[] data = Base64Utils.decode(bytes);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), data);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", System.currentTimeMillis() + ".jpg", requestFile);

            List<MultipartBody.Part> lst = new ArrayList<>();
            lst.add(body);
            call = mWebServiceInterface.uploadFile(requestEntity.url, lst);

        } else {
            call = mWebServiceInterface.getWithMap(requestEntity.url, requestEntity.getParams());
        }

        if (call != null) {
            // onStart fires only once a call exists, just before enqueue; the reply arrives later
            // through the Retrofit callback.
            callBack.onStart();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody body = response.body();
                    String value = "";
                    // Retrofit leaves body null for a non-2xx reply, so the error body text
                    // becomes the failure message with status -1; if reading it throws, that
                    // exception is passed and the message stays empty.
                    if (body == null) {
                        Exception e = null;
                        try {
                            value = response.errorBody().string();
                        } catch (Exception e1) {
                            e = e1;
                        }
                        callBack.onFailure(e, -1, value);
                        uploadCaughtException("网络异常 functionId：" + getFunctionId(requestEntity) + " " + value);
                        uploadResponseOnlineLog(requestEntity,value);
                    } else {
                        try {
                            value = body.string();
                            LogUtils.w("network", "host：" + getHostIp(response) + " functionId：" + getFunctionId(requestEntity) + " 出参" + value);
                            uploadResponseOnlineLog(requestEntity,value);

                            // A fresh instance of clazz parses the text, so clazz must be a
                            // BaseResult subclass with an accessible no-argument constructor, or a
                            // catch below reports failure.
                            BaseResult baseResult = (BaseResult) clazz.newInstance();
                            //正常逻辑
                            baseResult = (BaseResult) baseResult.parserT(value);

                            // Non-zero business codes are also sent to crash reporting, except for
                            // one batch functionId; the result still goes to onSuccess so
                            // netRequest can act on its code.
                            if (baseResult.code != 0
                                    && !"taskModeBatchPickGoodsAuto/taskBatchUpWallOrPackingDetail".equals(getFunctionId(requestEntity))) {
                                uploadCaughtException("业务异常： functionId：" + getFunctionId(requestEntity) + " response:" + value);
                            }

                            callBack.onSuccess(baseResult);

                        } catch (InstantiationException e) {
                            callBack.onFailure(e, -1, "实例化转换异常");
                            uploadCaughtException("实例化转换异常：host：" + getHostIp(response) + " functionId：" + getFunctionId(requestEntity) + " " + value);
                            uploadResponseOnlineLog(requestEntity,value);
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(e, -1, "数据转换异常");
                            e.printStackTrace();
                            uploadCaughtException("数据转换异常：host：" + getHostIp(response) + " functionId：" + getFunctionId(requestEntity) + " " + value);
                            uploadResponseOnlineLog(requestEntity,value);
                        } catch (Exception e) {
                            // Any other error, such as a ClassCastException when clazz is not a
                            // BaseResult, yields a generic busy message, and only that message,
                            // not the body, goes to the online log.
                            callBack.onFailure(e, -1, "网络繁忙，请稍后再试~");
                            uploadResponseOnlineLog(requestEntity,"网络繁忙，请稍后再试~");
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network-level failures such as timeouts or no connection end here with
                    // status -1.
                    callBack.onFailure(t, -1, "网络繁忙，请稍后再试");
                    uploadCaughtException("网络异常：" + getFunctionId(requestEntity) + " " + t.toString());
                    uploadResponseOnlineLog(requestEntity,t.toString());
                }
            });
        }
    }

    /**
     * 在线日志请求入参上报
     *
     * @param requestEntity
     */
    private void uploadRequestOnlineLog(RequestEntity requestEntity) {
        try {

            if (requestEntity != null) {
                //在线日志上报
                OnlineLogInfo onlineLogInfo = new OnlineLogInfo();
                // Both online-log helpers tag the entry with the body's traceId and the current
                // user's pin; any exception while building the entry is caught, so logging cannot
                // stop the request.
                onlineLogInfo.uniqueID = getTraceId(requestEntity);
                onlineLogInfo.userPin = CommonUtils.getUserInfo().userPin;
                onlineLogInfo.logTitle = "接口入参";
                onlineLogInfo.logContent = requestEntity.toString();
                OnlineLogUtils.i("网络日志", onlineLogInfo.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线日志请求出参上报
     *
     * @param requestEntity
     */
    private void uploadResponseOnlineLog(RequestEntity requestEntity,String value) {
        try {

            if (requestEntity != null) {
                //在线日志上报
                OnlineLogInfo onlineLogInfo = new OnlineLogInfo();
                onlineLogInfo.uniqueID = getTraceId(requestEntity);
                onlineLogInfo.userPin = CommonUtils.getUserInfo().userPin;
                onlineLogInfo.logTitle = "接口出参";
                onlineLogInfo.logContent = value;
                OnlineLogUtils.i("网络日志", onlineLogInfo.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadCaughtException(String value) {
        try {
            // Empty text is not reported; other text is wrapped in NetWorkException so crash
            // reporting records it as a caught exception.
            if (!TextUtils.isEmpty(value)) {
                NetWorkException netWorkException = new NetWorkException(value);
                JdCrashReport.postCaughtException(netWorkException);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取请求的服务器IP
     *
     * @param response 响应结果
     * @return IP
     */
    private String getHostIp(Response<ResponseBody> response) {
        // Host of the request recorded on the raw OkHttp response, or an empty string when any
        // step is missing or throws.
        String host = "";
        try {
            if (response != null) {
                okhttp3.Response rawResponse = response.raw();
                if (rawResponse != null) {
                    Request request = rawResponse.request();
                    if (request != null) {
                        HttpUrl httpUrl = request.url();
                        if (httpUrl != null) {
                            host = httpUrl.host();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return host;
    }

    /**
     * 获取接口的唯一标识
     *
     * @param requestEntity
     * @return
     */
    private String getFunctionId(RequestEntity requestEntity) {
        // Map.get gives null for a missing key, so this returns null when params exist without
        // functionId, and empty only when there are no params.
        String functionId = "";
        try {
            if (requestEntity != null && requestEntity.getParams() != null) {
                functionId = requestEntity.getParams().get("functionId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return functionId;
    }

    /**
     * 获取请求唯一标识 traceId
     *
     * @param requestEntity
     * @return
     */
    private long getTraceId(RequestEntity requestEntity) {
        // Returns 0 when there is no body, the body is not JSON, or traceId is missing or not
        // numeric; for example, a body of {"traceId":42} gives 42.
        long traceId = 0;
        try {
            if (requestEntity != null && requestEntity.getParams() != null) {
                String body = requestEntity.getParams().get("body");
                JSONObject obj = new JSONObject(body);
                traceId = obj.getLong("traceId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return traceId;
    }

    /**
     * 获取上传的图片信息
     *
     * @param requestEntity
     * @return bytes
     */
    private String getImageBytes(RequestEntity requestEntity) {
        // Returns an empty string when the body, or its bytes field, is missing or unreadable.
        String bytesStr = "";
        try {
            if (requestEntity != null && requestEntity.getParams() != null) {
                String body = requestEntity.getParams().get("body");
                JSONObject obj = new JSONObject(body);
                bytesStr = obj.getString("bytes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesStr;
    }


    public interface WebServiceInterface {
        /**
         * @param fullUrl    地址
         * @param fieldParam 参数
         * @return 发送请求获取结果
         */
        @FormUrlEncoded
        @POST
        Call<ResponseBody> postWithMap(@Url String fullUrl, @FieldMap Map<String, String> fieldParam);

        /**
         * Each map entry becomes one query-string parameter.
         */
        @GET
        Call<ResponseBody> getWithMap(@Url String fullUrl, @QueryMap Map<String, String> queryParam);

        /**
         * Each entry in the list is sent as its own multipart part.
         */
        @Multipart
        @POST
        Call<ResponseBody> uploadFile(@Url String fullUrl, @Part List<MultipartBody.Part> fieldParam);

    }


}
