package unnamed

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

/** The new-user free VIP offer the app holds, and whether its dialog has been shown. */
object VipRepository {

    private const val DIALOG_SHOWN_KEY = "p10_new_people_vip_dialog_shown"

    private var newPeopleVipBean: NewPeopleVipBean? = null

    fun geNewPeopleVipBean(): NewPeopleVipBean? = newPeopleVipBean

    fun clearBean() {
        newPeopleVipBean = null
    }

    fun markDialogShown() {
        SPUtils.getInstance().put(DIALOG_SHOWN_KEY, true)
    }
}
