/*
 * Sets the screen title from a decoded string and adds a LandingWallpaperFragment into the landing
 * container of the activity_landing layout.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringDecoder

class LandingActivity : BaseActivity() {


    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.resolveText("")
        supportFragmentManager.beginTransaction().add(R.id.landingContainer, LandingWallpaperFragment()).commit()
    }


    override fun getLayoutId(): Int = R.layout.activity_landing

}
