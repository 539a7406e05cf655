/*
 * Wraps the store returned by MMKV.mmkvWithID as SharedPreferences: Lombok forwards the remaining
 * members to it, while listener registration stays in a local list that subclasses read. edit()
 * wraps the store's editor in a proxy that reports keys to the subclass's notifyListener methods
 * as each put, remove or clear call runs, not at commit or apply.
 */
package com.norvitix.sharedpreferences.mmkv;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lombok.experimental.Delegate;

public abstract class MMKVSharedPreferences implements SharedPreferences {

    @Delegate
    private final SharedPreferences mmkv;
    private final List<OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    public MMKVSharedPreferences(String name, int mode) {
        mmkv = MMKV.mmkvWithID(name, mode);
    }

    protected List<OnSharedPreferenceChangeListener> getOnSharedPreferenceChangeListeners() {
        return listeners;
    }

    @Override
    public synchronized void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Editor edit() {
        Editor editor = mmkv.edit();
        return (Editor) Proxy.newProxyInstance(Editor.class.getClassLoader(), new Class[]{Editor.class}, (proxy, method, args) -> {
            String name = method.getName();
            // Keys are gathered before clear runs, since afterwards getAll() would no longer list
            // them.
            String[] allKeys = name.equals("clear") ? getAll().keySet().toArray(new String[0]) : null;
            Object result = method.invoke(editor, args);
            if (allKeys != null) {
                notifyListener(allKeys);
            } else if (name.matches("put.*|remove")) {
                notifyListener((String) args[0]);
            }
            // Returning the proxy for chained calls keeps later calls in the chain passing through
            // notification.
            return result == editor ? proxy : result;
        });
    }

    protected abstract void notifyListener(String key);

    protected abstract void notifyListener(String[] allKeys);
}
