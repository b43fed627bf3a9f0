// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): the popup animation kinds.
// The stand-in shows popups without animation.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation, ScaleAlphaFromCenter, TranslateFromBottom, TranslateAlphaFromBottom
}
