/*
 * Holds one WidgetConfigEntity and the View inflated for it. bind inflates the view on its first
 * call and then runs prepare, which calls fourteen hooks in a fixed order. Each edit callback
 * passes its event to every hook of that kind. Most getters pass down a chain of aliases to one
 * base method, so a style that overrides any link changes what every alias above it returns. The
 * entity is fixed when the object is built, while the context and config layout change later;
 * onConfigSubmitted is the one method here that writes into the entity.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene;
import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean;
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean;
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout;
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher;
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The editable preview of one widget style on the widget detail and "my widgets" screens: it
 * inflates the style's layout for its WidgetConfigEntity, applies the style's config to it, takes
 * the edits of WidgetDetailConfigLayout and writes the edited config back into the entity.
 * The styles (widget_view.*EditProvider) name their hooks in several ways; each edit reaches
 * every name of its hook, and each hook is empty unless a style fills it.
 */
public abstract class BaseWidgetView {
    /**
     * Final: every alias getter returns this same object, and onConfigSubmitted changes it in
     * place rather than replacing it.
     */
    private final WidgetConfigEntity entity;
    /**
     * Null until bind runs, so the view getters return null before then; bind keeps the first
     * inflated view and reuses it on later calls.
     */
    private View contentView;
    /**
     * Written by bind, prepare and attachContext; whichever of them ran last decides the value.
     */
    private Context context;
    /**
     * Set only by attachTo; it stays null until the detail screen attaches a layout.
     */
    private WidgetDetailConfigLayout configLayout;

    public BaseWidgetView(WidgetConfigEntity entity) {
        this.entity = entity;
    }

    // ---- the config entity, under the names the styles and screens use ----
    public WidgetConfigEntity widgetConfig() { return entity; }
    public WidgetConfigEntity getWidgetConfig() { return entity; }
    public WidgetConfigEntity getAppWidgetPo() { return entity; }
    public WidgetConfigEntity getConfigEntity() { return entity; }
    public WidgetConfigEntity getEntity() { return entity; }
    public WidgetConfigEntity getExecItem() { return entity; }
    public WidgetConfigEntity getGn() { return entity; }

    // ---- the inflated preview ----
    public View widgetView() { return contentView; }
    public View getWidgetView() { return contentView; }
    public View rootView() { return contentView; }
    public View getRootView() { return contentView; }
    public View getContentView() { return contentView; }
    public View getViewWidget() { return contentView; }
    public View getView() { return contentView; }
    public View getContainer() { return contentView; }

    public Context getContext() { return context; }

    public WidgetDetailConfigLayout getConfigLayout() { return configLayout; }

    /** Inflates the style's layout (once) and applies the config to it. */
    public void bind(Context context, ViewGroup parent) {
        this.context = context;
        // Inflation happens only when no view exists yet, so a second bind with another parent
        // keeps the first view; attachToRoot is false, so the parent only supplies layout params
        // and the caller adds the view itself.
        if (contentView == null) {
            // The id passes down the getLayoutId chain to getPreviewLayoutRes, which answers 0 in
            // this class; a style supplies its layout by overriding a link of that chain, and it
            // gets the entity's code.
            contentView = LayoutInflater.from(context).inflate(getLayoutId(entity.getCode()), parent, false);
        }
        // prepare runs on every bind, even when the view was reused, so the config is applied
        // again each time.
        prepare(context);
    }

    /** Applies the style's config to the inflated preview. */
    public void prepare(Context context) {
        // The context is stored here too because prepare can be called directly, without bind.
        this.context = context;
        // onBindItem gets the entity before any hook that takes a context, and refresh(Context)
        // runs last, so work done there sees what the earlier hooks set up.
        onBindItem(entity);
        bindView(context);
        bindWidget(context);
        setupView(context);
        onBindView(context);
        bindViews(context);
        bindData(context);
        bindContent(context);
        onBind(context);
        loadData(context);
        initWithContext(context);
        initLogic(context);
        refreshViews(context);
        refresh(context);
    }

    /**
     * Only stores the context; unlike prepare, it runs no hooks.
     */
    public void attachContext(Context context) { this.context = context; }

    public void attachTo(WidgetDetailConfigLayout layout) { this.configLayout = layout; }

    /** where this provider's view is shown (set by the widget detail screen) */
    private WidgetProviderScene scene;
    public void setScene(WidgetProviderScene scene) { this.scene = scene; }

    public void onVisible() {
        // The two animation hooks run before the shown and tracking hooks; all four are empty in
        // this class.
        playLayoutAnimation();
        startLayoutAnimation();
        onWidgetShown();
        trackShow();
    }

    // ---- layout: the style's layout for a widget code ----
    public int getLayoutId(String code) { return getLayoutRes(code); }
    /**
     * Each layout method asks the next one. If a style overrides layoutFor, then getLayoutId,
     * getLayoutRes and getLayoutResId all return its id, while layoutIdFor and the methods below
     * it still return 0.
     */
    public int getLayoutRes(String code) { return getLayoutResId(code); }
    public int getLayoutResId(String code) { return layoutFor(code); }
    public int layoutFor(String code) { return layoutIdFor(code); }
    public int layoutIdFor(String code) { return layoutRes(code); }
    public int layoutRes(String code) { return getPreviewLayoutRes(code); }
    public int getPreviewLayoutRes(String code) { return 0; }

    /**
     * By default every code is supported, no style counts as custom and the texts are empty.
     */
    public boolean isSupported(String code) { return true; }
    public boolean isCustomStyle(String style) { return false; }
    public String getStyleName() { return ""; }
    public String getPreviewText() { return ""; }
    /**
     * tipText follows getPreviewText, so overriding getPreviewText alone changes both.
     */
    public String tipText() { return getPreviewText(); }
    /**
     * Defaults to 1 through getDailyNum2, so a style that overrides getDailyNum2 sets both values.
     */
    public int getForecastDays() { return getDailyNum2(); }
    public int getDailyNum2() { return 1; }

    // ---- what the edit panel offers ----
    public List<EditConfig> editConfigs() { return getEditConfigs(); }
    /**
     * The default is the shared immutable empty list, and editConfigs returns that same list, so
     * callers must not add to it.
     */
    public List<EditConfig> getEditConfigs() { return Collections.emptyList(); }

    /**
     * previewSizes goes through getPreviewSizes to getSizes, which is empty by default.
     */
    public List<Size> previewSizes() { return getPreviewSizes(); }
    public List<Size> getPreviewSizes() { return getSizes(); }
    public List<Size> getSizes() { return Collections.emptyList(); }

    public Size backgroundAspectRatio() {
        // With sizes [1080x540, 540x540] the answer is 1080x540; with no sizes it is null, so
        // callers must handle null.
        List<Size> sizes = previewSizes();
        return sizes.isEmpty() ? null : sizes.get(0);
    }

    /**
     * The photo ratio equals the background ratio unless a style overrides this method.
     */
    public Size photoAspectRatio() { return backgroundAspectRatio(); }

    /**
     * Returns null rather than an empty list when a style gives no app list.
     */
    public ArrayList<QuickStartAppBean> localAppList() { return null; }

    /**
     * By default each call builds a new empty list, so callers may change it freely.
     */
    public ArrayList<CustomAvatarBean> avatars() { return getAvatarList(); }
    public ArrayList<CustomAvatarBean> getAvatarList() { return buildAvatarList(); }
    public ArrayList<CustomAvatarBean> buildAvatarList() { return new ArrayList<>(); }

    // ---- the style's config as JSON ----
    public String getConfigJson() { return serializeConfig(); }
    /**
     * The chain ends at configJson, which returns the entity's stored config; unless a style
     * overrides a link, onConfigSubmitted writes the same string back.
     */
    public String serializeConfig() { return toJson(); }
    public String toJson() { return configJson(); }
    public String configJson() { return entity.getConfig(); }

    // ---- edits from WidgetDetailConfigLayout ----
    public void onTextColorChosen(ColorBean bean) {
        // Each text-colour choice reaches all eight text-colour hooks in this order, so a style
        // that overrides several of them is called once for each.
        updateTextColor(bean);
        onTextColorChanged(bean);
        applyTextColor(bean);
        setTextColor(bean);
        setTextColor4(bean);
        setTextColor5(bean);
        changeTextColor(bean);
        onTextColorChange(bean);
    }

    public void onBackgroundColorChosen(BackgroundColorChoose choose) {
        // All nine background hooks get the same choice object, in this order.
        updateBackgroundColor(choose);
        setBackgroundColor(choose);
        onBackgroundColorChanged(choose);
        applyBackgroundColor(choose);
        changeBackground(choose);
        setBackgroundColor4(choose);
        setBackgroundColor8(choose);
        onColorChoose(choose);
        onBackgroundColorChange(choose);
    }

    public void onAlphaChanged(int alpha) {
        // The alpha value reaches all seven alpha hooks unchanged.
        updateAlpha(alpha);
        applyAlpha(alpha);
        setAlpha(alpha);
        setAlpha4(alpha);
        setAlpha8(alpha);
        changeAlpha(alpha);
        onAlphaChange(alpha);
    }

    public void onGenderChanged(int gender) { updateGender(gender); }

    public void onTimeFormatChanged(boolean is24Hour) { setTimeFormat(is24Hour); }

    public void onPhotoSelected(String uri) {
        // The hooks get only positions, never the uri, so a newly selected photo is handled as
        // group 0, photo 0.
        refreshPhoto(0);
        updatePhoto(0, 0);
        updateItem(0);
        updateSubItem(0, 0);
    }

    public void onPhotoDeleted(int position) {
        // A deletion refreshes the photo and updates the item at the deleted position, without a
        // sub-item update.
        refreshPhoto(position);
        updateItem(position);
    }

    public void onPhotoClick(int position, int index) {
        // A click at (2, 1) calls refreshPhoto(2), then updatePhoto(2, 1) and updateSubItem(2, 1).
        refreshPhoto(position);
        updatePhoto(position, index);
        updateSubItem(position, index);
    }

    /**
     * Column, corner, app and sound edits all use the refresh() that takes no arguments, not
     * refresh(Context).
     */
    public void onIconColumnChanged(IconColumnNumBean bean) { refresh(); }

    public void onIconCornerChanged(EditConfig.IconCorner corner) { refresh(); }

    public void onAppSelected(QuickStartAppBean bean) { refresh(); }

    public void onBorderChosen() { refreshBorder(); }

    public void onCustomTextChanged() { refreshText(); }

    /**
     * An effect click always passes true, while an air-conditioner change passes its own flag
     * through.
     */
    public void onEffectClick() { applyEffect(true); }

    public void onSoundSelected(String sound) { refresh(); }

    public void onTappingAutoChanged(boolean auto) { onAutoClickChanged(auto); }

    public void onMemorialChanged() {
        // Memorial and audio edits both end with refreshView, after their own refresh hook.
        refreshLabels();
        refreshView();
    }

    public void onAudioUpdated() {
        bindDesktopAudio();
        refreshView();
    }

    public void onAvatarChanged() {
        refreshAvatar();
        onPreviewRefresh();
    }

    public void onAirConditionerChanged(boolean effect) { applyEffect(effect); }

    public void onLocationChanged(LocationBean location) {
        // The weather is fetched again before the widget update is pushed; neither hook receives
        // the location.
        refreshWeather();
        pushWidgetUpdate();
    }

    /** Stores the edited config in the entity. */
    public void onConfigSubmitted() {
        // The config is written first, so the save and tracking hooks that follow see the new
        // JSON.
        entity.setConfig(getConfigJson());
        onSave();
        saveWidget();
        trackConfig();
        reportEvent();
    }

    // ---- the styles' hooks ----
    public void onBindItem(WidgetConfigEntity item) {}
    public void bindView(Context context) {}
    public void bindWidget(Context context) {}
    public void setupView(Context context) {}
    public void onBindView(Context context) {}
    public void bindViews(Context context) {}
    public void bindData(Context context) {}
    public void bindContent(Context context) {}
    public void onBind(Context context) {}
    public void loadData(Context context) {}
    public void initWithContext(Context context) {}
    public void initLogic(Context context) {}
    public void refreshViews(Context context) {}
    public void refresh(Context context) {}
    public void refresh() {}
    public void refreshViews() {}
    public void refreshView() {}

    public void updateTextColor(ColorBean bean) {}
    public void onTextColorChanged(ColorBean bean) {}
    public void applyTextColor(ColorBean bean) {}
    public void setTextColor(ColorBean bean) {}
    public void setTextColor4(ColorBean bean) {}
    public void setTextColor5(ColorBean bean) {}
    public void changeTextColor(ColorBean bean) {}
    public void onTextColorChange(ColorBean bean) {}

    public void updateBackgroundColor(BackgroundColorChoose choose) {}
    public void setBackgroundColor(BackgroundColorChoose choose) {}
    public void onBackgroundColorChanged(BackgroundColorChoose choose) {}
    public void applyBackgroundColor(BackgroundColorChoose choose) {}
    public void changeBackground(BackgroundColorChoose choose) {}
    public void setBackgroundColor4(BackgroundColorChoose choose) {}
    public void setBackgroundColor8(BackgroundColorChoose choose) {}
    public void onColorChoose(BackgroundColorChoose choose) {}
    public void onBackgroundColorChange(BackgroundColorChoose choose) {}

    public void updateAlpha(int alpha) {}
    public void applyAlpha(int alpha) {}
    public void setAlpha(int alpha) {}
    public void setAlpha4(int alpha) {}
    public void setAlpha8(int alpha) {}
    public void changeAlpha(int alpha) {}
    public void onAlphaChange(int alpha) {}

    public void setTimeFormat(boolean is24Hour) {}
    public void updateGender(int gender) {}
    public void refreshPhoto(int position) {}
    public void updatePhoto(int groupIndex, int photoIndex) {}
    public void updateItem(int position) {}
    public void updateSubItem(int position, int index) {}
    public void refreshBorder() {}
    public void refreshText() {}
    public void updateText(String text) {}
    public void refreshLabels() {}
    public void refreshAvatar() {}
    public void bindDesktopAudio() {}
    public void applyEffect(boolean effect) {}
    public void onAutoClickChanged(boolean autoClick) {}
    public void refreshWeather() {}
    public void onWeatherUpdate(WeatherFetcher.LocationWeather weather) {}
    /**
     * Forwards to onWeatherUpdate, so a style can override either method.
     */
    public void onWeatherFetched(WeatherFetcher.LocationWeather weather) { onWeatherUpdate(weather); }
    public void onPreviewRefresh() {}
    public void pushWidgetUpdate() {}
    public void playLayoutAnimation() {}
    public void startLayoutAnimation() {}
    public void onWidgetShown() {}
    public void trackShow() {}
    public void trackConfig() {}
    public void reportEvent() {}
    public void saveWidget() {}
    public void onSave() {}
}
