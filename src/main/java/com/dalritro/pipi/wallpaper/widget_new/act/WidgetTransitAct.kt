/*
 * Acts as a blank pass-through page: it reads a widget id and a view type from its intent, then on
 * a posted task either forwards them to WidgetDetailAct or restarts MyLauncherActivity in a
 * cleared task. Both branches start the next page without a transition and finish this one.
 * createIntent builds the intent that lands here.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

/**
 * 图标临时页
 */
class WidgetTransitAct : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    /**
     * A reused instance gets the new intent only through this parameter, since setIntent is not
     * called; handleIntent reads the parameter, not the activity's intent property.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // Both extras default to -1 when absent and are passed on unchanged.
        val appWidgetId = intent.getIntExtra(KeyedTextHelper.stringResolve(""), -1)
        val viewType = intent.getIntExtra(KeyedTextHelper.stringResolve(""), -1)
        // Deferred until the decor view runs the posted task, after onCreate or onNewIntent has
        // returned.
        window.decorView.post {
                if (MainActivity.isReadyForDetail()) {
                    val intent = Intent(this@WidgetTransitAct, WidgetDetailAct::class.java).apply {
                        putExtra(KeyedTextHelper.stringResolve(""), KeyedTextHelper.stringResolve(""))
                        putExtra(KeyedTextHelper.stringResolve(""), appWidgetId)
                        putExtra(KeyedTextHelper.stringResolve(""), viewType)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // Any WidgetDetailAct already open is closed without animation first, so the
                    // new one starts fresh instead of stacking on it.
                    ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                } else {
                    Intent(this@WidgetTransitAct, MyLauncherActivity::class.java).apply {
                        // CLEAR_TASK only takes effect together with NEW_TASK.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) //抹掉其它Activity
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.let { mainStart ->
                        startActivity(mainStart)
                        overridePendingTransition(0, 0)
                    }
                    finish()
                }
        }
    }

    companion object {
        fun createIntent(context: Context,
                         widgetViewType: Int,
                         item: WidgetConfigEntity): Intent {
            return Intent(context, WidgetTransitAct::class.java)
                .apply {
                    putExtra(KeyedTextHelper.stringResolve(""), item.getRowId())
                    putExtra(KeyedTextHelper.stringResolve(""), widgetViewType)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
        }
    }
}
