/*
 * Maps a condition name to a drawable resource id in a day, a night or a general icon set, and
 * maps one text value to another. Every branch key is produced by KeyedTextHelper.resolveText
 * while the lookup runs. Kotlin's when compares the input with each key using equals in written
 * order, so the first match wins and a later duplicate key is never reached. An unmatched name
 * falls back to that table's default icon, and unmatched text returns the caller's localValue.
 */
package unnamed

import com.telvalio.tcbz.R

object IconMapper {
    
    /**
     * Unknown names return kj_t9k, which some explicit branches also return, so getting the
     * default does not show whether the name matched.
     */
    fun getDayIconResource(iconName: String): Int {
        return when (iconName) {
            // Each branch calls resolveText once, so a lookup makes one call per branch tried
            // before a match, up to twenty here.
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_tq8
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_t50
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_tbl
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8y4
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_th4
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc843
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_tpi
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc88d
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc88d
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_th4
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_t7t
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_twx
            // 该取值沿用默认图标
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_t9k
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_tfh
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_t1q
            // 该取值沿用默认图标
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_t9k
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_th4
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc833
            KeyedTextHelper.resolveText("") -> R.mipmap.kj_tmt
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8dd
            else -> R.mipmap.kj_t9k
        }
    }
    
    /**
     * Lookup against the zu-prefixed night set, with up to twenty keys. Unknown names return zux8.
     */
    fun getNightIconResource(iconName: String): Int {
        return when (iconName) {
            KeyedTextHelper.resolveText("") -> R.mipmap.zu33
            KeyedTextHelper.resolveText("") -> R.mipmap.zuny
            KeyedTextHelper.resolveText("") -> R.mipmap.zuod
            KeyedTextHelper.resolveText("") -> R.mipmap.zutt
            KeyedTextHelper.resolveText("") -> R.mipmap.zusy
            KeyedTextHelper.resolveText("") -> R.mipmap.zuy4
            KeyedTextHelper.resolveText("") -> R.mipmap.zurg
            KeyedTextHelper.resolveText("") -> R.mipmap.zugg
            KeyedTextHelper.resolveText("") -> R.mipmap.zugg
            KeyedTextHelper.resolveText("") -> R.mipmap.zusy
            KeyedTextHelper.resolveText("") -> R.mipmap.zu43
            KeyedTextHelper.resolveText("") -> R.mipmap.zuv3
            // 该取值沿用默认图标
            KeyedTextHelper.resolveText("") -> R.mipmap.zux8
            KeyedTextHelper.resolveText("") -> R.mipmap.zudd
            KeyedTextHelper.resolveText("") -> R.mipmap.zujz
            // 该取值沿用默认图标
            KeyedTextHelper.resolveText("") -> R.mipmap.zux8
            KeyedTextHelper.resolveText("") -> R.mipmap.zusy
            KeyedTextHelper.resolveText("") -> R.mipmap.zu8d
            KeyedTextHelper.resolveText("") -> R.mipmap.zuks
            KeyedTextHelper.resolveText("") -> R.mipmap.zuzs
            else -> R.mipmap.zux8
        }
    }
    
    /**
     * Lookup against a separate set of up to fourteen keys, falling back to kjc8i4 when nothing
     * matches.
     */
    fun getIconResource(iconName: String): Int {
        return when (iconName) {
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8rg
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8x8
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc82n
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc80g
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc86s
            // 该取值沿用默认图标
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8i4
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8zs
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8gg
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8tt
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8ks
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8v3
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8od
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8jz
            KeyedTextHelper.resolveText("") -> R.mipmap.kjc8ny
            else -> R.mipmap.kjc8i4
        }
    }
    
    /**
     * Only remoteValue is compared. localValue is returned unchanged when no key equals
     * remoteValue, so callers keep their own text for values that are not listed.
     */
    fun mapTextValue(remoteValue: String, localValue: String): String {
        return when (remoteValue) {
            // These three keys share one branch and one result.
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            // 未匹配时返回传入的值
            else -> localValue
        }
    }
}
