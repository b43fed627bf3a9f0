// Stand-in for XPopup (com.lxj.xpopup, not served): XPopup.Builder, the entry point the app shows its
// popups through. It collects the options, then applies them to the popup given to asCustom (or made by
// asLoading), which the caller shows. Options the stand-in cannot honour (drag, destroy on dismiss,
// moving up to the keyboard, view mode) are accepted and have no effect.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import unnamed.GuideStyle;

public class XPopup {
    private XPopup() { }

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private boolean hasShadowBg = true;
        private Integer shadowBgColor = null;
        private PopupAnimation animation = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean value) { dismissOnBackPressed = value; return this; }
        public Builder dismissOnTouchOutside(Boolean value) { dismissOnTouchOutside = value; return this; }
        public Builder hasShadowBg(Boolean value) { hasShadowBg = value; return this; }
        /** the colour of the shade behind the popup */
        public Builder shadowBgColor(int color) { shadowBgColor = color; return this; }
        public Builder popupAnimation(PopupAnimation value) { animation = value; return this; }
        /**
         * a guide popup's options (the app's own, XPopup's Builder has no such option): sets
         * dismissOnTouchOutside and dismissOnBackPressed from the style
         */
        public Builder setStyle(GuideStyle style) {
            dismissOnTouchOutside = style.getDismissOnTouchOutside();
            dismissOnBackPressed = style.getDismissOnBackPressed();
            return this;
        }
        /** the stand-in neither drags, keeps, moves nor embeds popups: these options have no effect */
        public Builder enableDrag(boolean value) { return this; }
        public Builder isDestroyOnDismiss(boolean value) { return this; }
        public Builder moveUpToKeyboard(Boolean value) { return this; }
        public Builder isViewMode(boolean value) { return this; }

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

        /** a loading popup of the given layout, with the given title */
        public LoadingPopupView asLoading(CharSequence title, int layoutId) {
            return asCustom(new LoadingPopupView(context, layoutId)).setTitle(title);
        }
    }
}
