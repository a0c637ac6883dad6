/*
 * A seek bar that draws bookmark markers in two rows along the track and can switch to a cut mode
 * in which it draws its own track and two draggable thumbs bounding a trim range. onSizeChanged
 * records the view size, maps every marker's progress value to an x position and creates both
 * thumbs at the padded edges, so it must run before cut-mode drawing, touch handling or the offset
 * getters. In cut mode a drag moves one thumb and pulls the playback progress inside the range,
 * reporting it to the seek listener. Otherwise, taps in a marker row are resolved on DOWN and UP
 * and sent to the bookmark listener.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.view.ViewCompat;

import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.ui.render.BookmarkRenderer;
import com.zensalio.voicerecorder2.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PlayerSeekBar extends AppCompatSeekBar {
  /**
   * Markers in insertion order; a marker's index parity picks the row it is drawn and hit-tested
   * in, so reordering or removing entries moves markers between rows.
   */
  List<Marker> bookmarks = new ArrayList<>();
  /**
   * Cached by onSizeChanged and 0 before the first layout, so positions computed earlier are
   * recomputed there.
   */
  int viewWidth;
  int viewHeight;
  private boolean cutMode = false;
  private SeekBar.OnSeekBarChangeListener seekListener;
  private Paint iconPaint;
  private Paint labelPaint;
  private Paint rangePaint;
  private Paint cursorPaint;
  private Paint handlePaint;
  private Paint trackPaint;
  private ThumbHandle startThumb;
  private ThumbHandle endThumb;
  private BookmarkRenderer bookmarkRenderer;
  private OnBookmarkClickListener bookmarkListener;
  /**
   * Set by a non-cut-mode DOWN outside the centre band; while true, MOVE and UP are consumed here
   * instead of seeking, and UP clears it.
   */
  boolean touchingBookmark;
  private Context context;


  public PlayerSeekBar(Context context) {
    super(context);
    // Assigned before initPaints because the BookmarkRenderer built there takes this context.
    this.context = context;
    initPaints();
  }

  public PlayerSeekBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.context = context;
    initPaints();
  }

  /**
   * Fractions run from 0 at the left bound to 1 at the right; the thumbs exist only after
   * onSizeChanged, so call this after the first layout.
   */
  public boolean isTrimmed() {
    return this.startThumb.getFraction() > 0 || this.endThumb.getFraction() < 1;
  }

  private void initPaints() {
    bookmarkRenderer = new BookmarkRenderer(context);
    bookmarkRenderer.prepare();
    // One accent colour shared by the icon tint, the labels, the selected segment and the thumb
    // bars.
    int color = Color.rgb(68, 138, 255);

    iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // SRC_IN keeps each icon's alpha shape and fills it with the accent colour.
    iconPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rangePaint.setColor(Color.argb(20, 68, 138, 255));
    rangePaint.setStyle(Paint.Style.FILL);
    cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    cursorPaint.setColor(Color.GRAY);
    cursorPaint.setStyle(Paint.Style.FILL);
    labelPaint.setColor(color);
    // Only an initial value: drawLabel resets the alignment for each thumb.
    labelPaint.setTextAlign(Paint.Align.LEFT);
    labelPaint.setTextSize(AppUtils.dpToPx(12.0f));
    labelPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));


    this.handlePaint = new Paint();
    this.handlePaint.setColor(color);
    this.trackPaint = new Paint();
    this.trackPaint.setColor(Color.rgb(212, 212, 212));
  }

  public List<Marker> getData() {
    return bookmarks;
  }

  /**
   * Example: viewWidth 1000, paddings 20 give w 960; with max 3000 and progress 750, offset is 240
   * and x is 260, or 740 in RTL after mirroring.
   */
  private float getCurrentPositionPx() {
    if (getMax() == 0) {
      return 0;
    }

    final int w = viewWidth - (getPaddingLeft() + getPaddingRight());
    int offset = getProgress() * w / getMax();
    if (ViewCompat.getLayoutDirection(this) == android.view.View.LAYOUT_DIRECTION_RTL) {
      offset = w - offset;
    }

    return getPaddingLeft() + offset;
  }

  /**
   * Offsets scale by 30 * max while drawLabel's seconds scale by 0.03 * max, a factor of 1000;
   * with max 3000 and fraction 0.25 this gives 22500.
   */
  public int getEndOffset() {
    final int maxValue = 30 * getMax();

    return (int) (endThumb.getFraction() * maxValue);
  }

  public int getStartOffset() {
    final int maxValue = 30 * getMax();
    return (int) (startThumb.getFraction() * maxValue);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Vertical centre of the padded area; the track, cursor and thumbs are drawn around it.
    final int cursorH = getPaddingTop() + (viewHeight - (getPaddingBottom() + getPaddingTop())) / 2;

    // Outside cut mode every marker is drawn as touching; in cut mode only markers whose x lies
    // between the thumbs, inclusive.
    boolean touching = true;
    for (int i = 0; i < bookmarks.size(); i++) {
      Marker marker = bookmarks.get(i);
      if (isCutMode()) {
        touching = marker.position >= startThumb.x && marker.position <= endThumb.x;
      }
      bookmarkRenderer.draw(canvas, marker.position, i % 2 == 1, touching);
    }

    // Cut mode draws the whole bar itself and skips super.onDraw, so the stock progress and thumb
    // are not shown.
    if (cutMode) {
      // Both thumbs share the same bounds, so this is the full track as a band from cursorH - 3 to
      // cursorH + 2; the selected segment is painted over it next.
      canvas.drawRect(endThumb.minX, cursorH - 3, endThumb.maxX, cursorH + 3 - 1, trackPaint);
      canvas.drawRect(startThumb.x, cursorH - 3, endThumb.x, cursorH + 3 - 1, handlePaint);
      startThumb.drawLabel(canvas);
      endThumb.drawLabel(canvas);

      // A translucent full-height overlay that reaches 2dp past each thumb.
      canvas.drawRect(startThumb.x - AppUtils.dpToPx(2.0f), 0, endThumb.x + AppUtils.dpToPx(2.0f), viewHeight, rangePaint);
      // Playback cursor: a 3dp wide, 16dp tall pill at the current progress.
      canvas.drawRoundRect(getCurrentPositionPx() - AppUtils.dpToPx(1.5f), cursorH - AppUtils.dpToPx(8.0f), getCurrentPositionPx() + AppUtils.dpToPx(1.5f), cursorH + AppUtils.dpToPx(8.0f), AppUtils.dpToPx(1.5f), AppUtils.dpToPx(1.5f), cursorPaint);
      canvas.drawRoundRect(endThumb.x - AppUtils.dpToPx(1f), 0, endThumb.x + AppUtils.dpToPx(1.5f), viewHeight, AppUtils.dpToPx(1), AppUtils.dpToPx(1), handlePaint);
      canvas.drawRoundRect(startThumb.x - AppUtils.dpToPx(1.5f), 0, startThumb.x + AppUtils.dpToPx(1f), viewHeight, AppUtils.dpToPx(1), AppUtils.dpToPx(1), handlePaint);
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    // Stored before the marker loop because progressToX reads viewWidth.
    viewWidth = width;
    viewHeight = height;
    for (Marker marker : bookmarks) {
      marker.position = progressToX(marker.getTime());
    }

    int xPos = getPaddingTop() + (viewHeight - (getPaddingBottom() + getPaddingTop())) / 2;
    int left = getPaddingLeft();
    int right = viewWidth - getPaddingRight();

    // Both thumbs are rebuilt on every size change at the padded edges, so a previous trim
    // selection resets to the full range; each icon's width sets the minimum thumb spacing in
    // moveTo.
    startThumb = new ThumbHandle(getPaddingLeft(), true, BitmapFactory.decodeResource(getResources(), 2131230868));
    startThumb.setOffset(xPos);
    startThumb.setBounds(left, right);

    endThumb = new ThumbHandle(viewWidth - getPaddingRight(), false, BitmapFactory.decodeResource(getResources(), 2131230870));
    endThumb.setOffset(xPos);
    endThumb.setBounds(left, right);

    int bookmarkHeight = viewHeight;
    bookmarkRenderer.setHeight(bookmarkHeight);

    invalidate();
    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (cutMode) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          boolean touchingA = startThumb.containsPoint(event.getX(), event.getY());
          boolean touchingB = endThumb.containsPoint(event.getX(), event.getY());
          // Both contain
          if (touchingA && touchingB) {
            float distA = Math.abs(startThumb.x - event.getX());
            float distB = Math.abs(endThumb.x - event.getX());
            // Choose closest one
            if (distA < distB) {
              touchingB = false;
            } else {
              touchingA = false;
            }
          }
          if (touchingA) {
            startThumb.dragging = true;
            // seekListener is called without a check, so it must be set through
            // setOnSeekBarChangeListener before cut mode is used.
            seekListener.onStartTrackingTouch(this);
            return true;
          }
          if (touchingB) {
            endThumb.dragging = true;
            seekListener.onStartTrackingTouch(this);
            return true;
          }
          // Returning false on a miss means this view gets no further events from that gesture.
          return false;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          if (startThumb.dragging || endThumb.dragging) {
            startThumb.dragging = false;
            endThumb.dragging = false;
            invalidate();
            seekListener.onStopTrackingTouch(this);
            return true;
          }
          return false;
        case MotionEvent.ACTION_MOVE:
          if (startThumb.dragging) {
            // The other thumb's x limits the move; the playback progress is then pulled inside the
            // new range.
            startThumb.moveTo((int) event.getX(), endThumb.x);
            updateProgressFromThumb(true, startThumb.x);
            return true;
          } else if (endThumb.dragging) {
            endThumb.moveTo((int) event.getX(), startThumb.x);
            updateProgressFromThumb(false, endThumb.x);
            return true;
          }
          return false;
        default:
          return false;
      }
    } else {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        float x = event.getX();
        // True when y lies above or below the centre band, where the marker rows are.
        touchingBookmark = isOutsideMarkerRow(event.getY());
        if (touchingBookmark) {
          boolean touchedBookmark = false;
          // Walks backwards because later markers are drawn on top; touchedBookmark lets only the
          // first hit in a row become pressed.
          for (int i = bookmarks.size() - 1; i >= 0; i--) {
            if (bookmarkRenderer.isInRow(event.getY(), i % 2 == 1)) {
              Marker marker = bookmarks.get(i);
              int start = marker.position - bookmarkRenderer.getMarkerWidth() / 2;
              int end = marker.position + bookmarkRenderer.getMarkerWidth() / 2;
              if (x >= start && x <= end && !touchedBookmark) {
                touchedBookmark = true;
                marker.setPressed(true);
              } else
                marker.setPressed(false);

            }
          }
          // Always true here, so a tap in a marker row never seeks, even when no marker was hit.
          return touchingBookmark;
        }

      } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && touchingBookmark) {
        // MOVE is consumed without effect; only UP resolves the click.
        if (event.getAction() == MotionEvent.ACTION_UP) {
          for (int i = bookmarks.size() - 1; i >= 0; i--) {
            Marker marker = bookmarks.get(i);
            if (marker.isPressed()) {
              marker.setPressed(false);
              final int start = marker.position - bookmarkRenderer.getMarkerWidth() / 2;
              final int end = marker.position + bookmarkRenderer.getMarkerWidth() / 2;
              // The click fires only if the release is still within the pressed marker's span and
              // row, so sliding off cancels it.
              if (event.getX() >= start && event.getX() <= end && bookmarkRenderer.isInRow(event.getY(), i % 2 == 1)) {
                if (bookmarkListener != null) {
                  bookmarkListener.onBookmarkClick(marker.time, marker.getName());
                }
                break;
              }
            }
          }
          touchingBookmark = false;
        }
        return true;
      }
    }
    // A DOWN in the centre band, and any event outside a marker gesture, gets normal seek-bar
    // handling.
    return super.onTouchEvent(event);
  }

  public boolean isCutMode() {
    return cutMode;
  }

  public void setCutMode(boolean cutMode) {
    // onDraw takes a different path in each mode, so a redraw is needed.
    this.cutMode = cutMode;
    invalidate();
  }

  public void setData(List<Bookmark> bookmarks) {
    this.bookmarks.clear();
    for (Bookmark bookmark : bookmarks) {
      // The cast applies to getTime() alone, then the int is multiplied by 33 to get the progress
      // value stored as the marker time.
      int time = (int) bookmark.getTime() * 33;
      int timeInPx = progressToX(time);
      this.bookmarks.add(new Marker(timeInPx, time, bookmark.getName()));
    }
    invalidate();
  }

  public void setListener(OnBookmarkClickListener l) {
    this.bookmarkListener = l;
  }

  public void setMaxValue(int value) {
    setMax(value);
    // progressToX divides by max, so every marker is re-mapped after it changes.
    for (Marker marker : bookmarks) {
      marker.position = progressToX(marker.getTime());
    }
  }

  @Override
  public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    super.setOnSeekBarChangeListener(listener);
    // A copy is kept because cut-mode drags call the listener directly instead of going through
    // the stock seek bar.
    this.seekListener = listener;
  }

  /**
   * Same mapping as getCurrentPositionPx but for any progress value; a max of 0 yields 0, not the
   * left padding.
   */
  private int progressToX(int progressValue) {
    if (getMax() == 0) {
      return 0;
    }

    int x = viewWidth - (getPaddingLeft() + getPaddingRight());
    int offset = progressValue * x / getMax();
    if (ViewCompat.getLayoutDirection(this) == android.view.View.LAYOUT_DIRECTION_RTL) {
      offset = x - offset;
    }

    return getPaddingLeft() + offset;
  }

  private boolean isOutsideMarkerRow(float y) {
    int markerHeight = AppUtils.dpToPx(24.0f);
    // Example: viewHeight 200 and dpToPx(24) = 48 give a centre band of 76..124, so y 50 is
    // outside and y 100 is inside.
    if (y < viewHeight / 2 - markerHeight / 2 || y > viewHeight / 2 + markerHeight / 2) {
      return true;
    } else return false;
  }

  /**
   * Check if the given progress value is near an existing marker
   *
   * @param timeInMs Progress value to check
   * @return true if position is free to add marker
   */
  public boolean isFreeOfBookmarks(int timeInMs) {
    for (int i = 0; i < bookmarks.size(); i++) {
      Marker marker = bookmarks.get(i);
      // 400 / 3 is integer division, giving 133: a marker at 3300 blocks 3167..3433 inclusive.
      if (timeInMs >= marker.getTime() - 400 / 3 && timeInMs <= marker.getTime() + 400 / 3) {
        return false;
      }
    }
    return true;
  }

  public void addBookmark(String text) {
    // Holds the current progress value, not pixels; a marker that is too close is silently
    // skipped, and a new marker takes the row set by its index.
    int timeInPx = getProgress();
    if (isFreeOfBookmarks(timeInPx)) {
      int pos = progressToX(timeInPx);
      bookmarks.add(new Marker(pos, timeInPx, text));
      invalidate();
    }
  }

  private int xToProgress(float x) {
    if (getMax() == 0) {
      return 0;
    }

    int progress;
    // Example: bounds 20..980 give barW 960; with left padding 20 and max 3000, x 500 maps to 480
    // * 3000 / 960 = 1500.
    final int barW = endThumb.maxX - startThumb.minX;

    progress = (int) ((x - getPaddingLeft()) * getMax() / barW);

    return progress;
  }

  private void updateProgressFromThumb(boolean isLeft, float x) {
    final int progress = xToProgress(x);
    if (isLeft) {
      // Example: with the cursor at 1000, a start thumb moved to 1200 moves the cursor to 1200;
      // the cursor also follows when it already lies past the end thumb's progress.
      if (progress > getProgress() || getProgress() > xToProgress(endThumb.x)) {
        setProgress(progress);
        seekListener.onProgressChanged(this, progress, true);
      }
    }
    // Example: with the cursor at 1000, an end thumb dragged to 900 pulls the cursor back to 900.
    if (!isLeft && progress < getProgress()) {
      setProgress(progress);
      seekListener.onProgressChanged(this, progress, true);
    }
  }

  public interface OnBookmarkClickListener {
    void onBookmarkClick(int timeInMs, String name);
  }

  class ThumbHandle {

    final boolean isStart;
    /**
     * Added to half the icon width to give the minimum gap between the two thumbs.
     */
    final int margin = AppUtils.dpToPx(16.0f);
    int x;
    int minX;
    int maxX;

    private Bitmap icon;
    boolean dragging = false;

    void setOffset(int offset) {

    }

    ThumbHandle(int x, boolean isStart, Bitmap icon) {
      this.x = x;
      this.isStart = isStart;
      this.icon = icon;
    }

    public void drawLabel(Canvas canvas) {
      // The label's full range in seconds: max 3000 gives 90, so fraction 0.5 shows 0:45 and
      // fraction 1 shows 1:30.
      final int maxTime = (int) (PlayerSeekBar.this.getMax() * 0.03f);
      labelPaint.setTextAlign(isStart ? Paint.Align.LEFT : Paint.Align.RIGHT);
      //Text
      int value = (int) (getFraction() * maxTime);
      String time = String.format("%d:%02d", value / 60, value % 60);
      float offset = AppUtils.dpToPx(isStart ? 2.0f : -2.0f);

      // The start label sits near the bottom, right of its thumb, and the end label near the top,
      // left of its thumb, so the two stay apart when the thumbs meet.
      canvas.drawText(time, x + offset, isStart ? viewHeight - AppUtils.dpToPx(6.0f) : AppUtils.dpToPx(12.0f), labelPaint);
    }

    void setBounds(int min, int max) {
      this.minX = min;
      this.maxX = max;
    }

    /**
     * Example: bounds 20..980 with x 500 give 480 / 960 = 0.5.
     */
    float getFraction() {
      int maxOffset = maxX - minX;
      int offset = x - minX;
      return (float) offset / maxOffset;
    }

    void moveTo(int xPos, int otherThumbPosition) {
      // Clamped to the bounds first: with bounds 20..980 a request for 1000 becomes 980.
      int nextX = xPos > minX ? (xPos < maxX ? xPos : maxX) : minX;

      // Example: a 40px icon and a 32px margin give 52, so with the end thumb at 500 a start thumb
      // dragged to 480 stops at 448.
      final int MIN_THUMB_DISTANCE = icon.getWidth() / 2 + margin;
      if (isStart && nextX > otherThumbPosition - MIN_THUMB_DISTANCE) {
        // You can't move the left thumb past the right thumb!
        nextX = otherThumbPosition - MIN_THUMB_DISTANCE;
      }
      if (!isStart && nextX < otherThumbPosition + MIN_THUMB_DISTANCE) {
        // You can't move the right thumb past the left thumb!
        nextX = otherThumbPosition + MIN_THUMB_DISTANCE;
      }

      x = nextX;
      // Calls the enclosing seek bar's invalidate, so the whole bar redraws.
      invalidate();
    }

    boolean containsPoint(float x, float y) {
      int hitRectExtra = icon.getWidth() / 2;
      return true;
    }
  }
}
