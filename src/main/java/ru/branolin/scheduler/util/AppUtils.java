/*
 * Static helpers for density conversion and for reading the app's own version name.
 */
package ru.branolin.scheduler.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Converts density-independent pixels to pixels for the context's display.
     */
    public static float dpToPx(int dp, Context context) {
        // At xhdpi density 2.0, 16 dp gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The manifest's versionName, or an empty string when the package is not found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup is printed, not thrown.
            return "";
        }
    }
}
