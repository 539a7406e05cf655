/*
 * Delivers preference-change callbacks on the main thread. A single-key change posts one callback
 * per registered listener to a main-looper Handler, and a multi-key change becomes one single-key
 * notification per key.
 */
package com.norvitix.sharedpreferences.mmkv;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class SimpleMMKVSharedPreferences extends MMKVSharedPreferences {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SimpleMMKVSharedPreferences(String name, int mode) {
        super(name, mode);
    }

    @Override
    protected void notifyListener(final String key) {
        synchronized(this) {
            List<SharedPreferences.OnSharedPreferenceChangeListener> onSharedPreferenceChangeListeners = getOnSharedPreferenceChangeListeners();
            if (onSharedPreferenceChangeListeners != null && !onSharedPreferenceChangeListeners.isEmpty()) {
                for (final SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener : onSharedPreferenceChangeListeners) {
                    // Callbacks are only queued here and run later on the main thread, after this
                    // lock is released.
                    mainHandler.post(()-> onSharedPreferenceChangeListener.onSharedPreferenceChanged(SimpleMMKVSharedPreferences.this, key));
                }
            }
        }
    }

    @Override
    protected void notifyListener(String[] allKeys) {
        // Listeners get one callback per key, queued in array order.
        for (String key : allKeys) {
            notifyListener(key);
        }
    }
}
