/*
 * Drives the built-in printer over an AIDL service. bindPrinterService binds asynchronously, and
 * the connection callbacks set or clear woyouService. printRequest sends the lines only when the
 * binding is up. isPrinterServiceEnable reports whether the binding is currently up.
 */
package cn.rallevex.scaffold.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.LogUtils;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 商米内置打印机：绑定系统打印服务后按行打印
 */
public class SunmiPrinterManager {

    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    private static SunmiPrinterManager instance;

    /**
     * volatile because the connection callbacks write it on the main thread while print calls may
     * read it elsewhere.
     */
    private volatile IWoyouService woyouService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder as the IWoyouService interface for remote calls.
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect, so printRequest silently skips until the service reconnects.
            woyouService = null;
        }
    };

    public static synchronized SunmiPrinterManager getInstance() {
        if (instance == null) {
            instance = new SunmiPrinterManager();
        }
        return instance;
    }

    /**
     * 绑定打印服务
     */
    public void bindPrinterService() {
        // Targets the service explicitly by package and action, as binding requires an explicit
        // intent.
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PACKAGE);
        intent.setAction(SERVICE_ACTION);
        try {
            // Any exception is logged instead of thrown, leaving woyouService null.
            BaseApplication.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.e("SunmiPrinterManager", e.getMessage());
        }
    }

    /**
     * 打印服务是否已绑定
     */
    public boolean isPrinterServiceEnable() {
        // Stays false until onServiceConnected fires, even right after bindPrinterService returns.
        return woyouService != null;
    }

    /**
     * 打印订单内容
     */
    public void printRequest(PrintContentResponse response) {
        // A local copy keeps one reference for the whole job even if a disconnect clears the field
        // meanwhile.
        IWoyouService service = woyouService;
        // With no service, response or line list, nothing is printed and the caller is not told.
        if (service == null || response == null || response.result == null) {
            return;
        }
        try {
            service.printerInit();
            for (PrintContentResponse.PrintContent line : response.result) {
                String content = line.content == null ? "" : line.content;
                switch (line.type) {
                    case 1:
                        service.printBarCode(content);
                        break;
                    case 2:
                        service.printQRCode(content);
                        break;
                    case 3:
                        // A divider is a fixed run of 32 dashes; gravity, size and bold are not
                        // applied by this printer path.
                        service.printText("--------------------------------\n");
                        break;
                    case 4:
                        // Feeds at least one line, e.g. size 0 gives 1.
                        service.lineWrap(Math.max(1, line.size));
                        break;
                    default:
                        service.printText(content + "\n");
                        break;
                }
            }
            // Three extra line feeds after the last line.
            service.lineWrap(3);
        } catch (RemoteException e) {
            LogUtils.e("SunmiPrinterManager", e.getMessage());
        }
    }
}
