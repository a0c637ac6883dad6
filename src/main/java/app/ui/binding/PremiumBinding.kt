/*
 * Looks up each view of the subscriptions layout once, when the binding is built, and exposes them
 * as typed properties. inflate is the only way to build one; it inflates with no parent and does
 * not attach, so the caller adds root to its container or window itself. FeatureList does the same
 * for the included feature list.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zensalio.voicerecorder2.R

/** View binding of layout/premium.xml (the subscriptions screen). */
class PremiumBinding private constructor(val root: View) {
    /**
     * Each lookup ends in !!, so a view id missing from the layout throws NullPointerException
     * while the binding is built, not when the view is first used.
     */
    val appBar: View = root.findViewById(R.id.appBar)!!
    val bottomContainer: View = root.findViewById(R.id.bottomContainer)!!
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)!!
    /**
     * The included list's own root is passed in, so its children are looked up inside it rather
     * than in the whole screen.
     */
    val featureList = FeatureList(root.findViewById(R.id.featureList)!!)
    val purchaseButton: View = root.findViewById(R.id.purchaseButton)!!
    val monthlyButton: View = root.findViewById(R.id.monthlyButton)!!
    val yearlyButton: View = root.findViewById(R.id.yearlyButton)!!
    val selectPlanButton: View = root.findViewById(R.id.selectPlanButton)!!
    val trialLayout: View = root.findViewById(R.id.trialLayout)!!
    val noTrial: View = root.findViewById(R.id.noTrial)!!
    val priceText: TextView = root.findViewById(R.id.priceText)!!
    val dealTrial: View = root.findViewById(R.id.dealTrial)!!
    val trialTitle: TextView = root.findViewById(R.id.trialTitle)!!
    val dealMonthly: View = root.findViewById(R.id.dealMonthly)!!
    val dealYearly: View = root.findViewById(R.id.dealYearly)!!
    val perMonth: TextView = root.findViewById(R.id.perMonth)!!
    val perYear: TextView = root.findViewById(R.id.perYear)!!
    val monthlyPrice: TextView = root.findViewById(R.id.monthlyPrice)!!
    val yearlyPrice: TextView = root.findViewById(R.id.yearlyPrice)!!
    val privacy: TextView = root.findViewById(R.id.privacy)!!

    /** The included list of Pro features. */
    class FeatureList(val root: View) {
        val infoLabel: View = root.findViewById(R.id.infoLabel)!!
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PremiumBinding = PremiumBinding(inflater.inflate(R.layout.premium, null, false))
    }
}
