/*
 * Activity placed at the WeChat SDK callback location; its whole behaviour is inherited from the
 * base WXEntryActivity.
 */
package com.telvalio.tcbz.wxapi

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : com.talratra.guang.pack.activity.WXEntryActivity(), IWXAPIEventHandler {
}
