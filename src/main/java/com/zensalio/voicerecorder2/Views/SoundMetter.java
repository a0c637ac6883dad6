/*
 * Draws a scrolling bar meter of recording loudness. Each onDraw reads the amplitude from the
 * attached Recorder2 and stores it as one bar height in a circular array. It then paints every bar
 * centered vertically and marks the write position in red. While the recorder reports state 1 and
 * is not paused, the view schedules its own redraw every 15 ms and advances the write slot, so
 * bars fill left to right and wrap. onSizeChanged must run before drawing, because it sizes the
 * bar array from the view width.
 */
package com.zensalio.voicerecorder2.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import com.zensalio.voicerecorder2.Recorder2;

public class SoundMetter extends View {
    private int value = 0, width, height, barCount, highlightIndex = 0;
    private int[] barHeights;
    private double amplitude = 0;
    private Recorder2 recorder;
    private Paint barPaint = new Paint(), gridPaint, axisPaint, peakPaint;
    private float barX;
    private int index = 0;

    public SoundMetter(Context context, AttributeSet attrs){
        super(context, attrs);
        //set colors
        barPaint.setColor(Color.DKGRAY);
        barPaint.setPathEffect(new CornerPathEffect(4));

        gridPaint = new Paint();
        gridPaint.setColor(Color.rgb(210, 210, 210));
        gridPaint.setPathEffect(new CornerPathEffect(4));

        axisPaint = new Paint();
        axisPaint.setColor(Color.rgb(102, 102, 102));
        axisPaint.setPathEffect(new CornerPathEffect(4));

        peakPaint = new Paint();
        peakPaint.setColor(Color.rgb(204, 0, 0));
    }

    public void setValue(int v){
        value = v;
        invalidate();
    }

    public void setAmplitude(int a){
        amplitude = a;
        invalidate();
    }

    public void setRecorder(Recorder2 r){
        recorder = r;
        invalidate();
    }

    public int getValue(){
        return value;
    }

    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if(recorder!=null) {
            //получаем амплитуду сигнала
            try {
                amplitude = recorder.getAmplitude();
                Log.i("Voice Recorder Sound Metter", "amp=" + amplitude);
            } catch (RemoteException e) {
            }

            // Wraps the write slot back to the first bar once the array is full, so the oldest
            // bars are overwritten.
            if (index >= barCount) index = 0;
            //высчитываем высоту текущего столбика
            double sc = (double) amplitude / 32768.0;
            sc = Math.min(sc * 2, 1.0);
            barHeights[index] = (int) (sc * height) + 2;

            int ch = height / 2;
            int scaledCenter = 75 * ch / 100;
            //рисуем столбики
            for (int i = 0; i < barCount; i++) {
                int h = barHeights[i] / 2;
                // Bars sit at x = 2, 4, 6 and so on, each 2 pixels wide, so they touch; barX is
                // reset after the loop for the next frame.
                barX += 2;
                int t = ch - h;
                int b = ch + h;
                if(highlightIndex==i || highlightIndex==i+1) //текущая позиция записи
                 canvas.drawRect(barX, 25, barX+4, height-25, peakPaint);
                else
                 canvas.drawRect(barX, t, barX+2, b, barPaint);
            }

            barX = 0;

            try {
                //при записи повторяем через некоторое время
                if (recorder == null || recorder.isPaused() || recorder.getState() != 1) return;
                postInvalidateDelayed(15);
            } catch (Exception ignored) {}

            index++;
            highlightIndex = index;
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        //set colors
        barPaint = new Paint();
        barPaint.setColor(Color.rgb(68, 68, 68));
        barPaint.setPathEffect(new CornerPathEffect(4));

        gridPaint = new Paint();
        gridPaint.setColor(Color.rgb(210, 210, 210));
        gridPaint.setPathEffect(new CornerPathEffect(4));

        axisPaint = new Paint();
        axisPaint.setColor(Color.rgb(102, 102, 102));
        axisPaint.setPathEffect(new CornerPathEffect(4));

        // Allows one bar per 2 pixels, minus one so the last bar fits: a 400-pixel width gives 199
        // bars, the last one drawn from x 398 to 400.
        barCount = width/2-1;
        barHeights = new int[barCount];
    }
}
