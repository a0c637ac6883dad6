/*
 * Hosts the startup welcome flow in one fragment container. onCreate shows WelcomeFragment, and
 * showNextScreen then either swaps in the premium welcome fragment or closes the activity with a
 * fade. The container's insets are split: the bottom system bar inset becomes padding, and the top
 * inset is published through a StateFlow that callers read via getInsetsFlow.
 */
package com.zensalio.voicerecorder2.ui.welcome

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.iap.PurchaseManager
import com.zensalio.voicerecorder2.utils.EdgeToEdge
import com.zensalio.voicerecorder2.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import extensions.appContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import onboarding.WelcomeFragment
import app.premium.WelcomePremiumFragment

class WelcomeActivity : AppCompatActivity() {
    /**
     * Holds the top system bar inset in pixels. It starts at 40dp, converted by Utils.dpToPx,
     * until the first insets pass replaces it.
     */
    private val insetsState: MutableStateFlow<Int> = MutableStateFlow(Utils.dpToPx(40f))
    private val insetsFlow: StateFlow<Int> = insetsState.asStateFlow()
    /**
     * One instance is created with the activity and reused by every showNextScreen call that picks
     * the premium screen.
     */
    private val subscriptionsFragment: WelcomePremiumFragment = WelcomePremiumFragment()

    private fun setupWindowInsets() {
        // Must run after setContentView, because the container is looked up with !! and a missing
        // view throws.
        val container = findViewById<View>(R.id.fragment_container_view)!!
        ViewCompat.setOnApplyWindowInsetsListener(container) { view, windowInsets ->
            val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            insetsState.update { statusBarInsets.top }
            val bottomPadding = statusBarInsets.bottom
            view.setPadding(0, 0, 0, bottomPadding)
            // Returning CONSUMED stops the insets from reaching the container's children, so
            // fragments get the top value only from the flow.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun shouldShowPremiumWelcome(): Boolean {
        // Both the active purchase and the remote config flag must be true. If either is false,
        // showNextScreen goes to finishWelcome.
        return PurchaseManager.getInstance(appContext(this)).hasActivePurchase() && FirebaseRemoteConfig.getInstance().getBoolean("showPremiumWelcomeScreen")
    }

    fun finishWelcome() {
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun showNextScreen() {
        FirebaseAnalytics.getInstance(this).logEvent("show_welcome_startup", null)
        if (shouldShowPremiumWelcome()) {
            FirebaseAnalytics.getInstance(this).logEvent("show_subscriptions_startup", null)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container_view, subscriptionsFragment, null)
            // commitAllowingStateLoss lets the replace run even after the activity state has been
            // saved.
            transaction.commitAllowingStateLoss()
        } else {
            finishWelcome()
        }
    }

    fun getInsetsFlow(): StateFlow<Int> {
        return insetsFlow
    }

    fun onPurchaseComplete() {
        Toast.makeText(this, getString(R.string.thanks_for_purchase), Toast.LENGTH_LONG).show()
        finishWelcome()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.applyDialogTheme(this, false)
        EdgeToEdge.enableEdgeToEdgeDark(this)

        setContentView(R.layout.activity_welcome_screen)
        setupWindowInsets()

        // Only on a fresh start, because after recreation the fragment manager restores the
        // current fragment, which a second replace would discard.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.fragment_container_view, WelcomeFragment::class.java, null)
            }
        }
    }
}
