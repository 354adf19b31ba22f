// Stand-in for Umeng analytics (not the real SDK): just what See_guide_map calls,
// page-session hooks that do nothing (no analytics are sent).
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
