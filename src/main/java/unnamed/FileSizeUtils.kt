/*
 * Turns byte counts into size text with unit suffixes from KeyedTextHelper, and parses digit
 * strings into numbers, giving 0 for empty, signed, non-digit or overflowing input; lastDigit
 * builds on parseInt.
 */
package unnamed

import android.text.TextUtils

class FileSizeUtils {
	companion object Util {
		//把long类型的数值转为文本
		fun formatSize(fileSize: Long): String {
			if (fileSize < 1024) {//b
				return "$fileSize" + ""
			}
			val kbDivider = 1024L
			val kbSize: Long = fileSize / kbDivider
			if (kbSize < kbDivider) {//kb
				return "$kbSize" + KeyedTextHelper.resolveText("")
			}
			val mbSize: Long = kbSize % kbDivider
			val gbSize: Long = kbSize / kbDivider
			if (gbSize < kbDivider) {//mb
				// Fraction digits are truncated, not rounded: 1572864 bytes gives kbSize 1536,
				// mbSize 512, gbSize 1, mb = 512*100/1024%100 = 50, so "1.50".
				val mb = mbSize * 100 / kbDivider % 100
				return "${gbSize}.${mb}" + KeyedTextHelper.resolveText("")
			}
			val gb = gbSize * 100 / kbDivider % 100
			return "${(gbSize / kbDivider)}.${gb}" + KeyedTextHelper.resolveText("")
		}

		//把文本转换为long类型
		fun parseLong(longStr: String): Long {
			try {
				// 非空且含有非数字字符时返回0
				if (longStr.isNotEmpty() && !TextUtils.isDigitsOnly(longStr)) {
					return 0
				}
				return if (longStr.isNotEmpty()) longStr.toLong() else 0L
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return 0L
		}

		//把文本转换为int类型
		fun parseInt(intStr: String): Int {
			try {
				// 非空且含有非数字字符时返回0
				if (intStr.isNotEmpty() && !TextUtils.isDigitsOnly(intStr)) {
					return 0
				}
				return if (intStr.isNotEmpty()) intStr.toInt() else 0
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return 0
		}

		fun getTypeLabel(type: Int?): String {
			var str: String? = null
			// Codes 0 to 5 get a looked-up label; null or any other code yields an empty string.
			if (type == 1) {
				str = ""
			}
			if (type == 2) {
				str = ""
			}
			if (type == 3) {
				str = ""
			}
			if (type == 4) {
				str = ""
			}
			if (type == 5) {
				str = ""
			}
			if (type == 0) {
				str = ""
			}
			// 未知类型直接返回空字符串
			return if (str != null) KeyedTextHelper.resolveText(str) else ""
		}

		fun lastDigit(number: String?): Int {
			val numberStr = parseInt(number ?: "")
			// Keeps the last character of the parsed value's decimal text, so null or invalid
			// input gives 0.
			return numberStr.toString().substring(numberStr.toString().length - 1, numberStr.toString().length).toInt()
		}
	}
}
