/*
 * LineHeightSpan that forces lines to lineHeight pixels by rewriting ascent and descent in
 * chooseHeight. The extra or missing space is split between top and bottom by topRatio, or by the
 * font's own ascent share when topRatio is -1. The bounds are computed once, on the first call
 * with nonzero metrics, and cached in four fields. The first line takes topBound, the line ending
 * at spanEnd takes bottomBound, and other lines take ascentBound and descentBound.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class RatioLineHeightSpan implements LineHeightSpan {
   public final float lineHeight;
   public final boolean alignTop;
   public final boolean alignBottom;
   public final float topRatio;
   /**
    * extraAscent and extraDescent hold how far the first and last edges moved beyond the font
    * metrics; both are zero when the metrics are kept or clamped.
    */
   public int extraAscent;
   public int extraDescent;
   public final int alignMode;
   public final int spanEnd;
   public int topBound;
   public int ascentBound;
   public int descentBound;
   public int bottomBound;

   public RatioLineHeightSpan(float lineHeight, int spanEnd, boolean alignTop, boolean alignBottom, float topRatio, int alignMode) {
      super();
      this.lineHeight = lineHeight;
      this.spanEnd = spanEnd;
      this.alignTop = alignTop;
      this.alignBottom = alignBottom;
      this.topRatio = topRatio;
      this.alignMode = alignMode;
      // MIN_VALUE marks bounds that are not computed yet.
      this.topBound = Integer.MIN_VALUE;
      this.ascentBound = Integer.MIN_VALUE;
      this.descentBound = Integer.MIN_VALUE;
      this.bottomBound = Integer.MIN_VALUE;
      boolean inRange;
      if(0.0F <= topRatio && topRatio <= 1.0F) {
         inRange = true;
      } else {
         inRange = false;
      }

      // A value outside [0, 1] other than the -1 sentinel is passed to r63.b.
      if(!inRange && topRatio != -1.0F) {
         r63.b("topRatio should be in [0..1] range or -1");
      }

   }

   @Override
   public final void chooseHeight(CharSequence text, int start, int end, int spanStartV, int currentLineHeight, Paint.FontMetricsInt fontMetrics) {
      int descent = fontMetrics.descent;
      int ascent = fontMetrics.ascent;
      // Fonts with zero or negative height are left untouched.
      if(descent - ascent > 0) {
         boolean isFirstLine;
         // A line counts as first only when it starts at text offset 0, and as last only when it
         // ends exactly at spanEnd.
         if(start == 0) {
            isFirstLine = true;
         } else {
            isFirstLine = false;
         }

         boolean isLastLine;
         if(end == this.spanEnd) {
            isLastLine = true;
         } else {
            isLastLine = false;
         }

         int alignMode = this.alignMode;
         boolean alignBottom = this.alignBottom;
         boolean alignTop = this.alignTop;
         // A single line with both edges trimmed keeps its metrics unless mode 2 is set.
         if(!(isFirstLine && isLastLine && alignTop && alignBottom) || alignMode == 2) {
            // Bounds are computed only once, so the metrics of the first measured line decide
            // every later line.
            if(this.topBound == Integer.MIN_VALUE) {
               // Example: lineHeight 20.3 gives height 21; with ascent -16 and descent 4, extra is
               // 1.
               int height = (int)(float)Math.ceil(this.lineHeight);
               int extra = height - (descent - ascent);
               // Mode 1 never shrinks: when the font already fills the height, its own metrics are
               // kept.
               if(alignMode == 1 && extra <= 0) {
                  int fontAscent = this.ascentBound = fontMetrics.ascent;
                  int fontDescent = this.descentBound = fontMetrics.descent;
                  this.topBound = fontAscent;
                  this.bottomBound = fontDescent;
                  this.extraAscent = 0;
                  this.extraDescent = 0;
               } else {
                  // Share of the extra space placed above the text; derived from the font when unset.
                  float ratio = this.topRatio;
                  if(ratio == -1.0F) {
                     ratio = Math.abs((float)fontMetrics.ascent) / (fontMetrics.descent - fontMetrics.ascent);
                  }

                  // Growing puts (1 - ratio) of the extra below. With ascent -16 and descent 4,
                  // ratio -1 becomes 16/20 = 0.8; extra 10 gives offset ceil(2.0) = 2, so descent
                  // is 6 and ascent is 6 - 30 = -24. Shrinking uses extra * ratio: extra -5 gives
                  // offset -4, descent 0 and ascent -15.
                  int offset = (int)(float)(extra <= 0 ? Math.ceil(extra * ratio) : Math.ceil((1.0F - ratio) * extra));
                  int fontDescent = fontMetrics.descent;
                  int newDescent = offset + fontDescent;
                  this.descentBound = newDescent;
                  int newAscent = newDescent - height;
                  this.ascentBound = newAscent;
                  // Mode 0, or any growth, applies the new bounds; alignTop then keeps the font's
                  // ascent on the first line, and alignBottom keeps its descent on the last line.
                  if(alignMode == 0 || extra >= 0) {
                     if(alignTop) {
                        newAscent = fontMetrics.ascent;
                     }

                     this.topBound = newAscent;
                     if(alignBottom) {
                        newDescent = fontDescent;
                     }

                     this.bottomBound = newDescent;
                     this.extraAscent = fontMetrics.ascent - newAscent;
                     this.extraDescent = newDescent - fontDescent;
                  } else if(alignMode == 2) {
                     int fontAscent = fontMetrics.ascent;
                     if(alignTop) {
                        this.topBound = Math.max(fontAscent, newAscent);
                     } else {
                        this.topBound = Math.min(fontAscent, newAscent);
                     }

                     int currentDescent = fontMetrics.descent;
                     int targetDescent = this.descentBound;
                     if(alignBottom) {
                        this.bottomBound = Math.min(currentDescent, targetDescent);
                     } else {
                        this.bottomBound = Math.max(currentDescent, targetDescent);
                     }

                     this.extraAscent = 0;
                     this.extraDescent = 0;
                  }
               }
            }

            // Only the first line gets topBound and only the last line gets bottomBound, so a
            // trimmed edge affects just the outer lines.
            fontMetrics.ascent = isFirstLine ? this.topBound : this.ascentBound;
            fontMetrics.descent = isLastLine ? this.bottomBound : this.descentBound;
         }
      }

   }
}
