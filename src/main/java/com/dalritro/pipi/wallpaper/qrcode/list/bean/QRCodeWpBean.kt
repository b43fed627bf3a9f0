package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import unnamed.EventPayload

/** A QR-code wallpaper: its picture and where the code sits on it (x, y, width, height, turn). */
@Keep
class QRCodeWpBean(
    var id: Int = 0,
    var wallpaperName: String = "",
    var previewImage: String = "",
    var layerInfo: LayerInfo = LayerInfo()
) : Parcelable, EventPayload {

    override val execId: String get() = id.toString()
    /** QR-code wallpapers are not VIP works: they are unlocked by the support-author ad */
    override val execVipFeatures: Int get() = 0

    @Keep
    class LayerInfo(var x: Int = 0, var y: Int = 0, var w: Int = 0, var h: Int = 0, var t: Int = 0)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(wallpaperName)
        dest.writeString(previewImage)
        dest.writeIntArray(intArrayOf(layerInfo.x, layerInfo.y, layerInfo.w, layerInfo.h, layerInfo.t))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(source: Parcel): QRCodeWpBean {
            val id = source.readInt()
            val name = source.readString() ?: ""
            val image = source.readString() ?: ""
            val l = source.createIntArray() ?: IntArray(5)
            return QRCodeWpBean(id, name, image, LayerInfo(l[0], l[1], l[2], l[3], l[4]))
        }

        override fun newArray(size: Int): Array<QRCodeWpBean?> = arrayOfNulls(size)
    }
}
