/*
 * Seeds a decay animation with the value as its starting velocity and reports the value left
 * through the step callback.
 */
package unnamed

import java.util.concurrent.CancellationException

// Runs a decay animation from the initial velocity and returns the velocity that is left
class FloatAnimationContinuation(
    val targetValue: Float,
    val spec: FlingConfig,
    val callback: ScrollTarget,
) {

    suspend operator fun invoke(): Float {
        // Magnitudes up to 1, such as 0.5 or -1, return unchanged without animating; NaN also
        // fails the comparison and returns as is.
        if (!(Math.abs(targetValue) > 1f)) return targetValue

        val current = FloatRef().apply { value = targetValue }
        val velocity = FloatRef()

        val animatable = AnimationStates.createState(28, targetValue)
        try {
            val tempValue = (animatable.valueState as MutableStateRecordHolder).value
            SuspendAnimations.runAnimation(
                animatable,
                DecayAnimationSetup(spec.decaySpec, CharUtils.floatConverter, tempValue, animatable.velocityVector),
                Long.MIN_VALUE,
                DecayStepCallback(velocity, callback, current, spec, 1)
            )
        } catch (e: CancellationException) {
            // On cancellation the result becomes the animatable's velocity vector converted back
            // to a float.
            current.value = (animatable.converter.convertFromVector.invoke(animatable.velocityVector) as Number).toFloat()
        }
        return current.value
    }
}
