package cn.rallevex.scaffold.util.easypoint;

import com.jd.appbase.easyanalytics.EasyAnalyticsPointUtils;

/**
 * Static facade over EasyAnalyticsPointUtils; a tracking failure is printed and dropped, so
 * callers never see an exception from either method.
 */
public class EasyPointUtils {

  /**
   * 京东点击埋点
   *
   * @param eventName 事件名
   * @param eventCode 事件code
   * @param eventParams 传入的参数
   */
  public static void sendJDPointClick(
      String eventName, String eventCode, String eventParams) {
    // Only Exception is caught; Errors still propagate.
    try {
      EasyAnalyticsPointUtils.getInstance()
          .sendJDPointClick(eventName, eventCode, eventParams);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 京东PV埋点
   *
   * @param pageId 页面ID
   * @param eventParams 传入的参数
   */
  public static void sendJDPageV(
      String pageId, String eventParams) {
    try {
      EasyAnalyticsPointUtils.getInstance().sendJDPageV(pageId, eventParams);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
