package app.recorder.aidl

import com.zensalio.voicerecorder2.utils.AccentColor

object ThemeColors {
    /** The accent of the unprefixed base themes (AppBaseTheme ...). */
    @JvmField
    val DEFAULT_THEME = AccentColor.RED

    /** The colour value of the default theme (a category colour outside the palette takes it). */
    @JvmStatic
    fun defaultColor(): Int = DEFAULT_THEME.value
}
