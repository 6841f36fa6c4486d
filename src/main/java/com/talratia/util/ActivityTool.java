package com.talratia.util;

import android.app.Activity;

public class ActivityTool {

    /**
     * Leaves the app from this screen: finishes it and every activity below it in its task.
     */
    public static void finish(Activity activity) {
        activity.finishAffinity();
    }
}
