/*
 * Coordinates widget configurations between a local widget database, a remote API and UI
 * listeners, and gates widget use behind VIP status, an ad or a support prompt. Each database
 * method runs its query on ThreadUtils' I/O pool and hands the result to one of six listener
 * fields, which the caller must set beforehand; a listener left null means the result is dropped.
 * Each network method builds a JSON body that carries requestCode, parses one string field of the
 * response with Gson, and notifies the matching listener. onWidgetClick picks the gate from the
 * widget's VIP flag, and the paths that grant access end in dispatchResult, which routes the
 * request code to a listener.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

class WidgetActionHelper {
    /**
     * Each listener field holds at most one listener; the several setters and assign methods for
     * the same field overwrite it, so the last call wins.
     */
    private var widgetResultListener: WidgetResultCallback? = null
    private var petListener: IslandPetCallback? = null
    private var widgetDataListener: WidgetDataCallback? = null
    private var airpodsStyleListener: AirpodsStyleCallback? = null
    private var widgetActionListener: WidgetActionCallback? = null
    private var widgetDetailListener: WidgetDetailCallback? = null
    /**
     * Sent in the body of every API request made here; it is separate from the codes passed to
     * dispatchResult.
     */
    private val requestCode = 109

    // Routes the result to the listener that belongs to the request code
    private fun dispatchResult(code: Int) {
        // Code 2 goes to widgetActionListener, 3 to petListener, 4 to airpodsStyleListener, and
        // any other value, for example 0 or 1, to widgetResultListener; the listener receives the
        // same code back, so one listener can serve several codes.
        when (code) {
            2 -> {
                widgetActionListener?.onResult(code)
            }
            3 -> {
                petListener?.onResult(code)
            }
            4 -> {
                airpodsStyleListener?.onResult(code)
            }
            else -> {
                widgetResultListener?.onResult(code)
            }
        }
    }

    /**
     * Shows a progress bar, then loads a reward ad and displays it as soon as it loads; config and
     * bean are not read here. Code 3 selects a different ad tag from all other codes.
     */
    private fun showRewardAd(
        activity: Activity,
        config: WidgetConfigEntity?,
        bean: WidgetInfoBean?,
        code: Int
    ) {
        AppStateManager.instance
            .showProgressBar(resolve(""), 1, activity)
        // A failed ad load still leads to dispatchResult, so the user is not blocked when no ad is
        // available; the progress bar is cleared on click and on close.
        AdSlot2.AdBuilder(
            if (code != 3) AdTag.AD_44029 else AdTag.AD_44025
        ).enableShowWhenLoaded()
            .container(AdState2())
            .listener(object : AdListener2() {
                override fun onAdLoaded(ad: AdSlot2) {
                    dispatchResult(code)
                }

                override fun onAdFailed(ad: AdSlot2) {
                    dispatchResult(code)
                }

                override fun onAdClicked(ad: AdSlot2) {
                    AppStateManager.instance.removeProgressBar(activity)
                }

                override fun onAdClosed(ad: AdSlot2) {
                    AppStateManager.instance.removeProgressBar(activity)
                    dispatchResult(code)
                }
            })
            .build()
            .show(activity)
    }

    /**
     * Shows the support dialog first; only onConfirmed is handled here, and it is what starts the
     * reward ad.
     */
    private fun showAdOrPrompt(
        activity: Activity,
        config: WidgetConfigEntity?,
        bean: WidgetInfoBean?,
        helper: EventHelper,
        code: Int
    ) {
        WallPaperModuleHelper
            .showSupportAuthorDialog(
                activity,
                helper,
                object : AdCallback {
                    override fun onConfirmed() {
                        showRewardAd(activity, config, bean, code)
                    }
                }
            )
    }

    /**
     * Inserts the config, then reads the row back by the id the insert returned (narrowed with
     * toInt), so the listener gets the stored entity; index is passed through unchanged to
     * onWidgetResolved.
     */
    fun addWidgetAndPublish(config: WidgetConfigEntity, index: Int) {
        ThreadUtils.executeByIo(object :
            ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity? {
                val database = AppWidgetDatabase.dataBase
                val id = database.getConfigDao().insert(config)
                return database.getConfigDao().getById(id.toInt())
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                // A null row means nothing is reported; onFail and onCancel are also empty, so a
                // failed insert produces no callback.
                result ?: return
                getWidgetResultListener()?.onWidgetResolved(result, index)
            }

            override fun onFail(t: Throwable?) {}
            override fun onCancel() {}
        })
    }

    fun setPetListener(listener: IslandPetCallback?) {
        petListener = listener
    }

    /**
     * Looks up the stored config that matches the given one via findMatch and passes it to
     * widgetActionListener.onWidgetSelected; no match means no callback.
     */
    fun reportWidgetStatus(config: WidgetConfigEntity) {
        ThreadUtils.executeByIo(object :
            ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity? {
                val database = AppWidgetDatabase.dataBase
                return database.getConfigDao().findMatch(config)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                result ?: return
                getWidgetActionListener()?.onWidgetSelected(result)
            }

            override fun onFail(t: Throwable?) {}
            override fun onCancel() {}
        })
    }

    fun setWidgetDataListener(listener: WidgetDataCallback?) {
        widgetDataListener = listener
    }

    /**
     * Decides whether a click on a widget or pet proceeds. The VIP flag comes from
     * config.vipFeatures, else bean.vipStatus, else 2: with both arguments null, vipFeature is 2
     * and the result is dispatched at once.
     */
    fun onWidgetClick(
        activity: Activity,
        config: WidgetConfigEntity? = null,
        bean: WidgetInfoBean? = null,
        code: Int
    ) {
        val vipFeature = config?.vipFeatures
            ?: (bean?.vipStatus ?: 2)
        val helper: EventHelper
        // Code 3 builds an event with actionType 12 and only the bean; other codes use actionType
        // 13 and prefer config over bean.
        if (code != 3) {
            helper = EventHelper().apply {
                this.bean = config ?: bean
                actionType = 13
                fromPage = resolve("")
            }
        } else {
            helper = EventHelper().apply {
                this.bean = bean
                actionType = 12
                fromPage = resolve("")
            }
        }

        val manager = AppStateManager.instance
        // A user for whom hasVipTypeOne is true, or a widget flagged 2, skips every gate.
        if (manager.hasVipTypeOne() || vipFeature == 2) {
            dispatchResult(code)
        } else {
            when (vipFeature) {
                // Flag 1 opens the VIP page unless needsUpgradePrompt returns true, in which case
                // the result is dispatched directly.
                1 -> {
                    if (!manager.needsUpgradePrompt()) {
                        VipNavigator.openVipPage(activity, helper)
                    } else {
                        dispatchResult(code)
                    }
                }
                // For flag 0, the support dialog is shown before the ad when NewAppWidgetManager
                // is disabled, and the reward ad is shown directly when it is enabled. Any flag
                // value other than 0, 1 or 2 does nothing.
                0 -> {
                    if (!NewAppWidgetManager.isEnabled()) {
                        showAdOrPrompt(activity, config, bean, helper, code)
                    } else {
                        showRewardAd(activity, config, bean, code)
                    }
                }
                else -> {}
            }
        }
    }

    fun setWidgetActionListener(listener: WidgetActionCallback) {
        widgetActionListener = listener
    }

    /**
     * Posts the widget code with a fixed value of 1 and requestCode, and parses one string field
     * of the response as WidgetDetailInfoDto.
     */
    fun fetchWidgetDetail(widgetCode: String) {
        val params = JSONObject()
        params.put(resolve(""), 1)
        params.put(resolve(""), widgetCode)
        params.put(resolve(""), requestCode)
        ApiRequestSender().sendPost(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val json = response?.optString(resolve(""))
                val infoBean = GsonUtils.fromJson(json, WidgetDetailInfoDto::class.java)
                // A missing dto or list produces no callback at all, while a network failure calls
                // notifyFailure().
                val list = infoBean?.widgetInfoList
                list?.let { getWidgetResultListener()?.onWidgetInfoLoaded(it) }
            }

            override fun onFailure(response: JSONObject?) {
                getWidgetResultListener()?.notifyFailure()
            }
        })
    }

    fun setPetCallback(listener: IslandPetCallback) {
        petListener = listener
    }

    fun setWidgetDetailListener(listener: WidgetDetailCallback) {
        widgetDetailListener = listener
    }

    /**
     * Reads all configs with the given code and hands them to widgetDataListener as a new
     * ArrayList copy, so the listener may change the list without touching the query result.
     */
    fun loadWidgetsByCode(widgetCode: String) {
        ThreadUtils.executeByIo(object :
            ThreadUtils.Task<List<WidgetConfigEntity>>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                return AppWidgetDatabase.dataBase.getConfigDao().findByCode(widgetCode)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                result ?: return
                getWidgetDataListener()?.onDataLoaded(ArrayList<WidgetConfigEntity>().apply {
                    addAll(result)
                })
            }

            override fun onFail(t: Throwable?) {}
            override fun onCancel() {}
        })
    }

    fun getWidgetDataListener(): WidgetDataCallback? = widgetDataListener

    fun loadWidgetById(id: Int) {
        ThreadUtils.executeByIo(object :
            ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity {
                // A missing row becomes an exception so the task ends in onFail, which reports
                // notifyFailure(0) instead of onWidgetFound; this is the only database method here
                // that reports a failure.
                val config = AppWidgetDatabase.dataBase.getConfigDao().getByRowId(id)
                return config ?: throw IllegalStateException(resolve("") + id)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                result ?: return
                getWidgetResultListener()?.onWidgetFound(result)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {
                getWidgetResultListener()?.notifyFailure(0)
            }
        })
    }

    fun assignDetailListener(listener: WidgetDetailCallback?) {
        widgetDetailListener = listener
    }

    fun getWidgetResultListener(): WidgetResultCallback? = widgetResultListener

    /**
     * Loads the AirPods widget styles from the first widget group only; a widget is kept only when
     * its widgetCode equals the code of an AirpodsStyleEnum entry. For example, a group of three
     * widgets where one code matches no entry yields a list of two; an empty response still calls
     * onAirpodsLoaded with an empty list.
     */
    fun fetchAirpodsWidgets() {
        val params = JSONObject()
        params.put(resolve(""), resolve(""))
        params.put(resolve(""), requestCode)
        ApiRequestSender().sendRequest(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val json = response?.optString(resolve(""))
                val dto = GsonUtils.fromJson(json, WidgetListDto::class.java)
                val list = ArrayList<AirpodsWidgetItem>()
                val infoList = dto?.widgetInfoList.orEmpty()
                // Only the first widget group is read
                if (infoList.isNotEmpty()) {
                    infoList[0].widgetList?.forEach { widgetBean ->
                        val styleEnum = AirpodsStyleEnum.values().find {
                            widgetBean.widgetCode == it.widgetCode
                        }
                        styleEnum?.let {
                            list.add(AirpodsWidgetItem(widgetBean, it))
                        }
                    }
                }
                getAirpodsListener()?.onAirpodsLoaded(list)
            }

            override fun onFailure(response: JSONObject?) {
                getPetListener()?.notifyFailure()
            }
        })
    }

    fun setWidgetResultListener(listener: WidgetResultCallback) {
        widgetResultListener = listener
    }

    fun assignWidgetResultListener(listener: WidgetResultCallback?) {
        widgetResultListener = listener
    }

    fun setAirpodsStyleListener(listener: AirpodsStyleCallback) {
        airpodsStyleListener = listener
    }

    fun setAirpodsListener(listener: AirpodsStyleCallback?) {
        airpodsStyleListener = listener
    }

    /**
     * Writes the new config text through the widget DAO, then rereads the row by rowId through the
     * config DAO so the listener sees the stored state; index 0 is always reported.
     */
    fun updateWidgetAndNotify(config: WidgetConfigEntity) {
        ThreadUtils.executeByIo(object :
            ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity? {
                val database = AppWidgetDatabase.dataBase
                database.getWidgetDao().updateWidgetRecord(config.rowId, config.config)
                return database.getConfigDao().getById(config.rowId)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                result ?: return
                getWidgetResultListener()?.onWidgetResolved(result, 0)
            }

            override fun onFail(t: Throwable?) {}
            override fun onCancel() {}
        })
    }

    fun assignWidgetActionListener(listener: WidgetActionCallback?) {
        widgetActionListener = listener
    }

    fun getWidgetActionListener(): WidgetActionCallback? = widgetActionListener

    fun getPetListener(): IslandPetCallback? = petListener

    fun getWidgetDetailListener(): WidgetDetailCallback? = widgetDetailListener

    fun getAirpodsListener(): AirpodsStyleCallback? = airpodsStyleListener

    fun setWidgetDataListenerAlt2(listener: WidgetDataCallback) {
        widgetDataListener = listener
    }

    /**
     * The default pet is always at index 0, both on success and on failure, so the listener never
     * gets an empty list.
     */
    fun fetchIslandPets() {
        val params = JSONObject()
        params.put(resolve(""), resolve(""))
        params.put(resolve(""), requestCode)
        ApiRequestSender().sendRequest(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val json = response?.optString(resolve(""))
                val dto = GsonUtils.fromJson(json, WidgetListDto::class.java)
                val list = ArrayList<IslandPetBean>()
                list.add(0, IslandPetBean.defaultPet())
                val infoList = dto?.widgetInfoList.orEmpty()
                // Only the first widget group is read
                if (infoList.isNotEmpty()) {
                    infoList[0].widgetList?.forEach { widgetBean ->
                        val code = widgetBean.widgetCode ?: ""
                        val pet = IslandPetResolver.resolve(code)
                        val bean = IslandPetBean().apply {
                            this.pet = pet
                            this.widgetInfoBean = widgetBean
                        }
                        // Widgets whose code resolves to IslandPetEnum.Null are left out, so only
                        // known pets follow the default.
                        if (pet != IslandPetEnum.Null) {
                            list.add(bean)
                        }
                    }
                }
                getPetListener()?.onPetsLoaded(list)
            }

            // Failure first calls notifyFailure(), then still delivers the list holding only the
            // default pet.
            override fun onFailure(response: JSONObject?) {
                getPetListener()?.notifyFailure()
                val list = ArrayList<IslandPetBean>()
                list.add(0, IslandPetBean.defaultPet())
                getPetListener()?.onPetsLoaded(list)
            }
        })
    }

    /**
     * Deletes the given row first and then queries by name, so the returned list no longer
     * contains the deleted config even when it shares that name.
     */
    fun queryWidgetsFor(config: WidgetConfigEntity, name: String) {
        ThreadUtils.executeByIo(object :
            ThreadUtils.Task<List<WidgetConfigEntity>>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                val database = AppWidgetDatabase.dataBase
                database.getConfigDao().deleteById(config.rowId)
                return database.getConfigDao().findByName(name)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                result ?: return
                getWidgetDataListener()?.onDataLoaded(ArrayList<WidgetConfigEntity>().apply {
                    addAll(result)
                })
            }

            override fun onFail(t: Throwable?) {}
            override fun onCancel() {}
        })
    }

    /**
     * The detail listener is called only when the response parses to a non-null dto; failures are
     * ignored with no callback.
     */
    fun fetchWidgetListByCode(widgetCode: String = "") {
        val params = JSONObject()
        params.put(resolve(""), widgetCode)
        params.put(resolve(""), requestCode)
        ApiRequestSender().sendRequest(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val json = response?.optString(resolve(""))
                val dto = GsonUtils.fromJson(json, WidgetListDto::class.java)
                dto?.let { getWidgetDetailListener()?.onDetailLoaded(it) }
            }

            override fun onFailure(response: JSONObject?) {}
        })
    }

    /**
     * Same flow as loadWidgetsByCode, filtered by name instead of code.
     */
    fun queryWidgetsByName(name: String) {
        ThreadUtils.executeByIo(object :
            ThreadUtils.Task<List<WidgetConfigEntity>>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                return AppWidgetDatabase.dataBase.getConfigDao().findByName(name)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                result ?: return
                getWidgetDataListener()?.onDataLoaded(ArrayList<WidgetConfigEntity>().apply {
                    addAll(result)
                })
            }

            override fun onFail(t: Throwable?) {}
            override fun onCancel() {}
        })
    }
}
