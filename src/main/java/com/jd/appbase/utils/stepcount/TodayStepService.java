/*
 * Turns step sensor events into a running count for the current day that bound clients read
 * through the binder. Each event first checks for a date change, which zeroes the count and drops
 * the offset; then a counter event is mapped through counterOffset, while a detector event adds
 * one. The offset is re-anchored on the first counter event after creation, after a day change, or
 * after a start intent flagged as following boot, so the count resumes from currentStep instead of
 * jumping.
 */
package com.jd.appbase.utils.stepcount;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import com.today.step.lib.ISportStepInterface;

/**
 * 计步服务：监听系统计步传感器（优先 TYPE_STEP_COUNTER，没有时用 TYPE_STEP_DETECTOR），
 * 统计当天自服务启动以来的步数，跨天清零；绑定后通过 ISportStepInterface 取当前步数。
 * 从 Android 8.0 起以前台服务运行。
 */
public class TodayStepService extends Service implements SensorEventListener, OnStepCounterListener {

    private static final String CHANNEL_ID = "today_step_service";
    private static final int NOTIFICATION_ID = 0x5157;
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private SensorManager sensorManager;
    private int currentStep;
    // 计步传感器的累计值中，今天第 0 步对应的值；-1 表示还没收到第一个值
    private float counterOffset = -1;
    /**
     * Date of the current count in yyyy-MM-dd form, compared on every event to detect a new day.
     */
    private String today;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return currentStep;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Called before the sensor setup; below API 26 it returns at once.
        startForegroundNotification();
        today = DateUtils.getCurrentDate(DATE_PATTERN);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            // Without a counter the detector is used, and each of its events counts as one step.
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            }
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 开机后传感器累计值从 0 重新开始，以下一个值重新对齐
        if (intent != null && intent.getBooleanExtra("intent_name_boot", false)) {
            counterOffset = -1;
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which the null check above allows for.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String date = DateUtils.getCurrentDate(DATE_PATTERN);
        if (!date.equals(today)) {
            today = date;
            onStepCounterClean();
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float value = event.values[0];
            if (counterOffset < 0) {
                // Anchors the offset so the current count carries on, e.g. a counter of 10500 with
                // currentStep 300 gives offset 10200, and a later 10510 maps to 310.
                counterOffset = value - currentStep;
            }
            onChangeStepCounter((int) (value - counterOffset));
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            onChangeStepCounter(currentStep + 1);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onStepCounterClean() {
        currentStep = 0;
        // Clearing the offset makes the next counter event today's zero point, since currentStep
        // is already 0.
        counterOffset = -1;
    }

    @Override
    public void onChangeStepCounter(int stepCounter) {
        currentStep = stepCounter;
    }

    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "计步",
                    NotificationManager.IMPORTANCE_MIN));
        }
        // Notification.Builder with a channel id exists from API 26, which the early return above
        // guarantees.
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_directions)
                .setContentTitle("计步中")
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }
}
