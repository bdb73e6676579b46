// Stand-in for kjframe's KJLoger (not served here): writes debug lines to the Android log.
package org.kymjs.kjframe.utils;

import android.util.Log;

public final class KJLoger {

    private KJLoger() {
    }

    public static void debug(String msg) {
        Log.d("KJLoger", "" + msg);
    }
}
