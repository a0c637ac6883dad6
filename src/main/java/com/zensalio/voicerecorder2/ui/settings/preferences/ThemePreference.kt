/*
 * A settings preference that shows every accent colour as a horizontal scrolling row and hands the
 * user's pick to a listener. Each constructor sets the layout and calls setupThemes, which creates
 * the adapter, so the adapter exists before anything reads selectedTheme or sets a listener.
 * onBindViewHolder attaches the adapter and one horizontal layout manager to the bound view. The
 * adapter holds the current selection, widens and checks the selected item, and locks themes while
 * the ads-disabled preference is off. Scroll position is kept in a companion field: it is saved in
 * onSaveInstanceState and restored once on the next bind.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.ImageViewCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.utils.AccentColor
import com.zensalio.voicerecorder2.utils.ThemeHelper
import com.zensalio.voicerecorder2.utils.Utils

import app.ui.binding.ThemePickItemBinding

import app.prefs.AppPreferences

import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

class ThemePreference : Preference {
    lateinit var mAdapter: ThemeAdapter
    lateinit var colors: Array<Int>
    /**
     * Created once per preference and reused on every bind, so the same manager keeps its scroll
     * offset across rebinds.
     */
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    lateinit var recyclerView: RecyclerView
    private val circleShape: ShapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(RelativeCornerSize(0.5f)).build()
    private val roundedShape: ShapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(RelativeCornerSize(0.1f)).build()

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.preference_theme_chooser
        setupThemes(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        layoutResource = R.layout.preference_theme_chooser
        setupThemes(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        layoutResource = R.layout.preference_theme_chooser
        setupThemes(context)
    }

    val selectedTheme: AccentColor
        get() {
            return mAdapter.selectedTheme
        }

    fun setupThemes(context: Context) {
        val isDark = Utils.isDarkTheme(context)
        // Eight colours are read once here, each from the opposite-mode resource, so a later
        // day/night switch is not picked up until setupThemes runs again.
        colors = arrayOf(
            ContextCompat.getColor(
                context,
                if (isDark) R.color.colorPrimaryInverse else R.color.colorPrimary
            ),
            ContextCompat.getColor(
                context,
                if (isDark) R.color.blue_theme_light_primary else R.color.blue_theme_night_primary
            ),
            ContextCompat.getColor(
                context,
                if (isDark) R.color.green_theme_light_primary else R.color.green_theme_night_primary
            ),
            ContextCompat.getColor(
                context,
                if (isDark) R.color.yellow_theme_light_primary else R.color.yellow_theme_night_primary
            ),
            ContextCompat.getColor(
                context,
                if (isDark) R.color.pink_theme_light_primary else R.color.pink_theme_night_primary
            ),
            ContextCompat.getColor(
                context,
                if (isDark) R.color.purple_theme_light_primary else R.color.purple_theme_night_primary
            ),
            ContextCompat.getColor(
                context,
                if (isDark) R.color.orange_theme_light_primary else R.color.orange_theme_night_primary
            ),
            ContextCompat.getColor(
                context,
                if (isDark) R.color.teal_theme_light_primary else R.color.teal_theme_night_primary
            )
        )
        // Each call to setupThemes builds a new adapter, which drops any listener or selection set
        // on the previous one.
        mAdapter = ThemeAdapter(context)
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    fun setOnThemeChangedListener(listener: OnThemeChangedListener) {
        mAdapter.listener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The layout's root view must itself be a RecyclerView, or this cast throws.
        recyclerView = holder.itemView as RecyclerView
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        // The saved state is null on a first bind, so nothing is restored then. Clearing it
        // afterwards means only the first bind after a save jumps back to the saved position.
        layoutManager.onRestoreInstanceState(savedLayoutState)
        savedLayoutState = null
    }

    /**
     * Rebinding all items updates the widths and check icons. The listener is not called from
     * here.
     */
    fun setTheme(theme: AccentColor) {
        mAdapter.selectedTheme = theme
        mAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Kept in a companion field, so the value is shared by every ThemePreference instance, and
        // the last one saved wins.
        savedLayoutState = layoutManager.onSaveInstanceState()
        return super.onSaveInstanceState()
    }


    class ThemeAdapter(
        private val context: Context,
        var listener: OnThemeChangedListener? = null
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The order of the enum entries sets the order of items in the row.
         */
        private val themes: List<AccentColor> = AccentColor.entries.toList()
        /**
         * Read once when the adapter is built, so a later purchase is not seen until a new adapter
         * is created.
         */
        private val isPremium: Boolean = AppPreferences.getInstance(context).adsDisabledFlow.value
        /**
         * Stays RED until setTheme or a click changes it.
         */
        var selectedTheme: AccentColor = AccentColor.RED

        override fun getItemCount(): Int {
            return themes.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is ThemeViewHolder) {
                viewHolder.bind(themes[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ThemeViewHolder(
                ThemePickItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

        // Only the first two themes are available without premium
        private fun isLocked(accentColor: AccentColor): Boolean {
            // Example: GREEN with isPremium false gives true (locked); with isPremium true, every
            // theme gives false.
            return accentColor !== AccentColor.RED && accentColor !== AccentColor.BLUE && !isPremium
        }

        inner class ThemeViewHolder(private val binding: ThemePickItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(theme: AccentColor) {
                // The swatch colour is colorPrimary resolved from the context wrapped in the
                // theme's own style, not a value from the colors array.
                val color = Utils.getThemeColor(
                    ThemeHelper.wrapContext(context, theme.value),
                    R.attr.colorPrimary
                )

                binding.container.setOnClickListener { onItemClick(it) }

                val layoutParams: ViewGroup.LayoutParams = binding.container.getLayoutParams()
                // Example: the selected theme's item becomes 160dp wide and each other item 76dp.
                // Themes are matched by value, not by identity.
                layoutParams.width =
                    Utils.dpToPx(if (selectedTheme.value == theme.value) 160f else 76f)
                binding.container.setLayoutParams(layoutParams)
                // The COLOR blend mode keeps the image's shading and takes on the hue of the theme
                // colour.
                binding.image.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        color,
                        BlendModeCompat.COLOR
                    )
                )
                ImageViewCompat.setImageTintList(binding.checkThemeIcon, ColorStateList.valueOf(color))
                binding.checkThemeIcon.visibility =
                    if (selectedTheme.value == theme.value) View.VISIBLE else View.GONE
                binding.requiresProIcon.visibility =
                    if (isLocked(theme)) View.VISIBLE else View.GONE
                ImageViewCompat.setImageTintList(binding.requiresProIcon, ColorStateList.valueOf(color))
            }

            private fun onItemClick(view: View) {
                // The holder's current adapter position is used, because the holder may be rebound
                // to another theme after the click listener was set.
                val theme = themes.get(bindingAdapterPosition)
                if (isLocked(theme)) {
                    Toast.makeText(context, R.string.feature_requires_premium, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // The adapter is not notified here, so the row is drawn again only when
                    // setTheme runs or the items are rebound.
                    selectedTheme = theme
                    if (listener != null) {
                        listener!!.onThemeChanged(selectedTheme)
                    }
                }
            }
        }
    }

    interface OnThemeChangedListener {
        fun onThemeChanged(theme: AccentColor)
    }

    companion object {
        // Scroll state of the theme list, restored on the next bind
        private var savedLayoutState: Parcelable? = null
    }
}
