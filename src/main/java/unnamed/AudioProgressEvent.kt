package unnamed

/** How far a voice's download has come (0..100), or that it has only just started loading. */
class AudioProgressEvent(val voiceId: String?, val isLoading: Boolean, val progress: Int)
