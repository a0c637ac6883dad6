package unnamed

// Animates from the current offset (0 when it is not set yet) to the position of the target anchor
class ConfigRevealContinuation(
    val state: SaveBinding,
    val threshold: Float,
) {

    suspend operator fun invoke(
        scope: DragReceiver,
        anchors: Anchors,
        target: Any?,
    ) {
        val horizontalDragOffset = anchors.positionOf(target)
        // A target without an anchor gives NaN, and then the sheet stays where it is and nothing
        // is animated.
        if (horizontalDragOffset.isNaN()) {
            return
        }

        // A NaN current offset means the offset is not set yet, so the animation starts from 0.
        val currentOffset = FloatRef().apply { value = if ((state.offsetState as FloatState).currentValue().isNaN()) 0f else (state.offsetState as FloatState).currentValue() }
        val config = ((state.specHolder as ValueHolder).value as SheetConfig).animationSpec
        val sheetVelocityTracker = DragAnimationStep(scope, currentOffset, 0)
        SuspendAnimations.animate(currentOffset.value, horizontalDragOffset, threshold, config, sheetVelocityTracker)
    }
}
