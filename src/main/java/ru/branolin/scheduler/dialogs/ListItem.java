/*
 * Holds one list row's data map; ListItemAdapter displays the value under key 0.
 */
package ru.branolin.scheduler.dialogs;

import java.util.Map;

public final class ListItem {

    public Map values;

    public ListItem(Map values) {
        this.values = values;
    }
}
