/*
 * Stand-in for MMKV's log level enum (com.tencent.mmkv): MMKV needs its native library, which
 * does not load under Robolectric; see MMKV.java.
 */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
