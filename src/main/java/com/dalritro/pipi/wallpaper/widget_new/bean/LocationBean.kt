/*
 * Holds a located point with administrative names and an integer source tag. Equality and hashing
 * use the coordinates alone, so beans at the same point with different names count as equal.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.KeyedTextHelper

/**
 * 功能作用：定位集合类
 */
@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = KeyedTextHelper.text(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0,
) {

    companion object Factory {
        /**
         * Fallback location with latitude 0.0, longitude 104.066541 and source 0; country,
         * province, city and district come from KeyedTextHelper.text.
         */
        fun createDefault(): LocationBean {
            return LocationBean(
                0.0,
                104.066541,
                province = KeyedTextHelper.text(""),
                city = KeyedTextHelper.text(""),
                district = KeyedTextHelper.text("")
            )
        }
    }

    fun cityAndDistrict(): String {
        // Avoids repeating a name: city "A" with district "A" gives "A", while district "B" gives
        // "A B".
        return if (city == district) city else "$city $district"
    }

    override fun equals(other: Any?): Boolean {
        // Null or any non-LocationBean yields false; country, province, city, district and source
        // are never compared.
        val bean = if (other is LocationBean) other else null
        return if (bean != null) {
            bean!!.latitude == latitude
                    && bean!!.longitude == longitude
        } else {
            false
        }
    }

    // Only the coordinates take part, as in equals
    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun toString(): String {
        // Joins every field with KeyedTextHelper.text separators and ends with ")"; the numeric
        // fields are turned into text by String.plus.
        return String()
            .plus(KeyedTextHelper.text(""))
            .plus(latitude)
            .plus(KeyedTextHelper.text(""))
            .plus(longitude)
            .plus(KeyedTextHelper.text(""))
            .plus(country)
            .plus(KeyedTextHelper.text(""))
            .plus(province)
            .plus(KeyedTextHelper.text(""))
            .plus(city)
            .plus(KeyedTextHelper.text(""))
            .plus(district)
            .plus(KeyedTextHelper.text(""))
            .plus(source)
            .plus(")")
    }

}
