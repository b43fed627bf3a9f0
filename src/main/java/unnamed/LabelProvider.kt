package unnamed

/** Texts the app sets at attachBaseContext and its "mine" pages show (case-count label and its kin). */
object LabelProvider {
    private var enabled = false
    private var mainActivityName = ""
    private var title = ""
    private var textSize = 0
    private var hint = ""
    private var subtitle = ""
    private var footer = ""
    private var prefix = ""
    private var suffix = ""
    private var color = ""
    private var background = ""
    private var icon = ""
    private var tag = ""
    private var rightText = ""
    private var leftText = ""
    private var link = ""
    private var description = ""
    private var note = ""
    private var label = ""
    private var source = ""
    private var target = ""

    @JvmStatic fun setEnabled(value: Boolean) { enabled = value }
    @JvmStatic fun setMainActivityName(value: String) { mainActivityName = value }
    @JvmStatic fun setTitle(value: String) { title = value }
    @JvmStatic fun setTextSize(value: Int) { textSize = value }
    @JvmStatic fun setHint(value: String) { hint = value }
    @JvmStatic fun setSubtitle(value: String) { subtitle = value }
    @JvmStatic fun setFooter(value: String) { footer = value }
    @JvmStatic fun setPrefix(value: String) { prefix = value }
    @JvmStatic fun setSuffix(value: String) { suffix = value }
    @JvmStatic fun setColor(value: String) { color = value }
    @JvmStatic fun setBackground(value: String) { background = value }
    @JvmStatic fun setIcon(value: String) { icon = value }
    @JvmStatic fun setTag(value: String) { tag = value }
    @JvmStatic fun setRightText(value: String) { rightText = value }
    @JvmStatic fun setLeftText(value: String) { leftText = value }
    @JvmStatic fun setLink(value: String) { link = value }
    @JvmStatic fun setDescription(value: String) { description = value }
    @JvmStatic fun setNote(value: String) { note = value }
    @JvmStatic fun setLabel(value: String) { label = value }
    @JvmStatic fun setSource(value: String) { source = value }
    @JvmStatic fun setTarget(value: String) { target = value }

    @JvmStatic fun label(): String = label
    @JvmStatic fun fallbackLabel(): String = description
    @JvmStatic fun loggedInLabel(): String = leftText
    @JvmStatic fun guestLabel(): String = rightText
}
