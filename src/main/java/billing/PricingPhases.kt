package billing

import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.RecurrenceMode
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import java.time.Period

/** The phase that recurs for good: the plan's regular price. */
fun SubscriptionOfferDetails.basePhase(): PricingPhase? =
    pricingPhases.pricingPhaseList.lastOrNull { it.recurrenceMode == RecurrenceMode.INFINITE_RECURRING }

/** The first paid phase cheaper than the base price (an introductory price). */
fun SubscriptionOfferDetails.firstPhase(basePriceMicros: Long): PricingPhase? =
    pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros in 1 until basePriceMicros }

/** The first phase before the base phase; a trial when it costs nothing. */
fun SubscriptionOfferDetails.trialPhase(): PricingPhase? =
    pricingPhases.pricingPhaseList.firstOrNull { it.recurrenceMode != RecurrenceMode.INFINITE_RECURRING }

/** The length of the phase in days, from its ISO 8601 billing period ("P7D", "P1W", "P1M"). */
fun PricingPhase.trialPeriodDays(): Int =
    Period.parse(billingPeriod).let { it.years * 365 + it.months * 30 + it.days } * maxOf(billingCycleCount, 1)
