package com.dalritro.pipi.wallpaper.base.enum_class

/**
 * The functions an action report names by code.
 */
enum class FunctionScene(val code: Int) {
    SET_MULTICLASS_WALLPAPER(1);
}
