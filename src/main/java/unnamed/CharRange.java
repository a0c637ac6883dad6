package unnamed;

import java.util.Iterator;

public final class CharRange implements Iterable, CollectionMarker {
   public final char first;
   public final char last;
   public final int step;

   public CharRange(char first, char endInclusive) {
      this.first = first;
      this.last = (char)ProgressionMath.lastElement(first, endInclusive, 1);
      this.step = 1;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof CharRange) {
         if (this.isEmpty() && ((CharRange)other).isEmpty()) {
            result = true;
         } else {
            label29: {
               CharRange range = (CharRange)other;
               char thisFirst = this.first;
               char otherBound = range.first;
               if (thisFirst == otherBound) {
                  char thisLast = this.last;
                  otherBound = range.last;
                  if (thisLast == otherBound) {
                     result = true;
                     break label29;
                  }
               }

               result = false;
            }
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int hash;
      if (this.isEmpty()) {
         hash = -1;
      } else {
         hash = this.first * 31 + this.last;
      }

      return hash;
   }

   public final boolean isEmpty() {
      boolean empty;
      if (CompareUtil.compare(this.first, this.last) > 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   @Override
   public final Iterator iterator() {
      return new CharRangeIterator(this.first, this.last, this.step);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.first);
      builder.append("..");
      builder.append(this.last);
      return builder.toString();
   }

   static {
      new CharRange('\u0001', '\0');
   }
}
