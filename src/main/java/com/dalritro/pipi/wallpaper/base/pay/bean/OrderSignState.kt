package com.dalritro.pipi.wallpaper.base.pay.bean

/** Sign state of an auto-renewal order as the server reports it (2 = signed). */
data class OrderSignState(var signStatus: Int = 0)
