/*
 * Implements a suspend function whose behaviour is fixed by the constructor that built it. Form 0
 * builds a selection request from the text and the two ends of the packed range, passes it to the
 * TextClassifier given as input, and stores a classification on the owner. It returns the
 * suggested range wrapped in h37. Form 1 reads one axis of the packed value, runs the fling on the
 * fling behaviour's dispatcher, and writes the consumed amount back into the last value.
 */
package unnamed

import android.os.Build
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection
import kotlinx.coroutines.withContext

/**
 * Suspend block with two forms: form 0 asks a [TextClassifier] for a suggested
 * selection around a packed range, form 1 runs a fling on a scroll scope and
 * stores the consumed velocity.
 */
class SuggestionCoroutine : suspend (Any?) -> Any {
    /**
     * Only 0 or 1 is ever set. invoke treats any value other than 0 as the fling form and casts
     * the other fields to the types that branch expects.
     */
    val variant: Int
    val argument: Any?
    val packedValue: Long
    val owner: Any?

    constructor(packedValue: Long, owner: c65, text: CharSequence) {
        variant = 0
        argument = text
        this.packedValue = packedValue
        this.owner = owner
    }

    constructor(owner: k56, lastValue: ws5, packedValue: Long) {
        variant = 1
        this.owner = owner
        argument = lastValue
        this.packedValue = packedValue
    }

    override suspend fun invoke(input: Any?): Any {
        return when (variant) {
            0 -> {
                val text = argument as CharSequence
                val state = owner as c65
                val textClassifier = input as TextClassifier
                ra4.C()
                val builder = ra4.n(text, h37.f(packedValue), h37.e(packedValue))
                    .setDefaultLocales(state.c())
                val sdkInt = Build.VERSION.SDK_INT
                // This extra builder step runs only on API 31 and above.
                if (sdkInt >= 31) {
                    i84.v(builder)
                }
                val selection: TextSelection = textClassifier.suggestSelection(builder.build())
                val range = wl6.b(selection.selectionStartIndex, selection.selectionEndIndex)
                // The SDK check comes first, so selection.textClassification, which exists only
                // from API 31, is never read on older devices.
                if (sdkInt < 31 || selection.textClassification == null) {
                    // No classification came with the selection, so classify separately
                    c65.a(state, text, range, textClassifier)
                } else {
                    val textClassification: TextClassification = selection.textClassification!!
                    val result = state.b(text, range, textClassification)
                    // The finally block makes the call on the lock run even if setValue throws.
                    val lock = state.e
                    lock.e()
                    try {
                        (state.g as yk6).setValue(result)
                    } finally {
                        lock.f(null)
                    }
                }
                h37(range)
            }
            else -> {
                val scope = input as i56
                val logic = owner as k56
                val reverseScope = h56(logic, scope)
                val lastValue = argument as ws5
                val flingBehavior = logic.c
                val start = lastValue.a
                // A Horizontal orientation takes one component of packedValue and any other
                // orientation takes the other. The amount passes through logic.e once before the
                // fling and once after it.
                val available = logic.e(if (logic.d == ny4.Horizontal) dn7.b(packedValue) else dn7.c(packedValue))
                // Suspends until the fling returns the consumed amount, which must be a Number or
                // the cast below throws.
                val consumed = withContext(flingBehavior.b, xi1(available, flingBehavior, reverseScope))
                val reversed = logic.e((consumed as Number).toFloat())
                // The two branches differ only in the argument position that carries the amount,
                // with 0.0f in the other position.
                lastValue.a = if (logic.d == ny4.Horizontal) {
                    dn7.a(start, reversed, 0.0f, 2)
                } else {
                    dn7.a(start, 0.0f, reversed, 1)
                }
                Unit
            }
        }
    }
}
