/*
 * Holds an int colour and a disable flag. The one-argument constructor and the factories
 * fromColor, create and of all build a bean with disable false. disable becomes true only through
 * the two-argument constructor or setDisable.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view;

import androidx.annotation.Keep;

/** A text colour chosen for a widget; disable means "no colour chosen: use the style's default". */
@Keep
public class ColorBean {
    private int color;
    private boolean disable;

    public ColorBean(int color) {
        this(color, false);
    }

    public ColorBean(int color, boolean disable) {
        this.color = color;
        this.disable = disable;
    }

    public static ColorBean fromColor(int color) {
        return new ColorBean(color);
    }

    public static ColorBean create(int color) {
        return new ColorBean(color);
    }

    public static ColorBean of(int color) {
        return new ColorBean(color);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean getDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
