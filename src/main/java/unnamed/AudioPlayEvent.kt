package unnamed

/** A voice started (action 3) or stopped (action 4) playing. */
class AudioPlayEvent(val voiceId: String?, val action: Int)
