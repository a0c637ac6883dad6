/*
 * Reads TextView layout settings by method name through TextViewReflection and applies the text
 * direction to a StaticLayout builder, falling back to false and to first-strong left-to-right.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextViewHelper {
    public boolean isHorizontallyScrolling(TextView textView) {
        return (Boolean) TextViewReflection.invokeOrDefault("getHorizontallyScrolling", textView, Boolean.FALSE);
    }

    public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection((TextDirectionHeuristic) TextViewReflection.invokeOrDefault("getTextDirectionHeuristic", textView, TextDirectionHeuristics.FIRSTSTRONG_LTR));
    }
}
