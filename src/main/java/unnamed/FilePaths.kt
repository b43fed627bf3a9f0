/*
 * Builds path strings under the app's external files directory by joining that base, two decoded
 * segments, the caller's name and a decoded ending. Nothing is created on disk, and each method
 * returns only a string.
 */
package unnamed

import android.content.Context
import java.io.File

object FilePaths {
    /**
     * 获得外部存储设备中的文件路径
     * @param context Context 上下文
     * @return String
     */
    private fun getExternalFilesPath(context: Context): String {
        // getExternalFilesDir can return null, and the string template then turns it into the text
        // "null", so the returned paths begin with that text instead of failing.
        val sdcardPath = context.getExternalFilesDir(StringCodec.decode(""))?.absolutePath
        return "$sdcardPath"
    }

    fun getFilePath(context: Context, fileName: String): String {
        val mPath = getExternalFilesPath(context)
        return mPath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + fileName + StringCodec.decode("")
    }

    /**
     * 获得SD卡中的文件路径
     * @param context Context 上下文
     * @param fileName String 文件名
     * @return String
     */
    fun getFilePathWithSuffix(context: Context, fileName: String,suffix: String): String {
        val mPath = getExternalFilesPath(context)
        // The suffix is joined to the name with an underscore: fileName "a" and suffix "b" give
        // ...a_b, followed by the decoded ending.
        return mPath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + fileName + "_" + suffix + StringCodec.decode("")
    }

    /**
     * 获得SD卡中的文件路径
     * @param context Context 上下文
     * @param fileName String 文件名
     * @return String
     */
    fun getTempFilePath(context: Context, fileName: String,suffix: String): String {
        val mPath = getExternalFilesPath(context)
        // Same structure as getFilePathWithSuffix: name, underscore, suffix, then the ending.
        return mPath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + fileName + "_" + suffix + StringCodec.decode("")
    }

    /**
     * 获得存放指定类型文件的路径
     * @param context Context 上下文
     * @param dirName String 名称
     * @return String
     */
    fun getDirPath(context: Context, dirName: String): String {
        val mPath = getExternalFilesPath(context)
        // getDirPath, getCachePath and getDataPath all use one layout: base, two segments,
        // dirName, then an ending.
        return mPath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + dirName + StringCodec.decode("")
    }

    fun getCachePath(context: Context, dirName: String): String {
        val mPath = getExternalFilesPath(context)
        return mPath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + dirName + StringCodec.decode("")
    }

    fun getDataPath(context: Context, dirName: String): String {
        val mPath = getExternalFilesPath(context)
        return mPath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + dirName + StringCodec.decode("")
    }
}
