package unnamed

/** Asks the widget detail screen to preview a special effect, by its name, over the widget. */
class SpecialEffectEvent(val effectName: String)
