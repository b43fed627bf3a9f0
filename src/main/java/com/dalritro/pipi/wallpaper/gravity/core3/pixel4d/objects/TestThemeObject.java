/*
 * Builds a fixed ThemesListObject marked installed, unpaid and costing zero tokens. Its front and
 * middle layers are included and flagged 4D, while its back layer is flagged not 4D. Its text
 * fields come from KeyedTextHelper.resolveText.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.KeyedTextHelper;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject() {
        this.backIs4D = false;
        this.category = 9;
        this.frontIs4D = true;
        this.idx = 2122;
        this.includedFront = true;
        this.includedMiddle = true;
        this.keywords = KeyedTextHelper.resolveText("");
        this.mVersion = 1;
        this.middleIs4D = true;
        this.payed = false;
        this.status = Status.INSTALLED;
        this.themeFile = KeyedTextHelper.resolveText("");
        this.themeInfo = KeyedTextHelper.resolveText("");
        this.themeName = KeyedTextHelper.resolveText("");
        this.tokensCost = 0;
        // Taken at construction, so instances made at different moments differ in this field.
        this.uploaded = System.currentTimeMillis();
    }
}
