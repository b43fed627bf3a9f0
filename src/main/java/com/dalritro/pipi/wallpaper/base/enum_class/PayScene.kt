package com.dalritro.pipi.wallpaper.base.enum_class

/**
 * Where a payment starts; info names it in reports.
 */
enum class PayScene(val info: String) {
    PAY_VIEW("pay_view"),
    PAY_DIALOG("pay_dialog"),
    SINGLE_PAY("single_pay"),
    PAY_FAILED_DETAIN_DIALOG("pay_failed_detain_dialog");
}
