/*
 * Holds separate static helpers in the companion object of an abstract class whose subclasses
 * supply onUpdate. The helpers map outcome types to codes, name why a view is hidden, send a close
 * message, build a transition translation animator and escape bytes to a quoted-literal form. They
 * also pick and build a subscription Offer, where selectOffer hands the first detail of the
 * preferred kind to buildOffer.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.os.Build
import android.view.View
import androidx.transition.R
import java.time.Period
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

abstract class SharedHelpers {
    abstract fun onUpdate()

    companion object {
        // Maps each outcome type to a code from 1 to 7, where cancellation gives 5 and any other
        // j01 cause gives 6; unmatched types and unmatched l01 values fall back to 7.
        fun resultCode(result: Outcome): Int {
            return when (result) {
                is ads_mobile_sdk.q01 -> 1
                is ads_mobile_sdk.r01 -> 3
                is ads_mobile_sdk.j01 -> {
                    if (result.c is CancellationException) 5 else 6
                }

                is ads_mobile_sdk.l01 -> when (result.c.T()) {
                    3 -> 2
                    7 -> 4
                    else -> 7
                }

                else -> 7
            }
        }

        fun buildMessage(number: Int, text: String): String {
            return MessageBuilder.build(number, text)
        }

        // Checks run in order and the first failing one names the reason, so a detached view
        // reports "notAttached" whatever its visibility; null means attached, VISIBLE and not
        // fully transparent.
        fun getVisibilityReason(view: View): String? = when {
            !view.isAttachedToWindow -> "notAttached"
            view.visibility == View.GONE -> "viewGone"
            view.visibility == View.INVISIBLE -> "viewInvisible"
            view.visibility != View.VISIBLE -> "viewNotVisible"
            view.alpha == 0f -> "viewAlphaZero"
            else -> null
        }

        // Reports rather than throws, so the caller carries on with the null value.
        fun checkNotNull(value: Any?, message: String) {
            if (value == null) {
                ErrorReporter.report(message)
            }
        }

        suspend fun sendAndAwait(session: SessionCloseReason, reason: CloseMessage) {
            // Failures while sending or flushing are ignored.
            runCatching {
                session.send(SendRequest(reason))
                session.flush()
            }
        }

        // Sends the fixed code 1000 with an empty reason through sendAndAwait, so failures are
        // swallowed here too.
        suspend fun sendDefault(session: SessionCloseReason) {
            val close = CloseCodes.defaultCode
            sendAndAwait(session, CloseMessage(1000.toShort(), ""))
        }

        // Moves the view to its start translation at once and returns an animator to the end
        // translation, or null when start and end match; the listener receives the translation the
        // view had on entry.
        fun createTranslationAnimator(
            view: View,
            transitionValues: TransitionHolder,
            parentX: Int,
            parentY: Int,
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float,
            interpolator: TimeInterpolator,
            transitionImpl: ListenerRegistry,
        ): ObjectAnimator? {
            var startX0 = startX
            var startY0 = startY
            val terminalX = view.translationX
            val terminalY = view.translationY
            // A position saved on the target under transition_position overrides the given start:
            // for translationX 10, saved x 150 and parentX 100, startX0 becomes 10 + (150 - 100) =
            // 60.
            val startPosition = transitionValues.target.getTag(R.id.transition_position) as IntArray?
            if (startPosition != null) {
                startX0 = terminalX + (startPosition[0] - parentX)
                startY0 = terminalY + (startPosition[1] - parentY)
            }
            view.translationX = startX0
            view.translationY = startY0
            // With no movement needed, the view stays at its start (equal to the end) and no
            // listener is registered.
            if (startX0 == endX && startY0 == endY) return null
            val animator =
                ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX0, endX),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY0, endY),
                )
            val listener = TranslationListener(view, transitionValues.target, terminalX, terminalY)
            transitionImpl.register(listener)
            animator.addListener(listener)
            animator.interpolator = interpolator
            return animator
        }
        // Keeps printable ASCII as is and uses backslash escapes for quotes, the backslash and C
        // control characters; every other byte becomes three octal digits, e.g. 127 gives \177,
        // since (127 ushr 6) and 3 = 1, (127 ushr 3) and 7 = 7, and 127 and 7 = 7.
        fun escapeBytes(input: ByteSequence): String {
            val builder = StringBuilder(input.size)
            for (i in 0 until input.size) {
                val b = input[i].toInt()
                when (b) {
                    '\"'.toInt() -> builder.append("\\\"")
                    '\''.toInt() -> builder.append("\\\'")
                    '\\'.toInt() -> builder.append("\\\\")
                    '\u0007'.toInt() -> builder.append("\\a")
                    '\b'.toInt() -> builder.append("\\b")
                    '\u000c'.toInt() -> builder.append("\\f")
                    '\n'.toInt() -> builder.append("\\n")
                    '\r'.toInt() -> builder.append("\\r")
                    '\t'.toInt() -> builder.append("\\t")
                    // Kotlin has no vertical-tab character escape, so it is matched by its code
                    // 11.
                    11 -> builder.append("\\v")
                    else -> if (b in 0x20..0x7e) {
                        builder.append(b.toChar())
                    } else {
                        builder.append('\\')
                        builder.append(('0'.code + ((b ushr 6) and 0x3)).toChar())
                        builder.append(('0'.code + ((b ushr 3) and 0x7)).toChar())
                        builder.append(('0'.code + (b and 0x7)).toChar())
                    }
                }
            }
            return builder.toString()
        }

        // Builds from the first detail of the first preferred kind, or returns null when no detail
        // has any of the four kinds; with isTrial true, both trial kinds are skipped.
        fun selectOffer(
            product: Product,
            offers: ArrayList<OfferDetail>,
            isTrial: Boolean
        ): Offer? {
            if (!isTrial) {
                // Promotional Trial Offer if it exists, else Free Trial Offer
                offers.firstOrNull { it.kind == "promo-trial" }?.let {
                    return buildOffer(
                        product,
                        it
                    )
                }
                offers.firstOrNull { it.kind == "freetrial" }?.let {
                    return buildOffer(
                        product,
                        it
                    )
                }
            }
            // Promotional Discounted Offers if it exists, else an offer without a kind
            offers.firstOrNull { it.kind == "discount" }?.let { return buildOffer(product, it) }
            offers.firstOrNull { it.kind == null }?.let { return buildOffer(product, it) }
            return null
        }

        fun buildOffer(product: Product, offerDetail: OfferDetail): Offer {
            val offerTokenAndPricing = offerDetail.pricing
            val isUpgrade = offerDetail.name
            // The offer is built around the highest-ordered phase; with no phases, lastOrder
            // defaults to 1 and firstPhase is null.
            val lastPhase = offerTokenAndPricing.phases.maxByOrNull { it.order }
            val lastOrder = lastPhase?.order ?: 1L
            // firstPhase is the lowest-ordered phase from 1 up to, but excluding, the last: for
            // orders 0, 1 and 2 it is 1, and for orders 0 and 1 there is none.
            val firstPhase =
                offerTokenAndPricing.phases.filter { it.order >= 1L && it.order < lastOrder }.minByOrNull { it.order }
            // The phase with the lowest order counts as an intro phase only when that order is 0
            val introPhase = offerTokenAndPricing.phases.minByOrNull { it.order }?.takeIf { it.order == 0L }
            var hasFreeTrial = false
            var freeTrialDays = 0
            introPhase?.let {
                val period = it.period
                // Period.parse folds weeks into days, so P1W gives 7.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val journeyDuration = Period.parse(period)
                    freeTrialDays = journeyDuration.days
                } else { // For old devices, parse manually
                    val pattern =
                        Pattern.compile("^P((\\d+)Y)?((\\d+)W)?((\\d+)D)?")
                    val matcher = pattern.matcher(period)
                    while (matcher.find()) {
                        if (matcher.group(1) != null) freeTrialDays += (matcher.group(2)!!
                            .toInt() * 365)
                        if (matcher.group(3) != null) freeTrialDays += (matcher.group(4)!!
                            .toInt() * 7)
                        if (matcher.group(5) != null) freeTrialDays += matcher.group(6)!!.toInt()
                    }
                }
                hasFreeTrial = true
            }
            val isAnnual = lastPhase?.period.equals("P1Y")
            // Token, description and upgrade flag come from the last phase, and the price field
            // takes its order. planSid comes from firstPhase and upgradeSid from the detail's
            // name, while a missing phase gives an empty string, 0 or null.
            return Offer(
                product = product,
                offerToken = lastPhase?.id ?: "",
                totalPricePerPeriodMicros = lastPhase?.order ?: 0,
                animationVectorDescription = lastPhase?.description ?: "",
                upgrade = isAnnual,
                planSid = firstPhase?.id,
                upgradeSid = isUpgrade,
                isTrial = hasFreeTrial,
                trialDays = freeTrialDays
            )
        }
    }
}
