/*
 * Keeps a single Activity reference that each setTarget call replaces.
 */
package unnamed

import android.app.Activity

class TargetHolder {
    private var target: Activity? = null

    fun setTarget(target: Activity) {
        this.target = target
    }
}
