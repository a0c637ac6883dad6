/*
 * Produces a Float scroll measure for a ScrollbarNode from its list state, chosen by mode. Mode 0
 * gives index × 500 plus the scroll offset. Mode 1 gives the same value plus 100 while the list
 * can scroll forward. Any other mode gives the viewport length along the scroll axis adjusted by
 * the content padding.
 */
package unnamed;

public final class MeasureSupplier implements Action2 {
   public final int mode;
   public final ScrollbarNode node;

   public MeasureSupplier(ScrollbarNode node, int mode) {
      this.mode = mode;
      this.node = node;
   }

   @Override
   public final Object invoke() {
      int mode = this.mode;
      ScrollbarNode node = this.node;
      Object result;
      if (mode != 0) {
         if (mode != 1) {
            ListScrollState state = node.stateHolder.listState;
            // The viewport size is packed as two ints; pick the half along the scroll axis
            int viewport = (int)(state.getLayoutInfo().orientation == ScrollAxis.Vertical
                  ? state.getLayoutInfo().getViewportSize() & 0xffffffffL
                  : state.getLayoutInfo().getViewportSize() >> 32);
            ListScrollState paddingState = node.stateHolder.listState;
            // Works out to viewport + before − after. For example, viewport 1000, before 20 and
            // after 30 give 1000 − (−20 + 30) = 990.
            result = (float)(viewport - (-paddingState.getLayoutInfo().beforeContentPadding + paddingState.getLayoutInfo().afterContentPadding));
         } else {
            ListScrollState state = node.stateHolder.listState;
            int index = ((IntValueState)state.position.index).getIntValue();
            int offset = ((IntValueState)state.position.scrollOffset).getIntValue();
            // For example, index 3 and offset 40 give 1540, or 1640.0 while the list can still
            // scroll forward.
            result = state.canScrollForward() ? index * 500 + offset + 100.0F : (float)(index * 500 + offset);
         }
      } else {
         ListScrollState state = node.stateHolder.listState;
         // Mode 0 never adds the forward-scroll extra.
         result = (float)(((IntValueState)state.position.index).getIntValue() * 500 + ((IntValueState)state.position.scrollOffset).getIntValue());
      }

      return result;
   }
}
