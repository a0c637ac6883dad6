/*
 * Holds a key and two lists. It keeps the passed ArrayList objects themselves, so later changes to
 * them show through the List fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TwoListHolder {
   public final List first;
   public final List second;
   public final Object key;

   public TwoListHolder(Object key, ArrayList first, ArrayList second) {
      this.first = first;
      this.second = second;
      this.key = key;
   }
}
