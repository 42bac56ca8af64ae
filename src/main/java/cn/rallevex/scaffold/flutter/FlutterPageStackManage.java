package cn.rallevex.scaffold.flutter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the open Flutter page activities by their page url, so a page can be closed by its url and
 * all of them at logout. BaseFlutterActivity adds itself when created and removes itself when
 * destroyed.
 */
public class FlutterPageStackManage {

    private static FlutterPageStackManage flutterStackInstance;

    /** Open Flutter activities by page url; a url opened again keeps only its latest activity. */
    public final Map<String, Activity> flutterActivityList = new LinkedHashMap<>();

    /**
     * Synchronized so two threads cannot create separate instances on first use.
     */
    public static synchronized FlutterPageStackManage getFlutterStackInstance() {
        if (flutterStackInstance == null) {
            flutterStackInstance = new FlutterPageStackManage();
        }
        return flutterStackInstance;
    }

    public void addFlutterActivity(String url, Activity activity) {
        // A null url or activity is ignored, so nothing is stored under a null key.
        if (url != null && activity != null) {
            flutterActivityList.put(url, activity);
        }
    }

    /**
     * Removes whatever activity the url holds, even one opened later.
     */
    public void removeFlutterActivity(String url) {
        flutterActivityList.remove(url);
    }

    /**
     * Removes the entry of the url only while it still holds this activity, so a page that was
     * opened again under the same url keeps its newer entry.
     */
    public void removeFlutterActivity(String url, Activity activity) {
        if (url != null && flutterActivityList.get(url) == activity) {
            flutterActivityList.remove(url);
        }
    }

    /**
     * Finishes the activity that shows the url; its entry stays until removed.
     */
    public void exitFlutterActivityForContainerUrl(String url) {
        Activity activity = flutterActivityList.get(url);
        // Skips an activity already finishing, so finish is not called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void exitAllFlutterActivity() {
        // Copied and cleared before finishing, so the later onDestroy removals find no entry and
        // the loop never walks the live map.
        List<Activity> activities = new ArrayList<>(flutterActivityList.values());
        flutterActivityList.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
