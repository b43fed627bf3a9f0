package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

/**
 * A work that events report on and that can be unlocked: its id, whether it is a VIP feature,
 * and its author when it has one.
 */
interface EventPayload {
    val execId: String
    val execVipFeatures: Int
    val execAuthorPhoto: AuthorBean?
        get() = null
}
