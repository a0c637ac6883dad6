/*
 * Maps stored accent codes to entries. Codes are not in declaration order and skip 2, and an
 * unknown code falls back to ThemeColors.DEFAULT_THEME.
 */
package com.zensalio.voicerecorder2.utils

import app.recorder.aidl.ThemeColors

enum class AccentColor(val value: Int) {
    RED(3),
    BLUE(5),
    GREEN(8),
    YELLOW(7),
    PINK(4),
    PURPLE(6),
    ORANGE(1),
    TEAL(9);

    companion object {
        private val colors = AccentColor.entries.toTypedArray()

        fun fromValue(value: Int): AccentColor {
            return colors.find { it.value == value } ?: ThemeColors.DEFAULT_THEME
        }
    }
}
