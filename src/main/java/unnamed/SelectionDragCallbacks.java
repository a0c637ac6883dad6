/*
 * Drives the drag of one selection handle by updating shared state on a SelectionController;
 * startSelection picks the start or end handle. onStart fixes the drag origin in local coordinates
 * and resets the accumulated delta. onDrag adds each move to that delta and reruns the selection
 * update. onUp and onStop clear the active handle and drag position and bring the toolbar back,
 * while onDown and onCancel do nothing.
 */
package unnamed;

public final class SelectionDragCallbacks implements RecordingListener {
    public final boolean startSelection;
    public final SelectionController textFieldState;

    public SelectionDragCallbacks(SelectionController controller, boolean z) {
        this.textFieldState = controller;
        this.startSelection = z;
    }

    @Override
    public final void onDown(long position, AdjustmentMode adjustment) {
    }

    @Override
    public final void onStart() {
        SelectionController controller = this.textFieldState;
        ((ObservableValue) controller.activeHandle).setValue(this.startSelection ? HandleKind.SelectionStart : HandleKind.SelectionEnd);
        // The handle's packed position is converted and then mapped to local coordinates. Without
        // a session or coordinates, the drag origin and delta keep their values from before.
        long position = OffsetConversions.fromPacked(controller.handlePosition(this.startSelection));
        Session2 session = controller.session;
        if (session != null) {
            LayoutCoords coords = session.coordinates();
            if (coords != null) {
                long start = coords.localPosition(position);
                controller.dragStart = start;
                ((ObservableValue) controller.dragPosition).setValue(new Payload(start));
                // Zeroing the delta and setting lastOffset to -1 clears what a previous drag left
                // behind.
                controller.dragDelta = 0L;
                controller.lastOffset = -1;
                Session2 session2 = controller.session;
                if (session2 != null) {
                    ((ObservableValue) session2.visible).setValue(Boolean.TRUE);
                }
                // The toolbar stays hidden while the handle moves and is shown again by onUp or
                // onStop.
                controller.showToolbar(false);
            }
        }
    }

    @Override
    public final void onUp() {
        SelectionController controller = this.textFieldState;
        ((ObservableValue) controller.activeHandle).setValue(null);
        ((ObservableValue) controller.dragPosition).setValue(null);
        controller.showToolbar(true);
    }

    @Override
    public final void onDrag(long delta) {
        SelectionController controller = this.textFieldState;
        // Deltas accumulate, so the published position is always the origin plus the total. Moves
        // d1 then d2 give dragStart + d1 + d2.
        long totalDelta = Payload.plus(controller.dragDelta, delta);
        controller.dragDelta = totalDelta;
        long position = Payload.plus(controller.dragStart, totalDelta);
        ((ObservableValue) controller.dragPosition).setValue(new Payload(position));
        TextValue value = controller.currentValue();
        // The selection update uses the controller's currentPosition, not the position just
        // computed above.
        long current = controller.currentPosition().packed;
        AdjustmentMode adjustment = AdjustmentModes.standard;
        IndexedCallback callback = new IndexedCallback(9);
        SelectionController.updateSelection(controller, value, current, false, this.startSelection, adjustment, true, callback);
        controller.showToolbar(false);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onStop() {
        SelectionController controller = this.textFieldState;
        ((ObservableValue) controller.activeHandle).setValue(null);
        ((ObservableValue) controller.dragPosition).setValue(null);
        controller.showToolbar(true);
    }
}
