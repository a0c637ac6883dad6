package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses each item child into parallel arrays: stateSets[k] and entries[k] describe the same
 * child, and size counts the filled slots. stateSets and entries must both be non-null before
 * inflate runs.
 */
public final class StateListInflater {
   /**
    * Inflates child elements using the specified parser.
    *
    * @param context The context.
    * @param parser The parser.
    * @param attrs The attributes to use.
    * @param theme The theme to apply, or null to read the attributes without a theme.
    */
   public final void inflate(
         Context context, XmlResourceParser parser, AttributeSet attrs,
         Resources.Theme theme) throws IOException, XmlPullParserException {
      // Only items exactly one level below the current tag are read; deeper tags are skipped.
      final int innerDepth = parser.getDepth() + 1;
      int type;
      // Stops at the end of the document or at the end tag that closes the starting element.
      while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
            && ((parser.getDepth() >= innerDepth || type != XmlPullParser.END_TAG))) {

         if (type != XmlPullParser.START_TAG || parser.getDepth() > innerDepth
               || !parser.getName().equals("item")) {
            continue;
         }

         final TypedArray a;
         if (theme == null) {
            // Without a theme, attribute values come from resources alone, so theme attribute
            // references are not resolved.
            a = context.getResources().obtainAttributes(attrs, StateListAttrs.StateListSizeChange);
         } else {
            a = theme.obtainStyledAttributes(attrs, StateListAttrs.StateListSizeChange, 0, 0);
         }

         StateValue scaleValue = null;

         TypedValue scaleXValue = a.peekValue(StateListAttrs.StateListSizeChange_widthChange);

         // Kind 1 holds a fraction, kind 2 a size in pixels.
         if (scaleXValue != null) {
            if (scaleXValue.type == TypedValue.TYPE_FRACTION) {
               // A base of 1 keeps the fraction as is, so 50% becomes 0.5.
               scaleValue = new StateValue(1, scaleXValue.getFraction(1, 1));
            }
            if (scaleXValue.type == TypedValue.TYPE_DIMENSION) {
               int size = TypedValue.complexToDimensionPixelSize(scaleXValue.data,
                     a.getResources().getDisplayMetrics());
               scaleValue = new StateValue(2, size);
            }
         }

         // Every read from a is done by this point; a must not be touched after recycle.
         a.recycle();

         // Parse all unrecognized attributes as state specifiers.
         final int numAttrs = attrs.getAttributeCount();
         // Sized for all attributes, but skipped ones leave i smaller, so the array is trimmed to
         // i below.
         int[] states = new int[numAttrs];
         int i = 0;
         for (int j = 0; j < numAttrs; j++) {
            final int stateResId = attrs.getAttributeNameResource(j);
            if (stateResId == StateListAttrIds.widthChange) {
               continue;
            }
            // A true attribute stores the state id and a false one stores its negation, which
            // requires the state to be absent; id 5 set false gives -5.
            states[i++] = attrs.getAttributeBooleanValue(j, false) ? stateResId : -stateResId;
         }
         states = StateSet.trimStateSet(states, i);

         // Add the child entry.
         MultiRoleHelper info;
         info = new MultiRoleHelper('\0', 23);
         info.delegate = scaleValue;
         final int childIndex = size;
         // The first item, and any item with no states, becomes defaultEntry; a later stateless
         // item replaces an earlier one.
         if (childIndex == 0 || states.length == 0) {
            defaultEntry = info;
         }

         // Both arrays grow together to the child count plus 10, so a full array of 5 becomes 15.
         if (childIndex >= stateSets.length) {
            final int N = childIndex + 10;
            final int[][] nsets = new int[N][];
            System.arraycopy(stateSets, 0, nsets, 0, childIndex);
            stateSets = nsets;

            final MultiRoleHelper[] ninfos = new MultiRoleHelper[N];
            System.arraycopy(entries, 0, ninfos, 0, childIndex);
            entries = ninfos;
         }

         stateSets[childIndex] = states;
         entries[childIndex] = info;
         size = childIndex + 1;
      }
   }

   /** The list of state specs. */
   public int[][] stateSets;
   /** The list of indexed children. */
   public MultiRoleHelper[] entries;
   /** The default, or fall-back, child state. */
   public MultiRoleHelper defaultEntry;
   /** The number of indexed children. */
   public int size;
}
