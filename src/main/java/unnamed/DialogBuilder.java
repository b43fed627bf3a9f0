package unnamed;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * Builder of the app's popups (over the XPopup stand-in in stubs/): collects the options, then
 * applies them to the popup it is given (asCustom and its other names) and shows it.
 * The code reaches it under several names (DialogBuilder.Builder, Popups.DialogBuilder,
 * PopupHelper.DialogBuilder, ...): those are the factory methods below and the classes in Popups.kt,
 * all this one builder.
 */
public class DialogBuilder {
    private final Context context;
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private boolean hasShadowBg = true;
    private Integer shadowBgColor = null;
    private PopupAnimation animation = null;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /** DialogBuilder.DialogBuilder(context) and DialogBuilder.Builder(context): a new builder */
    public static DialogBuilder DialogBuilder(Context context) { return new DialogBuilder(context); }

    public static DialogBuilder Builder(Context context) { return new DialogBuilder(context); }

    public Context getContext() { return context; }

    public DialogBuilder setCancelable(boolean cancelable) {
        dismissOnBackPressed = cancelable;
        dismissOnTouchOutside = cancelable;
        return this;
    }
    public DialogBuilder setDismissible(boolean value) { return setCancelable(value); }
    public DialogBuilder dismissOnBackPressed(boolean value) { dismissOnBackPressed = value; return this; }
    public DialogBuilder setDismissOnBackPressed(boolean value) { return dismissOnBackPressed(value); }
    public DialogBuilder dismissOnTouchOutside(boolean value) { dismissOnTouchOutside = value; return this; }
    public DialogBuilder setDismissOnTouchOutside(boolean value) { return dismissOnTouchOutside(value); }
    public DialogBuilder setCanceledOnTouchOutside(boolean value) { return dismissOnTouchOutside(value); }
    public DialogBuilder setOnTouchOutside(boolean value) { return dismissOnTouchOutside(value); }
    public DialogBuilder hasShadowBg(boolean value) { hasShadowBg = value; return this; }
    public DialogBuilder hasShadow(boolean value) { return hasShadowBg(value); }
    public DialogBuilder setShadowBackground(boolean value) { return hasShadowBg(value); }
    /** the colour of the shade behind the popup */
    public DialogBuilder backgroundColor(int color) { shadowBgColor = color; return this; }
    public DialogBuilder setBackgroundColor(int color) { return backgroundColor(color); }
    public DialogBuilder popupAnimation(PopupAnimation value) { animation = value; return this; }
    /** a guide popup's options */
    public DialogBuilder setStyle(GuideStyle style) {
        dismissOnTouchOutside = style.getDismissOnTouchOutside();
        dismissOnBackPressed = style.getDismissOnBackPressed();
        return this;
    }
    /** the stand-in neither drags, keeps, moves nor embeds popups: these options have no effect */
    public DialogBuilder enableDrag(boolean value) { return this; }
    public DialogBuilder isDestroyOnDismiss(boolean value) { return this; }
    public DialogBuilder setDestroyOnDismiss(boolean value) { return this; }
    public DialogBuilder moveUpToKeyboard(boolean value) { return this; }
    public DialogBuilder setViewMode(boolean value) { return this; }

    /** applies the options to the popup and returns it, to be shown */
    public <T extends BasePopupView> T asCustom(T popup) {
        if (popup == null) return null;
        popup.popupInfo.dismissOnBackPressed = dismissOnBackPressed;
        popup.popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
        popup.popupInfo.hasShadowBg = hasShadowBg;
        popup.popupInfo.shadowBgColor = shadowBgColor;
        popup.popupInfo.popupAnimation = animation;
        return popup;
    }
    public <T extends BasePopupView> T setDialog(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T withDialog(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T setContent(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T withContent(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T setContentDialog(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T setContentView(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T setCustomDialog(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T setCustomView(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T setPopupView(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T setView(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T withPopup(T popup) { return asCustom(popup); }
    public <T extends BasePopupView> T create(T popup) { return asCustom(popup); }

    /** applies the options to the popup and shows it */
    public BasePopupView showDialog(BasePopupView popup) {
        BasePopupView p = asCustom(popup);
        return p == null ? null : p.show();
    }

    /** a loading popup of the given layout, with the given title */
    public LoadingPopupView asLoading(CharSequence title, int layoutId) {
        return asCustom(new LoadingPopupView(context, layoutId)).setTitle(title);
    }
}
