package com.dalritro.pipi.wallpaper

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, 100 ms of its clock a step, until [done] holds or [millis] of real time pass: the app's
 * requests (the local server's answers) arrive on their own threads meanwhile and post back to it.
 */
fun idleMainUntil(millis: Long = 15_000, done: () -> Boolean = { false }) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
