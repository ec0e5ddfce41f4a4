// Stand-in for the Supersonic SDK (not served; its obfuscated names are kept): the publisher factory.
package com.supersonicads.sdk;

import android.app.Activity;

public class a_2 {
    /** Returns the publisher for the activity. */
    public static b_2 a(Activity activity) {
        return new b_2();
    }
}
