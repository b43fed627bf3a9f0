package com.talratra.guang.pack.bean;

/** One row of the privacy configuration asset: the category it is looked up by, the category shown, and its text. */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
