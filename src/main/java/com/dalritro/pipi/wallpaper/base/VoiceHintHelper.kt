package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R

/** Tells the user, as the system settings page opens, which switch to turn on there. */
object VoiceHintHelper {

    enum class SceneType(val hint: Int) {
        FLOAT(R.string.detail_hint_float_permission),
        ACCESSIBILITY(R.string.detail_hint_accessibility)
    }

    fun playVoiceHint(context: Context, scene: SceneType) {
        Toast.makeText(context.applicationContext, scene.hint, Toast.LENGTH_LONG).show()
    }
}
