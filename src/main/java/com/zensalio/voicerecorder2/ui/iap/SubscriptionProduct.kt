/*
 * Wraps one chosen subscription offer of a billing product, together with prices read from its
 * pricing phases, and builds the price text shown to the user. selectSubscription picks an offer
 * by its id in a fixed order of preference and passes it to fromOffer. fromOffer reads the base,
 * first and trial phases through the billing extension helpers and fills the data class.
 * getDisplayPrice then shows the base price struck through and followed by the first-phase price
 * when a first phase exists, or the base price alone otherwise.
 */
package com.zensalio.voicerecorder2.ui.iap

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import billing.basePhase
import billing.firstPhase
import billing.trialPeriodDays
import billing.trialPhase
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import java.text.NumberFormat
import java.util.Currency

data class SubscriptionProduct(
    val productDetails: ProductDetails,
    val offerToken: String,
    private val firstPhaseFormattedPrice: String?,
    val basePhaseFormattedPrice: String,
    val basePriceMicros: Long,
    val priceCurrencyCode: String,
    private val isYearly: Boolean,
    val hasTrial: Boolean,
    val trialPeriodDays: Int
) {
    fun hasFirstPhase(): Boolean = firstPhaseFormattedPrice != null

    fun getDisplayPrice(): Spannable {
        NumberFormat.getCurrencyInstance().apply {
            currency = Currency.getInstance(priceCurrencyCode)
        }
        return if (hasFirstPhase()) {
            // Display with strikethrough on base price
            SpannableString("$basePhaseFormattedPrice $firstPhaseFormattedPrice").apply {
                // The span covers only the base price, so the space and the first-phase price stay
                // unstruck; for "$9.99 $4.99" it spans indices 0 to 5.
                setSpan(StrikethroughSpan(), 0, basePhaseFormattedPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            SpannableString(basePhaseFormattedPrice)
        }
    }

    companion object {
        private fun fromOffer(
            productDetails: ProductDetails,
            offerDetails: SubscriptionOfferDetails
        ): SubscriptionProduct {
            val basePhase = offerDetails.basePhase()
            // The base price in micros is passed on, or 1 when the offer has no base phase.
            val firstPhase = offerDetails.firstPhase(basePhase?.priceAmountMicros ?: 1L)
            val firstPhaseFormattedPrice = if (firstPhase == null) null else firstPhase.formattedPrice
            val trialPhase = offerDetails.trialPhase()
            // A trial counts only when its phase costs exactly 0 micros; a null trial phase
            // compares as null and gives false.
            val hasTrial = trialPhase?.priceAmountMicros == 0L
            // hasTrial can only be true when trialPhase is non-null, which the !! relies on.
            val trialPeriodDays = if (hasTrial) trialPhase!!.trialPeriodDays() else 0

            return SubscriptionProduct(
                productDetails = productDetails,
                offerToken = offerDetails.offerToken,
                firstPhaseFormattedPrice = firstPhaseFormattedPrice,
                basePhaseFormattedPrice = basePhase?.formattedPrice ?: "",
                basePriceMicros = basePhase?.priceAmountMicros ?: 0L,
                priceCurrencyCode = basePhase?.priceCurrencyCode ?: "",
                isYearly = basePhase?.billingPeriod == "P1Y",
                hasTrial = hasTrial,
                trialPeriodDays = trialPeriodDays
            )
        }

        /**
         * Returns null when no offer matches, for example a list whose only offer has the id
         * "winback"; among offers sharing an id, the first one in the list wins.
         */
        fun selectSubscription(
            productDetails: ProductDetails,
            offerDetails: List<SubscriptionOfferDetails>
        ): SubscriptionProduct? {
            // Offers are preferred in this order: promo trial, discount, free trial, offer without id
            offerDetails.firstOrNull { it.offerId == "promo-trial" }
                ?.let { return fromOffer(productDetails, it) }

            offerDetails.firstOrNull { it.offerId == "discount" }
                ?.let { return fromOffer(productDetails, it) }

            offerDetails.firstOrNull { it.offerId == "freetrial" }
                ?.let { return fromOffer(productDetails, it) }

            offerDetails.firstOrNull { it.offerId == null }
                ?.let { return fromOffer(productDetails, it) }

            return null
        }
    }
}
