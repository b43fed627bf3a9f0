/* Stand-in for the JPush core SDK (push service, not rebuilt): the location switch does nothing. */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static void setImLBSEnable(Context context, boolean enable) {
    }
}
