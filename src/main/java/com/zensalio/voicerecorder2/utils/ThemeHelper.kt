/*
 * Turns an accent color and a dark flag into a style resource. One table covers themes that keep
 * the action bar, and the other covers their NoActionBar variants. wrapContext applies the
 * NoActionBar style for a stored color code to a context, and the named getters only choose
 * between the two tables. Both when blocks list every AccentColor entry, so a new entry must be
 * added to each before it compiles.
 */
package com.zensalio.voicerecorder2.utils

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import com.zensalio.voicerecorder2.R

abstract class ThemeHelper {
    companion object {
        fun wrapContext(baseContext: Context, theme: Int): Context {
            // A code of zero or below leaves the context untouched. Any positive code is mapped: 5
            // gives BLUE and, in a dark theme, BlueAppBaseTheme_Dark_NoActionBar, while an unknown
            // code such as 2 takes the fallback from fromValue.
            if (theme <= 0) return baseContext
            // Dark mode is read from the base context rather than passed in by the caller.
            val isDark = Utils.isDarkTheme(baseContext)
            val themeRes = getNoActionBarStyle(AccentColor.fromValue(theme), isDark)
            return ContextThemeWrapper(baseContext, themeRes)
        }

        fun getNoActionBarStyle(theme: AccentColor, isDark: Boolean): Int {
            return when (theme) {
                // RED uses the unprefixed AppBaseTheme styles.
                AccentColor.RED -> if (isDark) R.style.AppBaseTheme_Dark_NoActionBar else R.style.AppBaseTheme_NoActionBar
                AccentColor.BLUE -> if (isDark) R.style.BlueAppBaseTheme_Dark_NoActionBar else R.style.BlueAppBaseTheme_NoActionBar
                AccentColor.GREEN -> if (isDark) R.style.GreenAppBaseTheme_Dark_NoActionBar else R.style.GreenAppBaseTheme_NoActionBar
                AccentColor.TEAL -> if (isDark) R.style.TealAppBaseTheme_Dark_NoActionBar else R.style.TealAppBaseTheme_NoActionBar
                AccentColor.YELLOW -> if (isDark) R.style.YellowAppBaseTheme_Dark_NoActionBar else R.style.YellowAppBaseTheme_NoActionBar
                AccentColor.PINK -> if (isDark) R.style.PinkAppBaseTheme_Dark_NoActionBar else R.style.PinkAppBaseTheme_NoActionBar
                AccentColor.PURPLE -> if (isDark) R.style.PurpleAppBaseTheme_Dark_NoActionBar else R.style.PurpleAppBaseTheme_NoActionBar
                AccentColor.ORANGE -> if (isDark) R.style.OrangeAppBaseTheme_Dark_NoActionBar else R.style.OrangeAppBaseTheme_NoActionBar
            }
        }

        /**
         * Same result as getThemeStyle, as are getActivityTheme and getSecondaryDialogTheme.
         */
        fun resolveTheme(color: AccentColor, isDark: Boolean): Int = getThemeStyle(color, isDark)

        /** Screens that keep the theme's action bar. */
        fun getActivityTheme(theme: AccentColor, isDark: Boolean): Int = getThemeStyle(theme, isDark)

        /** Dialog-like screens that set their own toolbar. */
        fun getDialogTheme(theme: AccentColor, isDark: Boolean): Int = getNoActionBarStyle(theme, isDark)

        /** Dialog-like screens that keep the theme's action bar. */
        fun getSecondaryDialogTheme(theme: AccentColor, isDark: Boolean): Int = getThemeStyle(theme, isDark)

        fun getThemeStyle(theme: AccentColor, isDarkTheme: Boolean): Int {
            return when (theme) {
                // Each row matches getNoActionBarStyle without the NoActionBar suffix. For
                // example, PINK in light mode gives PinkAppBaseTheme.
                AccentColor.RED -> if (isDarkTheme) R.style.AppBaseTheme_Dark else R.style.AppBaseTheme
                AccentColor.BLUE -> if (isDarkTheme) R.style.BlueAppBaseTheme_Dark else R.style.BlueAppBaseTheme
                AccentColor.GREEN -> if (isDarkTheme) R.style.GreenAppBaseTheme_Dark else R.style.GreenAppBaseTheme
                AccentColor.TEAL -> if (isDarkTheme) R.style.TealAppBaseTheme_Dark else R.style.TealAppBaseTheme
                AccentColor.YELLOW -> if (isDarkTheme) R.style.YellowAppBaseTheme_Dark else R.style.YellowAppBaseTheme
                AccentColor.PINK -> if (isDarkTheme) R.style.PinkAppBaseTheme_Dark else R.style.PinkAppBaseTheme
                AccentColor.PURPLE -> if (isDarkTheme) R.style.PurpleAppBaseTheme_Dark else R.style.PurpleAppBaseTheme
                AccentColor.ORANGE -> if (isDarkTheme) R.style.OrangeAppBaseTheme_Dark else R.style.OrangeAppBaseTheme
            }
        }
    }
}
