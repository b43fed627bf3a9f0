/*
 * Keeps a persisted list of cell labels and lays out a 3x3 grid of Cell objects that carry them.
 * On first access the list is read from SharedPreferences as a JSON string array. A fixed
 * nine-entry list is used when nothing is stored or parsing throws. Each setText writes the whole
 * list back, and createCells reads labels by index, so edits show up in grids built afterwards.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

import unnamed.Cell
import unnamed.KeyedTextHelper

object CellFactory {
    private val PREF_KEY_TEXTS = KeyedTextHelper.resolveText("")

    /**
     * Loaded once on first use and then shared by every read and write for the life of the object,
     * so the preference is not read again.
     */
    val textList: MutableList<String> by lazy {
        loadTexts()
    }

    // Reads the stored JSON array, or creates a default list.
    private fun loadTexts(): MutableList<String> {
        val json = SPUtils.getInstance().getString(PREF_KEY_TEXTS)
        return try {
            if (TextUtils.isEmpty(json)) {
                mutableListOf(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            } else {
                GsonUtils.fromJson(json, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            mutableListOf(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
        }
    }

    // Persists the modified list as JSON in SharedPreferences.
    private fun saveTexts() {
        val json = GsonUtils.toJson(textList)
        SPUtils.getInstance().put(PREF_KEY_TEXTS, json)
    }

    private fun getTextAt(index: Int): String {
        // A stored list shorter than nine entries leaves the remaining cells with empty text
        // instead of throwing.
        return if (index < textList.size) textList[index] else ""
    }

    fun setText(index: Int, text: String) {
        // Indices at or past the end of the list are ignored, and nothing is saved for them.
        if (index < textList.size) {
            textList[index] = text
            saveTexts()
        }
    }

    // Builds the nine cells of a 3x3 grid inside the padded area.
    fun createCells(
        playgroundWidth: Int,
        playgroundHeight: Int,
        paddingLeft: Int,
        paddingRight: Int,
        paddingTop: Int,
        paddingBottom: Int
    ): List<Cell> {
        val cells = mutableListOf<Cell>()
        // The usable span is split into eight units, and centers sit at units 1, 4 and 7. For
        // example, 800 px wide with no padding gives cellWidth 100 and centers at x = 100, 400 and
        // 700, leaving one unit of margin at each edge.
        val cellWidth = (playgroundWidth - paddingLeft - paddingRight) / 8f
        val cellHeight = (playgroundHeight - paddingTop - paddingBottom) / 8f
        
        for (i in 0 until 9) {
            val row = i / 3
            val column = i % 3
            val cx = paddingLeft + (column * 3 + 1) * cellWidth
            val cy = paddingTop + (row * 3 + 1) * cellHeight
            cells.add(Cell(i, column, row, cx, cy, cellWidth, text = getTextAt(i)))
        }
        return cells
    }
}
