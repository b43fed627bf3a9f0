/*
 * Fetches A/B records for a code through ApiRequestSender, caches each returned record by its code
 * in a process-wide map, and answers match checks against the cached value. verificationAB reads
 * the cache first and, on a miss, fetches and then retries itself once the code is present.
 * isAbMatch only reads the cache, so it returns false for a non-empty matchCode until some fetch
 * has stored that code.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.KeyedTextHelper

/**
 * 皮皮暗跳管理
 *
 */
object PiPiABManager {

    /**
     * Keyed by record code; a later fetch overwrites records with the same code, and nothing
     * removes entries.
     */
    private val beanCache = mutableMapOf<String, PiPiABBean>()

    /**
     * 验证是不是需要的值
     */
    fun verificationAB(ppabe: PiPiABEnum, matchCode: String, function: (Boolean) -> Unit) {
        beanCache[ppabe.code]?.let {
            if (matchCode == it.getAbValue()) {
                function(true)
            } else {
                function(false)
            }
        } ?: run {
            fetchAB(ppabe) {
                if (it) {
                    // The recursion ends because a true result means the code is now cached, so
                    // the retry takes the cache-hit branch.
                    verificationAB(ppabe, matchCode) { function(it) }
                } else {
                    function(false)
                }
            }
        }
    }

    /**
     * 上报暗跳
     */
    fun postAB(ppabe: PiPiABEnum) {
        fetchAB(ppabe) {}
    }

    /**
     * 是否暗跳指定值
     */
    fun isAbMatch(ppabe: PiPiABEnum, matchCode: String): Boolean {
        // A missing record becomes empty text, so an empty matchCode matches a code that is not
        // cached.
        val abValue = beanCache[ppabe.code]?.getAbValue() ?: ""
        Tag.log(
            KeyedTextHelper.decode("") + ppabe.code + KeyedTextHelper.decode("") + abValue + KeyedTextHelper.decode("") + matchCode
        )
        return matchCode == abValue
    }

    /**
     * 请求暗跳配置并缓存
     */
    fun fetchAB(ppabe: PiPiABEnum, function: (Boolean) -> Unit) {
        ApiRequestSender()
            .sendApiRequest(
                JSONObject().put(KeyedTextHelper.decode(""), ppabe.code),
                object : ApiCallbacks.JsonCallback {
                    override fun onFailure(json: JSONObject?) {
                        function(false)
                    }
                    override fun onSuccess(json: JSONObject?) {
                        val abConfig = json?.let {
                            val dataBase64 = it.optString(KeyedTextHelper.decode(""))
                            // The text of the decoded response field is parsed directly as a JSON
                            // array of PiPiABBean.
                            GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                                dataBase64,
                                GsonUtils.getListType(PiPiABBean::class.java)
                            )
                        }
                        abConfig?.forEach {
                            beanCache[it.code] = it
                        }
                        // Reports true when the response held the requested code or an earlier
                        // fetch had already cached it.
                        if (beanCache.containsKey(ppabe.code)) {
                            function(true)
                        } else function(false)
                    }

                }
            )
    }

}
