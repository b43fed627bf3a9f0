/*
 * Tracks free and ad-based access to content through two stores. The first is an in-memory map of
 * unlocks keyed as type_configId. requestAdUnlock and unlockByType fill it, and isBeanUnlocked
 * reads it. The second is a map of RecordBean entries kept as JSON in SPUtils under recordsKey.
 * Every save loads the whole map, sets one entry and writes it all back. Stored counts are
 * compared against getAdUnlockCount.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.KeyedTextHelper

/**
 * 免费逻辑辅助类
 */
object FreeVipHelper {

    /**
     * Held only in memory. Keys must use the same type_configId format that isUnlocked checks.
     */
    private var unlockMap: LinkedHashMap<String, UnlockBean> = LinkedHashMap()

    private val recordsKey = KeyedTextHelper.decode("")

    /**
     * 获取内容免费次数
     */
    fun getAdUnlockCount(): Int {
        val adUnlocCount = AdManager.adConfig?.adUnlockVipContent
        // A configured value is used as is, so 0 makes every count check pass. Only a null config
        // or field falls back to 3.
        return adUnlocCount ?: 3
    }

    /**
     * 保存记录
     */
    fun saveVideoCount(key: String, count: Int) {
        val records = loadRecords()
        // Written under the record-prefixed key, which isVideoLimitExceeded reads.
        records[buildRecordKey(key)] = RecordBean(key, count)
        val json = GsonUtils.toJson(records)
        SPUtils.getInstance().put(recordsKey, json)
    }

    /**
     * 保存记录
     */
    fun saveRecord(key: String, type: Int) {
        val records = loadRecords()
        // Written under the unlock-prefixed key that isVideoLimitReached reads. The type argument
        // fills playVideoCount.
        records[buildUnlockKey(key)] = RecordBean(key, type)
        val json = GsonUtils.toJson(records)
        SPUtils.getInstance().put(recordsKey, json)
    }

    /**
     * 获取记录
     */
    fun getRecord(key: String, type: Int): RecordBean? {
        return when (type) {
            // Only type 1 is looked up, among the video-prefixed entries written by recordPlay.
            // Any other type returns null.
            1 -> loadRecords()[buildVideoKey(key)]
            else -> null
        }
    }

    /**
     * 检查是否解锁
     */
    fun isBeanUnlocked(bean: BaseBean): Boolean {
        return isUnlocked(bean.execId, bean.beanType.code)
    }

    /**
     * 按类型解锁
     */
    fun unlockByType(key: String, type: BeanType) {
        val unlockBean = UnlockBean(key, type.code)
        // Key is the type code, an underscore and the key, so code 2 with "abc" gives "2_abc".
        unlockMap[unlockBean.type.toString() + "_" + unlockBean.configId] = unlockBean
    }

    /**
     * 记录播放次数
     */
    fun recordPlay(key: String, type: Int) {
        val records = loadRecords()
        // isFree is set once the passed value reaches the unlock count. With the default of 3,
        // values 0 to 2 store false and 3 stores true.
        val record = RecordBean(key, type, type >= getAdUnlockCount())
        records[buildVideoKey(key)] = record
        val json = GsonUtils.toJson(records)
        Tag.logi(KeyedTextHelper.decode("") + key + KeyedTextHelper.decode("") + json)
        SPUtils.getInstance().put(recordsKey, json)
    }

    /**
     * 查询内容是否免费或已达到解锁次数
     */
    fun canPlayVideo(key: String): Boolean {
        val record = loadRecords()[buildVideoKey(key)]
        val playVideoCount = record?.playVideoCount ?: 0
        val isFree = record?.isFree ?: false
        Tag.logi(
            KeyedTextHelper.decode("") + key + KeyedTextHelper.decode("") + playVideoCount +
                    KeyedTextHelper.decode("") + isFree
        )
        // Either condition allows playback. With no record, the count is 0 and isFree is false, so
        // the result is false unless the unlock count is 0 or less.
        return when {
            isFree -> true
            playVideoCount >= getAdUnlockCount() -> true
            else -> false
        }
    }

    /**
     * 达到解锁条件
     */
    fun isVideoLimitReached(key: String): Boolean {
        // A missing entry counts as 0.
        val record = loadRecords()[buildUnlockKey(key)]
        val playVideoCount = record?.playVideoCount ?: 0
        return playVideoCount >= getAdUnlockCount()
    }

    /**
     * 达到播放条件
     */
    fun isVideoLimitExceeded(key: String): Boolean {
        // Same check as above, but against the entry saveVideoCount writes.
        val record = loadRecords()[buildRecordKey(key)]
        val playVideoCount = record?.playVideoCount ?: 0
        return playVideoCount >= getAdUnlockCount()
    }

    /**
     * 请求解锁
     */
    fun requestAdUnlock(result: () -> Unit) {
        val sender = ApiRequestSender()
        // result runs on both success and failure, so callers always continue. On failure the
        // unlock map is left as it was.
        sender.requestUnlock(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                // A null response object skips the map update.
                val unlockPostBean = jsonObject?.let {
                    GsonUtils.fromJson(
                        it.optString(KeyedTextHelper.decode("SVBGVA==")),
                        UnlockPostBean::class.java
                    )
                }
                unlockPostBean?.userUnlockList?.let { addUnlockList(it) }
                result.invoke()
            }

            override fun onFailure(jsonObject: JSONObject?) {
                result.invoke()
            }

        })
    }

    /**
     * 检查VIP资源可使用状态
     */
    fun isVipAvailable(bean: BaseBean): Boolean {
        // True for a static or dynamic wallpaper when PayManager has a last product, or for a
        // theme when it has a selected product. Every other bean type returns false.
        val noVipForWallpaper = (bean.beanType == BeanType.WALLPAPER_STATIC
                || bean.beanType == BeanType.WALLPAPER_DYNAMIC)
                && PayManager.getLastProduct() != null
        val noVipForTheme = bean.beanType == BeanType.THEME
                && PayManager.getSelectedProduct() != null
        return noVipForWallpaper || noVipForTheme
    }

    fun isValidUnlockType(unlockType: Int): Boolean {
        // Accepts exactly 0, 1, 2 and 5.
        return unlockType == 0 || unlockType == 1 || unlockType == 2 || unlockType == 5
    }

    private fun addUnlockList(unlockList: ArrayList<UnlockBean>?) {
        unlockList?.forEach {
            // An entry with the same type and configId overwrites the earlier one. A null configId
            // becomes the text null inside the key.
            unlockMap[it.type.toString() + "_" + it.configId] = it
        }
    }

    private fun isUnlocked(configId: String, type: Int): Boolean {
        Tag.logi(
            KeyedTextHelper.decode("") + configId + KeyedTextHelper.decode("") + type +
                    KeyedTextHelper.decode("") + unlockMap.keys
        )
        return unlockMap.containsKey(type.toString() + "_" + configId)
    }

    private fun buildVideoKey(key: String): String {
        return KeyedTextHelper.decode("") + key
    }

    private fun buildUnlockKey(key: String): String {
        return KeyedTextHelper.decode("") + key
    }

    private fun buildRecordKey(key: String): String {
        return KeyedTextHelper.decode("") + key
    }

    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(recordsKey)
        // A missing or empty stored value starts a fresh map instead of parsing.
        if (TextUtils.isEmpty(json)) {
            return LinkedTreeMap()
        }
        return GsonUtils.fromJson(json, GsonUtils.getMapType(String::class.java, RecordBean::class.java))
    }

    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?,
    )

    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int,
    )

    /**
     * Stored as JSON keyed by field name, so renaming a field stops existing saved records from
     * reading back into it.
     */
    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,
        var isFree: Boolean = false,
    )
}
