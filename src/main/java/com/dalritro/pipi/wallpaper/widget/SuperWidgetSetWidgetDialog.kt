/*
 * A bottom popup that lists the sub-widgets of one WidgetInfoBean and records EventTracker events.
 * On creation it logs an event in initData, then fills the vertical RecyclerView and underlines
 * the guide text in initView, then wires the close and guide buttons. Every event carries the
 * bean's widgetCode as widgetStyle, or an empty string when that code is null.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.DialogTask
import unnamed.EventTracker
import unnamed.PageRouter
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(context: Context, val widgetInfoBean: WidgetInfoBean) :
    BaseBottomPopupView(context), DialogTask {

    override fun onDialogCreate() {
        super.onDialogCreate()
        initData()
        initView()
        initListeners()
        afterInit()
    }

    override fun initData() {
        EventTracker.track(
            StringDecoder.decode(""),
            params = EventTracker.createPayload(
                switchDynamicParent = StringDecoder.decode(""),
                scene = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                name = StringDecoder.decode(""),
                index = widgetInfoBean.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode ?: "" } ?: "",

                widgetStyle = widgetInfoBean.widgetCode ?: "",
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set_widget
    }

    /**
     * This is built at construction from the constructor's bean, before onDialogCreate runs, so it
     * already exists when initView attaches it; its items are filled in later by setList.
     */
    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvWidget).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
        // Each sub-widget is converted with toWidgetBean. A null list gives the adapter an empty
        // mutable list rather than null.
        adapter.setList(widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: mutableListOf())

        SpanUtils.with(findViewById(R.id.tvGuide))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    /**
     * 该方法会在initView之后调用
     */
    override fun afterInit() {

    }

    override fun initListeners() {
        //关闭按钮
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                params = EventTracker.createPayload(
                    switchDynamicParent = StringDecoder.decode(""),
                    scene = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    name = StringDecoder.decode(""),
                    widgetStyle = widgetInfoBean.widgetCode ?: "",
                )
            )
            dismiss()
        }

        //引导按钮
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                params = EventTracker.createPayload(
                    switchDynamicParent = StringDecoder.decode(""),
                    scene = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    name = StringDecoder.decode(""),
                    widgetStyle = widgetInfoBean.widgetCode ?: "",
                )
            )
            // The popup stays open after routing, because only the close button calls dismiss.
            PageRouter.route(context)
        }
    }

}
