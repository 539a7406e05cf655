// Stand-in for MMKV over Android's SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context context;

    public static void initialize(Context context) {
        MMKV.context = context;
    }

    /**
     * The mode argument is ignored here, unlike MMKV, where it selects single- or multi-process
     * access.
     */
    public static SharedPreferences mmkvWithID(String mmapID, int mode) {
        return context.getSharedPreferences(mmapID, Context.MODE_PRIVATE);
    }
}
