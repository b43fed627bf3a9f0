package com.talratra.guang.base.log;

/** One log output setting of the SDK; the SDK config hands a list of them to the log set-up. */
public class LogConfigE {
}
