/*
 * Holds the closed set of settings a widget editor can carry, one data class per kind of edit,
 * such as colors, alpha, time format, photos, icon layout, sounds, dates, audio, avatar and
 * weather location. Each subclass gets equality, hashCode and copy from its constructor
 * properties. Each one replaces the generated toString with text from KeyedTextHelper, its
 * property values and a closing parenthesis. The companion map pairs a subclass's Java class with
 * a description string resolved when the companion is first used.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import unnamed.KeyedTextHelper

/**
 * Because the class is sealed, every subclass must be declared in this file, so the compiler can
 * check a when expression over an EditConfig for exhaustiveness. Adding a subclass then forces
 * each such when expression to handle it.
 */
sealed class EditConfig {

    /**
     * The androidx Keep annotation stops the code shrinker from removing or renaming this class,
     * which matters where the class is reached through its class object, as the descMapping keys
     * are.
     */
    @Keep
    data class TextColor(
        val textColor: ColorBean,
    ) : EditConfig() {
        /**
         * Builds its text from KeyedTextHelper's resolved segment, the color's own toString and a
         * literal closing parenthesis. The other subclasses follow the same pattern, with a
         * resolved segment before each of their values.
         */
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$textColor)"
        }
    }

    @Keep
    data class BackgroundColor(
        val backgroundColor: BackgroundColorChoose,
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$backgroundColor)"
        }
    }

    @Keep
    data class Alpha(
        var alpha: Int,
    ) : EditConfig() {
        /**
         * alpha is a var and is part of the data-class hashCode, so changing it while the instance
         * is a key in a hash map or an element of a hash set breaks later lookups. No range is
         * enforced here.
         */
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$alpha)"
        }
    }

    @Keep
    data class StudentGender(
        val gender: Int,
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$gender)"
        }
    }

    /**
     * 时间24小时制/12小时制
     */
    @Keep
    data class TimeFormat(
        val is24HourFormat: Boolean,
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$is24HourFormat)"
        }
    }

    @Keep
    data class PhotoSelect(
        val fileUrl: String = "",
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$fileUrl)"
        }
    }

    @Keep
    data class AppSelect(
        var quickBean: QuickStartAppBean?,
    ) : EditConfig() {
        override fun toString(): String {
            // quickBean is nullable, and a null value appears in the text as null instead of
            // throwing.
            return "${KeyedTextHelper.resolveText("")}$quickBean)"
        }
    }

    /**
     * 图标的列数
     */
    @Keep
    data class IconColumnNum(
        var iconColumnNumBean: IconColumnNumBean,
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$iconColumnNumBean)"
        }
    }

    /**
     * 图标圆角
     */
    @Keep
    data class IconCorner(
        var corner: Int = 7,
        var min:Int=0,
        var max:Int=20
    ) : EditConfig() {
        /**
         * The defaults put corner 7 inside min 0 and max 20, but nothing here clamps corner to
         * that range, so IconCorner(corner = 30) is kept as given. The output interleaves three
         * resolved segments with corner, min and max in that order, for example segment, 7,
         * segment, 0, segment, 20, then the closing parenthesis.
         */
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$corner${KeyedTextHelper.resolveText("")}$min${KeyedTextHelper.resolveText("")}$max)"
        }
    }

    /**
     * 相册多选
     */
    @Keep
    data class MultiPhotoSelect(
        val photos: ArrayList<MultiPhotoListBean> = ArrayList(),
    ) : EditConfig() {
        /**
         * Each instance built without an argument gets its own new ArrayList. The list itself
         * stays mutable, and data-class copy shares the same list, so adding a photo through one
         * copy shows up in the other.
         */
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$photos)"
        }
    }

    @Keep
    data class PicturePollingInterval(
        var interval: Long,
    ) : EditConfig() {
        /**
         * interval is a Long, and this class enforces no unit or lower bound on it.
         */
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$interval)"
        }
    }

    @Keep
    data class PictureBorder(
        var borderBean: PictureBorderBean,
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$borderBean)"
        }
    }

    @Keep
    data class SpecialEffects(
        var effectName: String,
        var resId: Int
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$effectName${KeyedTextHelper.resolveText("")}$resId)"
        }
    }

    /**
     * maximum is stored next to text, but this class never checks text's length against it.
     */
    @Keep
    data class CustomText(
        val title: String,
        var text: String,
        val maximum: Int,
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$title${KeyedTextHelper.resolveText("")}$text${KeyedTextHelper.resolveText("")}$maximum)"
        }
    }

    /**
     * Wooden fish sound
     */
    @Keep
    data class WoodenFishSound(
        var soundName: String
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$soundName)"
        }
    }

    @Keep
    data class WoodenFishTappingMethod(
        var auto: Boolean,
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$auto)"
        }
    }

    @Keep
    data class MemorialDaySetting(
        var cycleTime: Int,
        var time: Long
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$cycleTime${KeyedTextHelper.resolveText("")}$time)"
        }
    }

    @Keep
    data class DesktopAudioSetting(
        var voice: DesktopAudioBean,
        var avatar: DesktopAudioAvatarBean,
        var componentText:String,//配件文本
        var messageText: String//消息文本
    ) : EditConfig() {
        /**
         * Joins voice, avatar, componentText and messageText in declaration order, with a resolved
         * segment before each value. All four are vars, so the text reflects their values at the
         * moment of the call.
         */
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$voice${KeyedTextHelper.resolveText("")}$avatar${KeyedTextHelper.resolveText("")}$componentText${KeyedTextHelper.resolveText("")}$messageText)"
        }
    }


    @Keep
    data class CustomAvatar(
        val title: String,
        val customAvatarBean: CustomAvatarBean
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$title${KeyedTextHelper.resolveText("")}$customAvatarBean)"
        }
    }

    @Keep
    data class AirConditioner(
        val control: Boolean,
        var effect:Boolean
    ) : EditConfig() {
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$control${KeyedTextHelper.resolveText("")}$effect)"
        }
    }

    @Keep
    data class CustomAreaWeather(
        var locationBean: LocationBean,
        val dailyNum: Int = 1
    ) : EditConfig() {
        /**
         * dailyNum defaults to 1 when only a location is passed. Because it is a val, changing it
         * needs copy(dailyNum = n).
         */
        override fun toString(): String {
            return "${KeyedTextHelper.resolveText("")}$locationBean${KeyedTextHelper.resolveText("")}$dailyNum)"
        }
    }

    /**
     * The map is built once, when the companion is first accessed. Each resolveText argument is
     * evaluated eagerly at that moment, so the stored descriptions are fixed strings from then on.
     */
    companion object {
        /**
         * The keys are Java Class objects, so a lookup such as descMapping[config.javaClass]
         * matches only an entry for that exact class. A class with no entry gets null from get.
         */
        val descMapping = mapOf(
            Pair(TextColor::class.java, KeyedTextHelper.resolveText("")),
            Pair(BackgroundColor::class.java, KeyedTextHelper.resolveText("")),
            Pair(Alpha::class.java, KeyedTextHelper.resolveText("")),
            Pair(StudentGender::class.java, KeyedTextHelper.resolveText("")),
            Pair(TimeFormat::class.java, KeyedTextHelper.resolveText("")),
            Pair(AppSelect::class.java, KeyedTextHelper.resolveText("")),
            Pair(PhotoSelect::class.java, KeyedTextHelper.resolveText("")),
            Pair(IconColumnNum::class.java, KeyedTextHelper.resolveText("")),
            Pair(IconCorner::class.java, KeyedTextHelper.resolveText("")),
            Pair(MultiPhotoSelect::class.java, KeyedTextHelper.resolveText("")),
            Pair(PicturePollingInterval::class.java, KeyedTextHelper.resolveText("")),
            Pair(PictureBorder::class.java, KeyedTextHelper.resolveText("")),
            Pair(SpecialEffects::class.java, KeyedTextHelper.resolveText("")),
            Pair(WoodenFishSound::class.java, KeyedTextHelper.resolveText("")),
            Pair(WoodenFishTappingMethod::class.java, KeyedTextHelper.resolveText("")),
            Pair(MemorialDaySetting::class.java, KeyedTextHelper.resolveText("")),
            Pair(CustomAvatarBean::class.java, KeyedTextHelper.resolveText("")),
            Pair(CustomAreaWeather::class.java, KeyedTextHelper.resolveText(""))
        )
    }
}
