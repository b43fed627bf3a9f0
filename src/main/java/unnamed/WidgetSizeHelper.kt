/*
 * Maps ratio keys, which are strings resolved through KeyedTextHelper, to aspect sizes, pixel
 * dimensions from dimension resources, display names, aliases and scale factors, and also matches
 * widget types. Each lookup compares the input against resolved keys in when-branch order, so the
 * first equal key wins and any unmatched string falls to the else default. dimensionsOrDefault
 * sends three keys to a square aj2n size and hands every other ratio to dimensionsForRatio.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

object WidgetSizeHelper {

  /**
   * Returns width-to-height units rather than pixels; for example, the third key yields 16 by 9,
   * and any unknown ratio yields 1 by 1.
   */
  fun sizeForRatio(ratio: String): Size {
    return when (ratio) {
      KeyedTextHelper.resolveText("") -> Size(1,1)
      KeyedTextHelper.resolveText("") -> Size(1,1)
      KeyedTextHelper.resolveText("") -> Size(16,9)
      KeyedTextHelper.resolveText("") -> Size(1,1)
      KeyedTextHelper.resolveText("") -> Size(2,1)
      KeyedTextHelper.resolveText("") -> Size(1,2)
      else -> Size(1,1)
    }
  }

  /**
   * 根据配置获取对应的尺寸
   */
  fun dimensionsForRatio(context: Context, ratio: String): IntArray {
    // Returns [width, height] in pixels. The first three keys share width jni4 and differ only in
    // height, and an unknown ratio gets a square aj2n size.
    return when (ratio) {
      KeyedTextHelper.resolveText("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.jni4), context.getDimensionPixelSize2(R.dimen.jndd))
      KeyedTextHelper.resolveText("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.jni4), context.getDimensionPixelSize2(R.dimen.ajjz))
      KeyedTextHelper.resolveText("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.jni4), context.getDimensionPixelSize2(R.dimen.ucod))
      KeyedTextHelper.resolveText("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.aj2n), context.getDimensionPixelSize2(R.dimen.cden))
      // This branch swaps the two dimensions of the previous one, giving cden by aj2n instead of
      // aj2n by cden.
      KeyedTextHelper.resolveText("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.cden), context.getDimensionPixelSize2(R.dimen.aj2n))
      else -> intArrayOf(context.getDimensionPixelSize2(R.dimen.aj2n), context.getDimensionPixelSize2(R.dimen.aj2n))
    }
  }

  fun isSpecialRatio(ratio: String): Boolean {
    // True when the ratio equals any of the three resolved keys.
    return ratio == KeyedTextHelper.resolveText("") || ratio == KeyedTextHelper.resolveText("") || ratio == KeyedTextHelper.resolveText("")
  }

  /**
   * widgetType 与 當前item 是否屬於同一種 type
   */
  fun isSameType(provider: TypeNameProvider, widgetType: String): Boolean {
    // Either of two provider names counts as matching one particular widget type; every other pair
    // must have exactly equal names.
    if ((provider.getName() == KeyedTextHelper.resolveText("") || provider.getName() == KeyedTextHelper.resolveText("")) && widgetType == KeyedTextHelper.resolveText("")) {
      return true
    }
    return provider.getName() == widgetType
  }

  fun getRatioName(ratio: String): String = when (ratio) {
      // Three keys share one name, and any unmatched ratio gets the else name.
      KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
      KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
      KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
      KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
      else -> KeyedTextHelper.resolveText("")
    }

  /**
   *  前后百分比
   */
  fun getRatioScale(ratio: String): FloatArray {
    // A new array is built on each call, so callers can change it freely. The else branch returns
    // it untouched as [0, 0], because FloatArray starts zero-filled.
    val array = FloatArray(2)
    return when (ratio) {
      KeyedTextHelper.resolveText("") -> {
        // Both entries are always set to the same value; for example, the first key gives [0.443,
        // 0.443].
        array[0] = 0.443f
        array[1] = 0.443f
        array
      }
      // Four keys share the 0.457 scale.
      KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") -> {
        array[0] = 0.457f
        array[1] = 0.457f
        array
      }
      KeyedTextHelper.resolveText("") -> {
        array[0] = 0.407f
        array[1] = 0.407f
        array
      }
      else -> {
        array
      }
    }
  }

  /**
   * 获取别名
   */
  fun getRatioAlias(ratio: String): String {
    return when (ratio) {
      // Grouped the same way as getRatioName: three keys share one alias, and unknown ratios take
      // the else alias.
      KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
      KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
      KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
      KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
      else -> KeyedTextHelper.resolveText("")
    }
  }

  /**
   * 特殊比例直接 AJ2N
   */
  fun dimensionsOrDefault(context: Context, ratio: String): IntArray {
    return when (ratio) {
      // These three keys return before dimensionsForRatio is consulted. Unknown ratios still go
      // through it and end up square through its else branch.
      KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") -> {
        intArrayOf(context.getDimensionPixelSize2(R.dimen.aj2n), context.getDimensionPixelSize2(R.dimen.aj2n))
      }
      else -> {
        dimensionsForRatio(context, ratio)
      }
    }
  }
}
