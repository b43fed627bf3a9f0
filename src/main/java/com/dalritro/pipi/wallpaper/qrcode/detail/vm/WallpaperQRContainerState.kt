/*
 * Parcels a WallpaperQRContainer view state so that it can be rebuilt after a restart.
 * writeToParcel and createFromParcel must keep the same order: six floats in one array, then the
 * rect, the loaded flag as an int, and three strings.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/** What WallpaperQRContainer shows (the wallpaper's crop, where the QR code sits, its picture), kept across a restart. */
class WallpaperQRContainerState(
    val originalWallpaperWidth: Float,
    val originalWallpaperHeight: Float,
    val cropOffsetX: Float,
    val cropOffsetY: Float,
    val cropScale: Float,
    val qrRect: RectF?,
    val qrRotation: Float,
    val isWallpaperLoaded: Boolean,
    val qrCodePath: String?,
    val wallpaperUrl: String?,
    val materialId: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // qrRotation is written sixth, at index 5, so createFromParcel must take f[5] for it, not
        // f[4].
        dest.writeFloatArray(floatArrayOf(originalWallpaperWidth, originalWallpaperHeight, cropOffsetX, cropOffsetY, cropScale, qrRotation))
        dest.writeParcelable(qrRect, flags)
        dest.writeInt(if (isWallpaperLoaded) 1 else 0)
        dest.writeString(qrCodePath)
        dest.writeString(wallpaperUrl)
        dest.writeString(materialId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(source: Parcel): WallpaperQRContainerState {
            // A missing array becomes six zeros, so every crop value and the rotation read back as
            // 0.
            val f = source.createFloatArray() ?: FloatArray(6)
            // RectF's class loader is needed to read the rect back; a rect written as null comes
            // back null.
            val rect = source.readParcelable<RectF>(RectF::class.java.classLoader)
            // A null materialId comes back as an empty string, while qrCodePath and wallpaperUrl
            // may stay null.
            return WallpaperQRContainerState(
                f[0], f[1], f[2], f[3], f[4], rect, f[5],
                source.readInt() == 1, source.readString(), source.readString(), source.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<WallpaperQRContainerState?> = arrayOfNulls(size)
    }
}
