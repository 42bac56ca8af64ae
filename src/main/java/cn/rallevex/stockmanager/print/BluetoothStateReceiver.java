/*
 * A broadcast receiver whose onReceive does nothing, so any broadcast it gets is dropped.
 */
package cn.rallevex.stockmanager.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
