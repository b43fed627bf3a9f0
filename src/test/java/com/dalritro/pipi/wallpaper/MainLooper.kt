package com.dalritro.pipi.wallpaper

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, 100 ms of its clock a step, until [done] holds or [millis] of real time pass: the app's
 * requests (the local server's answers) arrive on their own threads meanwhile and post back to it. With
 * [passOverStops], a job's hidden-string stop (README) thrown on the looper is passed over and the wait goes on.
 */
fun idleMainUntil(millis: Long = 15_000, passOverStops: Boolean = false, done: () -> Boolean = { false }) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        } catch (e: RuntimeException) {
            if (!passOverStops) throw e
        }
        Thread.sleep(20)
    }
}
