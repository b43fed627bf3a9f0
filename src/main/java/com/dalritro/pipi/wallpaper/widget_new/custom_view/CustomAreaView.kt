/*
 * Shows the region used for a custom-area weather setting and lets the user change it. bindWeather
 * stores the config and then either applies the last location it received or asks
 * WidgetDetailLocationHelper for one. Results and failures both pass through refreshLocation,
 * which writes the chosen LocationBean into the config, shows its city and district, and calls
 * listener. Clicking the view logs a tracking event and opens a lazily created
 * CustomAreaSelectDialog in an XPopup; a pick made there is applied with notifyListener set to
 * true. Setting the view to GONE drops the config, so later applications only update the label and
 * call the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.SplashConfigManager

class CustomAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The config being edited; applyLocation writes the chosen location into it. It is null before
     * bindWeather and after the view is set to GONE, and while it is null refreshLocation applies
     * nothing.
     */
    private var weather: EditConfig.CustomAreaWeather? =   null

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Last location received from the helper; when it is set, bindWeather reuses it instead of
     * starting a new request.
     */
    private var location: LocationBean? = null

    fun findCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)
            ?.also { viewCache[id] = it }

    fun clearCachedViews() {
        viewCache.clear()
    }
    var listener: LocationSelectListener? = null

    /**
     * Created on first use, so the same dialog instance is shown on every click.
     */
    private val selectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.OnLocationSelectedListener {
            override fun onLocationSelected(bean: LocationBean) {
                // Picks made in the dialog pass true, so listener can tell them apart from
                // automatic location updates, which pass false.
                applyLocation(bean, true)
            }
        }
        )
    }

    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(
            context
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)

        setOnClickListener {
            (context as? Activity)?.let {
                // 埋点
                EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildParams(
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        pageSource = WidgetDetailAct.currentHolder?.unlockWay ?: "",
                        trackName = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                        widgetTag = WidgetDetailAct.currentHolder?.currentWidgetCode ?: "",
                    )
                )
                showSelectDialog(it)
            }
        }

    }

    private fun showSelectDialog(activity: Activity) {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .enableDrag(false)
            .isDestroyOnDismiss(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(false)
            .asCustom(selectDialog)
            .show()
    }

    /**
     * 更新当前位置选择的地区
     */
    private fun refreshLocation(bean: LocationBean?) {
        // A failed request falls back to the location already stored in the config, if there is
        // one.
        if(bean==null) {
            weather?.locationBean?.let {
                applyLocation(it)
            }
            return
        }
        // The dialog is marked with the received location even when the config's stored location
        // is the one applied below.
        selectDialog.setSelectedLocation(bean)
        // When the stored location's source is 0, the received location replaces it; any other
        // source value keeps the stored location. For example, a stored source of 1 with a new fix
        // still shows the stored region.
        weather?.locationBean?.let { locationBean ->
            if (locationBean.source == 0) {
                applyLocation(bean)
            } else {
                applyLocation(locationBean)
            }
        }
    }

    private fun applyLocation(bean: LocationBean, notifyListener: Boolean = false) {
        // This changes the config object handed in through bindWeather; with no config, only the
        // label and the listener are updated.
        weather?.locationBean = bean
        findCachedView(R.id.tvName).let { tvName ->
            (tvName as TextView).text = bean.cityAndDistrict().toString()
        }

        // Runs on every apply, including when the same stored location is applied again.
        listener?.onLocationSelected(bean,notifyListener)
    }

    private fun observeLocation() {
        // When SplashConfigManager reports it is initialized, no request is made and this call
        // applies nothing.
        if (SplashConfigManager.isInitialized()) {
            return
        }
        widgetDetailLocationHelper.requestLocation(
            { onLocationUpdated(it) },
            { onLocationCleared(it) }
        )
    }

    private fun onLocationUpdated(locations: LocationBean) {
        location = locations
        refreshLocation(locations)
    }

    /**
     * The error code is ignored; every failure takes the same fallback path.
     */
    private fun onLocationCleared(error: Int?) {
        refreshLocation(null)
    }

    fun interface LocationSelectListener {
        fun onLocationSelected(bean: LocationBean,notifyListener: Boolean)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        //隐藏时清空当前数据
        if(visibility== GONE){
            // Only GONE clears the config; INVISIBLE keeps it.
            weather = null
        }
    }


    fun bindWeather(data: EditConfig.CustomAreaWeather) {
        this.weather = data
        // A cached location is applied right away; otherwise a request starts, and its result
        // later arrives through onLocationUpdated or onLocationCleared.
        this.location?.let {
            refreshLocation(it)
        }?:let {
            observeLocation()
        }
    }

}
