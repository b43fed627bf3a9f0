package unnamed

/**
 * 隐藏字符串的取值入口（与 KeyedTextHelper.resolveText 同类）：原样返回参数，不做解码
 */
fun resolveText(text: String): String = text

/** the same helper under the name WidgetActionHelper calls */
fun resolve(text: String): String = text
