package com.talratra.guang.adsource.gdtsource.apk;

/** What the GDT open-or-install dialog led to: no app to offer, install it, or open it. */
public class GdtApkType {
    public enum Type {
        NO_APP,
        INSTALL,
        OPEN
    }
}
