package com.zensalio.voicerecorder2.ui.main

import app.prefs.AppPreferences

/** The player's home step: back on the list, the rate dialog shows when the preferences say it is time. */
suspend fun AppPreferences.offerRateDialog(activity: MainActivity) {
    // The rating dialog is shown only when the preference check returns true.
    if (shouldAskForRate()) RateDialogFragment().show(activity.supportFragmentManager, "app_rate_player")
}
