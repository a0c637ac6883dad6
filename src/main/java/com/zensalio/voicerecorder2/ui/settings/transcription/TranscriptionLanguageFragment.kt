/*
 * Lets the user pick the transcription source language from a radio-button list and stores the
 * choice. onCreate reads the stored language code once from the preferences flow, then builds
 * LanguageAdapter, which maps that code to a row index in the companion's parallel code and name
 * arrays. Tapping a row moves the selection, rebinds the old and new rows, and writes the matching
 * code to the preferences data store on an IO coroutine. The companion's languageName turns a
 * stored code into its display name through the same index mapping.
 */
package com.zensalio.voicerecorder2.ui.settings.transcription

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
import preferences.PreferencesRepository

class TranscriptionLanguageFragment : AppCompatActivity() {
    /**
     * Display names, index-aligned with languageCodes: row n shows dataset[n] and stores
     * languageCodes[n].
     */
    private lateinit var dataset: Array<String>
    /**
     * Stays null until the stored language has been read, because it is created inside the
     * coroutine in onCreate.
     */
    private var adapter: LanguageAdapter? = null
    private lateinit var mRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.applyTheme(this, true)
        title = "Source Language"
        dataset = LanguageNamesCompanion.names(this)

        // The !! throws if the theme gives this activity no action bar; the Up arrow enabled here
        // is handled by the menu provider below.
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(true)
        }

        setContentView(R.layout.fragment_language_pick)

        mRecyclerView = findViewById(R.id.recycler_view)
        // The current language is the first value of the preferences flow, so the list has no
        // adapter, and shows nothing, until that read finishes.
        lifecycleScope.launch {
            val currentLanguage =
                PreferencesRepository.getInstance(this@TranscriptionLanguageFragment).userPreferencesFlow.first().transcriptionLanguage
            adapter = LanguageAdapter(currentLanguage)
            mRecyclerView.also {
                mRecyclerView.adapter = adapter!!
            }
        }
        // The layout manager is attached at once, whenever the adapter arrives.
        mRecyclerView.also {
            it.layoutManager = LinearLayoutManager(this)
        }

        // Only the Up arrow is handled: it closes the activity and consumes the event, while any
        // other item returns false. The provider is active only while the activity is at least
        // RESUMED.
        addMenuProvider(object : MenuProvider  {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Nothing
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        finish()
                        return true
                    }
                }
                return false
            }
        }, this, Lifecycle.State.RESUMED)
    }

    inner class LanguageAdapter(currentLanguage: String) :
        RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

        // Falls back to the first entry ("auto") when the code is unknown
        var selectedPosition = languageCodes.indexOfFirst { it == currentLanguage }.coerceAtLeast(0)

        inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView: TextView = itemView.findViewById(R.id.name)
            val radioButton: MaterialRadioButton = itemView.findViewById(R.id.radio_button)

            // prev is saved before being overwritten so both the old and new rows are rebound,
            // unchecking one and checking the other; moving from row 0 to row 3 rebinds rows 0 and
            // 3.
            private val clickListener =  View.OnClickListener {
                val prev = selectedPosition
                selectedPosition = adapterPosition
                notifyItemChanged(prev)
                notifyItemChanged(selectedPosition)
                // This scope has no parent job, so the preference write is not cancelled when the
                // activity finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    val dataStore = PreferencesRepository.getInstance(this@TranscriptionLanguageFragment).dataStore
                    dataStore.edit { pref ->
                        pref[PreferencesRepository.PreferencesKeys.TRANSCRIPTION_LANGUAGE] = languageCodes[selectedPosition]
                    }
                }
            }
            init {
                itemView.setOnClickListener(clickListener)
                // The radio button gets the same listener because, being clickable, it takes its
                // own clicks, which would otherwise not reach the row's listener.
                radioButton.setOnClickListener(clickListener)
            }
        }

        fun bind(holder: LanguageViewHolder, position: Int) {
            val name = dataset[position]
            holder.nameView.text = name
            // Checked state comes only from selectedPosition, so a recycled holder never keeps a
            // stale check.
            holder.radioButton.isChecked = selectedPosition == position
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): LanguageViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself; parent is passed
            // only for layout parameters.
            val view = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.layout_combo_item,
                parent,
                false
            )
            return LanguageViewHolder(view)
        }

        override fun getItemCount(): Int = dataset.size
        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            bind(holder, position)
        }
    }

    companion object LanguageNamesCompanion {

        /**
         * Unknown codes fall back to index 0, the auto label: for "xx", indexOfFirst gives -1,
         * which is coerced to 0; for "de" it gives 3, which is "German".
         */
        fun languageName(langCode: String, context: Context): String {
            return names(context)[languageCodes.indexOfFirst { it == langCode }.coerceAtLeast(0)]
        }

        /**
         * Codes written as the transcription language. The order must match names entry for entry,
         * 31 each, with "auto" first as the fallback index.
         */
        private val languageCodes = arrayOf(
            "auto",
            "en",
            "zh",
            "de",
            "es",
            "ru",
            "ko",
            "fr",
            "ja",
            "pt",
            "tr",
            "pl",
            "ca",
            "nl",
            "ar",
            "sv",
            "it",
            "id",
            "hi",
            "fi",
            "vi",
            "iw",
            "uk",
            "el",
            "ms",
            "cs",
            "ro",
            "da",
            "hu",
            "no",
            "th"
        )

        /**
         * Built on each call so the first entry uses the context's localized string; the other
         * names are fixed English text.
         */
        private fun names(context: Context) = arrayOf(
            context.getString(R.string.transcription_source_lang_auto),
            "English",
            "Chinese",
            "German",
            "Spanish",
            "Russian",
            "Korean",
            "French",
            "Japanese",
            "Portuguese",
            "Turkish",
            "Polish",
            "Catalan",
            "Dutch",
            "Arabic",
            "Swedish",
            "Italian",
            "Indonesian",
            "Hindi",
            "Finnish",
            "Vietnamese",
            "Hebrew",
            "Ukrainian",
            "Greek",
            "Malay",
            "Czech",
            "Romanian",
            "Danish",
            "Hungarian",
            "Norwegian",
            "Thai"
        )
    }
}
