package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the built-in receipt printer service: it prints nothing, it keeps what it was
 * asked to print (one entry a call, in order) so a caller can read the receipt back.
 */
public class WoyouPrinterService extends Service {

    private static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    /** What was printed since the last clear, one entry a call ("text:...", "barcode:...", ...). */
    public static List<String> getPrinted() {
        return new ArrayList<>(printed);
    }

    public static void clear() {
        printed.clear();
    }

    public static final IWoyouService.Stub BINDER = new IWoyouService.Stub() {
        @Override
        public void printerInit() {
            printed.add("init");
        }

        @Override
        public void printText(String text) {
            printed.add("text:" + text);
        }

        @Override
        public void printBarCode(String data) {
            printed.add("barcode:" + data);
        }

        @Override
        public void printQRCode(String data) {
            printed.add("qrcode:" + data);
        }

        @Override
        public void lineWrap(int n) {
            printed.add("wrap:" + n);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return BINDER;
    }
}
