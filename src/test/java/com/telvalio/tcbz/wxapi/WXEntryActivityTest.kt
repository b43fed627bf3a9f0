/*
 * Starts each WeChat callback activity with an empty intent, as on a host without WeChat, and
 * checks that each one finishes without passing any response to the handler registered on the base
 * entry activity. The test registers a recording handler before starting them, and clears it after
 * each test so it does not carry into other tests.
 */
package com.telvalio.tcbz.wxapi

import android.app.Application
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.talratra.guang.pack.activity.WXEntryActivity as WxBase

/** The WeChat callback activities, started the way WeChat starts them, on a host with no WeChat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WXEntryActivityTest {

    /**
     * Stays null unless a response reaches onResp, so the final assertion catches any answer.
     */
    private var answer: BaseResp? = null

    private val service = object : IWXAPIEventHandler {
        override fun onReq(req: BaseReq?) {}
        override fun onResp(resp: BaseResp?) {
            answer = resp
        }
    }

    /**
     * The handler is set on WxBase, not on this test instance, so it is reset after every test.
     */
    @After
    fun tearDown() = WxBase.setRespHandler(null)

    @Test
    fun loginAndPayCallbacksWithoutWeChatsAnswerCloseAndSignNobodyIn() {
        WxBase.setRespHandler(service)
        for (activity in listOf(WXEntryActivity::class.java, WXPayEntryActivity::class.java)) {
            // The empty Intent carries no WeChat request or response.
            val started = Robolectric.buildActivity(activity, Intent()).setup().get()
            assertTrue(started.isFinishing)
        }
        assertNull(answer)
    }
}
