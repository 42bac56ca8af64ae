/*
 * Counts steps taken between startPickingSteps and a later getPickingSteps by reading a
 * step-counter service twice. Starting runs the service and binds to it; when the binding
 * connects, the current total is saved as the baseline. getPickingSteps reads the total again and
 * returns the difference. releasePickingSteps unbinds and drops the context, so it must follow a
 * start.
 */
package cn.rallevex.scaffold.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.jd.appbase.utils.stepcount.TodayStepService;
import com.today.step.lib.ISportStepInterface;

public class PickingStepUtils {
    private Context mContext;
    private int mStartStepSum;
    private int mEndStepSum;
    private ISportStepInterface iSportStepInterface;
    public void startPickingSteps(Context context){
        this.mContext = context;
        Intent serviceIntent = new Intent(mContext, TodayStepService.class);
        // From Android O onward, a service started this way must be started with
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mContext.startForegroundService(serviceIntent);
        }else {
            mContext.startService(serviceIntent);
        }
        mContext.bindService(serviceIntent,connection,Context.BIND_AUTO_CREATE);
    }

    public void endPickingSteps(){
        try {
            // If the service has not connected yet, the interface is null; the exception is caught
            // and the previous end value is kept.
            mEndStepSum = iSportStepInterface.getCurrentTimeSportStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPickingSteps(){
        endPickingSteps();
        int totalSteps = 0;
        // A reading at or below the baseline gives 0: a start of 1200 and an end of 1450 give 250,
        // and an end of 1200 gives 0.
        if (mEndStepSum > mStartStepSum){
            totalSteps = mEndStepSum - mStartStepSum;
            return totalSteps;
        }
        return totalSteps;
    }

    public void releasePickingSteps(){
        if (connection != null)
            mContext.unbindService(connection);
        mContext = null;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {
                mStartStepSum = iSportStepInterface.getCurrentTimeSportStep();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("StepCounter","jobScheduler 失败");
        }
    };
}
