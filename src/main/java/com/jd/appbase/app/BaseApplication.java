/*
 * Keeps the single Application object in a static field, along with a test-environment flag and
 * the list of open pages that page base classes add and remove. exit and exitWithOutKillProcess
 * use that list to finish every page. logOut and getJDMABaseInfo are hooks for the app's subclass,
 * and getUserPin reads the pin out of getJDMABaseInfo.
 */
package com.jd.appbase.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用基类：全局实例、测试环境标记、打开中的页面列表（用于整体退出）。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private boolean istest;

    private final List<Activity> activityList = new ArrayList<>();

    public BaseApplication() {
        // Set in the constructor, so getInstance returns null until Android creates the
        // Application object.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public void setIstest(boolean istest) {
        this.istest = istest;
    }

    public boolean istest() {
        return istest;
    }

    public void addActivity(Activity activity) {
        // Null and an already-listed activity are ignored, so each page appears at most once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有页面，进程保留
     */
    public void exitWithOutKillProcess() {
        // Loops over a copy so that removeActivity calls made while pages finish cannot change the
        // list being iterated. Pages already finishing are skipped, and the list is cleared
        // afterwards.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * 关闭所有页面并结束进程
     */
    public void exit() {
        exitWithOutKillProcess();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 退出登录，由应用实现
     */
    public void logOut() {
    }

    /**
     * 埋点公共信息（userPin 等），由应用实现
     */
    public HashMap<String, String> getJDMABaseInfo() {
        return new HashMap<>();
    }

    /**
     * Returns "" when the info map is null, has no "userPin" entry, or getJDMABaseInfo throws.
     * With the base getJDMABaseInfo it is therefore always "".
     */
    public String getUserPin() {
        try {
            HashMap<String, String> info = getJDMABaseInfo();
            if (info != null && info.get("userPin") != null) {
                return info.get("userPin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
