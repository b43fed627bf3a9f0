/*
 * Every public method maps one call site onto a fixed server method name and an optional body. It
 * then goes to one of the two private post overloads, chosen by the callback type
 * (ApiCallbacks2.PushCallback or ApiCallbacks.JsonCallback); the action methods first wrap a plain
 * function through lambda. Both overloads reduce the callback to a success function and a failure
 * function and hand them to the companion's call. call builds the OkHttp request, enqueues it on
 * the one shared client and posts the outcome through the shared main-thread handler. Instances
 * hold no state of their own.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.pipi.wallpaper.base.DeviceInformation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's API client: each method POSTs its JSON body (as built by the caller) to
 * `<base URL>api/<method>` and hands the whole answer to the callback on the main thread.
 * An answer is a success when the HTTP status is 2xx and its "code" is 0; its payload sits under
 * the key the caller reads. The base URL is [AdChannelHolder.getUrl].
 */
class ApiRequestSender {

    // ---- launch / configuration ----
    fun sendAdConfigRequest(callback: ApiCallbacks.JsonCallback) = post("adSwitch", null, callback)
    fun sendAdRequest(callback: ApiCallbacks.JsonCallback) = post("platformInfo", null, callback)
    fun fetchDeviceInfo(callback: ApiCallbacks.JsonCallback) = post("deviceInfo", null, callback)
    fun fetchInsertTag(callback: ApiCallbacks.JsonCallback) = post("insertTag", null, callback)
    /**
     * The caller's JSON is sent as the body as it is; the methods that pass no body send an empty
     * object, {}.
     */
    fun sendApiRequest(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("abConfig", json, callback)
    fun sendRequest(callback: ApiCallbacks.JsonCallback) = post("sendRequest", null, callback)
    fun request(callback: ApiCallbacks.JsonCallback) = post("guestWallPapers", null, callback)
    fun postData(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("pushReport", json, callback)
    fun queryTags(callback: ApiCallbacks.JsonCallback) = post("pushTags", null, callback)
    fun requestBrandNew(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("brandNew", json, callback)
    fun requestWidgets(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("timeWidgets", json, callback)
    fun requestDailyRecommendation(callback: ApiCallbacks.JsonCallback) = post("dailyRecommendation", null, callback)

    // ---- content lists (presenters) ----
    fun requestBaseBeans(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("baseBeans", json, callback)
    fun requestHomeDayRecommend(callback: ApiCallbacks2.PushCallback) = post("homeDayRecommend", null, callback)
    fun requestLandingList(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("landingList", json, callback)
    fun requestLandingByKeyword(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("landingSearch", json, callback)
    fun requestLandingDetail(callback: ApiCallbacks2.PushCallback) = post("landingDetail", null, callback)
    fun requestGravityList(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("gravityList", json, callback)
    fun postSuggest(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("suggest", json, callback)
    fun requestTagGroups(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("tagGroups", json, callback)
    /**
     * Same name and path as the overload above; which one runs is chosen at compile time from the
     * callback's declared type.
     */
    fun requestTagGroups(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("tagGroups", json, callback)
    fun requestRecommendWallPapers(callback: ApiCallbacks2.PushCallback) = post("recommendWallPapers", null, callback)
    fun requestRecommendInfo(callback: ApiCallbacks2.PushCallback) = post("recommendInfo", null, callback)
    fun requestUserInfo(callback: ApiCallbacks2.PushCallback) = post("userInfo", null, callback)
    fun requestMagicList(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("magicList", json, callback)
    fun requestSearchHistory(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("magicSearch", json, callback)
    fun requestWallPapers(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("wallPapers", json, callback)
    fun requestHotWallPapers(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("hotWallPapers", json, callback)
    fun requestSearchWallPapers(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("authorWallPapers", json, callback)
    fun requestFeaturedWallPapers(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("keywordWallPapers", json, callback)
    /**
     * Sends to the same hotWallPapers method as requestHotWallPapers; the two differ only in name.
     */
    fun requestHotWallPapersStrict(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("hotWallPapers", json, callback)
    fun requestWallPaperList(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("wallPaperList", json, callback)
    fun requestPopularRecommend(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("popularRecommend", json, callback)
    fun requestDayRecommendList(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("dayRecommendList", json, callback)
    fun requestTopicWallPapers(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("chargeAnimations", json, callback)
    fun requestWallPaperPage(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("decorations", json, callback)
    /**
     * Builds the body here: pageNo 2 is sent as {"page":2}.
     */
    fun requestCategoryList(pageNo: Int, callback: ApiCallbacks2.PushCallback) =
        post("categoryList", JSONObject().put("page", pageNo), callback)
    fun requestCategories(module: Int, callback: ApiCallbacks2.PushCallback) =
        post("categories", JSONObject().put("module", module), callback)
    fun requestMagicDetail(callback: ApiCallbacks2.PushCallback) = post("magicDetail", null, callback)
    fun requestMagicWallPapers(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("wallPapers4K", json, callback)
    fun requestTagGroupList(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("tagGroups", json, callback)
    fun requestSearchResult(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("wallPapersCp", json, callback)
    fun requestWallPaperSearch(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("homeFeed", json, callback)
    fun requestRefresh(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("refresh", json, callback)
    fun requestTopicDetail(json: JSONObject, callback: ApiCallbacks2.PushCallback) = post("topicDetail", json, callback)

    // ---- content lists (other callers) ----
    fun requestWallPapers(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("mineWallPapers", json, callback)
    fun requestGravities(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("mineGravities", json, callback)
    /**
     * JSONObject.put adds "kind" to the caller's own object and returns it, so the caller's JSON
     * keeps that key after the call, and an existing "kind" is replaced.
     */
    fun requestWallPapersByType(json: JSONObject, acquireUrl: String, callback: ApiCallbacks.JsonCallback) =
        post("wallPapersByType", json.put("kind", acquireUrl), callback)
    fun postWallpapers(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("searchResults", json, callback)
    fun postTags(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("tagGroups", json, callback)
    fun postSearchGuess(callback: ApiCallbacks.JsonCallback) = post("searchGuess", null, callback)
    fun requestAuthorInfo(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("authorInfo", json, callback)
    /**
     * Same in-place put under "kind" as wallPapersByType, but sent to recommendDialog; the two
     * send overloads are told apart by the String argument.
     */
    fun send(json: JSONObject, apiPath: String, callback: ApiCallbacks.JsonCallback) =
        post("recommendDialog", json.put("kind", apiPath), callback)
    fun send(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("send", json, callback)
    fun sendPage(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("videoCommunity", json, callback)
    fun sendPost(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("widgetDetail", json, callback)
    fun sendRequest(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("widgetList", json, callback)

    // ---- actions / user ----
    fun requestWallpaper3d(json: JSONObject, callback: (JSONObject) -> Unit) = post("set3d", json, lambda(callback))
    fun requestWallpaperDetail(json: JSONObject, callback: (JSONObject) -> Unit) = post("action", json, lambda(callback))
    fun requestWallpaperStat(json: JSONObject, callback: (JSONObject) -> Unit) = post("stat", json, lambda(callback))
    fun updateGender(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("gender", json, callback)
    fun updateAge(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("age", json, callback)

    // ---- VIP / gifts / partner ----
    fun requestUnlock(callback: ApiCallbacks.JsonCallback) = post("unlockList", null, callback)
    fun postRequest(json: JSONObject, callback: ApiCallbacks.JsonCallback) = post("newUserGift", json, callback)
    fun fetchGiftUserInfo(callback: ApiCallbacks.JsonCallback) = post("giftUsers", null, callback)
    fun getOrderStatus(callback: ApiCallbacks.JsonCallback) = post("partnerOrder", null, callback)
    fun getVipInfo(callback: ApiCallbacks.JsonCallback) = post("partnerVip", null, callback)

    /**
     * Overrides only onSuccess. A failed call reaches the interface's default onFailure, which
     * passes through onError to the empty onJsonError, so the function runs only on success and is
     * never told of a failure.
     */
    private fun lambda(callback: (JSONObject) -> Unit) = object : ApiCallbacks.JsonCallback {
        // call never passes null, but the interface's parameter is nullable, so a null is replaced
        // by an empty object.
        override fun onSuccess(json: JSONObject?) = callback(json ?: JSONObject())
    }

    /**
     * A push callback gets failures through onError directly.
     */
    private fun post(name: String, body: JSONObject?, callback: ApiCallbacks2.PushCallback) =
        call(name, body, { callback.onSuccess(it) }, { callback.onError(it) })

    /**
     * Failures go to onFailure, whose default forwards to onError and then to onJsonError, unless
     * the callback overrides one of them.
     */
    private fun post(name: String, body: JSONObject?, callback: ApiCallbacks.JsonCallback) =
        call(name, body, { callback.onSuccess(it) }, { callback.onFailure(it) })

    /**
     * The client and handler here are shared by every instance and by direct callers of call.
     */
    companion object {
        /** The key the existing callers read an answer's payload under (their hidden key, passed through). */
        const val PAYLOAD_KEY = ""

        // Content type of every request body; the body is the JSON text encoded as UTF-8.
        private val JSON = "application/json; charset=utf-8".toMediaType()
        // Created on first use; a Runnable posted to it runs on the main thread, whichever thread
        // posts it.
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** The transport's OkHttp client (same timeouts as the framework's NetworkHelper). */
        val client: OkHttpClient by lazy {
            // One client for all requests, so its connection pool and dispatcher are reused. A
            // stall of 20 seconds on connect, read or write fails the call through onFailure.
            OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
        }

        /** POSTs [body] to `api/<name>`; [onOk]/[onFail] run on the main thread. */
        fun call(name: String, body: JSONObject?, onOk: (JSONObject) -> Unit, onFail: (JSONObject) -> Unit) {
            val request = try {
                Request.Builder()
                    .url(AdChannelHolder.getUrl() + "api/" + name)
                    .headers(headers())
                    .post((body ?: JSONObject()).toString().toRequestBody(JSON))
                    .build()
            } catch (e: IllegalArgumentException) {
                // Posted rather than called directly, so the failure still arrives on the main
                // thread and after call has returned, like the network outcomes do.
                mainHandler.post { onFail(error(e.message)) }
                return
            }
            // enqueue runs the request on OkHttp's own threads, and the callbacks below run there
            // too, which is why each result is posted to mainHandler.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Connection errors, timeouts and cancellation land here, with code -1 and the
                    // exception's message.
                    mainHandler.post { onFail(error(e.message)) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response and its body whichever branch returns.
                    val json = response.use {
                        try {
                            // A missing or empty body is parsed as "", which throws, as does an
                            // HTML error page; either becomes the error object.
                            JSONObject(it.body?.string() ?: "")
                        } catch (e: Exception) {
                            // Example: a 502 with an HTML page gives {"code":-1,"msg":"HTTP 502"}.
                            error("HTTP ${it.code}")
                        }
                    }
                    // Both tests must pass. HTTP 200 with {"code":3} fails, HTTP 500 with
                    // {"code":0} fails, and an answer without "code" reads as -1 and fails. In
                    // these cases the failure callback receives the server's own JSON.
                    val ok = response.isSuccessful && json.optInt("code", -1) == 0
                    mainHandler.post { if (ok) onOk(json) else onFail(json) }
                }
            })
        }

        /** The device id, plus the common report headers (HeaderProviderHolder) as one JSON header once given. */
        private fun headers(): Headers {
            // Headers.Builder.add accepts ASCII values only, so a device id with other characters
            // throws inside call's try and is reported as a failure.
            val headers = Headers.Builder().add("device-id", DeviceInformation.getDeviceId())
            // The report header is added only when HeaderProviderHolder returns headers;
            // addUnsafeNonAscii lets the JSON text keep non-ASCII characters that add would
            // reject.
            HeaderProviderHolder.getHeaders()?.let { headers.addUnsafeNonAscii("report", it.toString()) }
            return headers.build()
        }

        // The shape every local failure takes: {"code":-1,"msg":...}, with a null message sent as
        // an empty string.
        private fun error(message: String?) = JSONObject().put("code", -1).put("msg", message ?: "")
    }
}
