package ru.branolin.scheduler;

import android.content.Context;
import android.content.res.Resources;

/**
 * StringResources
 *
 * Returns strings from the application resources
 */
public final class StringResources {
    private static Resources resources;
    public StringResources(Context context){
        // Sets a static field, so one instance must be constructed before getString works.
        this.resources = context.getResources();
    }
    /**
     * Returns a string from the application's resources with the given id.
     *
     * @param id     The resource id of the string.
     * @return The string or "null" on error.
     */
    public static String getString(int id) {
        try {
            if (resources == null) throw new Exception("You should init Locale class first!");
            return resources.getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        }
    }
}
