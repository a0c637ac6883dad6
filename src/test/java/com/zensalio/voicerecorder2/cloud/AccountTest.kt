/*
 * Drives the account flow through real screens. The setup starts the app, puts a fresh Firebase
 * default app in place, opens the main screen and follows the drawer's Account entry to the
 * account screen. submit opens the e-mail screen from that account screen, fills it and sends it;
 * when the e-mail screen finishes, submit hands its result code back to the account screen. The
 * test chains sign-up, sign-out, a refused sign-in and a good sign-in on one account screen, so
 * each step relies on the Firebase state left by the step before.
 */
package com.zensalio.voicerecorder2.cloud

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.AccountActivity
import com.zensalio.voicerecorder2.ui.drawerEntry
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The account as the app reaches it: the drawer's header opens the account screen, whose e-mail
 * button opens the sign-up/sign-in screen; accounts are kept on this machine.
 */
@RunWith(AppTestRunner::class)
class AccountTest {
    private lateinit var app: Application
    /**
     * Set before each test; submit starts the e-mail screen from this screen and delivers the
     * result back to it.
     */
    private lateinit var account: AccountActivity

    @Before
    fun openAccount() {
        app = startedApp()
        // Firebase keeps its default app across tests: this test's app takes its place, so the
        // local Firebase replacements keep their data in this test's files.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        val main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idleScreens()
        drawerEntry(main, "Account").performClick()
        // The account screen is built from the intent the drawer click started, so it gets
        // whatever MainActivity put in it.
        account = Robolectric.buildActivity(AccountActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Opens the e-mail screen from the account screen, fills it and submits; returns it. */
    private fun submit(email: String, password: String, signIn: Boolean): FirebaseLoginActivity {
        account.findViewById<View>(R.id.sign_up_email)!!.performClick()
        // Read right after the click, because receiveResult later needs this same request intent
        // to match the result.
        val started = shadowOf(account).nextStartedActivityForResult
        val login = Robolectric.buildActivity(FirebaseLoginActivity::class.java, started.intent).setup().get()
        // Without this click the screen is used as it opens, which the sign-up call relies on.
        if (signIn) login.findViewById<View>(R.id.change_method_button)!!.performClick()
        login.findViewById<EditText>(R.id.email)!!.setText(email)
        login.findViewById<EditText>(R.id.password)!!.setText(password)
        // The confirm field gets the same password, so a sign-up's two fields match.
        login.findViewById<EditText>(R.id.confirm)!!.setText(password)
        login.findViewById<View>(R.id.login_btn)!!.performClick()
        // Lets posted callbacks run, so the sign-in outcome is on screen before isFinishing and
        // the error text are read.
        idleScreens()
        if (login.isFinishing) {
            // Robolectric delivers no activity result on its own, so the finished screen's code is
            // passed on here with no data intent.
            shadowOf(account).receiveResult(started.intent, shadowOf(login).resultCode, null)
        }
        return login
    }

    @Test
    fun signUpSignOutAndSignInAgainWithAWrongPasswordRefused() {
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.login_container)!!.visibility)
        val signUp = submit("ada@example.org", "correct horse", signIn = false)
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)
        assertEquals("ada@example.org", account.findViewById<TextView>(R.id.display_email)!!.text.toString())
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.account_container)!!.visibility)

        account.findViewById<View>(R.id.log_out)!!.performClick()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.login_container)!!.visibility)

        val wrong = submit("ada@example.org", "wrong horse", signIn = true)
        // A refused sign-in leaves the e-mail screen open, so submit delivered no result and the
        // account screen stays on its login view.
        assertTrue(!wrong.isFinishing)
        assertEquals("The password is invalid", wrong.findViewById<TextView>(R.id.login_error_text)!!.text.toString())
        assertNull(FirebaseAuth.getInstance().currentUser)

        val again = submit("ada@example.org", "correct horse", signIn = true)
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals("ada@example.org", FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals("ada@example.org", account.findViewById<TextView>(R.id.display_email)!!.text.toString())
    }
}
