/*
 * WeChat Pay callback activity that adds nothing to the inherited base WXEntryActivity.
 */
package com.telvalio.tcbz.wxapi

class WXPayEntryActivity : com.talratra.guang.pack.activity.WXEntryActivity() {

}
