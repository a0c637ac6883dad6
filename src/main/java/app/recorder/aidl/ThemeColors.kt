package app.recorder.aidl

import com.zensalio.voicerecorder2.utils.AccentColor

object ThemeColors {
    /** The accent of the unprefixed base themes (AppBaseTheme ...). */
    @JvmField
    val DEFAULT_THEME = AccentColor.RED
}
