/*
 * Builds request descriptions for the app's backend gateway. Each public static method turns its
 * arguments, plus session data read through CommonUtils, into a JSON body. The body is either a
 * hand-filled JSONObject or a request bean serialized with GsonUtil. It is wrapped in a
 * RequestEntity aimed at IConstant.HB_BASE_URL, the backend operation is named in the functionId
 * param, and the method field is set. Many builders choose between two functionId paths with
 * CommonUtils.isXCModel(). Builders finish through baseUrl, or baseUrlNew in one case, which fills
 * in missing common fields, writes the body param and adds a signKey. Nothing here sends the
 * request; the caller receives the finished entity.
 */
package cn.rallevex.scaffold.webapi;

import android.text.TextUtils;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.entity.AddBDChannel;
import cn.rallevex.scaffold.entity.BackPriceSubmitRequest;
import cn.rallevex.scaffold.entity.BDNewStoreInfo;
import cn.rallevex.scaffold.entity.BDTrusteeshipConfigureResult;
import cn.rallevex.scaffold.entity.BatchEncryptRequestBean;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.DataReportRequest;
import cn.rallevex.scaffold.entity.DelSkuWeightCodeRequest;
import cn.rallevex.scaffold.entity.DoBackPriceRequest;
import cn.rallevex.scaffold.entity.FinishedOrderRequest;
import cn.rallevex.scaffold.entity.MergeOrderRequest;
import cn.rallevex.scaffold.entity.ModifyOrderRequest;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.OrderBackProductRequest;
import cn.rallevex.scaffold.entity.OrderDetailAdjustRequest;
import cn.rallevex.scaffold.entity.PullMarkPrintNodeRequest;
import cn.rallevex.scaffold.entity.RecheckOrderFinishRequest;
import cn.rallevex.scaffold.entity.SkuBatchBackSubmitRequest;
import cn.rallevex.scaffold.entity.SkuBatchCalcBackPriceRequest;
import cn.rallevex.scaffold.entity.SkuBatchQueryBackProductRequest;
import cn.rallevex.scaffold.entity.SkuSaleStatusRequest;
import cn.rallevex.scaffold.entity.SkuScanBackPriceFinishRequest;
import cn.rallevex.scaffold.entity.SkureturnConfirmRequest;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.IssueProductRequest;
import cn.rallevex.scaffold.entity.UploadFileRequest;
import cn.rallevex.scaffold.entity.XCSkuSaleStatusRequest;
import cn.rallevex.scaffold.manage.entity.ChannelPriceSettingRequest;
import cn.rallevex.scaffold.manage.entity.PriceShieldReceiveRequest;
import cn.rallevex.scaffold.manage.entity.PriceToStockRequest;
import cn.rallevex.scaffold.manage.entity.SafetyStockQueryRequest;
import cn.rallevex.scaffold.manage.entity.SafetyStockUpdateRequest;
import cn.rallevex.scaffold.manage.entity.SaleStateRequest;
import cn.rallevex.scaffold.manage.entity.SetSaleStateAllRequest;
import cn.rallevex.scaffold.manage.entity.StockShieldReceiveRequest;
import cn.rallevex.scaffold.pickmode5.entity.AddGrabOrderRequest;
import cn.rallevex.scaffold.pickmode5.entity.PackOrderDetailRequest;
import cn.rallevex.scaffold.pickorderstore.entity.FinishPickSkuRequest;
import cn.rallevex.scaffold.pickorderstore.entity.MultitaskFinishRequest;
import cn.rallevex.scaffold.pickorderstore.entity.SuspendPickOrderRequest;
import cn.rallevex.scaffold.xcpick.entity.RealOrderPickFinishedRequest;
import cn.rallevex.scaffold.xcpick.entity.XCMergeOrderRequest;

import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.MD5Calculator;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so it keeps no state between calls. Each builder reads the selected store, the
 * user info and the mode flag through CommonUtils at the moment it runs, so the entity reflects
 * the session as it was when it was built, not when it is sent.
 */
public class PlatformNetRequest {

    /**
     * @param mobile
     * @param code
     * @return
     * @功能描述:登录接口
     * type: 0 盘天下登录  其他 达达登陆
     */
    public static RequestEntity jdLogin(String mobile, String code, int type) {
        // The phone number and code go into the body exactly as passed. Nothing here trims or
        // checks them, so an empty code still produces a complete, signed request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("code", code);
            // traceId is the build time in milliseconds. Because the key is already present,
            // baseUrl leaves this value in place instead of adding its own.
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            // A JSONException is only logged, here and in the other builders. Puts after the
            // failing one are skipped, the entity is still built and signed with the partial body,
            // and the caller gets no error.
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginAction/login";
        // type 0 keeps loginAction/login. Any other value, negative numbers included, switches
        // functionId to the alternative loginNewAction path; for example type 1 and type -1 both
        // take the alternative.
        if (type != 0) {
            methodStr = "loginNewAction/login4Dada";
        }
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        // baseUrl signs only the JSON body plus the sign key, not the params, so choosing
        // functionId before or after this call does not change signKey.
        baseUrl(entity);
        return entity;
    }

    /**
     * @param userName
     * @param password
     * @return
     * @功能描述:密码登录
     */
    public static RequestEntity loginByPwd(String userName, String password, String captchaCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            // The password is put into the body as passed; this builder applies no encoding of its
            // own, so any transformation has to be done before the call.
            jsonObject.put("password", password);
            // org.json's put removes the key for a null value, so a null captchaCode leaves the
            // field out entirely instead of sending a JSON null.
            jsonObject.put("captchaCode", captchaCode);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginNewAction/loginByPwd";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param content
     * @return
     * @功能描述:添加意见建议
     */
    public static RequestEntity addComplaints(String content) {
        // A null content removes complaintsContent the same way. The body is then just traceId,
        // plus stationId when baseUrl finds a selected store.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("complaintsContent", content);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "info/complaints/add";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:推送新消息
     */
    public static RequestEntity pushNewMsg() {
        // The body starts empty. baseUrl then adds stationId when a store is selected and a
        // traceId, so the final body is those two fields, or traceId alone when no store is
        // selected.
        JSONObject jsonObject = new JSONObject();
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "pickGoodsService/pushNewMsg";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:获取门店工作状态
     */
    public static RequestEntity queryWorkingStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The selected store is read without a null check, and the handler catches only
            // JSONException. A null store info therefore escapes to the caller as an exception
            // instead of producing a request.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // In XC mode the same body goes to os-order/pick/queryWorkingStatus. The choice is fixed
        // when the entity is built, so a later mode change does not affect an entity already
        // built.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/queryWorkingStatus" : "orderGoodsService/queryWorkingStatus";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @return
     * @Description:查询白名单
     */
    public static RequestEntity queryWhiteList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // This handler catches any Exception. With no selected store, the failure is logged,
            // traceId is skipped, and baseUrl also skips stationId, so the body ends up as just
            // baseUrl's own traceId.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/queryWhileList" : "loginAction/queryWhileList";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:检查版本更新
     */
    public static RequestEntity getHDVersionUpdateInfo(String pin) {
        JSONObject jsonObject = new JSONObject();
        try {
            // code is read from the update_gray_code string resource, so a build variant or
            // configuration that overrides that resource sends a different code without any change
            // to this method.
            jsonObject.put("code", SSApplication.getInstance().getString(R.string.update_gray_code));
            jsonObject.put("platform", "android");
            String versionStr = StatisticsReportUtil.getSoftwareVersionName();
            // The version is prefixed with a lowercase v: a version name of 3.2.1 is sent as
            // v3.2.1, and a null name becomes the text vnull.
            jsonObject.put("version", "v" + versionStr);
            // pin and venderId are added as a pair and only for a non-empty pin, so a call with an
            // empty or null pin sends neither. venderId is the user info's orgCode.
            if (!TextUtils.isEmpty(pin)) {
                jsonObject.put("pin", pin);
                jsonObject.put("venderId", CommonUtils.getUserInfo().orgCode);
            }
            // storeId carries the selected store's stationId. baseUrl adds stationId with the same
            // value under the same condition, so a call with a selected store carries both keys.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("storeId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (Exception e) {
            // The catch takes any Exception. A null user info while pin is non-empty is logged,
            // and storeId is skipped, because it comes after venderId in the try block.
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "version/checkVersion";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        // Here method is set after baseUrl. baseUrl does not read or write it, so these two lines
        // can come in either order.
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:完成
     */
    public static RequestEntity finishPickOrder(FinishedOrderRequest orderRequest) {
        // The body is the GsonUtil serialization of the bean, so its keys follow the bean's
        // fields. baseUrl adds stationId and traceId only when the serialized bean lacks them.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(orderRequest));
        // Non-XC mode posts to pickGoodsService; XC mode sends the same serialized bean to
        // os-order/pick/finishPickOrder.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/finishPickOrder" : "pickGoodsService/finishPickOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：完成订单拣货
     */
    public static RequestEntity finishPickOrder(String stationNo, String orderId, int finishType) {
        // This overload keys the store as stationNo. baseUrl still adds stationId from the
        // selected store, so the body carries both keys, which may hold different stores.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationNo", stationNo);
            jsonObject.put("orderId", orderId);
            // finishType is forwarded as a plain int with no range check, so any value the caller
            // passes, 0 included, appears in the body.
            jsonObject.put("finishType", finishType);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "skuModePickGoods/finishPickOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：拣货单全部拣货完成
     */
    public static RequestEntity finishPickSku(FinishPickSkuRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // This path is fixed under skuModePickGoods and does not depend on isXCModel(), unlike the
        // bean overload of finishPickOrder above.
        String methodStr = "skuModePickGoods/finishPickSku";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 真实日志完成订单时，验证是否有售后单
     *
     * @param orderId
     * @return
     */
    public static RequestEntity realPickFinishOrderCheckRefund(long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The store is keyed by the selected store's erpStationNo, read without a null check.
            // baseUrl still adds the numeric stationId, so both store keys are sent.
            jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            // orderId is a long here, so it goes out as a JSON number. No traceId is set, so
            // baseUrl adds one at finish time.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "refund/validateRefund";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 真实拣货完成
     *
     * @param request
     * @return
     */
    public static RequestEntity realFinishPickOrder(RealOrderPickFinishedRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // The path starts with app/os-order and is used whatever isXCModel() returns. The caller
        // chooses this builder explicitly instead of relying on the mode switch.
        String methodStr = "app/os-order/operate/pickFinishForSimple";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:获取拣货完成后的调整单
     */
    public static RequestEntity finishPickOrderQueryAdjustOrders(String pickTaskId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Requires a selected store; a null store info is not caught by the JSONException
            // handler.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // pickTaskId stays a JSON string even when it holds only digits, because the parameter
            // is a String.
            jsonObject.put("pickTaskId", pickTaskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // This lookup has a single path, while modifyPickOrder, which submits the adjustment,
        // switches on isXCModel(). An XC-mode flow can therefore query here but submit elsewhere.
        String methodStr = "orderGoodsService/queryAdjustOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param request
     * @return
     * @功能描述:提交调整单
     */
    public static RequestEntity modifyPickOrder(ModifyOrderRequest request) {
        // modifyPickOrderNew takes the same ModifyOrderRequest type. Which service receives the
        // bean depends on the builder the caller picks, not on the bean's contents.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // Outside XC mode the path is orderGoodsService/adjustOrder; in XC mode it is
        // os-order/pick/adjustOrder, with an identical body.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/adjustOrder" : "orderGoodsService/adjustOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：缺货调整订单
     */
    public static RequestEntity modifyPickOrderNew(ModifyOrderRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // This path is fixed under skuModePickGoods; isXCModel() plays no part here.
        String methodStr = "skuModePickGoods/modifyPickOrderNew";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 查询拣货中的订单详情
     *
     * @param id
     * @param pickingNo
     * @param orderId
     * @param stationId
     * @return
     */
    public static RequestEntity queryPickedOrderDetail(long id, String pickingNo, String orderId, String stationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // id is a long and goes out as a JSON number, while pickingNo, stationId and orderId
            // stay strings. A null string argument removes its key.
            jsonObject.put("id", id);
            jsonObject.put("pickingNo", pickingNo);
            // stationId comes from the argument, so baseUrl keeps it even if it names another
            // store. Passing null removes the key, and baseUrl then fills in the selected store's
            // id instead.
            jsonObject.put("stationId", stationId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/queryPickedOrderDetail" : "pickGoodsQueryService/queryPickedOrderDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:批量拣货完成
     */
    public static RequestEntity multitaskFinishPick(MultitaskFinishRequest request) {
        // Posts the serialized MultitaskFinishRequest to taskModeBatchPickGoods.
        // batchFinishPickingTask sends the same bean type to the Auto service path.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "taskModeBatchPickGoods/batchFinishPickingTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:轮询
     */
    public static RequestEntity queryAwaitPickOrderAmountNew(String stationId, int pickModel, String storageNo) {
        JSONObject jsonObject = new JSONObject();
        // isXCModel() is read once into a local, so the erpStationNo field and the functionId
        // below follow the same answer even if the mode flag changes during the call.
        boolean isXCModel = CommonUtils.isXCModel();
        try {
            jsonObject.put("stationId", stationId);
            if (isXCModel) {
                // erpStationNo is read from the selected store without a null check, so in XC mode
                // this poll needs a selected store.
                jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
            jsonObject.put("pickModel", pickModel);
            jsonObject.put("storageNo", storageNo);
            // status is fixed at 0 for this poll; callers have no parameter to change it.
            jsonObject.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // The two paths share the same body apart from erpStationNo, which the XC branch adds
        // above.
        String methodStr = isXCModel ? "os-order/pick/pollingGetPickOrderCount" : "polling/pollingGetPickOrderCount";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @波次 暂停拣货
     */
    public static RequestEntity suspendOrder(String stationId, String pickId, String pickingNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            jsonObject.put("pickId", pickId);
            // The pickingNo argument is sent under the orderId key, while pickId keeps its own
            // name.
            jsonObject.put("orderId", pickingNo);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/suspendOrder" : "suspendPickGoodsService/suspendOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @波次 申请转单
     */
    public static RequestEntity applyTransferOrder(String stationId, String pickingNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            // As in suspendOrder, the pickingNo argument goes out as orderId.
            jsonObject.put("orderId", pickingNo);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // This path has no XC variant, unlike suspendOrder just above.
        String methodStr = "orderGoodsService/applyRedeploy";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param stationId
     * @return
     * @广告文案
     */
    public static RequestEntity queryCurAdvertisement(String stationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // stationId is put only for a non-empty argument. For an empty one, baseUrl still adds
            // the selected store's stationId, so the key is missing only when no store is selected
            // either.
            if (!TextUtils.isEmpty(stationId)) {
                jsonObject.put("stationId", stationId);
            }
            // orgCode is added only when user info exists and its orgCode is non-empty, so this
            // builder tolerates a missing user session.
            if (CommonUtils.getUserInfo() != null && !TextUtils.isEmpty(CommonUtils.getUserInfo().orgCode)) {
                jsonObject.put("orgCode", CommonUtils.getUserInfo().orgCode);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "pickGoodsAd/queryCurAdvertisement";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @波次 暂停拣货完成
     */
    public static RequestEntity finishSuspendPickOrder(FinishedOrderRequest orderRequest) {
        // Uses the same FinishedOrderRequest bean type as finishPickOrder but targets the suspend
        // service, or its os-order/pick counterpart in XC mode.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(orderRequest));
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/finishSuspendPickOrder" : "suspendPickGoodsService/finishSuspendPickOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @波次 暂停拣货列表
     */
    public static RequestEntity querySuspendPickOrderList(String stationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // stationId comes from the argument. A null argument removes the key, and baseUrl then
            // substitutes the selected store's id.
            jsonObject.put("stationId", stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/querySuspendPickOrderList" : "suspendPickGoodsService/querySuspendPickOrderList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @波次 批量暂停拣货
     */
    public static RequestEntity batchSuspendOrder(SuspendPickOrderRequest request) {
        // batchSuspendOrder and mergeSuspendPickOrders take the same SuspendPickOrderRequest; the
        // functionId is the only difference between them.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/batchSuspendOrder" : "suspendPickGoodsService/batchSuspendOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @波次 合并暂停拣货
     */
    public static RequestEntity mergeSuspendPickOrders(SuspendPickOrderRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // Same mode switch as batchSuspendOrder: os-order/pick in XC mode, suspendPickGoodsService
        // otherwise.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/mergeSuspendPickOrders" : "suspendPickGoodsService/mergeSuspendPickOrders";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:合并暂停订单
     */
    public static RequestEntity mergeSuspendTask5(List<String> mergePickTaskIdList, List<String> suspendOrderListId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each list is copied element by element into its own JSONArray, preserving order and
            // keeping duplicates.
            JSONArray array1 = new JSONArray();
            // A null or empty mergePickTaskIdList leaves the key out instead of sending an empty
            // array.
            if (mergePickTaskIdList != null && mergePickTaskIdList.size() > 0) {
                for (int i = 0; i < mergePickTaskIdList.size(); i++) {
                    array1.put(mergePickTaskIdList.get(i));
                }
                jsonObject.put("mergePickTaskIdList", array1);
            }
            JSONArray array2 = new JSONArray();
            if (suspendOrderListId != null && suspendOrderListId.size() > 0) {
                for (int i = 0; i < suspendOrderListId.size(); i++) {
                    array2.put(suspendOrderListId.get(i));
                }
                // suspendOrderListId goes out under pickTaskIdList, omitted on the same
                // null-or-empty rule.
                jsonObject.put("pickTaskIdList", array2);
            }
            // The store is read without a null check after the arrays are built, so a missing
            // store escapes as an exception rather than a logged error.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/mergeSuspendTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 合并订单
     *
     * @param stationId
     * @param orderIdList
     * @return
     */
    public static RequestEntity mergeOrder(String stationId, List<String> orderIdList) {
        // Delegates with checkFlag false, so the body carries checkFlag: false explicitly rather
        // than omitting it.
        return mergeOrder(stationId, orderIdList, false);
    }

    /**
     * 合并订单
     *
     * @param stationId
     * @param orderIdList
     * @param checkFlag
     * @return
     */
    public static RequestEntity mergeOrder(String stationId, List<String> orderIdList, boolean checkFlag) {
        // Fills a MergeOrderRequest bean instead of a JSONObject, so the body's keys follow that
        // bean as serialized by GsonUtil.
        MergeOrderRequest request = new MergeOrderRequest();
        request.stationId = stationId;
        request.orderIdList = orderIdList;
        request.checkFlag = checkFlag;
        // traceId is set on the bean. If the serialized bean carries it under that key, baseUrl
        // keeps it; otherwise baseUrl adds its own.
        request.traceId = System.currentTimeMillis();
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // XC mode sends the same bean to os-order/pick/mergeOrder.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/mergeOrder" : "orderGoodsService/mergeOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：合单（已接的商品生成拣货单）
     */
    public static RequestEntity mergeOrderSku(cn.rallevex.scaffold.pickorderstore.entity.MergeOrderRequest request) {
        // The parameter is the pickorderstore MergeOrderRequest, a different class from the entity
        // MergeOrderRequest imported above, so it is written with its full package name.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "skuModePickGoods/mergeOrderSku";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 新校验，合并
     *
     * @param request
     * @return
     */
    public static RequestEntity xcMergeOrder(XCMergeOrderRequest request) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // This path is fixed under os-order/pick, whatever isXCModel() returns.
        String methodEntity = "os-order/pick/mergeOrderNew";
        requestEntity.putParam("functionId", methodEntity);
        baseUrl(requestEntity);
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * @param stationId
     * @param mutitaskTask
     * @param orderType
     * @return
     * @功能描述:查询波次中的订单详情
     */
    public static RequestEntity multitaskDetail(String stationId, MultitaskListResult.MultitaskTask mutitaskTask, int orderType) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array1 = new JSONArray();
            // taskId is a comma-separated string split into the taskIds array: "11,12" becomes
            // ["11","12"]. String.split drops trailing empty parts, so "11,12," also gives two
            // items, while an empty taskId gives one empty-string item.
            String[] orderArray = mutitaskTask.taskId.split(",");
            if (orderArray != null && orderArray.length > 0) {
                for (int i = 0; i < orderArray.length; i++) {
                    array1.put(orderArray[i]);
                }
                jsonObject.put("taskIds", array1);
            }
            jsonObject.put("stationId", stationId);
            // orderType is forwarded unchanged as an int.
            jsonObject.put("orderType", orderType);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoods/taskBatchPickingDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param stationId
     * @param pickingNo
     * @param orderNo
     * @param deliverNo
     * @return
     * @功能描述:打包完成
     */
    public static RequestEntity finishPackPickOrder(String stationId, String pickingNo, String orderNo, String deliverNo) {
        // All four identifiers are strings under their own names; a null deliverNo, for example,
        // removes that key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            jsonObject.put("pickingNo", pickingNo);
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("deliverNo", deliverNo);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "packPickGoodsService/finishPackPickOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param stationId
     * @param pickigNo
     * @return
     * @功能描述:查询打包详情
     */
    public static RequestEntity queryPackPickOrderDetail(String stationId, String pickigNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            // The pickigNo argument goes out under the pickId key.
            jsonObject.put("pickId", pickigNo);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "packPickGoodsService/queryPackPickOrderDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param stationId
     * @param pickigNo
     * @return
     * @功能描述:按运单号查询订单
     */
    public static RequestEntity queryOrderByDeliveryNo(String stationId, String pickigNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            // The pickigNo argument here is sent as deliverNo, the key this lookup uses.
            jsonObject.put("deliverNo", pickigNo);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "packPickGoodsService/queryOrderByDeliveryNo";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param mobile
     * @return
     * @发送验证码
     * type: 0 盘天下登录  其他 达达登陆
     */
    public static RequestEntity sendIdentifyCode(String mobile, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginAction/sendMobileCode";
        // Same rule as jdLogin: type 0 keeps loginAction/sendMobileCode, and any other value
        // selects the alternative sendMobileCode variant.
        if (type != 0) {
            methodStr = "loginAction/sendMobileCode4Dada";
        }
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }


    /**
     * @param
     * @return
     * @图形验证码
     */
    public static RequestEntity getRandomCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is just traceId; baseUrl adds stationId only when a store is already
            // selected.
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginAction/captchaCode";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @获取公钥
     */
    public static RequestEntity getPublicKey() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // The body carries no key material, only traceId and, with a selected store, stationId.
        String methodStr = "combine/order/getPublicKey";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param phone
     * @param identifyCode
     * @return
     * @功能描述:校验短信验证码
     */
    public static RequestEntity checkSmsCode(int requestBusinessType, String phone, String identifyCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            // requestBusinessType is forwarded as an int. The phone number goes out as phoneNo and
            // the code as smsCode.
            jsonObject.put("requestBusinessType", requestBusinessType);
            jsonObject.put("phoneNo", phone);
            jsonObject.put("smsCode", identifyCode);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginAction/checkPhoneCode";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param phone
     * @param identifyCode
     * @return
     * @功能描述:启用设备时校验短信验证码
     */
    public static RequestEntity checkDeviceSmsCode(int requestBusinessType, String phone, String identifyCode, String userName, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike checkSmsCode, this body also carries username and password, so one request
            // carries both the credentials and the SMS code.
            jsonObject.put("requestBusinessType", requestBusinessType);
            jsonObject.put("username", userName);
            jsonObject.put("password", password);
            jsonObject.put("phoneNo", phone);
            jsonObject.put("smsCode", identifyCode);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginNewAction/checkCodeAndLogin";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param phone
     * @param newPwd
     * @return
     * @功能描述:重置新密码
     */
    public static RequestEntity resetPwd(String requestId, String phone, String newPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNo", phone);
            // newPwd is sent as passed, with no encoding here. requestId is forwarded untouched
            // alongside it.
            jsonObject.put("requestId", requestId);
            jsonObject.put("newPwd", newPwd);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginAction/resetPwdAndCheckRequestId";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param stationId
     * @param pageNo
     * @param pageSize
     * @return
     * @功能描述:待抢订单列表
     */
    public static RequestEntity queryWaitingOrders(String stationId, int pageNo, int pageSize, String skuCategoryIds, int timeoutFlag, String sortType, String platformchannelIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            // orgCode comes from the user info without a null check, so a missing user session
            // escapes as an exception.
            jsonObject.put("orgCode", CommonUtils.getUserInfo().orgCode);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("skuCategoryIds", skuCategoryIds);
            // platformchannelIds goes out under channelIds as a single string, not an array.
            jsonObject.put("channelIds", platformchannelIds);
            // isTimeOut is added only for 0 or 1. Any other value, for example -1 or 2, leaves the
            // key out.
            if (timeoutFlag == 1 || timeoutFlag == 0) {
                jsonObject.put("isTimeOut", timeoutFlag);
            }
            // A null sortType removes the key, as does a null skuCategoryIds above.
            jsonObject.put("sortType", sortType);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode posts to os-order/pick/queryGroupageWaitingOrders with the same body.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/queryGroupageWaitingOrders" : "orderGoodsService/queryGroupageWaitingOrders";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：待接订单列表（primaryKey 为上页返回的游标）
     */
    public static RequestEntity queryWaitingOrdersNew(String stationNo, long primaryKey, int pageNo, String skuCategoryIds, int isTimeOut, int finishState, int lackState, String sortType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationNo", stationNo);
            jsonObject.put("primaryKey", primaryKey);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("skuCategoryIds", skuCategoryIds);
            // Unlike queryWaitingOrders, isTimeOut is sent whatever its value, with no filter on 0
            // or 1.
            jsonObject.put("isTimeOut", isTimeOut);
            jsonObject.put("finishState", finishState);
            jsonObject.put("lackState", lackState);
            jsonObject.put("sortType", sortType);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // This path is fixed; there is no XC variant.
        String methodStr = "skuModePickGoods/queryWaitingOrdersNew";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param stationId
     * @param orderGroupageIds
     * @return
     * @功能描述:抢单
     */
    public static RequestEntity grabOrder(String stationId, String orderGroupageIds, boolean multiframe) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            // orderGroupageIds is sent as one string under the singular key groupageOrderId, with
            // no splitting.
            jsonObject.put("groupageOrderId", orderGroupageIds);
            jsonObject.put("orgCode", CommonUtils.getUserInfo().orgCode);
            // multiframe goes out as checkFlag, a JSON boolean.
            jsonObject.put("checkFlag", multiframe);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/grabCollectionOrder" : "orderGoodsService/grabCollectionOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：接订单中的一个商品
     */
    public static RequestEntity grabOrderSku(String stationNo, String orderId, String skuId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keyed by stationNo, orderId and skuId, all strings. baseUrl still adds stationId
            // from the selected store.
            jsonObject.put("stationNo", stationNo);
            jsonObject.put("orderId", orderId);
            jsonObject.put("skuId", skuId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "skuModePickGoods/grabOrderSku";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：取消已接的商品
     */
    public static RequestEntity cancelOrderSku(String stationNo, String orderId, String skuId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body shape as grabOrderSku; only the functionId distinguishes taking a product
            // from releasing it.
            jsonObject.put("stationNo", stationNo);
            jsonObject.put("orderId", orderId);
            jsonObject.put("skuId", skuId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "skuModePickGoods/cancelOrderSku";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：待接订单详情
     */
    public static RequestEntity queryToGrabOrderDetail(String stationNo, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // stationNo and orderId are both strings; baseUrl adds stationId and traceId only if
            // they are missing.
            jsonObject.put("stationNo", stationNo);
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "skuModePickGoods/queryToGrabOrderDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：可修改的订单详情
     */
    public static RequestEntity queryToModifyOrderDetail(String stationNo, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body as queryToGrabOrderDetail; the functionId alone selects this view.
            jsonObject.put("stationNo", stationNo);
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "skuModePickGoods/queryToModifyOrderDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：接了商品的拣货员信息
     */
    public static RequestEntity querySkuPickerInfo(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keyed by userId alone. With a selected store, baseUrl adds that store's stationId as
            // well.
            jsonObject.put("userId", userId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "skuModePickGoods/querySkuPickerInfo";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:获取过滤项
     */
    public static RequestEntity getTaskFilter() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Needs both user info and a selected store, since neither is null-checked and the
            // handler catches only JSONException.
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "orderGoodsService/queryPickerBoundingAreaNew";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param queryMonth
     * @return
     * @功能描述:查询绩效结果
     */
    public static RequestEntity queryPerformanceResult(String queryMonth) {
        JSONObject jsonObject = new JSONObject();
        try {
            // queryMonth goes out as performanceDate, as given, with no date formatting here.
            jsonObject.put("performanceDate", queryMonth);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "performance/queryPerformanceResult";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:新建商品 查询店内分类（两级）
     */
    public static RequestEntity categoryquery() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads the selected store unguarded. queryCategory below posts to the same
            // category/query path but guards the store and adds an onlineSaleStatus filter.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "category/query";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @备注: 新建商品：按名称分页搜索品牌
     */
    public static RequestEntity searchBrand(String brandName, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            // No traceId is set; baseUrl adds one. A null brandName removes the key, leaving just
            // the page fields.
            jsonObject.put("brandName", brandName);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/searchBrand";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @功能描述:搜索商品建品，按商品名称分页查询标准商品
     */
    public static RequestEntity searchCreateGoods(String keyword, int skuType, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            // skuType is forwarded as an int with no check; pageNo and pageSize go out unchanged.
            jsonObject.put("keyword", keyword);
            jsonObject.put("skuType", skuType);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/searchStandardProduct";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 查询我关联的门店列表
     */
    public static RequestEntity getBDRelatedStoreList() {
        JSONObject jsonObject = new JSONObject();
        try {

            // The body starts with traceId only; stationId appears only if baseUrl finds a
            // selected store.
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "bd/store/queryRelatedStoreList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 新建或修改门店信息
     */
    public static RequestEntity saveBDStoreInfo(BDNewStoreInfo bdNewStoreInfo) {
        // The BDNewStoreInfo bean is serialized whole. A stationId already in the bean stops
        // baseUrl from adding the selected store's id.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(bdNewStoreInfo));
        String methodStr = "bd/store/saveStoreInfo";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 查询门店信息
     */
    public static RequestEntity queryBDStoreInfo(String stationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // stationId comes from the argument and may name a store other than the selected one;
            // baseUrl keeps the argument's value.
            jsonObject.put("stationId", stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "bd/store/queryStoreInfo";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 查询省市区地址（parentId 下一级）
     */
    public static RequestEntity queryBDAddressInfo(long parentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // parentId is a long and goes out as a JSON number.
            jsonObject.put("parentId", parentId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "bd/store/queryAddressInfo";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 查询门店类型
     */
    public static RequestEntity queryBDStoreType() {
        JSONObject jsonObject = new JSONObject();
        try {

            // Only traceId is set here; baseUrl adds stationId when a store is selected.
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "bd/store/queryStoreType";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 查询模板门店
     */
    public static RequestEntity getBDTempateStoreInfo() {
        JSONObject jsonObject = new JSONObject();
        try {

            // The body is traceId plus, when a store is selected, baseUrl's stationId.
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "bd/store/queryTemplateStore";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 查询托管门店配置
     */
    public static RequestEntity queryBDTrusteeshipConfigure(String stationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // As in queryBDStoreInfo, the argument's stationId takes precedence over the selected
            // store.
            jsonObject.put("stationId", stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "bd/store/queryTrusteeshipConfig";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 保存托管门店配置
     */
    public static RequestEntity saveBDTrusteeshipConfigure(BDTrusteeshipConfigureResult.BDTrusteeshipConfigure configure) {
        // Sends the nested configure type held by BDTrusteeshipConfigureResult, so a value read
        // through queryBDTrusteeshipConfigure has the matching type to be edited and sent back.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(configure));
        String methodStr = "bd/store/saveTrusteeshipConfig";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 门店关联渠道
     */
    public static RequestEntity addBDNewRelateChannel(AddBDChannel addBDChannel) {
        // The AddBDChannel bean is serialized as the whole body.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(addBDChannel));
        String methodStr = "bd/channel/addRelateChannel";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 查询门店已关联的渠道
     */
    public static RequestEntity queryBDRelatedChannel(long stationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // stationId here is a long, so it goes out as a JSON number, unlike the String
            // stationId in queryBDStoreInfo.
            jsonObject.put("stationId", stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "bd/channel/queryRelatedChannel";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:BD 查询可关联的渠道
     */
    public static RequestEntity queryBDBindingChannel() {
        JSONObject jsonObject = new JSONObject();
        try {

            // Only traceId is set; baseUrl may add stationId.
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "bd/channel/queryBindingChannel";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param pickAreaIds
     * @return
     * @功能描述:更新拣货分区
     */
    public static RequestEntity updatePickerAreas(String pickAreaIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            // boundingType is fixed at 1.
            jsonObject.put("boundingType", 1);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // pickAreaIds is one string sent as pickingAreaNos, with no splitting into an array.
            jsonObject.put("pickingAreaNos", pickAreaIds);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "pickGoodsService/updatePickerAreas";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:查询分类
     */
    public static RequestEntity queryAllCategories() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode posts to os-order/pick/queryOrderCondition with the same body.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/queryOrderCondition" : "orderGoodsService/queryOrderCondition";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 门店商品维度：查询分类
     */
    public static RequestEntity queryAllCategoriesNew(String stationNo, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationNo", stationNo);
            // type is forwarded as an int, and the store goes out as stationNo. baseUrl still adds
            // stationId.
            jsonObject.put("type", type);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "skuModePickGoods/queryAllCategoriesNew";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * As the three-argument form, signed.
     */
    public static RequestEntity getRequestEntity(JSONObject jsonObject, String methodStr) {
        // Passes true for isNeedSign.
        return getRequestEntity(jsonObject, methodStr, true);
    }

    /**
     * Lets a caller send any body under any functionId with the same finishing as the dedicated
     * builders: base URL, method 1, and baseUrl's stationId, traceId, body and signKey.
     */
    public static RequestEntity getRequestEntity(JSONObject jsonObject, String methodStr, boolean isNeedSign) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return 绑定收货袋
     */
    public static RequestEntity bindBagToTask(String bagNo, String taskId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // No traceId is set; baseUrl adds one. The user pin comes from getUserPin() on the
            // user info.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("bagNo", bagNo);
            jsonObject.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModePickGoods/bindBagToTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:波次绑定收货袋
     */
    public static RequestEntity multitaskBindBagToTask(String bagNo, String taskId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body as bindBagToTask; only the functionId differs.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("bagNo", bagNo);
            jsonObject.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoods/acceptTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return 完成任务
     */
    public static RequestEntity packTask(String bagNo, String orderNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("bagNo", bagNo);
            // mergeTaskId is added only for a non-empty orderNo, so a null or empty value leaves
            // the key out.
            if (!TextUtils.isEmpty(orderNo)) {
                jsonObject.put("mergeTaskId", orderNo);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModePickGoods/packTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 获取订单打印任务信息
     *
     * @param bagNo
     * @param mergeTaskId
     * @param source
     * @param orderId
     * @param pickingTag
     * @return
     */
    public static RequestEntity getPrintInfoByOrderId(String bagNo, String mergeTaskId, int source, String orderId, int pickingTag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("bagNo", bagNo);
            jsonObject.put("source", source);
            // A null mergeTaskId or orderId removes its key, while source goes out whatever its
            // value.
            jsonObject.put("mergeTaskId", mergeTaskId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
            // pickingTag 0 leaves the key out; any other value, for example 3, is sent as
            // pickingTag: 3.
            if (pickingTag != 0) {
                jsonObject.put("pickingTag", pickingTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "order/getPrintInfoByOrderId";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    public static RequestEntity pullMarkPrintNode(PullMarkPrintNodeRequest request) {
        // The body is the serialized PullMarkPrintNodeRequest; baseUrl adds stationId and traceId
        // only where the bean lacks them.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        entity.putParam("functionId", "print/pullMarkPrintNode");
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 打印结果回调
     *
     * @param orderId
     * @param uniqueKey
     * @param requestId
     * @param status
     * @param message
     * @return
     */
    public static RequestEntity printCallBack(String orderId, String uniqueKey, String requestId, int status, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("uniqueKey", uniqueKey);
            jsonObject.put("requestId", requestId);
            // status goes out as an int and message under the key msg.
            jsonObject.put("status", status);
            jsonObject.put("msg", message);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "print/printCallBack";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 云打印订单
     *
     * @param bagNo
     * @param mergeTaskId
     * @param source
     * @param orderIds
     * @return
     */
    public static RequestEntity cloudPrintOrder(String bagNo, String mergeTaskId, int source, List<String> orderIds, int pickingTag, int ticketType, int ticketNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("bagNo", bagNo);
            jsonObject.put("source", source);
            jsonObject.put("mergeTaskId", mergeTaskId);
            JSONArray array = new JSONArray();
            // orderIdList is omitted for a null or empty list; for example, an empty orderIds
            // sends no orderIdList key at all.
            if (orderIds != null && orderIds.size() > 0) {
                for (int i = 0; i < orderIds.size(); i++) {
                    array.put(orderIds.get(i));
                }
                jsonObject.put("orderIdList", array);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
            // The same pickingTag rule as getPrintInfoByOrderId: 0 leaves the key out.
            if (pickingTag != 0) {
                jsonObject.put("pickingTag", pickingTag);
            }
            // ticketType and ticketNum are sent whatever their values, 0 included.
            jsonObject.put("ticketType", ticketType);
            jsonObject.put("ticketNum", ticketNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "order/cloudPrintOrder";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 获取可支持的设备类型
     *
     * @return
     */
    public static RequestEntity getChannelTypeByOrgCode() {
        // Built from the literal text {} instead of a JSONObject. baseUrl then works on
        // entity.json as it does for any other body.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, "{}");
        String methodStr = "print/getChannelTypeByOrgCode";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @return
     * @待接订单 履约订单 已完成订单
     */
    public static RequestEntity queryOrderStatisticsType(int dataType, String startDate, String endDate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timeGranularity", dataType);
            // beginTime and endTime are sent only when dataType is 5. For any other granularity,
            // for example 1, the dates are ignored.
            if (dataType == 5) {
                jsonObject.put("beginTime", startDate);
                jsonObject.put("endTime", endDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // No traceId is set here; baseUrl supplies it.
        String methodStr = "dataStatistics/queryOrderStatisticsTypeNum";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 门店/团队数据统计查询
     *
     * @param timeGranularity
     * @param selectType
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static RequestEntity getStationStatisticsData(int timeGranularity, int selectType, int pageNo, int pageSize, String beginTime, String endTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timeGranularity", timeGranularity);
            // selectType is sent under the key orderStatus.
            jsonObject.put("orderStatus", selectType);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            // Same rule as queryOrderStatisticsType: the time range goes out only for
            // timeGranularity 5.
            if (timeGranularity == 5) {
                jsonObject.put("beginTime", beginTime);
                jsonObject.put("endTime", endTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "dataStatistics/stationStatistics";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:获取个人/门店 订单列表
     */
    public static RequestEntity personalOrderList(int pageNo, int pageSize, int dataType, String startDate, String endDate, int selectType, int source, long stationId, String selectPin, String erpStationNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Dates are sent only for dataType 5, which is also sent below as timeGranularity.
            if (dataType == 5) {
                jsonObject.put("beginTime", startDate);
                jsonObject.put("endTime", endDate);
            }
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // pickModel is the selected store's pickMode, not a parameter.
            jsonObject.put("pickModel", CommonUtils.getSelectedStoreInfo().pickMode);
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            jsonObject.put("timeGranularity", dataType);
            jsonObject.put("callSource", source);
            // erpStationNo of the selected store is added in XC mode only.
            if (CommonUtils.isXCModel()) {
                jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
            // source 2 leaves out the selected* fields. Any other source, for example 1, adds
            // selectedStationId and selectedUserPin, plus selectedErpStationNo in XC mode.
            if (source != 2) {
                jsonObject.put("selectedStationId", stationId);
                jsonObject.put("selectedUserPin", selectPin);
                if (CommonUtils.isXCModel()) {
                    jsonObject.put("selectedErpStationNo", erpStationNo);
                }
            }
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            // selectType goes out as dataType, while the dataType argument was sent above as
            // timeGranularity.
            jsonObject.put("dataType", selectType);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/personalOrderList" : "dataStatistics/personalOrderList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:获取个人/门店订单列表新
     */
    public static RequestEntity personalOrderListNew(int pageNo, int pageSize, int dataType, String startDate, String endDate, int selectType, int source, long stationId, String selectPin, int orderType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (dataType == 5) {
                jsonObject.put("beginTime", startDate);
                jsonObject.put("endTime", endDate);
            }
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("pickModel", CommonUtils.getSelectedStoreInfo().pickMode);
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            jsonObject.put("timeGranularity", dataType);
            jsonObject.put("callSource", source);
            // Same source rule as personalOrderList, but this variant never adds an ERP store key.
            if (source != 2) {
                jsonObject.put("selectedStationId", stationId);
                jsonObject.put("selectedUserPin", selectPin);
            }
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("dataType", selectType);
            // orderType -1 leaves statusType out; any other value, for example 2, is sent as
            // statusType: 2.
            if (orderType != -1) {
                jsonObject.put("statusType", orderType);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // This path has no XC variant.
        String methodStr = "dataStatistics/personalCombineList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }


    /**
     * 门店/团队订单列表
     *
     * @param pageNo
     * @param pageSize
     * @param pickModel
     * @param dataType
     * @param startDate
     * @param endDate
     * @param channelIds
     * @param selectType
     * @param stationId
     * @param selectErpNo 输入门店查询
     * @return
     */
    public static RequestEntity stationOrderList(int pageNo, int pageSize, int pickModel, int dataType, String startDate, String endDate, List<Integer> channelIds, int selectType, String stationId, String selectErpNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (dataType == 5) {
                jsonObject.put("beginTime", startDate);
                jsonObject.put("endTime", endDate);
            }
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // pickModel comes from the argument here, not from the selected store as in
            // personalOrderList.
            jsonObject.put("pickModel", pickModel);
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            jsonObject.put("timeGranularity", dataType);
            // channelIdList is sent only for a non-empty list without -1. A list such as [-1, 3]
            // is treated like no filter, and the key is omitted.
            if (channelIds != null && channelIds.size() > 0 && !channelIds.contains(-1)) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < channelIds.size(); i++) {
                    array.put(channelIds.get(i));
                }
                jsonObject.put("channelIdList", array);
            }
            jsonObject.put("orderStatus", selectType);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            // The stationId argument goes out as selectedStationId, while stationId holds the
            // selected store's id.
            jsonObject.put("selectedStationId", stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            if (CommonUtils.isXCModel()) {
                // In XC mode the selected store's erpStationNo and the selectErpNo argument are
                // both added.
                jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                //输入门店查询
                jsonObject.put("selectedErpStationNo", selectErpNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/stationOrderList" : "dataStatistics/stationOrderList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 店员数据统计
     *
     * @param
     * @return
     */
    public static RequestEntity clerkDataStatisticsList(int pageNo, int pageSize, int dataType, String startDate, String endDate, long stationId, String selectErpNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (dataType == 5) {
                jsonObject.put("beginTime", startDate);
                jsonObject.put("endTime", endDate);
            }
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            jsonObject.put("timeGranularity", dataType);
            // The stationId argument is sent under the key selectedStatonId.
            jsonObject.put("selectedStatonId", stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            jsonObject.put("pickModel", CommonUtils.getSelectedStoreInfo().pickMode);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            if (CommonUtils.isXCModel()) {
                jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                jsonObject.put("selectedErpStationNo", selectErpNo);
            }
        } catch (Exception e) {
            // The catch takes any Exception. A null user info is logged after pageNo and pageSize
            // are put, and the fields after userPin are skipped.
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/clerkDataStatisticsList" : "dataStatistics/clerkDataStatisticsList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述: 个人/团队数据统计新
     */
    public static RequestEntity personalDataStatistics(int dataType, String startDate, String endDate, int source, long stationId, String selectPin, String selectErpNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (dataType == 5) {
                jsonObject.put("beginTime", startDate);
                jsonObject.put("endTime", endDate);
            }
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("pickModel", CommonUtils.getSelectedStoreInfo().pickMode);
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            jsonObject.put("timeGranularity", dataType);
            jsonObject.put("callSource", source);
            if (CommonUtils.isXCModel()) {
                jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
            // source 2 omits the selected* fields; any other value adds them, with
            // selectedErpStationNo only in XC mode.
            if (source != 2) {
                jsonObject.put("selectedStationId", stationId);
                jsonObject.put("selectedUserPin", selectPin);
                if (CommonUtils.isXCModel()) {
                    jsonObject.put("selectedErpStationNo", selectErpNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/personalDataStatistics" : "dataStatistics/personalDataStatistics";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述: 门店/团队数据统计新
     */
    public static RequestEntity stationDataStatistics(int dataType, String startDate, String endDate, int pickModel, List<Integer> channelIds, String stationId, String selectErpNo, int compareType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (dataType == 5) {
                jsonObject.put("beginTime", startDate);
                jsonObject.put("endTime", endDate);
            }
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            jsonObject.put("timeGranularity", dataType);
            // momFlag is sent only when dataType is 1 and compareType is 0 or more. compareType
            // -1, or dataType 2, leaves it out.
            if (dataType == 1 && compareType >= 0) {
                jsonObject.put("momFlag", compareType);
            }
            jsonObject.put("pickModel", pickModel);
            // The same channel rule as stationOrderList: a list containing -1 omits channelIdList.
            if (channelIds != null && channelIds.size() > 0 && !channelIds.contains(-1)) {
                if (channelIds != null && channelIds.size() > 0 && !channelIds.contains(-1)) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < channelIds.size(); i++) {
                        array.put(channelIds.get(i));
                    }
                    jsonObject.put("channelIdList", array);
                }
            }
            jsonObject.put("selectedStationId", stationId);
            if (CommonUtils.isXCModel()) {
                jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                jsonObject.put("selectedErpStationNo", selectErpNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // The path is fixed even though XC-only fields are added above.
        String methodStr = "dataStatistics/stationDataStatisticsNew";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询是否需要重新登录
     *
     * @param lastLocateTime 角色更新时间，大于0时上传
     * @return
     */
    public static RequestEntity getIsNeedRelogin(long lastLocateTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("orgCode", CommonUtils.getUserInfo().orgCode);
            jsonObject.put("traceId", System.currentTimeMillis());
            // roleUpdateTime is added only for a positive lastLocateTime; 0 or a negative value
            // leaves it out.
            if (lastLocateTime > 0) {
                jsonObject.put("roleUpdateTime", lastLocateTime);
            }
            // A selected store is optional here, and stationId is added when one exists.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (Exception e) {
            // Any Exception is caught. A null user info fails at the first put, so orgCode,
            // traceId, roleUpdateTime and stationId are all skipped, and baseUrl later adds
            // traceId and, with a store, stationId.
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode asks queryErpReLoginInfo instead of queryReLoginInfo, with the same body.
        String methodStr = CommonUtils.isXCModel() ? "loginNewAction/queryErpReLoginInfo" : "loginNewAction/queryReLoginInfo";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 订单商品搜索
     *
     * @param searchType 搜索类型
     * @param content    搜索内容
     * @return
     */
    public static RequestEntity getMultitaskSearchInfo(int searchType, String content, int pageNum, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            // userId and mobile are skipped when user info is null, so the search still goes out
            // with just the query and paging fields.
            if (CommonUtils.getUserInfo() != null) {
                jsonObject.put("userId", CommonUtils.getUserInfo().getDadaPin());
                jsonObject.put("mobile", CommonUtils.getUserInfo().phone);
            }
            jsonObject.put("searchContent", content);
            jsonObject.put("searchType", searchType);

            // This search pages with pageNum, not pageNo.
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "comblineTaskQuery/searchCombinTask";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @return
     * @功能描述:查询组合任务商品
     */
    public static RequestEntity queryMultitaskSearchGoodsInfo(String skuEan) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // skuEan is sent as searchContent, the same key getMultitaskSearchInfo uses for its
            // text.
            jsonObject.put("searchContent", skuEan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "comblineTaskQuery/queryCombineProduct";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param pickTaskIds
     * @param multiframe
     * @return
     * @功能描述:可接单校验
     */
    public static RequestEntity canAcceptOrders(List<String> pickTaskIds, boolean multiframe) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // The store is optional, but user info is read unguarded, so a missing user session
            // escapes as an exception.
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            JSONArray array = new JSONArray();
            if (pickTaskIds != null && pickTaskIds.size() > 0) {
                for (int i = 0; i < pickTaskIds.size(); i++) {
                    array.put(pickTaskIds.get(i));
                }
                // pickTaskIds is omitted for a null or empty list.
                jsonObject.put("pickTaskIds", array);
            }
            // multiframe goes out as checkFlag, a JSON boolean.
            jsonObject.put("checkFlag", multiframe);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoods/canAcceptOrders";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }


    /**
     * 查询待抢任务列表
     *
     * @param
     * @param
     * @return
     */
    public static RequestEntity queryToGrabTaskList(String category, int timeoutFlag, String areaNos, String boundingIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("skuCategoryIds", category);
            // isTimeOut is added only for 0 or 1, as in queryWaitingOrders.
            if (timeoutFlag == 1 || timeoutFlag == 0) {
                jsonObject.put("isTimeOut", timeoutFlag);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
            // areaNos and boundingIds are single strings, sent as pickingAreaNos and groupSiteIds.
            jsonObject.put("pickingAreaNos", areaNos);
            jsonObject.put("groupSiteIds", boundingIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/queryToGrabTaskList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 选货应用化--可选择任务列表
     * @param isOverTime 用户选择超时，展示超时订单
     * @param area 用户选择区域，展示选择的区域订单
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static RequestEntity queryWaitPickTasks(int isOverTime, String area, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // overTimeFlag is added only for 0 or 1; any other value, for example -1, leaves it
            // out.
            if (isOverTime == 1 || isOverTime == 0) {
                jsonObject.put("overTimeFlag", isOverTime);
            }
            // area is one string sent as pickAreas.
            jsonObject.put("pickAreas", area);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/combine/pick/queryWaitPickTasks";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @return
     * @功能描述:查询任务详情
     */
    public static RequestEntity multitaskDetail(String stationId, ArrayList<String> taskIds, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Takes the task ids already split, unlike the overload that splits
            // MultitaskTask.taskId on commas. Both send taskIds, stationId and orderType to the
            // same path.
            if (taskIds != null && taskIds.size() > 0) {
                for (int i = 0; i < taskIds.size(); i++) {
                    array.put(taskIds.get(i));
                }
                jsonObject.put("taskIds", array);
            }
            jsonObject.put("stationId", stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            jsonObject.put("orderType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoods/taskBatchPickingDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param pickTaskIds
     * @return
     * @功能描述:并单抢单
     */
    public static RequestEntity mergeAcceptOrders(List<String> pickTaskIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            JSONArray array = new JSONArray();
            // pickTaskIds is omitted for a null or empty list. The store is optional, but user
            // info is required.
            if (pickTaskIds != null && pickTaskIds.size() > 0) {
                for (int i = 0; i < pickTaskIds.size(); i++) {
                    array.put(pickTaskIds.get(i));
                }
                jsonObject.put("pickTaskIds", array);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/mergeAcceptOrders";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:删除未完成任务
     */
    public static RequestEntity delUnDoTaskRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // type is fixed at 3.
            jsonObject.put("type", 3);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/delUnDoTaskV2";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param mutitaskTask
     * @param orderType
     * @return
     * @功能描述:查询任务详情
     */
    public static RequestEntity multitaskdetailNew(String mutitaskTask, int orderType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // mutitaskTask is a single merged task id, sent as mergePickTaskId, instead of the
            // taskIds array used by multitaskDetail.
            jsonObject.put("mergePickTaskId", mutitaskTask);
            jsonObject.put("orderType", orderType);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // Same action name as multitaskDetail but under the taskModeBatchPickGoodsAuto service.
        String methodStr = "taskModeBatchPickGoodsAuto/taskBatchPickingDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:查询拣货/上墙详情
     */
    public static RequestEntity taskBatchUpWallOrPackingDetail(String mutitaskTask, int orderType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("mergePickTaskId", mutitaskTask);
            jsonObject.put("traceId", System.currentTimeMillis());
            // orderType goes out under the key type here, while multitaskdetailNew sends it as
            // orderType.
            jsonObject.put("type", orderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/taskBatchUpWallOrPackingDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:扫码上墙
     */
    public static RequestEntity scanUpWall(String mutitaskTask) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // The key is mergerTaskId here, while neighbouring builders use mergePickTaskId.
            jsonObject.put("mergerTaskId", mutitaskTask);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/order/upWallResult";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:结束波次
     */
    public static RequestEntity batchFinishPickingTask(MultitaskFinishRequest request) {
        // Same MultitaskFinishRequest type as multitaskFinishPick, posted to the Auto service
        // path.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "taskModeBatchPickGoodsAuto/batchFinishPickingTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param groupId
     * @return
     * @波次 暂停拣货
     */
    public static RequestEntity taskmodeSuspendOrder(String groupId, MultitaskListResult.MultitaskTask task) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // task and its taskId must be non-null. "5" gives one id, and "5,6" gives ["5","6"]
            // under pickTaskIds.
            String[] orderArray = task.taskId.split(",");
            JSONArray array1 = new JSONArray();
            if (orderArray != null && orderArray.length > 0) {
                for (int i = 0; i < orderArray.length; i++) {
                    array1.put(orderArray[i]);
                }
                jsonObject.put("pickTaskIds", array1);
            }
            // combineTaskId comes from the task and mergePickTaskId from groupId. No traceId is
            // set, so baseUrl adds one.
            jsonObject.put("combineTaskId", task.combineTaskId);
            jsonObject.put("mergePickTaskId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/suspendOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param groupId
     * @param suspendOrderListId
     * @return
     * @波次 批量暂停拣货
     */
    public static RequestEntity batchSuspendTask(String groupId, List<String> suspendOrderListId) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array1 = new JSONArray();
            // pickTaskIds is omitted for a null or empty list, while mergePickTaskId is sent
            // regardless.
            if (suspendOrderListId != null && suspendOrderListId.size() > 0) {
                for (int i = 0; i < suspendOrderListId.size(); i++) {
                    array1.put(suspendOrderListId.get(i));
                }
                jsonObject.put("pickTaskIds", array1);
            }
            jsonObject.put("mergePickTaskId", groupId);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/batchSuspendTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @波次 暂停拣货列表
     */
    public static RequestEntity querySuspendOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Requires both a selected store and user info; neither is null-checked.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/querySuspendOrderList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param mergerTaskId
     * @return
     * @功能描述:查询待打包列表
     */
    public static RequestEntity queryWaitPackOrderList(String mergerTaskId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // mergerTaskId is added only when non-empty, so an empty or null id leaves the key
            // out.
            if (!TextUtils.isEmpty(mergerTaskId)) {
                jsonObject.put("mergerTaskId", mergerTaskId);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/order/waitPackList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:查询待打包数量
     */
    public static RequestEntity queryWaitPackOrderListCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is the store id and traceId.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/order/waitPackListCount";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:查询待打包详情
     */
    public static RequestEntity queryWaitPackOrderDetail(PackOrderDetailRequest request) {
        // The PackOrderDetailRequest bean is serialized whole; baseUrl fills any missing stationId
        // or traceId.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "taskModeBatchPickGoodsAuto/order/waitPackDetail";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:完成打包任务
     */
    public static RequestEntity packTaskFinish(String modelOrderGroupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The store is optional but user info is not, since getUserPin() is called unguarded.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            jsonObject.put("mergeTaskId", modelOrderGroupId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // Posts to taskModePickGoods/finishPackTask, not the Auto service that packAutoTask uses.
        String methodStr = "taskModePickGoods/finishPackTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:打包任务
     */
    public static RequestEntity packAutoTask(String modelOrderGroupId, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("userPin", CommonUtils.getUserInfo().getUserPin());
            // Same merge-task key as packTaskFinish, plus the single orderId being packed.
            jsonObject.put("mergeTaskId", modelOrderGroupId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsAuto/packTask";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param orderId
     * @return
     * @功能描述:点击"联系用户" 接口
     */
    public static RequestEntity orderOutOfStockContact(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The store is optional; with no store, baseUrl also adds no stationId.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "order/orderOutOfStockContact";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param
     * @return
     * @功能描述:获取未读消息个数
     */
    public static RequestEntity getMsgUnreadNum() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // A different path from queryUnReadSumAction, which also returns an unread count.
        String methodStr = "app/gw/info/getUnreadNum";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @param orderId
     * @return
     * @功能描述:查询复核订单详情
     */
    public static RequestEntity getReviewOrderDetail(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // No traceId is set here; baseUrl adds it.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "orderGoodsService/recheckOrderDetails";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }


    /**
     * Finishing step shared by the builders. It fills common fields into entity.json, then writes
     * the body and the signature. It must run after the body is complete, because anything put
     * into entity.json later reaches neither the body param nor signKey.
     */
    public static void baseUrl(RequestEntity entity) {
        //组装通用参数
        if (CommonUtils.getSelectedStoreInfo() != null) {
            // stationId is filled in from the selected store only when entity.json lacks it:
            // org.json's get throws for a missing key, and the catch then does the put. A
            // builder's own stationId wins, even one for another store.
            try {
                entity.json.get("stationId");
            } catch (Exception e) {
                try {
                    // put declares JSONException, so it needs its own try; a failure is logged and
                    // the body goes out without stationId.
                    entity.json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // traceId follows the same missing-key rule but has no store condition, so the body
        // leaving here carries a traceId: either the builder's own value or the current time in
        // milliseconds.
        try {
            entity.json.get("traceId");
        } catch (Exception e) {
            try {
                entity.json.put("traceId", System.currentTimeMillis());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // The body param is the text of entity.json at this moment. The signature below calls
        // toString() again, so the two match as long as nothing changes entity.json between these
        // calls.
        entity.putParam("body", entity.json.toString());
        // CommonUtils.initDeviceInfoStr receives the entity between writing the body and signing;
        // what it adds is decided there.
        CommonUtils.initDeviceInfoStr(entity);
        // signKey is MD5Calculator.MD5 of the body text with CommonUtils.getSignKey() appended: a
        // body {"a":1} and a key k give the MD5 of {"a":1}k. Any difference in field order or
        // spacing changes the signature, so it must be computed from the same text that is sent.
        entity.putParam("signKey", MD5Calculator.MD5(entity.json.toString() + CommonUtils.getSignKey()));
    }

    // 组装通用参数，不补充 stationId
    public static void baseUrlNew(RequestEntity entity) {
        // Same as baseUrl without the stationId fill-in. A body that lacks stationId keeps lacking
        // it, even when a store is selected.
        try {
            entity.json.get("traceId");
        } catch (Exception e) {
            try {
                entity.json.put("traceId", System.currentTimeMillis());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        entity.putParam("body", entity.json.toString());
        CommonUtils.initDeviceInfoStr(entity);
        // The signature is formed exactly as in baseUrl, body text plus sign key.
        entity.putParam("signKey", MD5Calculator.MD5(entity.json.toString() + CommonUtils.getSignKey()));
    }

    /**
     * @param
     * @功能描述: 根据订单Id查询  订单列表接口没有返回的门店信息
     */
    public static RequestEntity getOrderDetails(long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // orderId is a long and goes out as a JSON number. baseUrl adds the store and traceId.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "order/getOrderDetailsNew";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 售后 单品拣货 接口
     */
    public static RequestEntity partialRefund(OrderDetailAdjustRequest detailAdjustRequest) {
        // The OrderDetailAdjustRequest bean is serialized whole as the body.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(detailAdjustRequest));
        String methodStr = "refund/partialRefund";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 售后验货商品（拣货仓商品与退回卖场商品），type 为 2 时按售后单查
     */
    public static RequestEntity queryAfterSaleGoodsCount(int type, String orderId, long refundId, String afterSaleOrder) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("type", type);
            jsonObject.put("orderId", orderId);
            // refundId and afterSaleOrder are added only for type 2. For type 1 they are dropped
            // even if passed.
            if (type == 2) {
                jsonObject.put("refundId", refundId);
                jsonObject.put("afterSaleOrder", afterSaleOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode posts to os-order/refund/queryAfterSaleGoodsCount with the same body.
        String methodStr = CommonUtils.isXCModel() ? "os-order/refund/queryAfterSaleGoodsCount" : "refund/queryAfterSaleGoodsCount";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 退款单详情
     */
    public static RequestEntity refundDetail(long refundId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // refundId goes out as a JSON number; there is no store check, and baseUrl adds
            // stationId when a store is selected.
            jsonObject.put("refundId", refundId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "refund/refundDetail";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 审核退款单
     */
    public static RequestEntity refundAuditing(long refundId, int refundStatus, String reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refundId", refundId);
            jsonObject.put("refundStatus", refundStatus);
            jsonObject.put("reason", reason);
            if (CommonUtils.getSelectedStoreInfo() != null) {
                // The store id goes out under yztStationNo. baseUrl also adds stationId with the
                // same value, so both keys carry it.
                jsonObject.put("yztStationNo", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // Same functionId as refundAuditingNew; that builder adds only the optional time range.
        String methodStr = "app/os-order/refund/audit";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 审核退款单(新)，可带起止时间
     */
    public static RequestEntity refundAuditingNew(long refundId, int refundStatus, String reason, String beginTime, String endTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refundId", refundId);
            jsonObject.put("refundStatus", refundStatus);
            jsonObject.put("reason", reason);
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("yztStationNo", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // beginTime and endTime are each added only when non-empty, so either one can be sent
            // alone.
            if (!TextUtils.isEmpty(beginTime)) {
                jsonObject.put("beginTime", beginTime);
            }
            if (!TextUtils.isEmpty(endTime)) {
                jsonObject.put("endTime", endTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/os-order/refund/audit";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 按状态查询订单列表
     */
    public static RequestEntity queryCompletedOrderList(int type, int pageNum, int pageSize, String beginTime, String endTime, int sortRule) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The store info is read once into a local, so the null check and the field reads see
            // the same object.
            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
            if (storeInfo != null) {
                // erpStationNo is added in XC mode, and only when a store is selected.
                if (CommonUtils.isXCModel()) {
                    jsonObject.put("erpStationNo", storeInfo.erpStationNo);
                }
                jsonObject.put("stationId", storeInfo.stationId);
            }
            jsonObject.put("type", type);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            // A null beginTime or endTime removes that key.
            jsonObject.put("beginTime", beginTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("sortRule", sortRule);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode uses os-order/order/queryOrdersByStatus; otherwise
        // order/queryAllOrderByOrderStatus.
        String methodStr = CommonUtils.isXCModel() ? "os-order/order/queryOrdersByStatus" : "order/queryAllOrderByOrderStatus";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param pageNum   页码
     * @param pageSize  每页数量
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @param sortRule  排序规则
     * @功能描述: 全部订单列表
     */
    public static RequestEntity queryAllOrderList(int pageNum, int pageSize, String beginTime, String endTime, int sortRule) {
        JSONObject jsonObject = new JSONObject();
        try {
            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
            if (storeInfo != null) {
                if (CommonUtils.isXCModel()) {
                    jsonObject.put("erpStationNo", storeInfo.erpStationNo);
                }
                jsonObject.put("stationId", storeInfo.stationId);
            }
            // There is no type field here, unlike queryCompletedOrderList; paging again uses
            // pageNum.
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("beginTime", beginTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("sortRule", sortRule);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/order/queryAllOrderList" : "order/queryAllOrderList";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 退款订单列表
     */
    public static RequestEntity queryCompletedReFunOrderList(int type, int pageNo, int pageSize, String beginTime, String endTime, int sortRule) {
        JSONObject jsonObject = new JSONObject();
        try {
            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
            if (storeInfo != null) {
                if (CommonUtils.isXCModel()) {
                    jsonObject.put("erpStationNo", storeInfo.erpStationNo);
                }
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("type", type);
            // This refund list pages with pageNo, while the two order lists above use pageNum.
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("beginTime", beginTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("sortRule", sortRule);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/refund/queryRefundOrderList" : "refund/queryRefundOrderList";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 设置永不售罄
     */
    public static RequestEntity setNeverStopSale(String skuId, int neverStopSaleStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("skuId", skuId);
            jsonObject.put("neverStopSaleStatus", neverStopSaleStatus);
            // appSaleStatusOperateType is fixed at 1 in both setNeverStopSale overloads.
            jsonObject.put("appSaleStatusOperateType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/appStation/setNeverStopSale";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }


    /**
     * 设置永不售罄商品，附带原因和备注
     *
     * @param skuId
     * @param neverStopSaleStatus 永不售罄状态
     * @param stopSaleReasonCode  原因CODE
     * @param remark              备注
     */
    public static RequestEntity setNeverStopSale(String skuId, int neverStopSaleStatus, int stopSaleReasonCode, String remark) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("skuId", skuId);
            jsonObject.put("neverStopSaleStatus", neverStopSaleStatus);
            jsonObject.put("appSaleStatusOperateType", 1);
            // The reason code and remark are sent whatever their values; a null remark removes its
            // key.
            jsonObject.put("stopSaleReasonCode", stopSaleReasonCode);
            jsonObject.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/appStation/setNeverStopSale";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 通过skuid 查询商品上线状态
     */
    public static RequestEntity getProductSaleStateBySkuId(String skuId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // skuId is a string. The store is optional, and baseUrl adds stationId only when one
            // is selected.
            jsonObject.put("skuId", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/getProductBySkuId";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 设置商品上下线
     */
    public static RequestEntity setSaleState(SaleStateRequest saleStateRequest) {
        // The SaleStateRequest bean is serialized whole as the body.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(saleStateRequest));
        String methodStr = "product/appStation/setAppSale";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 商品渠道列表
     */
    public static RequestEntity queryChannelList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // baseUrl would add the same stationId under the same condition, so the body comes out
            // the same either way.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "channel/queryChannelListNew";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 根据渠道设置分类上下线
     */
    public static RequestEntity setSaleAllState(SetSaleStateAllRequest vo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // level is sent only when positive; 0 or a negative value leaves it out.
            if (vo.level > 0) {
                jsonObject.put("level", vo.level);
            }
            // spuIdList is copied in order and omitted when null or empty; categoryCode is omitted
            // when empty.
            if (vo.spuIdList != null && vo.spuIdList.size() > 0) {
                JSONArray array1 = new JSONArray();
                for (int i = 0; i < vo.spuIdList.size(); i++) {
                    array1.put(vo.spuIdList.get(i));
                }
                jsonObject.put("spuIdList", array1);
            }
            if (!TextUtils.isEmpty(vo.categoryCode)) {
                jsonObject.put("categoryCode", vo.categoryCode);
            }
            // This put replaces the stationId set above, so vo.stationId is the value that is
            // sent.
            jsonObject.put("stationId", vo.stationId);
            jsonObject.put("saleStatus", vo.saleStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/appStation/setSaleAll";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 改价改库--保存
     */
    public static RequestEntity setStationPriceAndStock(PriceToStockRequest request) {
        // The PriceToStockRequest bean is serialized whole; baseUrl fills any missing stationId or
        // traceId.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "product/station/setStationPriceAndStock";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 渠道改价保存
     */
    public static RequestEntity setStationChannelPrice(ChannelPriceSettingRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // The ChannelPriceSettingRequest bean is serialized whole and posted under price/app.
        String methodStr = "price/app/setChannelPriceAppoint";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @功能描述: 改价改库   品类查询接口
     */
    public static RequestEntity queryCategory(int onlineSaleStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
                // onlineSaleStatus -1 omits the filter. The filter is also inside the store check,
                // so with no selected store it is dropped as well.
                if (onlineSaleStatus != -1) {
                    jsonObject.put("onlineSaleStatus", onlineSaleStatus);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "category/query";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 改价改库   商品查询接口   品类商品列表查询
     */
    public static RequestEntity queryProductByCategory(String categoryCode, int onlineSaleStatus, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("categoryCode", categoryCode);
            // Here the onlineSaleStatus filter sits outside the store check, unlike queryCategory,
            // so it is sent even without a selected store.
            if (onlineSaleStatus != -1) {
                jsonObject.put("onlineSaleStatus", onlineSaleStatus);
            }
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/station/query";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @param
     * @功能描述: 改价改库   搜索商品接口
     */
    public static RequestEntity searchProductByKeyword(String keyword, int scanCodeFlag, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("keyword", keyword);
            // scanCodeFlag is forwarded as an int alongside the keyword.
            jsonObject.put("scanCodeFlag", scanCodeFlag);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/station/search";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 库存盾牌收货接口   商品收货
     */
    public static RequestEntity setGoodsShieldReceiveStock(StockShieldReceiveRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // Posts the serialized StockShieldReceiveRequest to stock/batchOfflineStockStatusUpdate.
        String methodStr = "stock/batchOfflineStockStatusUpdate";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * Unlike the other builders, the URL is IConstant.FILE_BASE_URL with import/uploadImg
     * appended, and method is 8. The same path is also sent as functionId.
     */
    public static RequestEntity fileUploadFile(UploadFileRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.FILE_BASE_URL + "import/uploadImg", GsonUtil.objectToJson(request));
        String methodStr = "import/uploadImg";
        entity.putParam("functionId", methodStr);
        entity.method = 8;
        // baseUrl still adds stationId, traceId, the body and signKey, as it does for the gateway
        // requests.
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 价格盾牌收货接口
     */
    public static RequestEntity setGoodsShieldReceivePrice(PriceShieldReceiveRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        // Posts the serialized PriceShieldReceiveRequest to price/app/batchUpdateErpFlagSync.
        String methodStr = "price/app/batchUpdateErpFlagSync";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @备注: 图片搜索
     */
    public static RequestEntity queryStandardImg(String skuName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // skuName is the only field set; a null value leaves just baseUrl's fields.
            jsonObject.put("skuName", skuName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/appStation/queryStandard/queryStandardImg";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 商品审核
     *
     * @param status auditStatus 审核状态（空为全部 0待审核 1拒绝 2审核通过）
     */
    public static RequestEntity auditProductQuery(int status, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // status is remapped before sending: 0 sends auditStatus as an empty string, 1 sends
            // 0, 2 sends 2, and 3 sends 1. Any other value, for example 4, omits auditStatus.
            if (status == 0) {
                jsonObject.put("auditStatus", "");
            } else if (status == 1) {
                jsonObject.put("auditStatus", 0);
            } else if (status == 2) {
                jsonObject.put("auditStatus", 2);
            } else if (status == 3) {
                jsonObject.put("auditStatus", 1);
            }
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/audit/auditProductQuery";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 绩效考核
     */
    public static RequestEntity performanceAssessment(String month) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // userPin is read unguarded, so user info is required.
            jsonObject.put("userPin", CommonUtils.getUserInfo().userPin);
            jsonObject.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "dataStatistics/performanceAssessment";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 退货单详情
     */
    public static RequestEntity skureturnQueryOrderInfo(int type, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // type is forwarded as an int with no check.
            jsonObject.put("type", type);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "skureturn/queryOrderInfo";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注:  X冷链退货单详情
     */
    public static RequestEntity skureturnXCQueryOrderInfo(int type, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("type", type);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // Same body as skureturnQueryOrderInfo. The path is chosen by which builder the caller
        // uses, not by isXCModel().
        String methodStr = "skureturn/queryOrderInfoErp";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 退货商品确认收货和计重
     */
    public static RequestEntity skureturnConfirm(SkureturnConfirmRequest request) {
        // The SkureturnConfirmRequest bean is serialized whole.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "skureturn/confirm";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 异动后商品信息
     */
    public static RequestEntity auditProductInfo(long auditId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // auditId is a long and goes out as a JSON number.
            jsonObject.put("auditId", auditId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/audit/auditProductInfo";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 新建商品：门店的可售渠道与标价方式
     */
    public static RequestEntity auditgetStationInfo(long stationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // stationId comes from the long argument, so baseUrl keeps it instead of the selected
            // store's id.
            jsonObject.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/audit/auditgetStationInfo";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 新建商品：按商品名称检测门店/线上是否已有
     */
    public static RequestEntity auditCheckProductSkuName(String skuName, int skuType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // skuType is forwarded as an int; the name is sent as given.
            jsonObject.put("skuName", skuName);
            jsonObject.put("skuType", skuType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/audit/auditCheckProductSkuName";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 新建商品：按商品条码检测门店/线上是否已有
     */
    public static RequestEntity auditCheckProductSkuUpc(String upc, int skuType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // Same check as auditCheckProductSkuName, keyed by upc instead of skuName.
            jsonObject.put("upc", upc);
            jsonObject.put("skuType", skuType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/audit/auditCheckProductSkuUpc";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 发布新建商品
     */
    public static RequestEntity issueProduct(IssueProductRequest request) {
        // issueProduct and issueModifyProduct take the same IssueProductRequest type; the
        // functionId decides whether it is a new publish or a re-publish.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "product/audit/issueProduct";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 修改审核中的商品后重新发布
     */
    public static RequestEntity issueModifyProduct(IssueProductRequest request) {
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "product/audit/issueModifyProduct";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 差异价格页面
     */
    public static RequestEntity queryPriceAuditList(int status, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // status is forwarded unchanged, unlike auditProductQuery, which remaps its status
            // argument.
            jsonObject.put("status", status);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "priceAudit/queryAuditProduct";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 上下班
     */
    public static RequestEntity updateWorkingStatus(int workingFlag) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // workingFlag goes out under the key working.
            jsonObject.put("working", workingFlag);
            // 登录用户类型为 1 时按临时拣货员上报
            if (SharePreferencesUtils.readIntConfig("key_login_user_type", SSApplication.getInstance(), 0) == 1) {
                // readIntConfig defaults to 0, so an unset user type is reported as tempPicker
                // false.
                jsonObject.put("tempPicker", true);
            } else {
                jsonObject.put("tempPicker", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode posts to os-order/pick/updateWorkingStatus; otherwise
        // loginAction/updateWorkingStatus.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/updateWorkingStatus" : "loginAction/updateWorkingStatus";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 软下线推送蒙层数据
     */
    public static RequestEntity getSoftPushData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Requires a selected store, since it is not null-checked here.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "dataStatistics/clickOffDutyDataStatistics";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注: 差异商品异动
     */
    public static RequestEntity updateGoodsAuditPrice(long skuId, long status) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("skuId", skuId);
            // status is a long sent under the key aduitAfter, next to the long skuId.
            jsonObject.put("aduitAfter", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "priceAudit/aduitProductPrice";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注:  取消售后单
     */
    public static RequestEntity cancelOrderAndRefund(String orderId, int channel, String reasonCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            // orderId goes out as channelOrderId. The store goes under yztStationNo and is also
            // added as stationId by baseUrl.
            jsonObject.put("channelOrderId", orderId);
            jsonObject.put("yztStationNo", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("channel", channel);
            jsonObject.put("reasonCode", reasonCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "refund/cancelOrderAndRefund";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注:  获取取消售后原因
     */
    public static RequestEntity queryCancelReason(long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // orderId is a long here, so it goes out as a number.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "refund/queryCancelReason";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注:  无感打印查询接口
     */
    public static RequestEntity pollGetAutoPrintOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // The store is optional. The explicit traceId fixes the time at build start.
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "polling/pollGetAutoPrintOrderList";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @备注:  紧急打印轮询
     */
    public static RequestEntity pollEmergencyPrintOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // source is fixed at 2.
            jsonObject.put("source", 2);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/gw/print/pollingPrintFinal";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 拣货任务轮询抢单
     */
    public static RequestEntity pickingGrabOrder(String groupageOrderId, boolean multiframe) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // Same grab fields as grabOrder apart from orgCode, which this builder does not send.
            jsonObject.put("groupageOrderId", groupageOrderId);
            jsonObject.put("checkFlag", multiframe);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode posts to os-order/pick/pickingGrabOrder.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/pickingGrabOrder" : "orderGoodsService/pickingGrabOrder";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 拣货中接单绑袋
     */
    public static RequestEntity pickingAcceptTask(String orderId, String taskId, String bagNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // orderId, bagNo and taskId are all strings; a null one removes its key.
            jsonObject.put("orderId", orderId);
            jsonObject.put("bagNo", bagNo);
            jsonObject.put("taskId", taskId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoods/pickingAcceptTask";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 拣货中追加抢单
     */
    public static RequestEntity pickingGrabOrder(AddGrabOrderRequest grabOrderRequest) {
        // An overload of the polling grab above that takes a bean and posts to
        // taskModeBatchPickGoodsAuto/addOrders.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(grabOrderRequest));
        String methodStr = "taskModeBatchPickGoodsAuto/addOrders";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 拣货任务轮询 新
     */
    public static RequestEntity multitaskQueryWaitingTaskNew(String stationId, String waitAutoPull, int timeoutFlag, String pickingAreaNos) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            // isTimeOut is added only for 0 or 1.
            if (timeoutFlag == 1 || timeoutFlag == 0) {
                jsonObject.put("isTimeOut", timeoutFlag);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
            jsonObject.put("pickingAreaNos", pickingAreaNos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoods/queryPickingToGrabOrderList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 确认拣货完成接口
     */
    public static RequestEntity dmcFinishPickingOrder(long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // orderId is a long and goes out as a number.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "order/orderPickUpFinish";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询自选订单分类
     */
    public static RequestEntity selectOrderList(final int selectType, final int pageNo, final int pageSize, final String sortType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // selectType, pageNo and pageSize are forwarded as ints; a null sortType removes its
            // key.
            jsonObject.put("selectType", selectType);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("sortType", sortType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "orderGoodsService/selectOrderList";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * @功能描述: 复核订单完成
     */
    public static RequestEntity recheckOrderFinish(RecheckOrderFinishRequest finishRequest) {
        // The RecheckOrderFinishRequest bean is serialized whole.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(finishRequest));
        String methodStr = "orderGoodsService/recheckOrderFinish";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 按任务id查询子订单
     */
    public static RequestEntity queryOrderInfoByPickTaskId(String mergePickTaskId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // mergePickTaskId is a string; a null value removes it.
            jsonObject.put("mergePickTaskId", mergePickTaskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsManual/queryOrderInfoByPickTaskId";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 按订单id查询订单信息
     */
    public static RequestEntity queryOrderInfoByOrderId(long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // orderId is a long, sent as a number.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsManual/queryOrderInfoByOrderId";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询待合单订单
     */
    public static RequestEntity queryWaitingOrderCombine(int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // Plain paging; this builder sets no other filter.
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsManual/queryWaitingOrderCombine";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * pda 扫描商品码
     */
    public static RequestEntity pdaScanSku(String code, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("code", code);
            // The type argument goes out under the key first.
            jsonObject.put("first", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsManual/pdaScanSku";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 标记商品合单状态
     */
    public static RequestEntity markSkuCombineFinish(String pickTaskId, long orderId, long skuCombineStatus, String skuId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("pickTaskId", pickTaskId);
            jsonObject.put("orderId", orderId);
            // skuCombineStatus is a long sent as a number; pickTaskId and skuId stay strings.
            jsonObject.put("skuCombineStatus", skuCombineStatus);
            jsonObject.put("skuId", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsManual/markSkuCombineFinish";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 已拣完的订单点击完成按钮
     */
    public static RequestEntity orderCombineFinish(long orderId, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("orderId", orderId);
            // The type argument goes out under the key forceFinish.
            jsonObject.put("forceFinish", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsManual/orderCombineFinish";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 订单状态取消
     */
    public static RequestEntity orderCancelRelease(long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // orderId is a long, sent as a number.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "taskModeBatchPickGoodsManual/orderCancelRelease";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 输入商品码,查询商品信息
     */
    public static RequestEntity queryPickingGoodsUpcInfo(String upc, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // The upc argument goes out under the key skuId.
            jsonObject.put("skuId", upc);
            // orderId is added only in XC mode and only when non-empty.
            if (CommonUtils.isXCModel() && !TextUtils.isEmpty(orderId)) {
                jsonObject.put("orderId", orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/querySkuInfo" : "orderGoodsService/querySkuInfo";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询正在连接的主设备信息
     */
    public static RequestEntity queryConnectedPrintMainDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode prefixes the path with os-order/.
        String methodStr = CommonUtils.isXCModel() ? "os-order/print/manage/queryCurrMainDevice" : "print/manage/queryCurrMainDevice";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 更新主设备的连接状态
     */
    public static RequestEntity updateMainDeviceConnectState(int state) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // The state argument goes out under the key actionType.
            jsonObject.put("actionType", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/print/manage/changeMainDeviceState" : "print/manage/changeMainDeviceState";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询 监控任务数据
     */
    public static RequestEntity queryMonitorData(List<Integer> codes, int type, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (codes != null && codes.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < codes.size(); i++) {
                    array.put(codes.get(i));
                }
                // codes go out as the state array and are omitted when null or empty.
                jsonObject.put("state", array);
            }
            jsonObject.put("source", type);
            jsonObject.put("pageSize", pageSize);
            // pageNo goes out under the key currentPage.
            jsonObject.put("currentPage", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "comblineTaskQuery/queryCombinTasks";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询退菜的sku List
     */
    public static RequestEntity querySkuBackPriceList(String orderId, long orderProductId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("orderId", orderId);
            // Requires a selected store; orderProductId is a long.
            jsonObject.put("orderProductId", orderProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "orderGoodsService/skuBackPrice/backPriceSkuList";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 计算退款金额
     * 前端传入 重量 <--> 后端返回退款金额
     */
    public static RequestEntity calculateBackMoney(String orderId, long orderProductId, int weight) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderProductId", orderProductId);
            // weight is an int, so it is sent as a whole number.
            jsonObject.put("weight", weight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "orderGoodsService/skuBackPrice/calculateBackMoney";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 退款请求
     */
    public static RequestEntity submitSkuBackPrice(BackPriceSubmitRequest backPriceSubmitRequest) {
        // The overload taking SkuBatchBackSubmitRequest posts to batchSkuBackPrice instead, so the
        // argument type selects the endpoint.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(backPriceSubmitRequest));
        String methodStr = "orderGoodsService/skuBackPrice/submitSkuBackPrice";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 删除退货码
     * @param
     * @return
     */
    public static RequestEntity delSkuBackPriceCode(DelSkuWeightCodeRequest request) {
        // The DelSkuWeightCodeRequest bean is serialized whole.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "orderGoodsService/delSkuCodes";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }


    /**
     * 批量处理商品上下线
     *
     * @param skuIdList           商品id
     * @param frontCategoryCodes  品类id
     * @param saleStatus          处理状态
     * @param onlineSaleStatus    设置的商品上下架状态
     */
    public static RequestEntity batchSetAllPlatformSale(List<String> skuIdList, List<String> frontCategoryCodes, int saleStatus, int onlineSaleStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // skuIdList and frontCategoryCodes are each copied in order and omitted when null or
            // empty.
            if (skuIdList != null && skuIdList.size() > 0) {
                JSONArray array1 = new JSONArray();
                for (int i = 0; i < skuIdList.size(); i++) {
                    array1.put(skuIdList.get(i));
                }
                jsonObject.put("skuIdList", array1);
            }
            if (frontCategoryCodes != null && frontCategoryCodes.size() > 0) {
                JSONArray array2 = new JSONArray();
                for (int i = 0; i < frontCategoryCodes.size(); i++) {
                    array2.put(frontCategoryCodes.get(i));
                }
                jsonObject.put("frontCategoryCodeList", array2);
            }
            // saleStatus goes out under the key channelStatus.
            jsonObject.put("channelStatus", saleStatus);
            // onlineSaleStatus -1 leaves conditionOnlineSaleStatus out; any other value is sent.
            if (onlineSaleStatus != -1) {
                jsonObject.put("conditionOnlineSaleStatus", onlineSaleStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/appStation/setAllPlatformSale";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }



    /**
     * 批量处理商品上下线，附带原因和备注
     * @param skuIdList  商品id
     * @param frontCategoryCodes  品类id
     * @param saleStatus  处理状态
     * @param onlineSaleStatus  设置的商品上下架状态
     * @param stopSaleReasonCode  商品下架原因CODE
     * @param remark  备注
     * @return
     */
    public static RequestEntity  batchSetAllPlatformSale(List<String> skuIdList, List<String> frontCategoryCodes, int saleStatus, int onlineSaleStatus, int stopSaleReasonCode, String remark) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            if(skuIdList!=null && skuIdList.size()>0){
                JSONArray array1 = new JSONArray();
                for (int i = 0; i < skuIdList.size(); i++) {
                    array1.put(skuIdList.get(i));
                }
                jsonObject.put("skuIdList",array1);
            }
            if(frontCategoryCodes!=null && frontCategoryCodes.size()>0){
                JSONArray array2 = new JSONArray();
                for (int i = 0; i < frontCategoryCodes.size(); i++) {
                    array2.put(frontCategoryCodes.get(i));
                }
                jsonObject.put("frontCategoryCodeList",array2);
            }
            jsonObject.put("channelStatus",saleStatus);
            if (onlineSaleStatus != -1) {
                jsonObject.put("conditionOnlineSaleStatus", onlineSaleStatus);
            }
            // The same body as the four-argument form, plus stopSaleReasonCode and remark; a null
            // remark removes its key.
            jsonObject.put("stopSaleReasonCode",stopSaleReasonCode);
            jsonObject.put("remark",remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        RequestEntity entity = new RequestEntity (IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/appStation/setAllPlatformSale";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }




    /**
     * 商品设置永不售罄
     * @param skuIdList 商品id
     * @param frontCategoryCodes 品类id
     * @param saleStatus 处理状态
     * @param onlineSaleStatus 设置的商品上下架状态
     */
    public static RequestEntity batchSetOrCancelNeverStopSale(List<String> skuIdList, List<String> frontCategoryCodes, int saleStatus, int onlineSaleStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            if (skuIdList != null && skuIdList.size() > 0) {
                JSONArray array1 = new JSONArray();
                for (int i = 0; i < skuIdList.size(); i++) {
                    array1.put(skuIdList.get(i));
                }
                jsonObject.put("skuIdList", array1);
            }
            if (frontCategoryCodes != null && frontCategoryCodes.size() > 0) {
                JSONArray array2 = new JSONArray();
                for (int i = 0; i < frontCategoryCodes.size(); i++) {
                    array2.put(frontCategoryCodes.get(i));
                }
                jsonObject.put("frontCategoryCodeList", array2);
            }
            // saleStatus goes out here as neverStopSaleStatus, not channelStatus.
            jsonObject.put("neverStopSaleStatus", saleStatus);
            if (onlineSaleStatus != -1) {
                jsonObject.put("conditionOnlineSaleStatus", onlineSaleStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/appStation/setBatchNeverSaleStatus";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }


    /**
     * 商品设置永不售罄，附带原因和备注
     *
     * @param skuIdList          商品id
     * @param frontCategoryCodes 品类id
     * @param saleStatus         处理状态
     * @param onlineSaleStatus   设置的商品上下架状态
     * @param stopSaleReasonCode 原因CODE
     * @param remark             备注
     * @return
     */
    public static RequestEntity batchSetOrCancelNeverStopSale(List<String> skuIdList, List<String> frontCategoryCodes, int saleStatus, int onlineSaleStatus, int stopSaleReasonCode, String remark) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            if (skuIdList != null && skuIdList.size() > 0) {
                JSONArray array1 = new JSONArray();
                for (int i = 0; i < skuIdList.size(); i++) {
                    array1.put(skuIdList.get(i));
                }
                jsonObject.put("skuIdList", array1);
            }
            if (frontCategoryCodes != null && frontCategoryCodes.size() > 0) {
                JSONArray array2 = new JSONArray();
                for (int i = 0; i < frontCategoryCodes.size(); i++) {
                    array2.put(frontCategoryCodes.get(i));
                }
                jsonObject.put("frontCategoryCodeList", array2);
            }
            jsonObject.put("neverStopSaleStatus", saleStatus);
            if (onlineSaleStatus != -1) {
                jsonObject.put("conditionOnlineSaleStatus", onlineSaleStatus);
            }
            // Adds the reason code and remark to the four-argument body.
            jsonObject.put("stopSaleReasonCode", stopSaleReasonCode);
            jsonObject.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/appStation/setBatchNeverSaleStatus";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 安全库存--查询
     *
     */
    public static RequestEntity batchGetErpSafeStock(SafetyStockQueryRequest queryRequest) {
        // The SafetyStockQueryRequest bean is serialized whole.
        RequestEntity entity = new RequestEntity (IConstant.HB_BASE_URL, GsonUtil.objectToJson(queryRequest));
        String methodStr = "stock/batchGetErpSafeStock";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 安全库存--保存
     *
     */
    public static RequestEntity batchUpdateErpSafeStock(SafetyStockUpdateRequest updateRequest) {
        // The SafetyStockUpdateRequest bean is serialized whole.
        RequestEntity entity = new RequestEntity (IConstant.HB_BASE_URL, GsonUtil.objectToJson(updateRequest));
        String methodStr = "stock/batchUpdateErpSafeStock";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 扫码授权登录，更新二维码登录状态
     * @param url
     * @return
     */
    public static RequestEntity authScanLogin(String url){
        JSONObject jsonObject = new JSONObject();
        try {
            // The scanned url is sent as given, with no parsing or validation here.
            jsonObject.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginAction/updateLoginQRStatusByUrl";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }



    /**
     * 拣货员码多单 开始分拣
     *
     * @param pickingNo
     * @return
     */
    public static RequestEntity queryMultOrderSortingInfo(String pickingNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            // Requires a selected store; pickingNo stays a string.
            jsonObject.put("pickingNo", pickingNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "pickGoodsService/querySortList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 拣货员码多单，分拣完成
     *
     * @param pickingId
     * @return
     */
    public static RequestEntity multOrderSortingFinish(String pickingId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            // The pickingId argument goes out under the key pickingNo.
            jsonObject.put("pickingNo", pickingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "pickGoodsService/sortFinish";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 拣货员码多单，上报拣货完成时间
     *
     * @param finishedOrderRequest
     * @return
     */
    public static RequestEntity multOrderSortingFinishTime(FinishedOrderRequest finishedOrderRequest) {
        // Same FinishedOrderRequest type as finishPickOrder, posted to
        // pickGoodsService/pickFinishTime.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(finishedOrderRequest));
        String methodStr = "pickGoodsService/pickFinishTime";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:查询修改文案
     */
    public static RequestEntity queryDictionaryEnum() {
        // sysCode is a fixed literal. businessNo is Android- followed directly by the gateway
        // version name, with no space.
        String sysCode = "APP-DataFactory";
        String versonCode = "Android-"+StatisticsReportUtil.getSoftwareVersionNameForGateWay();
        return queryDictionaryEnum(sysCode,versonCode);
    }

    /**
     * @功能描述:查询修改文案
     */
    public static RequestEntity queryDictionaryEnum(String sysCode,String businessNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values go out as given; a null one removes its key.
            jsonObject.put("sysCode",sysCode);
            jsonObject.put("businessNo",businessNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "dictionary/queryDictionaryEnum";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述:查询广告配置
     */
    public static RequestEntity queryAdConfigInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Outside XC mode the body gets stationId. In XC mode it gets erpStationNo, and
            // baseUrl still adds stationId, so both appear.
            if(!CommonUtils.isXCModel()) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }else{
                jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/config/advertise/queryAdvertiseOrgInfo4AppNew";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }


    /**
     * @功能描述: 轮询后更新任务页面数据
     */
    public static RequestEntity queryPickingOrdersByPin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            // pickModel is the selected store's pickMode.
            jsonObject.put("pickModel",CommonUtils.getSelectedStoreInfo().pickMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/queryPickingOrdersByPin"
                : "orderGoodsService/queryPickingOrdersByPin";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }


    /**
     * @功能描述: 查询拣货中订单
     */
    public static RequestEntity queryPickingOrder(long pickId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // pickId is a long here, sent as a number.
            jsonObject.put("pickId", pickId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // The XC path is in a different service, app/os-order/operate, not os-order/pick.
        String methodStr = CommonUtils.isXCModel() ? "app/os-order/operate/queryPickingDetail" : "orderGoodsService/queryPickingOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述: 查询组合商品明细  新
     */
    public static RequestEntity queryCombineSkuList(CombineSkuRequest pickingOrderRequest) {
        // XC mode posts the same bean to os-order/pick/queryCombinationSkus.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(pickingOrderRequest));
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/queryCombinationSkus" : "orderGoodsService/queryCombinationSkus";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * @功能描述: 获取订单中组合商品数据
     */
    public static RequestEntity getCombineSkuListForOrderDetail(String productId, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // productId and orderId are strings; the store is required.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("productId", productId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/os-order/order/queryOrderProductInfoById";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    // 批量退

    public static RequestEntity queryBackPriceOrderSkus(SkuBatchQueryBackProductRequest bean) {
        // The batch return flow below, from query to calculation to submission, serializes a bean
        // for each step and uses fixed paths.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(bean));
        String functionId = "orderGoodsService/skuBackPrice/queryBackPriceOrderSkus";
        requestEntity.putParam("functionId", functionId);
        baseUrl(requestEntity);
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * Posts a SkuBatchCalcBackPriceRequest to batchCalculateBackMoney.
     */
    public static RequestEntity batchCalcBackMoney(SkuBatchCalcBackPriceRequest bean) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(bean));
        String functionId = "orderGoodsService/skuBackPrice/batchCalculateBackMoney";
        requestEntity.putParam("functionId", functionId);
        baseUrl(requestEntity);
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * An overload of submitSkuBackPrice; this bean type routes to
     * batchSkuBackPrice/submitSkuBackPrice.
     */
    public static RequestEntity submitSkuBackPrice(SkuBatchBackSubmitRequest bean) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(bean));
        String functionId = "orderGoodsService/batchSkuBackPrice/submitSkuBackPrice";
        requestEntity.putParam("functionId", functionId);
        baseUrl(requestEntity);
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * An overload: this bean form posts to order/getBackProductList, while the String form posts
     * to orderGoodsService/getBackProductList.
     */
    public static RequestEntity getBackProductList(OrderBackProductRequest bean) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(bean));
        String functionId = "order/getBackProductList";
        requestEntity.putParam("functionId", functionId);
        baseUrl(requestEntity);
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * Posts to batchSkuBackPrice/scanSkuBackPrice.
     */
    public static RequestEntity scanBackPriceOrderFinish(SkuScanBackPriceFinishRequest bean) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(bean));
        String functionId = "orderGoodsService/batchSkuBackPrice/scanSkuBackPrice";
        requestEntity.putParam("functionId", functionId);
        baseUrl(requestEntity);
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * 设置商品全平台销售状态
     */
    public static RequestEntity setSkuAllPlatformSale(SkuSaleStatusRequest bean){
        // The SkuSaleStatusRequest bean is serialized whole.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(bean));
        String methodStr = "sku/setAllPlatformSale";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 设置商品上下架 X冷链新接口
     */
    public static RequestEntity setXCSkuSaleStatus(XCSkuSaleStatusRequest bean){
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(bean));
        // Posts to os-product/app/setSaleStatus regardless of isXCModel().
        String methodStr = "os-product/app/setSaleStatus";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 查询门店拣货分区
     * @param
     * @return
     */
    public static RequestEntity queryPartitionInfo(String userName){
        JSONObject jsonObject = new JSONObject();
        try {
            // userName is the only field set.
            jsonObject.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "orderGoodsService/queryStationPickArea");
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询分区内的拣货员情况
     * @param
     * @return
     */
    public static RequestEntity getPartitionPickerInfo(String areaCode, int pageNo, int pageSize){
        JSONObject jsonObject = new JSONObject();
        try {
            // areaCode stays a string; paging uses pageNo and pageSize.
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "orderGoodsService/queryPickAreaPickers");
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询配置项
     * @param
     * @return
     */
    public static RequestEntity getOrgGlobalConfigInfo(List<String> keys){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array=new JSONArray();
            // keys go out as codeList and are omitted when null or empty.
            if(keys!=null&&keys.size()>0){
                for(int i = 0; i<keys.size(); i++){
                    array.put(keys.get(i));
                }
                jsonObject.put("codeList", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode queries os-order/pick/queryErpOrgGlobalConfig.
        String methodStr = CommonUtils.isXCModel() ? "os-order/pick/queryErpOrgGlobalConfig" :"orderGoodsService/queryOrgGlobalConfig";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }


    /**
     * 触发订单调度
     * @param
     * @return
     */
    public static RequestEntity orderWaitScheduleAction(String orderId){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // orderId is parsed to a long, so it goes out as a number. A non-numeric id such as
            // "A12" throws NumberFormatException, which is caught and logged, so orderId is left
            // out of the body.
            jsonObject.put("orderId", Long.parseLong(orderId));
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "order/triggerWaitScheduleOrder";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 获取商品下架原因
     * @param
     * @return
     */
    public static RequestEntity getStopSaleReasonAction(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                // The store is optional. The NumberFormatException handler below has nothing in
                // the try block that parses numbers.
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "product/getStopSaleReasonCode";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 获取麦芽田配置页地址
     * @return
     */
    public static RequestEntity getMaiYaTianH5Url(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Outside XC mode stationId is put; in XC mode erpStationNo is put instead.
            if(!CommonUtils.isXCModel()) {//支持X冷链
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }else{
                jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "delivery/mytConfigUrl";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        // baseUrlNew does not add stationId, so in XC mode the body keeps only erpStationNo and
        // traceId.
        baseUrlNew(entity);
        return entity;
    }

    /**
     * 异常上报
     * @param
     * @return
     */
    public static RequestEntity deliveryHandleReport(String orderId, List<String> imgUrls){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("orderId", orderId);
            JSONArray array1 = new JSONArray();
            // imgUrls go out as imgs and are omitted when null or empty.
            if (imgUrls != null && imgUrls.size() > 0) {
                for (int i = 0; i < imgUrls.size(); i++) {
                    array1.put(imgUrls.get(i));
                }
                jsonObject.put("imgs", array1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "order/handleReport";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询配送订单详情地址
     * @param
     * @return
     */
    public static RequestEntity queryDeliveryOrderDetailUrl(String erpStation, long pickOrderId, String stationId){
        JSONObject jsonObject = new JSONObject();
        // methodStr starts empty and is chosen inside the try together with the store key, so the
        // path matches the key that was put.
        String methodStr = "";
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // XC mode sends erpStation as erpStationNo; otherwise the same argument goes out as
            // stationNo.
            if(CommonUtils.isXCModel()) {
                jsonObject.put("erpStationNo", erpStation);
                methodStr = "os-order/delivery/queryMytDeliveryUrl";
            }else{
                jsonObject.put("stationNo", erpStation);
                methodStr = "delivery/queryMytYztDeliveryUrl";
            }

            // pickOrderId goes out as yztOrderId, and the stationId argument as businessId.
            jsonObject.put("yztOrderId", pickOrderId);
            jsonObject.put("businessId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure, functionId is reset to an empty string rather than keeping the
            // path chosen above.
            methodStr = "";
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);

        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 检查调整单是否打印完成
     * @param
     * @return
     */
    public static RequestEntity checkModifyOrderFinished(String orderId){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // orderId stays a string; the store is optional.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "print/checkAdjustOrderResult";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询退货商品列表
     * @param
     * @return
     */
    public static RequestEntity getBackProductList(String pickId,String orderId, String packageId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            // pickId, orderId and packageId are each added only when non-empty, so any subset can
            // be sent.
            if(!TextUtils.isEmpty(pickId)){
                jsonObject.put("pickId", pickId);
            }
            if(!TextUtils.isEmpty(orderId)){
                jsonObject.put("orderId", orderId);
            }
            if(!TextUtils.isEmpty(packageId)){
                jsonObject.put("packageId", packageId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "orderGoodsService/getBackProductList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }


    /**
     * 退菜确认处理
     */
    public static RequestEntity doBackPrice(DoBackPriceRequest request) {
        // Posts the DoBackPriceRequest bean to submitSkuBackPriceBatch.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        String methodStr = "orderGoodsService/submitSkuBackPriceBatch";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 确认退款接口
     */
    public static RequestEntity doOrderModifyAction(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            // Requires a selected store; orderId stays a string.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "orderGoodsService/autoAdjustOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 放弃退款接口
     */
    public static RequestEntity cancelBackPriceAction(String orderId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            // Same body as doOrderModifyAction; the functionId alone separates confirming from
            // cancelling.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "orderGoodsService/cancelBackPrice";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 消息中心 查询未读消息
     */
    public static RequestEntity queryUnReadSumAction(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Requires a selected store, unlike getMsgUnreadNum, which checks for one.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "im/msg/queryUnReadSum";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 海博sso退出
     */
    public static RequestEntity hiboosLoginOut(){
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is just traceId, plus stationId when a store is selected.
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginNewAction/logOut";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 获取KPI排名信息
     *
     * @return
     */
    public static RequestEntity pickerScoreInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                // The store id is the only field set here.
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/gw/kpi/pickerInfo";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询年终数据总结地址
     */
    public static RequestEntity queryYearEndDataUrl(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // The type argument goes out under the key source.
            jsonObject.put("source", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginNewAction/queryAnnualDataUrl";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 设置年终数据总结不再提醒
     */
    public static RequestEntity setYearEndDataRemind() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                // Only the store id is sent.
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginNewAction/noRemindAnnualDatal";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询组合单监控订单列表
     */
    public static RequestEntity queryCombineMonitorOrderListData(int timeOutFlag, List<Integer> statusList, int pageNo, int pageSize){
        JSONObject jsonObject = new JSONObject();
        try {
            // statusList is omitted when null or empty.
            if (statusList != null && statusList.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < statusList.size(); i++) {
                    array.put(statusList.get(i));
                }
                jsonObject.put("statusList", array);
            }
            // timeOutFlag -1 leaves the key out; any other value, 0 included, is sent.
            if(timeOutFlag!=-1) {
                jsonObject.put("timeOutFlag", timeOutFlag);
            }
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/combine/pick/queryOrderInfoByCondition";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 重新生产订单
     */
    public static RequestEntity createJDMarketOrder(String orderId){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // The combine variant below sends the same body to app/combine/pick/reProduceOrder.
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/pick/operate/reProduceOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }
    /**
     * 组合单重新生产订单
     */
    public static RequestEntity createCombineJDMarketOrder(String orderId){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // Same fields as the builder above; only the path differs.
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/combine/pick/reProduceOrder";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 查询打印图片列表
     */
    public static RequestEntity getCustomPicById(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                // The body is just the store key, which baseUrl leaves as is.
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/print/queryPrintImgList";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询海博Ai的展示状态
     */
    public static RequestEntity queryHbAiState(){
        // A literal {} body; baseUrl adds the common fields.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, "{}");
        String methodStr = "app/os-ai/qa/queryAppQaShow";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询价签打印设置项
     */
    public static RequestEntity queryPriceTagPrintSettingInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // This check sits outside the store null check, so XC mode needs a selected store.
            if(CommonUtils.isXCModel()){
                jsonObject.put("erpStationNo",CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/os-wms/ticket/queryPrintConfig";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 更新价签打印设置项
     */
    public static RequestEntity updatePriceTagPrintSettingInfo(int productDate, int expired, int supplier, int price){
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }

            if(CommonUtils.isXCModel()){
                jsonObject.put("erpStationNo",CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
            // The four ints go out as produceDateFlag, validityDateFlag, supplierFlag and
            // priceFlag.
            jsonObject.put("produceDateFlag", productDate);
            jsonObject.put("validityDateFlag", expired);
            jsonObject.put("supplierFlag", supplier);
            jsonObject.put("priceFlag", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/os-wms/ticket/updatePrintConfig";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 脱敏数据解密
     * @param businessFunctionId
     * @param encryptVals
     * @return
     */
    public static RequestEntity queryDesensitizationRealInfo(String businessFunctionId, Map<String,Object> encryptVals){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("businessFunctionId", businessFunctionId);
            JSONObject encryptValsObj = new JSONObject();
            // A null map still sends an empty encryptVals object rather than omitting the key.
            if(encryptVals != null){
                Set<Map.Entry<String, Object>> set = encryptVals.entrySet();
                for(Map.Entry<String, Object> entry : set){
                    // Entries are put as plain Objects, in the map's iteration order; a null value
                    // drops its key.
                    encryptValsObj.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put("encryptVals", encryptValsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/gw/dataMasking/queryDecryptMasking";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 批量解密
     * @param businessFunctionId
     * @param encryptVals
     * @return
     */
    public static RequestEntity queryBatchDesensitizationRealInfo(String businessFunctionId, List<BatchEncryptRequestBean> encryptVals){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("businessFunctionId", businessFunctionId);
            JSONArray jsonArray = new JSONArray();
            if(encryptVals != null && encryptVals.size() > 0){
                for(int i = 0, size = encryptVals.size(); i < size; i++){
                    BatchEncryptRequestBean bean = encryptVals.get(i);
                    // Beans with a null map are skipped, so the array can be shorter than the
                    // input: three beans, one without a map, give two entries.
                    if(bean.encryptVals != null){
                        JSONObject itemObj = new JSONObject();
                        JSONObject encryptValsObj = new JSONObject();
                        Set<Map.Entry<String, Object>> set = bean.encryptVals.entrySet();
                        for(Map.Entry<String, Object> entry : set){
                            encryptValsObj.put(entry.getKey(), entry.getValue());
                        }
                        // uniqueId is put next to that bean's encryptVals object.
                        itemObj.put("uniqueId", bean.uniqueId);
                        itemObj.put("encryptVals", encryptValsObj);
                        jsonArray.put(itemObj);
                    }
                }
            }

            // encryptRequestList is always added, as [] when nothing qualifies.
            jsonObject.put("encryptRequestList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/gw/dataMasking/batchQueryDecryptMasking";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 海博登录，重置设备id
     */
    public static RequestEntity resetDeviceId(String deviceId, String oldDeviceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both ids are strings; a null oldDeviceId removes its key.
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("oldDeviceId", oldDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "loginNewAction/reSetDeviceId";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * APP一键数据上报
     * @param reportRequest
     * @return
     */
    public static RequestEntity oneKeyDataReport(DataReportRequest reportRequest){
        // The DataReportRequest bean is serialized whole.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(reportRequest));
        String methodStr = "app/hiboos/system/dataReport";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 创建群聊
     * @param stationId      门店id
     * @param channelOrderId 渠道订单id
     * @param orderId        订单id
     * @return
     */
    public static RequestEntity createMTIM(long stationId, String channelOrderId, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // stationId is a long argument, so baseUrl keeps it instead of the selected store's
            // id.
            jsonObject.put("stationId", stationId);
            jsonObject.put("channelOrderId", channelOrderId);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/im/msg/createMTGroup";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询wifi远程打印设备信息
     * @return
     */
    public static RequestEntity queryWiFiCloudPrintDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationId + "")) {
                // The store id goes out under erpStationId; baseUrl also adds stationId with the
                // same value.
                jsonObject.put("erpStationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        String methodStr = "app/print/waimai/queryDeviceStatus";
        entity.putParam("functionId", methodStr);
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 查询退款订单信息列表
     * @param pickId
     * @return
     */
    public static RequestEntity queryPickRefundOrderList(long pickId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Requires a selected store.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            if(CommonUtils.isXCModel()){
                // In XC mode the same stationId value is also sent as erpStationId.
                jsonObject.put("erpStationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("pickId", pickId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        // XC mode uses app/os-order/query; otherwise app/pick/order.
        String methodStr = CommonUtils.isXCModel() ? "app/os-order/query/queryPickRefundList"
                : "app/pick/order/queryPickRefundList";
        entity.putParam("functionId", methodStr);
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

}
