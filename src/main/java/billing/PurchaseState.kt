package billing

import com.zensalio.voicerecorder2.ui.iap.SubscriptionProduct

/** The subscription offers the subscriptions screen shows; null until they are known. */
data class PurchaseState(
    val monthlyOffer: SubscriptionProduct?,
    val yearlyOffer: SubscriptionProduct?
)
