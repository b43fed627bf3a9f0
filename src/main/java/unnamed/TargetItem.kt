package unnamed

import android.app.Activity

/** What a TargetHolder keeps: the main screen sets itself there. */
typealias TargetItem = Activity
