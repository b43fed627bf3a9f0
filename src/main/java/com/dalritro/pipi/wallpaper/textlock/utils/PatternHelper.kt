/*
 * Drives both setting and checking a gesture lock, where a gesture is a list of point indices
 * compared by its string form. Setting takes two draws: the first is held in memory, and the
 * second must match it. The match is then encrypted with CipherUtils and stored in
 * SharedPreferences. Checking decrypts the stored value, compares it with the input and counts
 * failures. Callers pass each draw to setPattern or checkPattern, read the flags and
 * getStatusMessage afterwards, and call reset to start over.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState

import unnamed.CipherUtils
import unnamed.KeyedTextHelper

open class PatternHelper {
    private var firstPattern: String? = null
    private var storedPattern: String? = null
    private var statusMessage: String? = null

    // Marks lock drawing state.
    private var secondMatched = false
    private var hasFirstPattern = false
    private var completed = false
    private var errorCount = 0
    private var verified = false

    private val hintDrawFirst = KeyedTextHelper.resolveText("")
    private val hintDrawConfirm = KeyedTextHelper.resolveText("")
    private val hintUnlocked = KeyedTextHelper.resolveText("")
    private val hintTooShort = String.format(KeyedTextHelper.resolveText(""), MIN_POINTS)
    private val hintMismatch = KeyedTextHelper.resolveText("")

    // Records the first gesture, then confirms and stores it on the second draw.
    fun setPattern(newDraw: List<Int>?, onResult: (LockViewState) -> Unit = {}) {
        // Both flags are cleared on every call, so after a too-short draw or a mismatch they read
        // false, even while a first pattern is still held.
        secondMatched = false
        hasFirstPattern = false
        // Draws below MIN_POINTS update only the message and never call onResult.
        if (newDraw == null || newDraw.size < MIN_POINTS) {
            statusMessage = hintTooShort
            return
        }

        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = encodePattern(newDraw)
            statusMessage = hintDrawFirst
            hasFirstPattern = true
            onResult(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
        } else if (firstPattern == encodePattern(newDraw)) {
            statusMessage = hintDrawConfirm
            saveEncryptedPattern(firstPattern)
            hasFirstPattern = true
            secondMatched = true
            onResult(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
        } else {
            statusMessage = hintMismatch
            onResult(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
        }
    }

    fun reset() {
        errorCount = 0
        // TextUtils.isEmpty treats this as unset, so the next setPattern draw becomes the new
        // first pattern. The stored encrypted pattern and the status message are left as they are.
        firstPattern = ""
        hasFirstPattern = false
        secondMatched = false
        verified = false
        completed = false
    }

    fun setCompleted(value: Boolean) { completed = value }
    fun isVerified(): Boolean = verified
    fun setVerified(value: Boolean) { verified = value }

    fun isSecondMatched(): Boolean = secondMatched

    fun getStatusMessage(): String? = statusMessage

    // Compares unlock input with storage and counts failed attempts.
    fun checkPattern(input: List<Int>?, onResult: (LockViewState) -> Unit = {}) {
        // Cleared on every call so that an earlier success does not carry over into a failed
        // attempt.
        verified = false
        if (input == null || input.size < MIN_POINTS) {
            // Increments errors for invalid draws.
            errorCount += 1
            // completed turns true from the second failure on, while the hint counts down from
            // MAX_ATTEMPTS. Too-short input fails here without calling onResult.
            completed = errorCount >= 2
            statusMessage = formatRemainingHint()
            return
        }

        // Loads the stored pattern before comparison.
        storedPattern = loadPattern()
        Log.i(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))

        // An empty or null stored value never matches, so no draw opens a lock that was never set.
        if (!TextUtils.isEmpty(storedPattern) && storedPattern == encodePattern(input)) {
            // Ends the lock flow after a successful match.
            statusMessage = hintUnlocked
            verified = true
            // errorCount is not cleared on success; only reset sets it back to zero.
            completed = true
            onResult(LockViewState.FINISH_UNLOCK)
        } else {
            // Increments the error count after a mismatch.
            errorCount += 1
            completed = errorCount >= 2
            statusMessage = formatRemainingHint()
            onResult(LockViewState.ERROR_UNLOCK)
        }
    }

    private fun formatRemainingHint(): String {
        return String.format(KeyedTextHelper.resolveText(""), remainingAttempts())
    }

    private fun remainingAttempts(): Int {
        // For example, after two failures this gives 3, and it stays at 0 once errorCount reaches
        // MAX_ATTEMPTS.
        return if (errorCount < MAX_ATTEMPTS) MAX_ATTEMPTS - errorCount else 0
    }

    // Encrypts and persists the gesture pattern.
    private fun saveEncryptedPattern(pattern: String?) {
        Log.i(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
        // The only caller passes firstPattern right after it equalled a freshly encoded draw, so
        // it is non-null here.
        val encryptedPwd = CipherUtils.encrypt(pattern!!)
        SPUtils.getInstance().put(PREF_KEY_PATTERN, encryptedPwd)
    }

    // Encodes the gesture as the string form of its point list.
    private fun encodePattern(input: List<Int>): String = input.toString()

    // Loads and decrypts the saved gesture pattern.
    private fun loadPattern(): String? {
        val encrypt = SPUtils.getInstance()?.getString(PREF_KEY_PATTERN)
        if (encrypt != null) {
            return CipherUtils.decrypt(encrypt)
        }
        return null
    }

    fun isFirstPatternSet(): Boolean = hasFirstPattern

    fun isCompleted(): Boolean = completed

    companion object {
        // Defines attempt and pattern thresholds.
        const val MIN_POINTS = 2
        const val MAX_ATTEMPTS = 5
        private val PREF_KEY_PATTERN = KeyedTextHelper.resolveText("")
    }
}
