/*
 * Static registry of open activities, so the whole app can be closed with one call to finishAll.
 * Callers add and remove entries as activities start and end.
 */
package com.jalsafen.user.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面，退出程序时一起关闭
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Iterates over a copy, so removals from the list while activities finish cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
