/*
 * Static entry points that forward context events to one shared n instance, with guards that log
 * and return instead of forwarding bad input.
 */
package com.a.a;

import app.fileops.ge;

import android.content.Context;
import android.text.TextUtils;

public class b {
    private static final n a_3 = new n();

    public static void a(Context context) {
        a_3.b(context);
    }

    public static void a(Context context, String page, String label) {
        // A null or empty label is only logged; otherwise the event goes out with -1 and 1 as
        // fixed extra arguments.
        if (TextUtils.isEmpty(label))
            ge.a("MobclickAgent", "label is null or empty");
        else
            a_3.a(context, page, label, -1L, 1);
    }

    public static void b(Context context) {
        if (context == null) {
            ge.b("MobclickAgent", "unexpected null context in onResume");
            return;
        } else {
            a_3.a(context);
            return;
        }
    }

}
