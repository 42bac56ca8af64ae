/*
 * Sends analytics events to the Flutter side of the app. Each public method builds a JSON payload
 * through DataPackingUtils. insertPointData then logs the payload, flattens it into a map, tags it
 * with a method name and posts it to Flutter through FlutterBoost's event channel. Failures while
 * building or sending are printed and dropped, so callers never see an exception.
 */
package cn.rallevex.scaffold.util;

import cn.rallevex.scaffold.util.datapoint.DataPackingUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.jd.appbase.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPointUtils {
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand out a partly
     * built instance.
     */
    private static volatile DataPointUtils handle;

    /**
     * 获取实例
     */
    public static DataPointUtils getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (handle == null) {
            synchronized (DataPointUtils.class) {
                if (handle == null) {
                    handle = new DataPointUtils();
                }
            }
        }
        return handle;
    }

    public void sendDJPointClick(String eventID) {
        try {
            JSONObject dataPointJsonObj = DataPackingUtils.reportCommonInfoClick(eventID);
            insertPointData(dataPointJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报埋点信息
     *
     * @param eventID   事件ID
     * @param pageID    页面ID
     * @param elementID 控件ID
     * @param params    上报信息集合
     */
    public void sendDJPointClick(String eventID, String pageID, String elementID, String params) {
        try {
            JSONObject reportCommonInfoClick = DataPackingUtils.reportCommonInfoClick(eventID, pageID, elementID, params);
            insertPointData(reportCommonInfoClick);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报进入页面信息
     *
     * @param pageID 页面ID
     */
    public void sendDJStartPage(String pageID) {
        try {
            JSONObject reportCommonInfoPv = DataPackingUtils.reportCommonInfoPv(pageID);
            insertPointData(reportCommonInfoPv);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertPointData(JSONObject point) {
        // A null payload is skipped without logging or sending.
        if (point != null) {
            LogUtils.i("point", "天河埋点日志：" + point.toString());
            Map<String, Object> map = new HashMap<String, Object>();
            jsonToMap(point, map);
            // Added after flattening, so it replaces any method key the payload carried.
            map.put("method", "send_point_log");
            FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channel_log", map);
        }
    }

    /**
     * Copies top-level entries into the map. Nested objects become their JSON strings, while
     * arrays and other values are kept as objects. If reading a key throws, copying stops there
     * and the map keeps what was copied so far.
     */
    private void jsonToMap(JSONObject jsonObject, Map<String, Object> valueMap) {
        try {
            if (jsonObject == null) {
                return;
            }
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object valueObject = jsonObject.get(key);
                if (valueObject instanceof JSONObject) {
                    valueMap.put(key, valueObject.toString());
                } else {
                    valueMap.put(key, valueObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
