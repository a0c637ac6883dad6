/*
 * Looks up one theme entry's views once and, unlike the other bindings, inflates against a given
 * parent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zensalio.voicerecorder2.R

/** View binding of layout/theme_pick_item.xml (one accent colour of ThemePreference). */
class ThemePickItemBinding private constructor(val root: View) {
    val container: View = root.findViewById(R.id.container)!!
    val image: ImageView = root.findViewById(R.id.image)!!
    val checkThemeIcon: ImageView = root.findViewById(R.id.checkThemeIcon)!!
    val requiresProIcon: ImageView = root.findViewById(R.id.requiresProIcon)!!

    companion object {
        /**
         * With attachToParent true, LayoutInflater returns the parent, so the lookups would search
         * the whole parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemePickItemBinding =
            ThemePickItemBinding(inflater.inflate(R.layout.theme_pick_item, parent, attachToParent))
    }
}
