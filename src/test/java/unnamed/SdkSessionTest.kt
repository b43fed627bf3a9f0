package unnamed

import com.android.volley.Response
import com.android.volley.VolleyError
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.idleMainUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The SDK's user session, A/B parameters, config fetch, JSON store and OAID as MainApplication starts them: the user service that ServiceLocator hands to SdkManager and
 * SyncManager. Its requests carry bodies that TextCodec encodes in a hidden charset, so they fail before they leave:
 * the session takes its error branch and stays signed out, VIP off.
 * By name: the OAID failure stores its flag where the JSON store reads (both under the one empty key), so the store's test comes first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SdkSessionTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    /** SPUtils keeps its stores in a static map across tests: the next test starts with none. */
    @After
    fun dropStores() = dropSpUtilsStores()

    @Test
    fun theUserSyncAndDeviceLoginThatCannotBeSentLeaveTheSessionSignedOut() {
        val users = ServiceLocator.get(UserService::class.java)
        val heard = mutableListOf<Any>()
        val failed = Response.ErrorListener { heard += it }
        users.fetchUserInfo(Response.Listener<Any> { heard += "user" }, failed)
        users.loginByDeviceId("", Response.Listener { heard += "login" }, failed)
        idleMainUntil(20_000) { heard.size == 2 }

        assertEquals(2, heard.count { it is VolleyError })
        assertNull(users.userInfo)
        assertFalse(users.isLoggedIn)
        assertFalse(SdkManager.isVip())
    }

    /** The A/B parameters as the launch asks for them (PiPiABManager): the local server keeps no experiments, so no group matches. */
    @Test
    fun withNoExperimentsServedNoAbGroupMatches() {
        val answers = mutableListOf<Boolean>()
        PiPiABManager.verificationAB(PiPiABEnum.All, "0") { answers += it }
        idleMainUntil(20_000) { answers.isNotEmpty() }
        assertEquals(listOf(false), answers)
    }

    /** The global config as ConfigLoader2 (AdPositionConfigManager.fetchFromNetwork) asks ConfigFetcher: its protobuf request's method is a hidden name, OkHttp refuses it, the caller hears the failure. */
    @Test
    fun aConfigFetchThatCannotBeSentReachesTheLoaderAsFailure() {
        val failures = mutableListOf<String?>()
        ConfigLoader2.getInstance(SdkManager.getApplication()).load(object : ConfigCallback<AdConfig2> {
            override fun onSuccess(data: AdConfig2) { failures += "success" }
            override fun onFail(message: String?) { failures += message }
        })
        idleMainUntil(20_000) { failures.isNotEmpty() }
        assertEquals(1, failures.size)
        assertTrue(failures[0]!!.contains("method"))
    }

    /** The SDK's JSON store (LocalJsonStore) as SdkManager.sendJsonEvent fills it and EventReporter7 reads it back for its events. */
    @Test
    fun aJsonEventSentToTheSdkIsMergedIntoItsStore() {
        SdkManager.sendJsonEvent(JSONObject().put("source", "push"))
        SdkManager.sendJsonEvent(JSONObject().put("page", "home"))
        val kept = EventReporter7.getInstance().store
        assertEquals("push", kept.getString("source"))
        assertEquals("home", kept.getString("page"))
    }

    /** The OAID as the SDK start asks for it (SdkManager.flushLogs' call): the MSA stand-in fails, OaidManager reports it and closes the request; no id reaches the caller or the SDK. */
    @Test
    fun oaidThatTheDeviceCannotGiveLeavesTheSdkWithoutOne() {
        val app = SdkManager.getApplication()
        var called = false
        OaidManager.getInstance(app).getOaid(app) { called = true }
        assertFalse(called)
        assertEquals(-1L, OaidManager.requestStartTime)
        assertTrue(SdkManager.getCacheStore().oaid.isNullOrEmpty())
    }
}
