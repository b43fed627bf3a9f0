/*
 * Shows a list of saved widget configurations for one page source, in either a preview mode or an
 * edit mode chosen by the mode field. refreshOnResume asks WidgetActionHelper for the data, and
 * the result comes back through the WidgetDataCallback this fragment registers on that helper;
 * showWidgets then switches between the empty view and the list and hands the data to
 * MyWidgetAdapter. Clicks branch on mode: preview opens details, pins or deletes a widget, while
 * edit mode adds the chosen widget at selectedIndex and leaves for the launcher. EventBus events
 * either reload the list or cancel a five-second pin timeout that would otherwise show an
 * accessibility guide.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener

import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccessibilityHelper
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.TypeNameProvider
import unnamed.WidgetActionHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetDataCallback
import unnamed.WidgetPinEvent
import unnamed.WidgetSizeHelper
import unnamed.WidgetUtils

class MyWidgetFragment : BaseFragment(), WidgetDataCallback {

    companion object {

        /**
         * Both constants are resolved once, when the class loads. mode is compared with them by
         * string equality, so a mode equal to neither is ignored by every click handler, and
         * refreshOnResume sends it to the name query.
         */
        @JvmField
        val EDIT_MODE = KeyedTextHelper.resolveText("")
        @JvmField
        val PREVIEW_MODE = KeyedTextHelper.resolveText("")
    }

    /**
     * Slot index passed to NewAppWidgetManager.addWidget. In edit mode, row taps are ignored while
     * it is 0.
     */
    var selectedIndex = 0
    /**
     * The adapter reads this only when it is first created, so it must be set before the adapter
     * is first used. Later changes still reach the presenter queries and size lookups, but not the
     * adapter.
     */
    var pageSource: String = KeyedTextHelper.resolveText("")
    /**
     * Read on every click and refresh. The exposure scroll listener is attached only if this is
     * already EDIT_MODE when setupListeners runs.
     */
    private var mode: String = KeyedTextHelper.resolveText("") // PREVIEW_MODE or EDIT_MODE

    /**
     * Created on first use. The apply block registers this fragment as the data listener before
     * any query is made, so query results return to this fragment's callback.
     */
    private val presenter by lazy {
        WidgetActionHelper().apply {
            setWidgetDataListener(this@MyWidgetFragment)
        }
    }

    /**
     * Lazy so that pageSource can be assigned after the fragment is constructed, as long as that
     * happens before first use.
     */
    private val adapter by lazy {
        MyWidgetAdapter(pageSource)
    }


    /**
     * Registration lasts until onDestroy, not onDestroyView. Events can therefore arrive while the
     * view is gone, which is why showWidgets checks the view first.
     */
    override fun initEvent() {
        EventBus.getDefault().register(this)
    }

    /**
     * A pin event cancels the timeout posted after requestPinAppWidget. The accessibility guide
     * then appears only if no such event arrives within 5000 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetPinEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }


    override fun showWidgets(data: ArrayList<WidgetConfigEntity>) {
        view ?: return // a late load or an event while the view is gone (back stack)
        // In edit mode an extra entry is appended to the caller's own list before the emptiness
        // check. The empty view therefore never shows in this mode, and three results give the
        // adapter four items.
        if (mode == EDIT_MODE) {
            data.add(
                WidgetConfigEntity(
                    name = KeyedTextHelper.resolveText(""),
                    code = KeyedTextHelper.resolveText("")
                )
            )
        }
        if (data.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvWidget).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvWidget).visibility = View.VISIBLE
        }
        adapter.setNewData(data)
    }

    /**
     * Changes only the field and the adapter state. It neither reloads the data nor attaches the
     * exposure listener, so it has to run before setupListeners and refreshOnResume for edit
     * behaviour to take full effect.
     */
    fun enterEditMode() {
        mode = EDIT_MODE
        adapter.setEditing(true)
    }

    override fun refreshOnResume() {

        // Edit mode loads by code and every other mode queries by name, both keyed by pageSource.
        // The result is delivered to the listener that was set on the presenter.
        if (mode == EDIT_MODE) {
            presenter.loadWidgetsByCode(pageSource)
        } else {
            presenter.queryWidgetsByName(pageSource)
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // Both the layout manager and the adapter are installed here. setupListeners later
        // attaches its listeners to this same lazy adapter instance.
        requireView().findViewById<RecyclerView>(R.id.rvWidget).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start in a task of its own. The hosting activity is
     * then finished, so pressing back does not return to it.
     */
    private fun returnToLauncher() {
        val intent = Intent(KeyedTextHelper.resolveText(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(KeyedTextHelper.resolveText(""))
        startActivity(intent)
        requireActivity().finish()
    }

    override fun setupListeners() {

        // Registers the three child ids so that taps on them reach the child click listener below
        // instead of the row click.
        adapter.addChildClickViewIds(
            R.id.tvInstallation,
            R.id.ivDelete,
            R.id.tvWatchMore
        )

        adapter.setOnItemClickListener { adapter, view, pos ->
            val datas = adapter.data
            // An entity is resolved only in edit mode with a nonzero selectedIndex, or in preview
            // mode, each with a bounds check. In any other case, or when the item is not a
            // WidgetConfigEntity, the click is dropped.
            val gn = (if (mode == EDIT_MODE && selectedIndex != 0) {
                if (pos >= datas.size) return@setOnItemClickListener
                datas[pos] as? WidgetConfigEntity
            } else if (mode == PREVIEW_MODE) {
                if (pos >= datas.size) return@setOnItemClickListener
                datas[pos] as? WidgetConfigEntity
            } else {
                null
            }) ?: return@setOnItemClickListener

            if (mode == EDIT_MODE && selectedIndex != 0) {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildPayload(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        widgetSize = WidgetSizeHelper.getRatioName(pageSource),
                        widgetId = gn.code
                    )
                )

                // Adds the widget at selectedIndex, then calls returnToLauncher, which also
                // finishes the hosting activity.
                NewAppWidgetManager.addWidget(requireContext(), gn, selectedIndex)
                returnToLauncher()
            } else if (mode == PREVIEW_MODE) {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildPayload(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        widgetId = gn.code
                    )
                )

                // A preview tap records the event, then opens the detail screen for this entity.
                WidgetDetailAct.launchForConfig(requireContext(), gn)
            }
        }

        // Each child action works in one mode only: install and delete in preview mode, watch more
        // in edit mode. Taps in the other mode do nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val gn = adapter.data[position] as? WidgetConfigEntity ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvInstallation -> {
                    if (mode == PREVIEW_MODE) {
                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.buildPayload(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                widgetName = gn.name,
                                widgetId = gn.code
                            )
                        )

                        // Where pinning is supported, the request is followed by a 5000 ms timeout
                        // that a WidgetPinEvent cancels. Otherwise the accessibility guide opens
                        // straight away.
                        if (WidgetUtils.isPinWidgetSupported()) {
                            NewAppWidgetManager.requestPinAppWidget(requireContext(), gn)
                            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
                        } else {
                            AccessibilityHelper.showAccessibilityGuide(requireContext())
                        }
                    }
                }

                R.id.ivDelete -> {
                    if (mode == PREVIEW_MODE) {

                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.buildPayload(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                widgetName = gn.name,
                                widgetId = gn.code
                            )
                        )

                        XPopup.Builder(requireContext())
                            .asCustom(
                                CustomDialog(
                                    requireActivity(),
                                    KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
                                    Callback3<Int> {
                                        // The dialog reports an integer choice. 0 records an event
                                        // and asks the presenter to run queryWidgetsFor with this
                                        // entity and pageSource; any other value only records an
                                        // event.
                                        when ((it as Number).toInt()) {
                                            0 -> {
                                                EventTracker.track(
                                                    KeyedTextHelper.resolveText(""),
                                                    EventTracker.buildPayload(
                                                        KeyedTextHelper.resolveText(""),
                                                        KeyedTextHelper.resolveText(""),
                                                        KeyedTextHelper.resolveText(""),
                                                        KeyedTextHelper.resolveText(""),
                                                        widgetName = gn.name,
                                                        widgetId = gn.code
                                                    )
                                                )
                                                presenter.queryWidgetsFor(gn, pageSource)
                                            }

                                            else -> {
                                                EventTracker.track(
                                                    KeyedTextHelper.resolveText(""),
                                                    EventTracker.buildPayload(
                                                        KeyedTextHelper.resolveText(""),
                                                        KeyedTextHelper.resolveText(""),
                                                        KeyedTextHelper.resolveText(""),
                                                        KeyedTextHelper.resolveText(""),
                                                        widgetName = gn.name,
                                                        widgetId = gn.code
                                                    )
                                                )
                                            }
                                        }
                                    }
                                )
                            ).show()

                    }
                }

                R.id.tvWatchMore -> {
                    if (mode == EDIT_MODE) {
                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.buildPayload(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText("")
                            )
                        )
                        // The target depends on MainActivity.accessor. CLEAR_TOP closes any
                        // activities above an existing MainActivity in the task, while the other
                        // branch starts MyLauncherActivity with CLEAR_TASK.
                        if (MainActivity.accessor.isAccessorActive()) {
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        } else {
                            val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        // The tap is tracked only in preview mode, but the back press happens in every mode.
        requireView().findViewById<TextView>(R.id.tvGoToAdd).setOnClickListener {
            if (mode == PREVIEW_MODE) {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildPayload(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        widgetSize = WidgetSizeHelper.getRatioName(pageSource)
                    )
                )
            }
            requireActivity().onBackPressed()
        }
        // mode is checked only once, here. Exposure tracking exists only if the fragment was
        // already in edit mode when the listeners were set up.
        if (mode == EDIT_MODE)
            requireView().findViewById<RecyclerView>(R.id.rvWidget)
                .addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                    // Reads the adapter's current size, so the listener works on whatever list
                    // showWidgets last set.
                    override fun getItemCount(): Int {
                        return adapter.data.size
                    }

                    override fun onItemExposed(position: Int, rowId: Int) {
                        // Positions can go stale after the data changes, so out-of-range ones are
                        // ignored here just as in resolveItemAt.
                        if (position < 0 || position >= adapter.data.size) return
                        val gn = adapter.data[position] as WidgetConfigEntity
                        // 加埋点
                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.buildPayload(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                widgetSize = WidgetSizeHelper.getRatioName(pageSource),
                                widgetId = gn.code
                            )
                        )
                    }

                    // Returns (false, null) for out-of-range positions and for entries whose code
                    // equals the resolved text. Every other entry returns true together with its
                    // rowId.
                    override fun resolveItemAt(position: Int): Pair<Boolean, Int?> {
                        if (position < 0 || position >= adapter.data.size) return Pair(false, null)
                        val gn = adapter.data[position] as WidgetConfigEntity

                        return if (gn.code == KeyedTextHelper.resolveText("")) Pair(false, null) else Pair(
                            true,
                            gn.rowId
                        )
                    }
                })
    }

    /**
     * Reloads only when WidgetSizeHelper reports that the event's type matches pageSource, using
     * the same mode branch as a resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TypeNameProvider) {
        if (WidgetSizeHelper.isSameType(event, pageSource)) {
            refreshOnResume()
        }
    }

    /**
     * Main-looper handler shared by the pin-timeout post and both places that remove it.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val pinOverTimeRunnable by lazy {
        Runnable {
            // The guide is shown only when mode equals the text resolved here, not whenever the
            // timeout fires.
            if (mode == KeyedTextHelper.resolveText("")) {
                AccessibilityHelper.showAccessibilityGuide(requireContext())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Removing the pending timeout here stops it from calling requireContext after the view has
     * been torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    override fun getLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.layout_fragment_my_widget
    }

    override fun onPageChanged(position: Int) {
    }
}
