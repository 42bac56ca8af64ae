/*
 * Keeps printer settings in one private SharedPreferences file that is opened lazily and cached in
 * a static field: two device strings under separate keys and an integer print mode. Getters return
 * "" or 2 when nothing is saved, and saves use apply, which writes asynchronously.
 */
package cn.lanlatra.printlibrary;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.appbase.app.BaseApplication;

/**
 * 蓝牙打印机
 *
 */

public class BluetoothPrinterInfoSp {
    public static SharedPreferences sharedPreferences = null;

    public static SharedPreferences getJdSharedPreferences() {
        if(sharedPreferences == null) {
            // Dereferences BaseApplication.getInstance() on the first call, so the application
            // must exist by then.
            sharedPreferences = BaseApplication.getInstance().getSharedPreferences("bluetooth_sharepreference", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 保存默认连接的打印机
     *
     * @param mac
     */
    public static void saveBlueDevice(String mac) {
        // saveBlueDevice and saveBlueDeviceMAC use different keys, so each getter sees only its
        // own saver's value.
        getJdSharedPreferences().edit().putString("saveBlueDevice", mac).apply();
    }

    public static String getBlueDeviceMAC(){
        return getJdSharedPreferences()
            .getString("saveBlueDeviceMAC", "");
    }

    public static void saveBlueDeviceMAC(String mac) {
        getJdSharedPreferences().edit().putString("saveBlueDeviceMAC", mac).apply();
    }

    /**
     * 获取默认连接的打印机
     *
     * @return
     */
    public static String getBlueDevice() {
        return getJdSharedPreferences()
            .getString("saveBlueDevice", "");
    }


  /**
   * 保存打印模式
   *
   * @param mode
   */
  public static void savePrintMode(int mode) {
    getJdSharedPreferences().edit().putInt("PrintMode", mode).apply();
  }

  /**
   * 获取打印模式，默认为2
   *
   * @return
   */
  public static int getPrintMode() {
    return getJdSharedPreferences()
        .getInt("PrintMode", 2);
  }
    
}
