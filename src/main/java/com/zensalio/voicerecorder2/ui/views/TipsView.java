/*
 * Inflates three tip labels and draws dashed curved connectors between them and toward the view's
 * edges. Each onDraw builds four quadratic Bézier segments from the labels' current positions. In
 * order they run from the record tip to a point near a bottom corner, from there to the second
 * tip, from the second tip to the first, and from the first tip up to the top edge. Edge points
 * are mirrored in right-to-left layouts.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;

public class TipsView extends FrameLayout {

    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Field initialisers run after the super constructor, so resources are available here.
     */
    private float density = getResources().getDisplayMetrics().density;
    private boolean rtl;
    private TextView tipOne, tipTwo, tipRec;

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        rtl = Utils.isRtl();
        // Required for a FrameLayout's onDraw to run.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 2);
        paint.setColor(Utils.getThemeColor(context, R.attr.colorOutlineVariant));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 8 dp dashes separated by 8 dp gaps.
        paint.setPathEffect(new DashPathEffect(new float[]{Utils.dpToPx(8), Utils.dpToPx(8)}, 0));

        inflate(getContext(), R.layout.layout_tips, this);
        tipOne = findViewById(R.id.tip_one);
        tipTwo = findViewById(R.id.tip_two);
        tipRec = findViewById(R.id.tip_rec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x, y, cy1, cy2;

        path.reset();
        // A label anchor is its position plus pivot, which is the view's centre unless a pivot was
        // set.
        path.moveTo(tipRec.getX() + tipRec.getPivotX(), tipRec.getY() + tipRec.getPivotY());

        cy2 = getHeight() - Utils.dpToPx(52);
        // The bottom anchor is 56 dp in from the right edge (from the left in right-to-left
        // layouts) and 52 dp above the bottom.
        x = rtl ? Utils.dpToPx(56) : getWidth() - Utils.dpToPx(56);
        y = getHeight() - Utils.dpToPx(4);
        path.quadTo(tipRec.getPivotX(), y, x, cy2);
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(x, cy2);
        // cy1 and cy2 are reused as the control point's y and x: 56 dp above the anchor and 100 dp
        // to its right.
        cy1 = cy2 - Utils.dpToPx(56);
        cy2 = x + Utils.dpToPx(100);
        x = tipTwo.getX() + tipTwo.getPivotX();
        y = tipTwo.getY() + tipTwo.getPivotY();
        path.quadTo(cy2, cy1, x, y);
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(tipTwo.getX() + tipTwo.getPivotX(), tipTwo.getY() + tipTwo.getPivotY());
        x = getWidth() / 3f;
        // The control point is a third of the way across, halfway between the two tips' top edges.
        y = (tipTwo.getY() + tipOne.getY()) / 2f;
        path.quadTo(x, y, tipOne.getX() + tipOne.getPivotX(), tipOne.getY() + tipOne.getPivotY());
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(tipOne.getX() + tipOne.getPivotX(),
                tipOne.getY() + tipOne.getPivotY()/2f);
        x = rtl ? getWidth() - Utils.dpToPx(26) : Utils.dpToPx(26);
        cy1 = Utils.dpToPx(16);
        cy2 = tipOne.getX() + tipOne.getPivotX() + Utils.dpToPx(40);
        // Ends on the top edge 26 dp from the left (from the right in right-to-left layouts), with
        // a control point 40 dp right of the tip centre and 16 dp down.
        path.quadTo(cy2, cy1, x, 0);
        canvas.drawPath(path, paint);
    }
}
