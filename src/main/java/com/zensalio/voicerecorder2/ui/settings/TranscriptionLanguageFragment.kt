/*
 * Shows a pickable list of transcription source languages and saves the chosen code. The stored
 * code is read once from the preferences flow and passed to a RecyclerView adapter, which marks
 * the matching row. Tapping a row moves the selection, redraws the old and new rows, and writes
 * that row's code back to the DataStore. Two parallel arrays hold the codes and display names, so
 * the same position in each refers to the same language.
 */
package com.zensalio.voicerecorder2.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.utils.Utils
import com.google.android.material.radiobutton.MaterialRadioButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.prefs.PreferencesRepository

class TranscriptionLanguageFragment : AppCompatActivity() {
    companion object {
        /**
         * Indexed in step with languageNames, so both arrays must keep the same length and order.
         */
        private val languageCodes =
            arrayOf(
                "auto", "en", "zh", "de", "es", "ru", "ko", "fr", "ja", "pt", "tr", "pl", "ca",
                "nl", "ar", "sv", "it", "id", "hi", "fi", "vi", "iw", "uk", "el", "ms", "cs", "ro", "da", "hu", "no", "th",
            )
        private val languageNames =
            arrayOf(
                "Auto-Detect", "English", "Chinese", "German", "Spanish", "Russian", "Korean", "French", "Japanese", "Portuguese", "Turkish",
                "Polish", "Catalan", "Dutch", "Arabic", "Swedish", "Italian", "Indonesian", "Hindi", "Finnish", "Vietnamese", "Hebrew",
                "Ukrainian", "Greek", "Malay", "Czech", "Romanian", "Danish", "Hungarian", "Norwegian", "Thai",
            )

        /**
         * Maps a code to its display name through the shared index: "de" is at index 3, giving
         * "German", while an unlisted "xx" gives -1, which becomes 0, "Auto-Detect".
         */
        fun getLanguageName(langCode: String): String {
            // unknown codes fall back to the first entry
            val index = languageCodes.indexOfFirst { it == langCode }.coerceAtLeast(0)
            return languageNames[index]
        }
    }

    private lateinit var recyclerView: RecyclerView
    private var adapter: LanguageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the inflated views pick up the applied theme.
        Utils.applyAppTheme(this)

        title = "Source Language"
        // The `!!` requires the applied theme to provide an action bar, or this line throws.
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.fragment_language_pick)

        recyclerView = findViewById(R.id.recycler_view)!!

        // The adapter exists only after the first preferences emission arrives, so the list stays
        // empty until then and adapter may still be null.
        lifecycleScope.launch {
            val prefs = PreferencesRepository.getInstance(this@TranscriptionLanguageFragment).preferencesFlow.first()

            val language = prefs.transcriptionLangCode
            adapter = LanguageAdapter(language)
            recyclerView.adapter = adapter
        }

        recyclerView.layoutManager = LinearLayoutManager(this)

        // The provider adds no menu items and only handles the Up arrow, closing the screen. It is
        // active only while this activity is resumed.
        addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater,
                ) {
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
                    when (menuItem.itemId) {
                        android.R.id.home -> {
                            finish()
                            true
                        }

                        else -> false
                    }
            },
            this,
            Lifecycle.State.RESUMED,
        )
    }

    inner class LanguageAdapter(
        language: String?,
    ) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {
        // unknown codes fall back to the first entry
        var selectedIndex = languageCodes.indexOfFirst { it == language }.coerceAtLeast(0)

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView: TextView = itemView.findViewById(R.id.name)!!
            val radioButton: MaterialRadioButton = itemView.findViewById(R.id.radio_button)!!

            init {
                val clickHandler =
                    View.OnClickListener {
                        // The old index is kept so both rows rebind. For example, with 0 selected,
                        // tapping row 3 refreshes rows 0 and 3.
                        val prev = selectedIndex
                        // position of this holder in the adapter
                        selectedIndex = bindingAdapterPosition
                        notifyItemChanged(prev)
                        notifyItemChanged(selectedIndex)

                        // The write happens off the main thread. The stored value is looked up by
                        // index in languageCodes, never from the display names.
                        CoroutineScope(Dispatchers.IO).launch {
                            PreferencesRepository.getInstance(this@TranscriptionLanguageFragment).dataStore.edit {
                                it[PreferencesRepository.PreferenceKeys.transcriptionLanguageKey] =
                                    languageCodes[selectedIndex]
                            }
                        }
                    }
                // Both the row and the radio button share one handler, so tapping either selects
                // the row. The button's checked state is then reset from selectedIndex on rebind.
                itemView.setOnClickListener(clickHandler)
                radioButton.setOnClickListener(clickHandler)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            // The inflater comes from the parent's context, so rows use the same theme as the
            // list.
            val inflater: LayoutInflater =
                parent.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE,
                ) as LayoutInflater
            val itemView = inflater.inflate(R.layout.layout_combo_item, parent, false)
            return ViewHolder(itemView)
        }

        /**
         * The count comes from the names array, but clicks index languageCodes, which is why the
         * two arrays must match in length.
         */
        override fun getItemCount(): Int = languageNames.size

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            val format = languageNames[position]
            holder.nameView.text = format
            // Exactly one row shows as checked, the one whose position equals selectedIndex.
            holder.radioButton.isChecked = selectedIndex == position
        }
    }
}
