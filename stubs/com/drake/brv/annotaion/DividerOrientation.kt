// Stand-in for drake BRV (com.drake.brv, not served): which way a divider runs.
package com.drake.brv.annotaion

enum class DividerOrientation { HORIZONTAL, VERTICAL }
