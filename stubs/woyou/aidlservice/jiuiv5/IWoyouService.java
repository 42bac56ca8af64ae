package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the built-in receipt printer's service interface (the printer service that
 * ships on the handheld's system image, bound by action "woyou.aidlservice.jiuiv5.IWoyouService").
 * Only the calls the app makes; the binder is local (same process), as in tests.
 */
public interface IWoyouService extends IInterface {

    void printerInit() throws RemoteException;

    void printText(String text) throws RemoteException;

    void printBarCode(String data) throws RemoteException;

    void printQRCode(String data) throws RemoteException;

    void lineWrap(int n) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {

        public static IWoyouService asInterface(IBinder binder) {
            if (binder instanceof IWoyouService) {
                return (IWoyouService) binder;
            }
            // AIDL stubs wrap a remote binder in a Proxy instead.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
