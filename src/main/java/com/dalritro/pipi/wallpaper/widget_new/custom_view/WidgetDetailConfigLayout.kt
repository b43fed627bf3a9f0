/*
 * Builds one editing panel for a home-screen widget: it inflates every editor child, hides them
 * all, then shows and fills only the ones matching the EditConfig entries that the bound
 * BaseWidgetView reports. User actions in each child are passed to that provider and recorded
 * through notifyConfigChanged, which sets the changed flag and adds a name to a per-widget set of
 * changed options. refreshViews builds a matching per-widget set of shown options, and
 * submitConfig reports both sets to EventTracker before asking the provider to commit. The
 * runnables posted from init and from bindProvider must run before child lookups work, because
 * findCachedView returns null until the layout is inflated.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.HashSet

import org.greenrobot.eventbus.EventBus

import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.SpecialEffectEvent

/**
 * 桌面小组件编辑页的统一配置面板。
 *
 * 负责三件事：
 * 1. 加载所有具体编辑控件的布局
 * 2. 把 Widget Provider 暴露的能力整理成统一的控件展示与回调接线
 * 3. 在用户提交时，同时上报本次配置变化以及当前可用配置，用于埋点
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), CurAppView.AppSelectListener {
    /**
     * 当前页面绑定的 Provider。
     *
     * 后续所有编辑动作都会通过它把变更回传给具体的小组件实现。
     */
    var baseAppWidgetEditProvider: BaseWidgetView? = null

    /** 编辑过程中是否发生过配置变化。 */
    private var changed: Boolean = false

    /** 以 `R.id` 为 key 缓存控件实例，避免重复 `findViewById`。 */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Inflation happens in a posted runnable, not during construction, so the child views exist
     * only after that runnable has run on the view's message queue.
     */
    init {
        post {
            // 先加载布局，再为各控件绑定监听。
            inflateLayout()
            // setupListeners looks up many children with !!, so it must run after inflateLayout;
            // in the other order those lookups would throw.
            setupListeners()
        }
    }

    /**
     * 绑定当前小组件对应的 Provider，并触发一次编辑面板刷新。
     *
     * @param tr 具体组件的编辑能力适配器，负责后续所有编辑回调的透传
     */
    fun bindProvider(tr: BaseWidgetView) {
        this.baseAppWidgetEditProvider = tr
        tr.attachTo(this)
        // The refresh is posted rather than run at once. When bindProvider is called soon after
        // construction, this runnable is queued behind the inflate runnable from init, so the
        // children refreshViews needs are already inflated when it runs.
        post { refreshViews() }
    }

    /**
     * 根据当前 Provider 暴露的编辑能力刷新整个配置区域。
     *
     * 先全部隐藏，再按配置逐项显示，并记录本轮展示过的配置项名称。
     */
    private fun refreshViews() {
        // Each refresh clears the changed flag. Binding a new provider therefore starts with no
        // pending change, while the per-widget name sets in enabledConfigs and displayConfigs are
        // kept.
        changed = false
        // 先隐藏全部控件。
        findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView)!!.visibility = View.GONE
        // Every editor is hidden first, so children shown for an earlier provider do not stay
        // visible. Each !! requires the id to exist in the inflated layout.
        findCachedView<BackgroundColorView>(R.id.backgroundColorView)!!.visibility = View.GONE
        findCachedView<TextColorView>(R.id.textColorView)!!.visibility = View.GONE
        findCachedView<StudentGenderView>(R.id.studentGenderView)!!.visibility = View.GONE
        findCachedView<ClockTimeFormatView>(R.id.timeFormatView)!!.visibility = View.GONE
        findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.visibility = View.GONE
        findCachedView<IconColumnView>(R.id.iconColumView)!!.visibility = View.GONE
        findCachedView<IconColumnView>(R.id.iconColumView)!!.visibility = View.GONE
        findCachedView<IconCornerView>(R.id.iconCornerView)!!.visibility = View.GONE
        findCachedView<CurAppView>(R.id.curAppView)!!.visibility = View.GONE
        findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView)!!.visibility = View.GONE
        findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView)!!.visibility = View.GONE
        findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView)!!.visibility = View.GONE
        findCachedView<CustomTextInputView>(R.id.customTextInputView)!!.visibility = View.GONE
        findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)!!.visibility = View.GONE
        findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList)!!.visibility = View.GONE
        findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView)!!.visibility = View.GONE
        findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView)!!.visibility = View.GONE
        findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView)!!.visibility = View.GONE
        findCachedView<CustomAvatarView>(R.id.customAvatarView)!!.visibility = View.GONE
        findCachedView<AirConditionerEditView>(R.id.airConditionerView)!!.visibility = View.GONE
        findCachedView<CustomAreaView>(R.id.customAreaView)!!.visibility = View.GONE

        // A null provider or null list becomes an empty list. The loop is then skipped and every
        // editor stays hidden, but the store at the end still writes a set under the fallback key.
        val availableConfigs = baseAppWidgetEditProvider?.editConfigs().orEmpty()
        // An existing set for this widget code is reused and grown in place, so names gathered in
        // earlier refreshes stay. A new set is made only the first time a code is seen.
        val currentConfigSet = enabledConfigs[baseAppWidgetEditProvider?.widgetConfig()?.code ?: ""] ?: hashSetOf()

        // Each entry shows and binds its own child. If two entries share a subclass, the same
        // child is bound once per entry, and the name set keeps only one copy of their name.
        for (editConfig in availableConfigs) {
            // This when is a statement and not exhaustive. A subclass that is not listed shows no
            // editor, but the second when below can still record its name.
            when (editConfig) {
                is EditConfig.BackgroundColor -> {
                    findCachedView<BackgroundColorView>(R.id.backgroundColorView)!!.apply {
                        visibility = View.VISIBLE
                        setSelectedColor(editConfig)
                        // The provider's ratio can be null when there is no provider, and it is
                        // passed through unchanged.
                        updateAspectRatio(baseAppWidgetEditProvider?.backgroundAspectRatio())
                    }
                }

                is EditConfig.TextColor -> {
                    findCachedView<TextColorView>(R.id.textColorView)!!.apply {
                        visibility = View.VISIBLE
                        selectColor(editConfig)
                    }
                }

                is EditConfig.Alpha -> {
                    findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView)!!.apply {
                        visibility = View.VISIBLE
                        applyAlpha(editConfig)
                    }
                }

                is EditConfig.StudentGender -> {
                    findCachedView<StudentGenderView>(R.id.studentGenderView)!!.apply {
                        visibility = View.VISIBLE
                        setGender(editConfig)
                    }
                }

                is EditConfig.TimeFormat -> {
                    findCachedView<ClockTimeFormatView>(R.id.timeFormatView)!!.apply {
                        visibility = View.VISIBLE
                        setTimeFormat(editConfig)
                    }
                }

                is EditConfig.PhotoSelect -> {
                    findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.apply {
                        visibility = View.VISIBLE
                        updateAspectRatio(baseAppWidgetEditProvider?.photoAspectRatio())
                    }
                }

                is EditConfig.IconColumnNum -> {
                    findCachedView<IconColumnView>(R.id.iconColumView)!!.apply {
                        visibility = View.VISIBLE
                        applyIconColumnNum(editConfig.iconColumnNumBean)
                    }
                }

                is EditConfig.IconCorner -> {
                    findCachedView<IconCornerView>(R.id.iconCornerView)!!.apply {
                        visibility = View.VISIBLE
                        applyIconCorner(editConfig)
                    }
                }

                is EditConfig.AppSelect -> {
                    findCachedView<CurAppView>(R.id.curAppView)!!.apply {
                        visibility = View.VISIBLE
                        // The app and the local app list are set only when quickBean is non-null.
                        // Otherwise the app view is shown without new data.
                        editConfig.quickBean?.let {
                            bindApp(it)
                            localAppList = baseAppWidgetEditProvider?.localAppList()
                        }
                    }
                }

                is EditConfig.MultiPhotoSelect -> {
                    findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView)!!.apply {
                        visibility = View.VISIBLE
                        bindSelect(editConfig)
                        // A null list of preview sizes becomes an empty list, so
                        // replaceAspectRatios always receives a list.
                        replaceAspectRatios(baseAppWidgetEditProvider?.previewSizes().orEmpty())
                    }
                }

                is EditConfig.PicturePollingInterval -> {
                    findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView)!!.apply {
                        visibility = View.VISIBLE
                        updateInterval(editConfig)
                    }
                }

                is EditConfig.PictureBorder -> {
                    findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView)!!.apply {
                        visibility = View.VISIBLE
                        setCurrentBorder(editConfig)
                    }
                }

                is EditConfig.CustomText -> {
                    findCachedView<CustomTextInputView>(R.id.customTextInputView)!!.apply {
                        visibility = View.VISIBLE
                        bindText(editConfig)
                    }
                }

                is EditConfig.SpecialEffects -> {
                    findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)!!.apply {
                        visibility = View.VISIBLE
                        selectEffect(editConfig)
                    }
                }

                is EditConfig.WoodenFishSound -> {
                    findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList)!!.apply {
                        visibility = View.VISIBLE
                        setSelectedSound(editConfig)
                    }
                }

                is EditConfig.WoodenFishTappingMethod -> {
                    findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView)!!.apply {
                        visibility = View.VISIBLE
                        bindMethod(editConfig)
                    }
                }

                is EditConfig.MemorialDaySetting -> {
                    findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView)!!.apply {
                        visibility = View.VISIBLE
                        bindSetting(editConfig)
                    }
                }

                is EditConfig.DesktopAudioSetting -> {
                    findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView)!!.apply {
                        visibility = View.VISIBLE
                        bindDesktopAudio(editConfig)
                    }
                }

                is EditConfig.CustomAvatar -> {
                    findCachedView<CustomAvatarView>(R.id.customAvatarView)!!.apply {
                        visibility = View.VISIBLE
                        bind(editConfig, baseAppWidgetEditProvider?.avatars() ?: arrayListOf())
                        // 没有预览尺寸时退回 4:3。
                        val previewSizes = baseAppWidgetEditProvider?.previewSizes() ?: listOf(Size(4, 3))
                        // A non-null but empty list makes no setPreviewSize call at all. Only a
                        // null list gets the fallback size.
                        if (previewSizes.isNotEmpty()) setPreviewSize(previewSizes[0])
                    }
                }

                is EditConfig.AirConditioner -> {
                    findCachedView<AirConditionerEditView>(R.id.airConditionerView)!!.apply {
                        visibility = View.VISIBLE
                        bindAirConditioner(editConfig)
                    }
                }

                is EditConfig.CustomAreaWeather -> {
                    findCachedView<CustomAreaView>(R.id.customAreaView)!!.apply {
                        visibility = View.VISIBLE
                        bindWeather(editConfig)
                    }
                }
            }

            // A second pass, separate from showing views, records a name for each option shown.
            // These names are reported as the available options at submit.
            when (editConfig) {
                is EditConfig.CustomText -> {
                    // 自定义文本以标题记录。
                    currentConfigSet.add(editConfig.title)
                }

                is EditConfig.DesktopAudioSetting -> {
                    // 桌面音频一次记录四个固定键名。
                    currentConfigSet.addAll(listOf(
                        "","","","",
                    ))
                }

                else -> {
                    // The lookup uses the runtime class of the entry. A subclass with no entry in
                    // descMapping adds nothing.
                    EditConfig.descMapping[editConfig::class.java]?.let {
                        currentConfigSet.add(it)
                    }
                }
            }
        }

        // Writing back is needed only for a newly created set. An existing set was already changed
        // in place.
        enabledConfigs[baseAppWidgetEditProvider?.widgetConfig()?.code ?: ""] = currentConfigSet
    }

    /**
     * 为各配置控件绑定回调：把用户操作转给 Provider，并记录配置变化。
     */
    private fun setupListeners() {
        // refreshViews never hides or shows ThemeStyleView, so its visibility comes from the
        // layout itself. A theme choice is neither passed to the provider nor recorded as a
        // change.
        findCachedView<ThemeStyleView>(R.id.themeStyleView)!!.setListeners(
            object : ThemeStyleView.ThemeSelectListener {
                override fun onThemeSelected(theme: WidgetTheme) {
                    // 暂不处理主题切换。
                }
            })
        // Each callback below first passes the value to the provider and then records the change
        // for the widget code in use at the moment of the callback.
        findCachedView<BackgroundColorView>(R.id.backgroundColorView)!!.setListeners(
            object : BackgroundColorView.OnColorChooseListener {
                override fun onColorChoose(bean: BackgroundColorChoose) {
                    baseAppWidgetEditProvider?.onBackgroundColorChosen(bean)
                    notifyConfigChanged(EditConfig.BackgroundColor::class.java)
                }
            })
        findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView)!!.setListeners(
            object : BackgroundAlphaView.ProgressListener {
                override fun onProgress(progress: Int) {
                    baseAppWidgetEditProvider?.onAlphaChanged(progress)
                    notifyConfigChanged(EditConfig.Alpha::class.java)
                }
            })
        findCachedView<TextColorView>(R.id.textColorView)!!.setListeners(
            object : TextColorView.ColorSelectListener {
                override fun onColorSelected(bean: ColorBean) {
                    baseAppWidgetEditProvider?.onTextColorChosen(bean)
                    notifyConfigChanged(EditConfig.TextColor::class.java)
                }
            })
        findCachedView<StudentGenderView>(R.id.studentGenderView)!!.apply {
            listener = object : StudentGenderView.OnGenderSelectedListener {
                override fun onGenderChanged(gender: Int) {
                    baseAppWidgetEditProvider?.onGenderChanged(gender)
                    notifyConfigChanged(EditConfig.StudentGender::class.java)
                }

            }
        }
        findCachedView<ClockTimeFormatView>(R.id.timeFormatView)!!.apply {
            listener = object : ClockTimeFormatView.FormatListener {
                override fun onFormatChanged(format24H: Boolean) {
                    setChange(true)
                    baseAppWidgetEditProvider?.onTimeFormatChanged(format24H)
                    notifyConfigChanged(EditConfig.TimeFormat::class.java)
                }

            }
        }
        findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.apply {
            listener = object : PhotoSelectView.PhotoSelectListener {
                override fun onPhotoSelected(uri: String) {
                    baseAppWidgetEditProvider?.onPhotoSelected(uri)
                    notifyConfigChanged(EditConfig.PhotoSelect::class.java)
                }

            }
        }
        findCachedView<IconColumnView>(R.id.iconColumView)!!.apply {
            listener = object : IconColumnView.OnColumnChangeListener {
                override fun onChanged(bean: IconColumnNumBean) {
                    baseAppWidgetEditProvider?.onIconColumnChanged(bean)
                    notifyConfigChanged(EditConfig.IconColumnNum::class.java)
                }

            }
        }
        findCachedView<IconCornerView>(R.id.iconCornerView)!!.apply {
            listener = object : IconCornerView.OnCornerChangeListener {
                override fun onChanged(corner: EditConfig.IconCorner) {
                    baseAppWidgetEditProvider?.onIconCornerChanged(corner)
                    notifyConfigChanged(EditConfig.IconCorner::class.java)
                }
            }
        }
        // From here on most lookups use ?. so that a missing child skips its wiring instead of
        // throwing. CustomAreaView near the end goes back to !!.
        findCachedView<CurAppView>(R.id.curAppView)?.apply {
            // This listener is its own object. The layout's own onAppSelected is not what
            // CurAppView calls here.
            listener = object : CurAppView.AppSelectListener {
                override fun onAppSelected(bean: QuickStartAppBean) {
                    baseAppWidgetEditProvider?.onAppSelected(bean)
                    notifyConfigChanged(EditConfig.AppSelect::class.java)
                }
            }
        }
        findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView)?.apply {
            selectedListener = object : MultiPhotoSelectView.OnPhotoSelectedListener {
                override fun onPhotoDeleted(position: Int) {
                    baseAppWidgetEditProvider?.onPhotoDeleted(position)
                    notifyConfigChanged(EditConfig.MultiPhotoSelect::class.java)
                }

                override fun onPhotoClick(
                    position: Int,
                    id: Int
                ) {
                    // Photo clicks are passed to the provider but not recorded as a change, unlike
                    // deletions.
                    baseAppWidgetEditProvider?.onPhotoClick(position,id)
                }
            }
        }
        findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView)?.apply {
            listener = object : PicturePollingIntervalView.OnIntervalChangedListener {
                override fun onIntervalChanged() {
                    // An interval change is only recorded. The provider gets no call from this
                    // panel.
                    notifyConfigChanged(EditConfig.PicturePollingInterval::class.java)
                }

            }
        }
        findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView)?.apply {
            listener = object : PictureBorderSelectView.PictureBorderChangeListener {
                override fun onBorderChanged() {
                    // The tracking payload reads the page title from the current holder's activity
                    // through a weak reference. If the holder or the activity is gone, the
                    // fallback value is sent.
                    EventTracker.track(
                        "",
                        EventTracker.buildPayload(
                            "",
                            "",
                            "",
                            "",
                            pageCode = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                            pageName = WidgetDetailAct.currentHolder?.currentWidgetCode ?: ""
                        )
                    )
                    baseAppWidgetEditProvider?.onBorderChosen()
                    notifyConfigChanged(EditConfig.PictureBorder::class.java)

                }
            }
        }
        findCachedView<CustomTextInputView>(R.id.customTextInputView)?.apply {
            listener = object : CustomTextInputView.CustomTextListener {
                override fun onTextChanged(bean: EditConfig.CustomText) {
                    baseAppWidgetEditProvider?.onCustomTextChanged()
                    // The text bean's own title is recorded instead of the mapped class name, so
                    // each custom text field counts as a separate changed option. For example, a
                    // field titled Name records Name.
                    notifyConfigChanged(bean.javaClass, bean.title)
                }

            }
        }
        findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)?.apply {
            listener = object : SpecialEffectsSelectView.OnEffectSelectedListener {
                override fun onEffectClick() {
                    baseAppWidgetEditProvider?.onEffectClick()
                    notifyConfigChanged(EditConfig.SpecialEffects::class.java)
                }
            }
        }
        findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList)?.apply {
            listener = object : WoodenFishSoundListView.OnSoundSelectedListener {
                override fun onSoundSelected(sound: String) {
                    baseAppWidgetEditProvider?.onSoundSelected(sound)
                    notifyConfigChanged(EditConfig.WoodenFishSound::class.java)
                }
            }
        }
        findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView)?.apply {
            setListener(object : WoodenFishTappingView.OnAutoChangeListener {
                override fun onAutoChanged(auto: Boolean) {
                    baseAppWidgetEditProvider?.onTappingAutoChanged(auto)
                    notifyConfigChanged(EditConfig.WoodenFishTappingMethod::class.java)
                }
            })
        }
        findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView)?.apply {
            listener = object : MemorialDaySettingView.SettingChangeListener {
                override fun onSettingChanged() {
                    baseAppWidgetEditProvider?.onMemorialChanged()
                    notifyConfigChanged(EditConfig.MemorialDaySetting::class.java)
                }
            }
        }
        findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView)?.apply {
            updateListener = object : DesktopAudioSettingView.DesktopAudioUpdateListener {
                // An audio update only notifies the provider and is not recorded as a change.
                override fun onUpdate() {
                    baseAppWidgetEditProvider?.onAudioUpdated()
                }

                override fun onAudioSelected(audio: String) {
                    // A selected audio is recorded under its own name, and the provider gets no
                    // call for it.
                    notifyConfigChanged(EditConfig.DesktopAudioSetting::class.java, audio)
                }
            }
        }
        findCachedView<CustomAvatarView>(R.id.customAvatarView)?.apply {
            listener = object : CustomAvatarView.AvatarListener {
                override fun onAvatarSelected(avatar: EditConfig.CustomAvatar) {
                    baseAppWidgetEditProvider?.onAvatarChanged()
                    notifyConfigChanged(EditConfig.DesktopAudioSetting::class.java)
                }
            }
        }
        findCachedView<AirConditionerEditView>(R.id.airConditionerView)?.apply {
            listener = object : AirConditionerEditView.AirConditionerListener {
                override fun onAirConditionerChanged(auto: Boolean) {
                    baseAppWidgetEditProvider?.onAirConditionerChanged(auto)
                    notifyConfigChanged(EditConfig.AirConditioner::class.java)
                }
                override fun onAirConditioner42Clicked() {
                    EventTracker.track("", EventTracker.buildPayload("","", "","",
                            pageCode = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                            pageName = WidgetDetailAct.currentHolder?.currentWidgetCode ?: ""))
                    // Opens another detail screen for the 42 air-conditioner type and passes along
                    // the code of the widget being edited.
                    WidgetDetailAct.launch(this@WidgetDetailConfigLayout.context,WidgetType.Creativity_AirConditioner_42.code,baseAppWidgetEditProvider?.widgetConfig()?.code ?: "")
                }
                override fun onAirConditioner22Clicked() {
                    EventTracker.track("", EventTracker.buildPayload("","", "","",
                            pageTitle = WidgetDetailAct.currentHolder?.unlockWay ?: "",
                            pageCode = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                            pageName = WidgetDetailAct.currentHolder?.currentWidgetCode ?: ""))
                    WidgetDetailAct.launch(this@WidgetDetailConfigLayout.context,WidgetType.Creativity_AirConditioner_22.code,baseAppWidgetEditProvider?.widgetConfig()?.code ?: "")
                }
                override fun onColdEffectClicked() {
                    // The cold effect is posted as an event on the default EventBus. There is no
                    // provider call and no recorded change.
                    EventBus.getDefault().post(SpecialEffectEvent(SpecialEffects.Cold.effectName))
                }
            }
        }
        findCachedView<CustomAreaView>(R.id.customAreaView)!!.apply {
            listener = object : CustomAreaView.LocationSelectListener {
                override fun onLocationSelected(morLoc: LocationBean, noLoc: Boolean) {
                    // The provider always receives the location, but a change is recorded only
                    // when noLoc is true.
                    baseAppWidgetEditProvider?.onLocationChanged(morLoc)
                    if (noLoc) {
                        notifyConfigChanged(EditConfig.CustomAreaWeather::class.java)
                    }
                }
            }
        }
    }

    /**
     * 记录某项配置已经被用户修改过。
     *
     * @param clazz 配置项对应的编辑能力类型
     * @param type 非空时直接记录该值，否则记录配置类型对应的名称
     */
    private fun <T : EditConfig> notifyConfigChanged(clazz: Class<T>, type: String = "") {
        // The flag is set even when no name ends up recorded, for example when the class has no
        // descMapping entry.
        changed = true
        // When there is no provider or no code, a shared fallback key is used, so all such widgets
        // share one set.
        val tr = baseAppWidgetEditProvider?.widgetConfig()?.code ?: ""
        // A set is created on the first change for a code, and the line below stores it. Later
        // changes then add to the same set.
        val set = displayConfigs[tr] ?: hashSetOf()
        // A non-empty type wins over the class mapping. This lets text titles and audio names
        // stand for themselves.
        if (type.isNotEmpty()){
            set.add(type)
        } else {
            EditConfig.descMapping[clazz]?.let { set.add(it) }
        }
        displayConfigs[tr] = set
    }

    /** 每个小组件本轮展示过的配置项名称。 */

    private val enabledConfigs: MutableMap<String, HashSet<String>> = mutableMapOf()

    /** 每个小组件被用户修改过的配置项名称。 */
    private val displayConfigs: MutableMap<String, HashSet<String>> = mutableMapOf()

    /**
     * 加载配置子视图布局到容器中。
     */
    private fun inflateLayout() {
        // Passing this layout as the root attaches the inflated children directly to it. This is
        // what lets findViewById on this layout find them.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }

    /**
     * 重新选择应用后的联动刷新入口。
     *
     * 应用控件可见时换上新应用，图片控件可见时刷新其比例。
     *
     * @param bean 最新选中的应用快捷方式
     */
    override fun onAppSelected(bean: QuickStartAppBean) {
        // Only visible editors are updated, so an app choice does not fill editors the current
        // provider did not request.
        if (findCachedView<CurAppView>(R.id.curAppView)!!.visibility == View.VISIBLE) {
            findCachedView<CurAppView>(R.id.curAppView)!!.bindApp(bean)
        }
        if (findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.visibility == View.VISIBLE) {
            // The photo ratio is read again from the provider because it may depend on the newly
            // chosen app.
            findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.updateAspectRatio(baseAppWidgetEditProvider?.photoAspectRatio())
        }
    }

    /**
     * Lets callers set or clear the flag directly. The next refreshViews sets it back to false.
     */
    fun setChange(change: Boolean) {
        changed = change
    }

    /** 返回当前编辑面板内容是否发生过变化。 */
    fun isChanged(): Boolean = changed

    /**
     * 提交前触发的统一收尾逻辑。
     *
     * 展示过的配置与修改过的配置都非空时上报埋点，随后通知 Provider 提交。
     */
    fun submitConfig() {
        // The same code lookup as notifyConfigChanged is used, so the shown and changed sets read
        // here belong to the same widget.
        val code = baseAppWidgetEditProvider?.widgetConfig()?.code ?: ""
        // The names come from a HashSet, so their order in the joined string is not fixed.
        val currentConfigs =
            enabledConfigs[code]?.joinToString(
                ""
            ) ?: ""
        val currentDisplays = displayConfigs[code]?.joinToString(
            ""
        ) ?: ""

        // Tracking fires only when this widget has at least one shown name and at least one
        // changed name. If nothing was edited, nothing is reported.
        if (currentConfigs.isNotEmpty() && currentDisplays.isNotEmpty()) {
            EventTracker.track(
                "",
                EventTracker.buildPayload(
                    "",
                    "",
                    "",
                    currentConfigs,
                    currentDisplays,
                    pageCode = WidgetDetailAct.currentHolder?.weakAct?.get()
                        ?.resolveTitle() ?: "",
                    pageName = WidgetDetailAct.currentHolder?.currentWidgetCode ?: ""
                )
            )
        }
        // The provider is told to commit whether or not tracking fired. Neither name set is
        // cleared here, so a later submit for the same code reports the names gathered so far.
        baseAppWidgetEditProvider?.onConfigSubmitted()
    }
    /**
     * Results are cached per id in viewCache, so later calls skip findViewById.
     */
    fun <T : View> findCachedView(id: Int): T? {
        // Because T is erased at runtime, the cast below checks nothing here. A wrong type
        // argument fails only where the returned view is used as that type.
        return viewCache.getOrPut(id) {
            // The return inside the getOrPut lambda leaves findCachedView with null before
            // anything is stored. A lookup made before inflation therefore does not cache a
            // missing entry, and a later call can still find the view.
            findViewById<T>(id) ?: return null
        } as? T
    }

    /**
     * After clearing, each id is looked up again with findViewById on next use. This is needed if
     * the children are replaced, because otherwise stale instances would be returned.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
