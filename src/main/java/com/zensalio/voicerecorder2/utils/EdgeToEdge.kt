/*
 * Lets activities draw behind the status and navigation bars, then hands the bar sizes back to
 * views as padding or margins through inset listeners. enableEdgeToEdge picks transparent light or
 * dark bar styles from the stored appearance and the system night mode. It also defers a top
 * padding step for screens with the window action bar until the activity is created.
 * enableEdgeToEdgeDark always gives the status bar the dark style.
 */
package com.zensalio.voicerecorder2.utils

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.prefs.AppPreferences

/**
 * Helpers for drawing activities behind the system bars.
 */
abstract class EdgeToEdge {
    companion object {
        /**
         * Only the navigation bar height becomes bottom padding and the other padding is kept. The
         * view's children receive no insets afterwards.
         */
        fun applyBottomPadding(view: View) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }

        fun enableEdgeToEdge(activity: AppCompatActivity) {
            val appearance = AppPreferences.getInstance(activity.application).appearance
            // 1 forces dark mode, -1 follows the system night mode
            val isNightMode = appearance == 1 || (appearance == -1 && (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES))
            // Any appearance other than 1 or -1 counts as light, so 0 gives SystemBarStyle.light
            // for both bars.
            val systemBarStyle = getSystemBarStyle(isNightMode)
            activity.enableEdgeToEdge(systemBarStyle, systemBarStyle)
            keepContentBelowActionBar(activity)
        }

        /**
         * Edge to edge, the window's action bar no longer pushes the content down, but hands its
         * height on in the insets: a screen with that bar takes them as its content's top padding.
         * Screens with their own toolbar have no window action bar and are left as they are.
         */
        private fun keepContentBelowActionBar(activity: AppCompatActivity) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Runs once the lifecycle dispatches its create event, so the window feature and
                // content view are read then rather than when enableEdgeToEdge is called.
                override fun onCreate(owner: LifecycleOwner) {
                    if (!activity.delegate.hasWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR)) return
                    ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById<View>(android.R.id.content)!!) { v, insets ->
                        v.setPadding(v.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, v.paddingRight, v.paddingBottom)
                        // Insets are passed on unconsumed, so views inside the content still
                        // receive them.
                        insets
                    }
                }
            })
        }

        fun enableEdgeToEdgeDark(activity: AppCompatActivity) {
            val appearance = AppPreferences.getInstance(activity.application).appearance
            val isNightMode = appearance == 1 || (appearance == -1 && (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES))
            // The status bar always gets the dark style, while the navigation bar follows night
            // mode as in enableEdgeToEdge. No action bar padding is added here.
            activity.enableEdgeToEdge(getDarkSystemBarStyle(), getSystemBarStyle(isNightMode))
        }

        private fun getSystemBarStyle(isDarkTheme: Boolean): SystemBarStyle = if (isDarkTheme) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }

        private fun getDarkSystemBarStyle(): SystemBarStyle {
            return SystemBarStyle.dark(Color.TRANSPARENT)
        }

        fun applyMarginInsetsToView(v: View) {
            ViewCompat.setOnApplyWindowInsetsListener(v) { view: View, windowInsets: WindowInsetsCompat ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // The view's layout params must be MarginLayoutParams or this cast throws. The top
                // margin is left unchanged.
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = insets.left
                params.bottomMargin = insets.bottom
                params.rightMargin = insets.right
                view.layoutParams = params
                WindowInsetsCompat.CONSUMED
            }
        }
    }
}
