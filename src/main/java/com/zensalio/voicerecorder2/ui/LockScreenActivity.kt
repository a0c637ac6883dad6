/*
 * Collects a four-digit PIN from a numeric keypad and reports the outcome through the activity
 * result. Launched with the "_SETUP_MODE" action, it asks for the PIN twice and returns it under
 * "_PASSWORD" once both entries match. Otherwise it compares the entry with the "_PASSWORD" extra
 * that PinContract supplies. Each key press appends a digit and calls updatePin, which redraws the
 * four dots and judges the PIN once four digits are in. A mismatch disables the keypad and shakes
 * the lock icon, and the end of the animation clears the entry and redraws the dots.
 */
package com.zensalio.voicerecorder2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.utils.Utils
import com.google.android.material.button.MaterialButton

class LockScreenActivity : AppCompatActivity() {
    private var lockIcon: ImageView? = null
    private var firstDot: ImageView? = null
    private var secondDot: ImageView? = null
    private var thirdDot: ImageView? = null
    private var fourthDot: ImageView? = null
    private var statusText: TextView? = null
    /**
     * Expected PIN: the extra when verifying, or the first entry in setup mode, where null means
     * the first entry is still pending.
     */
    private var password: String? = null
    private lateinit var shakeAnimation: Animation
    private var setupMode = false
    /**
     * Digits typed so far, as text; cleared after the first setup entry and after each shake.
     */
    private var pin = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.applyDialogTheme(this, false)
        if (intent.action != null && intent.action == "_SETUP_MODE") {
            setupMode = true
        } else {
            password = intent.getStringExtra("_PASSWORD")
        }
        setContentView(R.layout.activity_lock)
        // Default outcome, so any exit without a correct PIN reports failure to PinContract.
        setResult(RESULT_CANCELED)
        lockIcon = findViewById<View>(R.id.lock) as ImageView
        statusText = findViewById<View>(R.id.status_text) as TextView
        firstDot = findViewById<View>(R.id.circle1) as ImageView
        secondDot = findViewById<View>(R.id.circle2) as ImageView
        thirdDot = findViewById<View>(R.id.circle3) as ImageView
        fourthDot = findViewById<View>(R.id.circle4) as ImageView
        findViewById<View>(R.id.number0)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number1)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number2)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number3)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number4)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number5)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number6)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number7)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number8)!!.setOnClickListener { v -> onKeyClick(v) }
        findViewById<View>(R.id.number9)!!.setOnClickListener { v -> onKeyClick(v) }
        shakeAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.shake)
        // The reset waits for the shake to end rather than happening at the mismatch, so the four
        // filled dots stay visible during the animation.
        shakeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                findViewById<View>(R.id.keyboard)!!.setEnabled(true)
                pin = ""
                updatePin()
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        updatePin()
    }

    fun onKeyClick(view: View) {
        // The digit comes from the button's label, so each keypad button's text must be its digit.
        pin = pin + (view as MaterialButton).getText()
        updatePin()
    }

    /**
     * Fills one dot per typed digit: with pin "12" the first two dots are filled and the last two
     * are outlined.
     */
    private fun updatePin() {
        firstDot!!.setImageResource(if (pin.length > 0) R.drawable.circle_small else R.drawable.circle_outline)
        secondDot!!.setImageResource(if (pin.length > 1) R.drawable.circle_small else R.drawable.circle_outline)
        thirdDot!!.setImageResource(if (pin.length > 2) R.drawable.circle_small else R.drawable.circle_outline)
        fourthDot!!.setImageResource(if (pin.length > 3) R.drawable.circle_small else R.drawable.circle_outline)
        if (pin.length >= 4) {
            if (setupMode) {
                // The first full entry in setup is stored as the PIN to confirm, and the nested
                // call redraws the dots empty; it recurses no further because pin is now empty.
                if (password == null) {
                    password = pin
                    pin = ""
                    statusText!!.setText("Confirm PIN")
                    updatePin()
                } else {
                    // After a failed confirmation, password is kept, so the next four digits are
                    // compared with the first entry again.
                    if (password != pin) {
                        findViewById<View>(R.id.keyboard)!!.setEnabled(false)
                        lockIcon!!.startAnimation(shakeAnimation)
                    } else {
                        val intent = Intent()
                        intent.putExtra("_PASSWORD", password)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            } else {
                // In verify mode only the result code goes back; the PIN itself stays with the
                // caller.
                if (pin == password) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    findViewById<View>(R.id.keyboard)!!.setEnabled(false)
                    lockIcon!!.startAnimation(shakeAnimation)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Input is the PIN to verify, and the output is true only for RESULT_OK; it never sets the
     * setup action, so this contract always opens verify mode.
     */
    class PinContract : ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String): Intent {
            val intent = Intent(context, LockScreenActivity::class.java)
            intent.putExtra("_PASSWORD", input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == RESULT_OK
        }
    }

    companion object {
    }
}
