/*
 * Loads the record screen's ad only when ads are not disabled and the user is not premium.
 * BannerLoader runs on the IO dispatcher's executor, so load returns without waiting for it.
 */
package com.zensalio.voicerecorder2.ui.main

import adresult.BannerLoader
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.prefs.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

/** The record screen's native ad. */
internal object RecordAdTask {
    @JvmStatic
    suspend fun load(activity: Fragment, layout: FrameLayout) {
        val preferences = AppPreferences.getInstance(activity.requireContext())
        // The flag's value is read once, so a later change does not start a load.
        if (preferences.adsDisabledFlow.value) {
            return
        }
        val isPremium = preferences.isPremium()
        if (!isPremium) {
            val loader = BannerLoader(14, activity, layout)
            Dispatchers.IO.asExecutor().execute(loader)
        }
    }
}
