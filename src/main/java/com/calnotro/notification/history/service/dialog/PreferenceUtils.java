/*
 * Reads and writes string settings and string lists in one private SharedPreferences file. A list
 * is stored as JSON array text under its key: putList writes it, and getList parses it back in the
 * same order.
 */
package com.calnotro.notification.history.service.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the notification history ("packageNames", "filterFlag") in one preferences file.
 * A list is kept as a JSON array string.
 */
public class PreferenceUtils {
    private static final String NAME = "message_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putPreference(Context context, String key, String value) {
        // apply() writes to disk in the background, but later reads in this process already see
        // the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The stored list, or an empty one when nothing is stored. The list can be changed by the
     * caller.
     */
    public static List<String> getList(Context context, String key) {
        // A fresh list is made on each call, so changing it never touches what is stored until
        // putList is called.
        List<String> list = new ArrayList<>();
        String json = prefs(context).getString(key, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static void putList(Context context, String key, List<String> list) {
        prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
