package unnamed;

/**
 * Turns drag gestures over a text field into selection changes on a shared SelectionManager.
 * onChunk starts a drag, onSeek follows its movement and onStop or onCancel end it through
 * endSelection; onStart and onPause do nothing. The manager holds the shared drag state (handle,
 * drag offset and position, accumulated movement, dragStart), while this handler keeps the
 * adjustment, the latest computed range and whether the original selection should be restored.
 * Calls are expected in gesture order, since onSeek builds on the offset that onChunk recorded.
 */
public final class TextSelectionGestureHandler implements RecordingListener {
    /**
     * Set from onChunk's argument and used by onSeek; endSelection resets it to NONE.
     */
    public Adjustment adjustment;
    /**
     * Latest range computed during the drag; endSelection prefers it over the field's current
     * selection when deciding whether the selection is collapsed.
     */
    public Pair4 anchorRange;
    /**
     * True from the start of a drag until the pointer lands outside the text or onSeek produces a
     * range different from dragStart; while true, endSelection reapplies dragStart.
     */
    public boolean hasSelection;
    public final SelectionManager state;

    public TextSelectionGestureHandler(SelectionManager selectionManager) {
        this.state = selectionManager;
        this.hasSelection = true;
        this.adjustment = Adjustments.NONE;
    }

    // Resets the drag state and updates the handle visibility.
    public final void endSelection() {
        // Clearing the handle and drag position first means updateHandles and the toolbar updates
        // below see a finished drag.
        SelectionManager selectionManager = this.state;
        ((StateValue) selectionManager.handleState).setValue(null);
        ((StateValue) selectionManager.dragPosition).setValue(null);
        this.adjustment = Adjustments.NONE;
        selectionManager.updateHandles(true);
        Pair4 anchor = this.anchorRange;
        // A collapsed range selects the cursor pointer and a non-collapsed one the selection
        // pointer, and the same flag drives the toolbar items below.
        boolean isCollapsed = Pair4.isCollapsed(anchor != null ? anchor.packedValue : selectionManager.getValue().selection);
        selectionManager.setPointer(isCollapsed ? Pointer.Cursor : Pointer.Selection);
        Session2 session2 = selectionManager.session;
        if (session2 != null) {
            // Cut is shown only when text is selected and isVisible(…, true) holds.
            int i = isCollapsed || !Utilities.isVisible(selectionManager, true) ? 0 : 1;
            ((StateValue) session2.cutVisible).setValue(i != 0);
        }
        Session2 session22 = selectionManager.session;
        if (session22 != null) {
            // Copy needs selected text and isVisible(…, false).
            int i2 = isCollapsed || !Utilities.isVisible(selectionManager, false) ? 0 : 1;
            ((StateValue) session22.copyVisible).setValue(i2 != 0);
        }
        Session2 session23 = selectionManager.session;
        if (session23 != null) {
            // Paste is the reverse of cut: it is shown only when the selection is collapsed and
            // isVisible(…, true) holds.
            int i3 = !isCollapsed || !Utilities.isVisible(selectionManager, true) ? 0 : 1;
            ((StateValue) session23.pasteVisible).setValue(i3 != 0);
        }
        if (this.hasSelection) {
            // Reapplies the range captured when the drag began, which happens only if the drag
            // never changed it.
            SelectionManager.applySelection(selectionManager, selectionManager.dragStart);
        }
        // Cleared last, because applySelection above still needs it.
        selectionManager.dragStart = null;
    }

    @Override
    public final void onCancel() {
        endSelection();
    }

    @Override
    public final void onChunk(long j, Adjustment adjustment) {
        SelectionManager selectionManager = this.state;
        StateHandle selectionState = selectionManager.handleState;
        // Nothing happens when selection is disabled, or when a handle drag is already in
        // progress, so a second press cannot restart an ongoing drag.
        if (selectionManager.canSelect()) {
            if (((DragHandle) ((StateValue) selectionState).getValue()) != null) {
                return;
            }
            ((StateValue) selectionState).setValue(DragHandle.SelectionEnd);
            selectionManager.selectedIndex = -1;
            this.hasSelection = true;
            this.anchorRange = null;
            this.adjustment = adjustment;
            selectionManager.prepareDrag();
            Session2 session2 = selectionManager.session;
            LayoutSnapshot layout;
            if (session2 != null && (layout = session2.getLayout()) != null && layout.contains(j)) {
                // With empty text the method returns here, with the handle state already set but
                // before the pointer, drag offset and drag position are recorded.
                if (selectionManager.getValue().annotatedString.text.length() == 0) {
                    return;
                }
                selectionManager.setAnchorVisible(false);
                // The selection is computed from a copy of the value whose selection is reset to
                // Pair4.ZERO, so the press starts a fresh selection rather than extending the old
                // one.
                long j2 = SelectionManager.computeSelection(selectionManager, FieldValue.copy(selectionManager.getValue(), null, Pair4.ZERO, 5), j, true, false, this.adjustment, true, new SelectionMode(0));
                selectionManager.dragStart = new Pair4(j2);
                this.anchorRange = new Pair4(j2);
            } else {
                Session2 session22 = selectionManager.session;
                if (session22 != null) {
                    LayoutSnapshot layout2 = session22.getLayout();
                    if (layout2 != null) {
                        // A press outside the text layout collapses the cursor to the nearest
                        // offset, mapped through offsetMapping, and notifies the change at once.
                        int offset = layout2.getOffsetForPosition(j, true);
                        int q1 = selectionManager.offsetMapping.mapOffset(offset);
                        FieldValue textFieldValue = SelectionManager.withSelection(selectionManager.getValue().annotatedString, Ranges.rangeOf(q1, q1));
                        selectionManager.setAnchorVisible(false);
                        HapticsHandle hapticsHandle = selectionManager.haptics;
                        if (hapticsHandle != null) {
                            ((HapticsImpl) hapticsHandle).perform(0);
                        }
                        selectionManager.onSelectionChanged.invoke(textFieldValue);
                        long selection = textFieldValue.selection;
                        selectionManager.dragEnd = new Pair4(selection);
                    }
                }
                // The original selection was replaced by a cursor, so endSelection must not
                // restore dragStart.
                this.hasSelection = false;
            }
            selectionManager.setPointer(Pointer.None);
            // dragOffset is the fixed starting point and accumulatedDrag is reset to 0, so onSeek
            // positions equal this start plus the summed movement.
            selectionManager.dragOffset = j;
            ((StateValue) selectionManager.dragPosition).setValue(new Payload(j));
            selectionManager.accumulatedDrag = 0L;
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onSeek(long j) {
        SelectionManager selectionManager = this.state;
        if (selectionManager.canSelect() && selectionManager.getValue().annotatedString.text.length() != 0) {
            // Movement is summed instead of replacing the position, so each call adds j to the
            // total since the drag began.
            selectionManager.accumulatedDrag = Payload.addOffset(selectionManager.accumulatedDrag, j);
            Session2 session2 = selectionManager.session;
            if (session2 != null) {
                LayoutSnapshot layout2 = session2.getLayout();
                if (layout2 != null) {
                    long position = Payload.addOffset(selectionManager.dragOffset, selectionManager.accumulatedDrag);
                    ((StateValue) selectionManager.dragPosition).setValue(new Payload(position));
                    long range;
                    computeRange:
                    {
                        if (selectionManager.dragStart == null) {
                            Payload dragPosition = selectionManager.getDragPosition();
                            if (!layout2.contains(dragPosition.value)) {
                                // The drag position lies outside the text layout
                                int startOffset = selectionManager.offsetMapping.mapOffset(layout2.getOffsetForPosition(selectionManager.dragOffset, true));
                                OffsetMapper offsetMapping = selectionManager.offsetMapping;
                                Payload dragPosition2 = selectionManager.getDragPosition();
                                // Outside the layout, NONE is used when the start and the current
                                // pointer map to the same text offset, and OTHER otherwise.
                                Adjustment dragAdjustment = startOffset == offsetMapping.mapOffset(layout2.getOffsetForPosition(dragPosition2.value, true)) ? Adjustments.NONE : Adjustments.OTHER;
                                FieldValue value3 = selectionManager.getValue();
                                Payload dragPosition3 = selectionManager.getDragPosition();
                                range = SelectionManager.computeSelection(selectionManager, value3, dragPosition3.value, false, false, dragAdjustment, true, new SelectionMode(9));
                                break computeRange;
                            }
                        }
                        Pair4 dragStart = selectionManager.dragStart;
                        // The start offset comes from the upper 32 bits of the packed dragStart,
                        // or from the drag's starting point when there is none.
                        int q2 = dragStart != null ? (int) (dragStart.packedValue >> 32) : layout2.getOffsetForPosition(selectionManager.dragOffset, false);
                        Payload dragPosition = selectionManager.getDragPosition();
                        int offsetForPosition = layout2.getOffsetForPosition(dragPosition.value, false);
                        // With no dragStart and both points on the same character there is nothing
                        // to change, so the method returns before updateHandles runs.
                        if (selectionManager.dragStart == null && q2 == offsetForPosition) {
                            return;
                        }
                        FieldValue value2 = selectionManager.getValue();
                        Payload dragPosition2 = selectionManager.getDragPosition();
                        range = SelectionManager.computeSelection(selectionManager, value2, dragPosition2.value, false, false, this.adjustment, true, new SelectionMode(9));
                    }
                    this.anchorRange = new Pair4(range);
                    // Once the range differs from the range the drag started with, the drag owns
                    // the selection and endSelection will not reapply dragStart.
                    if (!Pair4.isEqual(range, selectionManager.dragStart)) {
                        this.hasSelection = false;
                    }
                }
            }
            // Runs with false here, while endSelection passes true once the drag has finished.
            selectionManager.updateHandles(false);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        endSelection();
    }
}
