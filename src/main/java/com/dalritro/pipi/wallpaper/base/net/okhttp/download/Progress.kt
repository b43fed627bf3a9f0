package com.dalritro.pipi.wallpaper.base.net.okhttp.download

/**
 * A download's progress: state 0 pending or warned, 1 started, 2 paused, 3 running, 4 failed,
 * 5 completed; bytes done and in all, as FileDownloader reports them.
 */
class Progress {
    var state: Int = 0
    var soFar: Int = 0
    var total: Int = 0
}
