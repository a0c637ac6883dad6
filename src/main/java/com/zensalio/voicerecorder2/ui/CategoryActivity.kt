/*
 * Lets the user name a category and pick one of eight colors and one of eighteen icons, then hands
 * the choice back to the caller as result extras. CategoryContract packs an optional existing
 * CategoryResult into the launch intent under "_full_name", "_color" and "_icon". onCreate reads
 * those extras, or the saved state under the same keys after recreation, and selectColor and
 * selectIcon keep the fields and the highlighted tiles in step. The save button is enabled only
 * when the name is longer than two characters, and it writes the current fields back under the
 * same keys with RESULT_OK, which parseResult turns into a CategoryResult. Any other exit leaves
 * RESULT_CANCELED, and parseResult then yields null.
 */
package com.zensalio.voicerecorder2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dialog.CategoryResult
import app.recorder.aidl.ThemeColors
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.views.SelectableContainerView
import com.zensalio.voicerecorder2.utils.EdgeToEdge
import com.zensalio.voicerecorder2.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics

class CategoryActivity : AppCompatActivity() {
    private var toolbar: Toolbar? = null
    private var fullName: String? = null
    /**
     * Color code of the selected swatch; 5 (the blue swatch) is also the default when the intent
     * carries no color.
     */
    private var color = 5
    /**
     * Icon code of the selected tile; 1 matches tag_default and is the default when no icon is
     * passed.
     */
    private var icon = 1

    /**
     * Maps each icon view's id to its code, 1 to 18; these codes are what goes into the result
     * extras, so changing one changes what callers receive.
     */
    private val iconClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tag_default -> selectIcon(1)
            R.id.tag_heart -> selectIcon(2)
            R.id.group -> selectIcon(3)
            R.id.phone -> selectIcon(4)
            R.id.guitar -> selectIcon(5)
            R.id.work -> selectIcon(6)
            R.id.bulletin -> selectIcon(7)
            R.id.music -> selectIcon(8)
            R.id.school -> selectIcon(9)
            R.id.trash -> selectIcon(10)
            R.id.cactus -> selectIcon(11)
            R.id.folder -> selectIcon(12)
            R.id.microphone -> selectIcon(13)
            R.id.pet -> selectIcon(14)
            R.id.nature -> selectIcon(15)
            R.id.home -> selectIcon(16)
            R.id.phone_chat -> selectIcon(17)
            R.id.shopping_bag -> selectIcon(18)
        }
    }

    /**
     * Maps each swatch id to its color code; the codes do not follow declaration order (pink is 4,
     * red is 3) and no swatch uses code 2.
     */
    private val colorClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.orange -> selectColor(1)
            R.id.pink -> selectColor(4)
            R.id.red -> selectColor(3)
            R.id.blue -> selectColor(5)
            R.id.indigo -> selectColor(6)
            R.id.lime -> selectColor(7)
            R.id.green -> selectColor(8)
            R.id.teal -> selectColor(9)
        }
    }

    /**
     * Stores the color, then lights the swatch whose code equals the stored value and clears all
     * the others; for example selectColor(2) first replaces the value with
     * ThemeColors.defaultColor() and then runs the highlight pass with that value.
     */
    private fun selectColor(newColor: Int) {
        color = newColor
        // Values outside the palette fall back to the default color
        if (newColor > 9 || newColor < 0 || newColor == 2) {
            color = ThemeColors.defaultColor()
        }
        updateSelection(findViewById(R.id.orange), color == 1)
        updateSelection(findViewById(R.id.red), color == 3)
        updateSelection(findViewById(R.id.pink), color == 4)
        updateSelection(findViewById(R.id.blue), color == 5)
        updateSelection(findViewById(R.id.indigo), color == 6)
        updateSelection(findViewById(R.id.lime), color == 7)
        updateSelection(findViewById(R.id.green), color == 8)
        updateSelection(findViewById(R.id.teal), color == 9)
    }

    /**
     * Same pattern for icons, but with no range check: a code outside 1 to 18 is stored as given
     * and leaves every icon unhighlighted.
     */
    private fun selectIcon(newIcon: Int) {
        icon = newIcon
        updateSelection(findViewById(R.id.tag_default), 1 == newIcon)
        updateSelection(findViewById(R.id.tag_heart), 2 == newIcon)
        updateSelection(findViewById(R.id.group), 3 == newIcon)
        updateSelection(findViewById(R.id.phone), 4 == newIcon)
        updateSelection(findViewById(R.id.guitar), 5 == newIcon)
        updateSelection(findViewById(R.id.work), 6 == newIcon)
        updateSelection(findViewById(R.id.bulletin), 7 == newIcon)
        updateSelection(findViewById(R.id.music), 8 == newIcon)
        updateSelection(findViewById(R.id.school), 9 == newIcon)
        updateSelection(findViewById(R.id.trash), 10 == newIcon)
        updateSelection(findViewById(R.id.cactus), 11 == newIcon)
        updateSelection(findViewById(R.id.folder), 12 == newIcon)
        updateSelection(findViewById(R.id.microphone), 13 == newIcon)
        updateSelection(findViewById(R.id.pet), 14 == newIcon)
        updateSelection(findViewById(R.id.nature), 15 == newIcon)
        updateSelection(findViewById(R.id.home), 16 == newIcon)
        updateSelection(findViewById(R.id.phone_chat), 17 == newIcon)
        updateSelection(findViewById(R.id.shopping_bag), 18 == newIcon)
    }

    /**
     * Selection is drawn on the view's parent, not on the view itself, so each clickable swatch or
     * icon must sit directly inside a SelectableContainerView; any other parent is silently
     * ignored, and a null view throws.
     */
    private fun updateSelection(view: View?, selected: Boolean) {
        val parent = view!!.parent
        if (parent is SelectableContainerView) {
            (parent as SelectableContainerView).setSelected(selected)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so that the inflated layout picks it up.
        Utils.applyDialogTheme(this, false)
        EdgeToEdge.enableEdgeToEdge(this)
        setContentView(R.layout.activity_create_category)
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Extras seed the editor with an existing category; without them the defaults 5 and 1
        // apply and the name field stays empty.
        if (intent != null) {
            fullName = intent.getStringExtra("_full_name")
            color = intent.getIntExtra("_color", 5)
            icon = intent.getIntExtra("_icon", 1)
            (findViewById<View>(R.id.recording_name) as EditText).setText(fullName)
        }
        // Saved state is read after the extras, so on recreation the user's unsaved edits override
        // the values that were originally passed in.
        if (savedInstanceState != null) {
            (findViewById<View>(R.id.recording_name) as EditText).setText(savedInstanceState.getString("_full_name"))
            color = savedInstanceState.getInt("_color")
            icon = savedInstanceState.getInt("_icon")
        }
        findViewById<View>(R.id.orange)!!.setOnClickListener(colorClickListener)
        findViewById<View>(R.id.red)!!.setOnClickListener(colorClickListener)
        findViewById<View>(R.id.pink)!!.setOnClickListener(colorClickListener)
        findViewById<View>(R.id.blue)!!.setOnClickListener(colorClickListener)
        findViewById<View>(R.id.indigo)!!.setOnClickListener(colorClickListener)
        findViewById<View>(R.id.lime)!!.setOnClickListener(colorClickListener)
        findViewById<View>(R.id.green)!!.setOnClickListener(colorClickListener)
        findViewById<View>(R.id.teal)!!.setOnClickListener(colorClickListener)
        findViewById<View>(R.id.tag_default)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.tag_heart)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.group)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.phone)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.guitar)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.work)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.cactus)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.bulletin)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.music)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.school)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.trash)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.folder)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.microphone)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.pet)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.nature)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.home)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.phone_chat)!!.setOnClickListener(iconClickListener)
        findViewById<View>(R.id.shopping_bag)!!.setOnClickListener(iconClickListener)
        // Writes the current name, color and icon under the same keys that CategoryContract and
        // onCreate read, then closes with RESULT_OK.
        findViewById<View>(R.id.action_save)!!.setOnClickListener {
            val result = Intent()
            val nameView = findViewById<EditText>(R.id.recording_name)!!
            result.putExtra("_full_name", nameView.text.toString())
            result.putExtra("_color", color)
            result.putExtra("_icon", icon)
            setResult(RESULT_OK, result)
            FirebaseAnalytics.getInstance(this).logEvent("create_category", null)
            finish()
        }
        // The highlight pass runs once here, using whichever values the extras or saved state left
        // in the fields.
        selectColor(color)
        selectIcon(icon)
        // Sets the initial enabled state by the same rule the watcher uses: the name needs at
        // least three characters, so "ab" keeps Save disabled and "abc" enables it.
        findViewById<View>(R.id.action_save)!!.setEnabled(findViewById<EditText>(R.id.recording_name)!!.getText().toString().length > 2)
        (findViewById<View>(R.id.recording_name) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this@CategoryActivity.findViewById<View>(R.id.action_save)!!.setEnabled(s.length > 2)
            }
        })
        (findViewById<View>(R.id.recording_name) as EditText).requestFocus()
        // Set last as the default outcome, so leaving by the up button or by back returns
        // RESULT_CANCELED, and CategoryContract.parseResult then gives null.
        setResult(RESULT_CANCELED)
    }

    /**
     * The up arrow only finishes, keeping the RESULT_CANCELED set in onCreate.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the soft keyboard opened for the name field when the activity pauses, using that
     * field's window token.
     */
    override fun onPause() {
        super.onPause()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.recording_name)!!.windowToken, 0)
    }

    /**
     * Only the text, color and icon are kept; onCreate restores them under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("_full_name", (findViewById<View>(R.id.recording_name) as EditText).text.toString())
        outState.putInt("_color", color)
        outState.putInt("_icon", icon)
        super.onSaveInstanceState(outState)
    }

    /**
     * Input and output are both CategoryResult: a null input opens an empty editor, and a null
     * output means the user did not save.
     */
    class CategoryContract : ActivityResultContract<CategoryResult?, CategoryResult?>() {
        override fun createIntent(context: Context, result: CategoryResult?): Intent {
            val intent = Intent(context, CategoryActivity::class.java)
            // FLAG_ACTIVITY_NO_HISTORY keeps this editor off the back stack once the user leaves
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_HISTORY)
            if (result != null) {
                intent.apply {
                    putExtra("_full_name", result.name)
                    putExtra("_color", result.color)
                    putExtra("_icon", result.icon)
                }
            }
            return intent
        }

        /**
         * Only RESULT_OK with an intent yields a category; the save button always sets the name,
         * and a missing color or icon falls back to 5 and 1, as in onCreate.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): CategoryResult? {
            if (resultCode == RESULT_OK && intent != null) {
                val fullName = intent.getStringExtra("_full_name")
                val color = intent.getIntExtra("_color", 5)
                val icon = intent.getIntExtra("_icon", 1)
                return CategoryResult(fullName!!, color, icon)
            }
            return null
        }
    }

    companion object {
    }
}
