package unnamed

import androidx.annotation.Keep

/** How many VIP pop-ups are still left to show on [date], for a first-day user or not (kept as JSON in SP). */
@Keep
data class ChanceRecord(var chance: Int = 0, var date: String = "", var firstDay: Boolean = false)
