/*
 * Animates the Animatable by variant: 0 and 1 spring to 0, 2, 3 and 5 go to 0 with defaults, 4
 * flips between 0 and 180, and other values spring to 1.
 */
package unnamed

suspend fun Animatable.pulse(variant: Int) {
    if (variant == 0 || variant == 1) {
        animateTo(0f, AnimationSpecs.spring(dampingRatio = 0.75f,
            stiffness = 400f))
    } else if (variant == 2 || variant == 3 || variant == 5) {
        animateTo(0f)
    } else if (variant == 4) {
        val target = if (value < 90f) 180f else 0f
        val animator = AnimationSpecs.tween(
            duration = 350,
            easing = Easing.BounceEaseOut
        )
        animateTo(target, animator)
    } else {
        animateTo(1f, AnimationSpecs.spring(dampingRatio = 0.7f,
            stiffness = 200f))
    }
}
