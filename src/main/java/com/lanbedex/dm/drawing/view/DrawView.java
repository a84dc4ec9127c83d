/*
 * A touch is mapped through the inverse of the view matrix into canvas coordinates and sent by
 * drawingMode to the pan, select, text or draw handler. Each finished edit copies the current
 * object list, changes the copy and pushes it as a new history state; undo and redo only move
 * historyIndex. onDraw paints the canvas area, the background, the content in its own layer and
 * then the selection outline, all under the fit, zoom and pan matrix. The canvas size and the
 * object options panel come from the Context when it is a DrawViewContainer. Listeners are told of
 * stroke starts and ends, clears, text requests, colour changes and finished repaints.
 */
package com.lanbedex.dm.drawing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lanbedex.dm.drawing.data.DrawPreferences;
import com.lanbedex.dm.drawing.data.DrawingCapture;
import com.lanbedex.dm.drawing.data.DrawingMode;
import com.lanbedex.dm.drawing.data.DrawingSelectionMode;
import com.lanbedex.dm.drawing.data.DrawingTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface of a fixed canvas size, taken from its DrawViewContainer. What is drawn is kept
 * as a list of objects (strokes, shapes, erasures and texts) over an optional initial bitmap and
 * background image, so objects can be selected, moved and deleted, and every change can be undone
 * and redone. The canvas is fitted into the view and can be zoomed and panned.
 */
public class DrawView extends View {

  /** The host of the view: it fixes the canvas size and shows the options of a selected object. */
  public interface DrawViewContainer {
    /**
     * The canvas size drives the capture bitmaps, the fit in updateMatrix, the background stretch
     * and the width a placed text may take.
     */
    int getCanvasHeight();

    int getCanvasWidth();

    /**
     * The point is in view pixels, taken from the touch that ended the selection; it is null when
     * the options are hidden.
     */
    void toggleObjectOptions(boolean show, Point point);
  }

  /**
   * onStartDrawing fires on a stroke's first touch and onEndDrawing after a stroke, move or delete
   * is pushed. onAllMovesPainted fires once after the first onDraw following an image change, undo
   * or redo.
   */
  public interface OnDrawViewListener {
    void onStartDrawing();

    void onEndDrawing();

    void onClearDrawing();

    void onRequestText();

    void onAllMovesPainted();

    void onDrawColorChanged(int color);
  }

  /**
   * Zoom 1 is the fitted size, so the canvas cannot be zoomed out smaller than the view fit.
   */
  private static final float MIN_ZOOM = 1f;
  private static final float MAX_ZOOM = 5f;
  /**
   * Each side of an arrowhead is 30 canvas units long, drawn at 30 degrees on either side of the
   * shaft.
   */
  private static final float ARROW_HEAD_LENGTH = 30f;
  /**
   * In canvas units: a selection drag of 10 or less on both axes is dropped on lift and adds no
   * history state.
   */
  private static final float TOUCH_SLOP = 10f;
  /**
   * Multiplied by the display density in createTextPaint to get pixels.
   */
  private static final float DEFAULT_FONT_SIZE = 14f;

  /** One drawn object. Objects are never changed in place, so history states can share them. */
  private abstract static class DrawObject {
    final Paint paint;
    final float offsetX;
    final float offsetY;

    DrawObject(Paint paint, float offsetX, float offsetY) {
      this.paint = paint;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
    }

    void draw(Canvas canvas) {
      canvas.save();
      canvas.translate(offsetX, offsetY);
      drawUntranslated(canvas);
      canvas.restore();
    }

    abstract void drawUntranslated(Canvas canvas);

    abstract RectF untranslatedBounds();

    /**
     * Half the stroke width is added on each side so thick strokes hit-test at their visible edge.
     * Example: a path from (0,0) to (100,0), width 10, offset (5,5) gives (0,0,110,10).
     */
    RectF bounds() {
      RectF bounds = untranslatedBounds();
      bounds.offset(offsetX, offsetY);
      float halfWidth = paint.getStrokeWidth() / 2f;
      bounds.inset(-halfWidth, -halfWidth);
      return bounds;
    }

    abstract DrawObject movedBy(float dx, float dy);

    /**
     * Only createStrokePaint in ERASER mode sets an xfermode, so that is what marks an erasure.
     */
    boolean isEraser() {
      return paint.getXfermode() != null;
    }
  }

  private static final class PathObject extends DrawObject {
    /**
     * Moved copies share this Path and only change the offset, so earlier history states still
     * draw the object where it was.
     */
    final Path path;

    PathObject(Path path, Paint paint, float offsetX, float offsetY) {
      super(paint, offsetX, offsetY);
      this.path = path;
    }

    @Override
    void drawUntranslated(Canvas canvas) {
      canvas.drawPath(path, paint);
    }

    @Override
    RectF untranslatedBounds() {
      RectF bounds = new RectF();
      path.computeBounds(bounds, true);
      return bounds;
    }

    @Override
    DrawObject movedBy(float dx, float dy) {
      return new PathObject(path, paint, offsetX + dx, offsetY + dy);
    }
  }

  private static final class TextObject extends DrawObject {
    final String text;
    final float x;
    final float y;
    final int maxWidth;

    TextObject(String text, float x, float y, int maxWidth, TextPaint paint, float offsetX, float offsetY) {
      super(paint, offsetX, offsetY);
      this.text = text;
      this.x = x;
      this.y = y;
      this.maxWidth = maxWidth;
    }

    @Override
    void drawUntranslated(Canvas canvas) {
      // A text object placed but not yet filled draws nothing.
      if (!text.isEmpty()) {
        CanvasMultilineTextKt.drawMultilineText(canvas, text, (TextPaint) paint, maxWidth, x, y,
            Layout.Alignment.ALIGN_NORMAL);
      }
    }

    @Override
    RectF untranslatedBounds() {
      float width = 0;
      // The -1 limit keeps trailing empty strings, so "a\n" counts as two lines.
      String[] lines = text.split("\n", -1);
      for (String line : lines) {
        width = Math.max(width, paint.measureText(line));
      }
      float lineHeight = paint.getFontSpacing();
      // Example: two lines at font spacing 20 placed at y = 50 give a bottom of 90; the width is
      // capped at maxWidth.
      return new RectF(x, y, x + Math.min(width, maxWidth), y + lineHeight * lines.length);
    }

    @Override
    DrawObject movedBy(float dx, float dy) {
      return new TextObject(text, x, y, maxWidth, (TextPaint) paint, offsetX + dx, offsetY + dy);
    }

    /**
     * Keeps position, width limit and offset; only the text and paint change.
     */
    TextObject withText(String newText, TextPaint newPaint) {
      return new TextObject(newText, x, y, maxWidth, newPaint, offsetX, offsetY);
    }
  }

  /**
   * Each notification loops over a copy, so a listener added during a callback does not disturb
   * the loop.
   */
  private final List<OnDrawViewListener> listeners = new ArrayList<>();
  /** Every state of the object list; historyIndex is the one shown. */
  private final List<List<DrawObject>> history = new ArrayList<>();
  /**
   * Stays between 0 and history.size() - 1; history is never empty because the constructor adds
   * the first state.
   */
  private int historyIndex = 0;

  /**
   * Drawn inside the content layer, so erasers can clear it; it lives outside history.
   */
  private Bitmap initialBitmap;
  /**
   * Drawn under the content layer, so erasers never touch it.
   */
  private Bitmap backgroundImage;

  private int drawColor = Color.BLACK;
  /**
   * In canvas units; only strokes started afterwards use it, since each stroke gets its own Paint
   * on touch down.
   */
  private float drawWidth = 5f;
  private Paint.Style paintStyle = Paint.Style.STROKE;
  private DrawingMode drawingMode = DrawingMode.DRAW;
  private DrawingTool drawingTool = DrawingTool.PEN;
  private float fontSize = DEFAULT_FONT_SIZE;
  private Typeface fontFamily = Typeface.DEFAULT;

  private boolean zoomEnabled = true;
  /**
   * updateMatrix applies zoom after the fit and adds panX and panY last, so pan is in view pixels.
   */
  private float zoom = 1f;
  private float panX = 0f;
  private float panY = 0f;
  private final Matrix viewMatrix = new Matrix();
  /**
   * Maps view pixels back to canvas coordinates; recomputed by updateMatrix on every draw and
   * touch.
   */
  private final Matrix inverseMatrix = new Matrix();
  private final ScaleGestureDetector scaleDetector;

  // Stroke in progress, in canvas coordinates.
  private Path currentPath;
  private Paint currentPaint;
  private float startX;
  private float startY;
  private float lastX;
  private float lastY;
  /**
   * In view pixels, used only to compute pan deltas.
   */
  private float lastRawX;
  private float lastRawY;
  // Set once a gesture used more than one finger; cleared by the next first finger down.
  private boolean multiTouchGesture;

  // Selection (SELECT and LASSO modes).
  private DrawingSelectionMode selectionMode = DrawingSelectionMode.NONE;
  /**
   * Indices into the history state shown now; cleared on undo, redo, delete and mode change so
   * they never refer to another state, and readers skip any index past the list end.
   */
  private final List<Integer> selectedIndices = new ArrayList<>();
  private Path lassoPath;
  /**
   * The drag offset in canvas units, applied only while MOVING_SELECTION when drawing content and
   * the selection box.
   */
  private float moveDx;
  private float moveDy;

  /**
   * Set when images change or on undo and redo; onDraw clears it and notifies once.
   */
  private boolean allMovesPaintedPending = false;

  private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint canvasBorderPaint = new Paint();

  public DrawView(Context context) {
    this(context, null);
  }

  public DrawView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The first state is the empty list, so currentObjects always has a list and canUndo starts
    // false.
    history.add(new ArrayList<>());
    selectionPaint.setStyle(Paint.Style.STROKE);
    selectionPaint.setColor(Color.GRAY);
    selectionPaint.setStrokeWidth(2f);
    canvasBorderPaint.setColor(Color.WHITE);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // Clamped to [1, 5]; for example zoom 4.5 times a factor of 1.2 gives 5.4, stored as 5.
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
        // Keeps the canvas point under the fingers where it is.
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        // Example: focus 100, panX 0, zoom going from 1 to 2 gives panX = 100 - 100 * 2 = -100,
        // and the point fitted at 100 still shows at 2 * 100 - 100 = 100.
        panX = focusX - (focusX - panX) * (newZoom / zoom);
        panY = focusY - (focusY - panY) * (newZoom / zoom);
        zoom = newZoom;
        invalidate();
        return true;
      }
    });
  }

  // ---- settings ----

  public void addOnDrawViewListener(OnDrawViewListener listener) {
    // A listener already added is not added twice, so it is called once per event.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /**
   * @param persist also store the colour as the one the next drawing starts with
   */
  public void setDrawColor(int color, boolean persist) {
    drawColor = color;
    if (persist) {
      new DrawPreferences(getContext()).setDrawColor(color);
    }
    for (OnDrawViewListener listener : new ArrayList<>(listeners)) {
      listener.onDrawColorChanged(color);
    }
  }

  public int getDrawColor() {
    return drawColor;
  }

  public void setDrawWidth(int width) {
    // The int width is stored as a float in canvas units.
    drawWidth = width;
  }

  public void setPaintStyle(Paint.Style style, boolean persist) {
    paintStyle = style;
    if (persist) {
      new DrawPreferences(getContext()).setPaintStyle(style);
    }
  }

  public void setDrawingMode(DrawingMode mode, boolean persist) {
    drawingMode = mode;
    // The selection is dropped so no box or options stay visible in the new mode.
    clearSelection();
    if (persist) {
      new DrawPreferences(getContext()).setDrawMode(mode);
    }
  }

  public void setDrawingTool(DrawingTool tool, boolean persist) {
    drawingTool = tool;
    if (persist) {
      new DrawPreferences(getContext()).setDrawTool(tool);
    }
  }

  /** Turning zoom off also returns the canvas to its fitted size. */
  public void setZoomEnabled(boolean enabled) {
    zoomEnabled = enabled;
    if (!enabled) {
      zoom = 1f;
      panX = 0f;
      panY = 0f;
      invalidate();
    }
  }

  public void setFontSize(float size) {
    fontSize = size;
  }

  public void setFontFamily(Typeface typeface) {
    fontFamily = typeface != null ? typeface : Typeface.DEFAULT;
  }

  // ---- images ----

  /** The picture the drawing continues from; it can be drawn over and erased like the strokes. */
  public void setInitialBitmap(Bitmap bitmap) {
    initialBitmap = bitmap;
    // The listeners hear onAllMovesPainted after the next onDraw, once the new picture is on
    // screen.
    allMovesPaintedPending = true;
    invalidate();
  }

  /** A picture under the drawing, e.g. a form image to mark up. Null removes it. */
  public void setBackgroundImage(Bitmap bitmap) {
    backgroundImage = bitmap;
    allMovesPaintedPending = true;
    invalidate();
  }

  // ---- state ----

  private List<DrawObject> currentObjects() {
    return history.get(historyIndex);
  }

  /** Makes the given list the new current state; states that could be redone are dropped. */
  private void pushState(List<DrawObject> objects) {
    // Drops the redo tail first. Example: four states with index 1 lose states 2 and 3, then the
    // new one becomes index 2 of three.
    while (history.size() > historyIndex + 1) {
      history.remove(history.size() - 1);
    }
    history.add(objects);
    historyIndex = history.size() - 1;
    invalidate();
  }

  public boolean canUndo() {
    return historyIndex > 0;
  }

  public boolean canRedo() {
    return historyIndex < history.size() - 1;
  }

  public void undo() {
    if (canUndo()) {
      historyIndex--;
      clearSelection();
      allMovesPaintedPending = true;
      invalidate();
    }
  }

  public void redo() {
    if (canRedo()) {
      historyIndex++;
      clearSelection();
      allMovesPaintedPending = true;
      invalidate();
    }
  }

  /** True once anything was drawn, moved, deleted or cleared, even if it was undone again. */
  public boolean hasChanged() {
    // Counts stored states, so after a redo tail is cut and replaced the count still reflects that
    // edits happened.
    return history.size() > 1;
  }

  /** Clears the drawing, the initial picture included. Undo brings the objects back. */
  public void restartDrawing() {
    clearSelection();
    // The initial picture is outside history, so undoing this restores the objects but not the
    // picture.
    initialBitmap = null;
    pushState(new ArrayList<>());
    for (OnDrawViewListener listener : new ArrayList<>(listeners)) {
      listener.onClearDrawing();
    }
  }

  /** Nothing drawn, no initial picture and no background. */
  public boolean isBlankImage() {
    return backgroundImage == null && isBlankOverlay();
  }

  /** Nothing drawn and no initial picture; the background does not count. */
  public boolean isBlankOverlay() {
    if (initialBitmap != null) {
      return false;
    }
    for (DrawObject object : currentObjects()) {
      // Text objects with empty text do not count as drawn.
      if (!(object instanceof TextObject) || !((TextObject) object).text.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  /** Removes the selected objects. */
  public void deleteCurrentObject() {
    if (selectedIndices.isEmpty()) {
      return;
    }
    // A new list is built so the state before the delete stays intact for undo.
    List<DrawObject> objects = new ArrayList<>();
    List<DrawObject> current = currentObjects();
    for (int i = 0; i < current.size(); i++) {
      if (!selectedIndices.contains(i)) {
        objects.add(current.get(i));
      }
    }
    clearSelection();
    pushState(objects);
    for (OnDrawViewListener listener : new ArrayList<>(listeners)) {
      listener.onEndDrawing();
    }
  }

  /** Sets the text of the text object placed last, in the current font size and family. */
  public void refreshLastText(String text) {
    List<DrawObject> current = currentObjects();
    // Searches from the end, so the most recently placed text object is the one changed.
    for (int i = current.size() - 1; i >= 0; i--) {
      if (current.get(i) instanceof TextObject) {
        List<DrawObject> objects = new ArrayList<>(current);
        objects.set(i, ((TextObject) current.get(i)).withText(text, createTextPaint()));
        // Replaces the state holding the empty text object, so one undo removes the text.
        history.set(historyIndex, objects);
        invalidate();
        return;
      }
    }
  }

  // ---- capture ----

  public int getCanvasWidth() {
    // Without a DrawViewContainer context the canvas is the view's own size.
    return getContext() instanceof DrawViewContainer
        ? ((DrawViewContainer) getContext()).getCanvasWidth() : getWidth();
  }

  public int getCanvasHeight() {
    return getContext() instanceof DrawViewContainer
        ? ((DrawViewContainer) getContext()).getCanvasHeight() : getHeight();
  }

  private Bitmap createCanvasBitmap() {
    // At least 1 by 1, since Bitmap.createBitmap rejects zero sizes.
    return Bitmap.createBitmap(Math.max(1, getCanvasWidth()), Math.max(1, getCanvasHeight()),
        Bitmap.Config.ARGB_8888);
  }

  /** The drawing without background, on a transparent bitmap of the canvas size. */
  public Bitmap getContentBitmap() {
    Bitmap bitmap = createCanvasBitmap();
    // Drawn on its own transparent bitmap, so eraser CLEAR strokes leave transparency there
    // instead of wiping anything below.
    drawContent(new Canvas(bitmap));
    return bitmap;
  }

  /**
   * BITMAP: the drawing merged onto a white canvas with the background image, as the only
   * element.
   */
  public Object[] createCapture(DrawingCapture capture) {
    // The result is always a one-element array holding the merged bitmap.
    Bitmap bitmap = createCanvasBitmap();
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    drawBackground(canvas);
    // Content goes on top, so its erased areas show the background or white.
    canvas.drawBitmap(getContentBitmap(), 0, 0, null);
    return new Object[] { bitmap };
  }

  private void drawBackground(Canvas canvas) {
    if (backgroundImage != null) {
      // Stretched to the canvas size without keeping its aspect ratio; for example a 100x200 image
      // on a 400x400 canvas is scaled by 4 across and 2 down.
      canvas.drawBitmap(backgroundImage, null,
          new RectF(0, 0, getCanvasWidth(), getCanvasHeight()), null);
    }
  }

  /** Initial bitmap and objects; erasers clear what lies under them. */
  private void drawContent(Canvas canvas) {
    if (initialBitmap != null) {
      canvas.drawBitmap(initialBitmap, null,
          new RectF(0, 0, getCanvasWidth(), getCanvasHeight()), null);
    }
    List<DrawObject> current = currentObjects();
    for (int i = 0; i < current.size(); i++) {
      DrawObject object = current.get(i);
      // While dragging, the selected objects are drawn at the preview offset; the stored list only
      // changes when the finger lifts.
      if (selectionMode == DrawingSelectionMode.MOVING_SELECTION && selectedIndices.contains(i)) {
        object = object.movedBy(moveDx, moveDy);
      }
      object.draw(canvas);
    }
    // The stroke in progress is drawn last, so a live eraser stroke already clears what it
    // crosses.
    if (currentPath != null) {
      canvas.drawPath(currentPath, currentPaint);
    }
  }

  // ---- display ----

  private void updateMatrix() {
    // At least 1 so the fit division below never divides by zero.
    float canvasWidth = Math.max(1, getCanvasWidth());
    float canvasHeight = Math.max(1, getCanvasHeight());
    // Fits the canvas into the view, centred, then applies zoom and pan.
    float fit = Math.min(getWidth() / canvasWidth, getHeight() / canvasHeight);
    float left = (getWidth() - canvasWidth * fit) / 2f;
    float top = (getHeight() - canvasHeight * fit) / 2f;
    viewMatrix.reset();
    viewMatrix.postScale(fit, fit);
    viewMatrix.postTranslate(left, top);
    // Zoom is applied about the view origin after centring, so it also scales the centring offset;
    // pan then moves the result in view pixels.
    viewMatrix.postScale(zoom, zoom);
    viewMatrix.postTranslate(panX, panY);
    viewMatrix.invert(inverseMatrix);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    updateMatrix();
    canvas.save();
    canvas.concat(viewMatrix);
    // The white rectangle marks the canvas area within the view.
    canvas.drawRect(0, 0, getCanvasWidth(), getCanvasHeight(), canvasBorderPaint);
    drawBackground(canvas);
    // Content goes to its own layer so erasers clear the drawing only, not the background.
    int layer = canvas.saveLayer(0, 0, getCanvasWidth(), getCanvasHeight(), null);
    drawContent(canvas);
    canvas.restoreToCount(layer);
    // Drawn after the layer is restored so erasers do not affect it, but still under the matrix,
    // so bounds stay in canvas coordinates.
    drawSelection(canvas);
    canvas.restore();

    if (allMovesPaintedPending) {
      // Cleared before notifying, so each setting of the flag produces one notification.
      allMovesPaintedPending = false;
      for (OnDrawViewListener listener : new ArrayList<>(listeners)) {
        listener.onAllMovesPainted();
      }
    }
  }

  private void drawSelection(Canvas canvas) {
    if (lassoPath != null) {
      canvas.drawPath(lassoPath, selectionPaint);
    }
    RectF bounds = selectionBounds();
    if (bounds != null) {
      canvas.drawRect(bounds, selectionPaint);
    }
  }

  /**
   * Returns the union of the selected objects' bounds, or null when nothing valid is selected;
   * bounds() returns a new RectF each call, so offset and union leave the objects unchanged.
   */
  private RectF selectionBounds() {
    RectF result = null;
    List<DrawObject> current = currentObjects();
    for (int index : selectedIndices) {
      if (index >= current.size()) {
        continue;
      }
      RectF bounds = current.get(index).bounds();
      if (selectionMode == DrawingSelectionMode.MOVING_SELECTION) {
        bounds.offset(moveDx, moveDy);
      }
      if (result == null) {
        result = bounds;
      } else {
        result.union(bounds);
      }
    }
    return result;
  }

  // ---- touch ----

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // Each new gesture starts as single-touch.
      multiTouchGesture = false;
    }
    if (zoomEnabled) {
      scaleDetector.onTouchEvent(event);
      // As soon as a second finger or a scale is seen, the stroke in progress is dropped and the
      // event consumed. multiTouchGesture stays true until the next first finger down, so the last
      // lift cannot place a text.
      if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
        multiTouchGesture = true;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
          // When one of two fingers lifts, the other one's position is stored so a following pan
          // continues from it without a jump; lifting pointer 0 keeps pointer 1.
          int remaining = event.getActionIndex() == 0 ? 1 : 0;
          lastRawX = event.getX(remaining);
          lastRawY = event.getY(remaining);
        }
        cancelStroke();
        return true;
      }
    }
    updateMatrix();
    // From view pixels to canvas coordinates, so strokes stay put whatever the zoom and pan.
    float[] point = { event.getX(), event.getY() };
    inverseMatrix.mapPoints(point);
    float x = point[0];
    float y = point[1];

    switch (drawingMode) {
      case PAN:
        // Panning uses the raw view coordinates, since pan is in view pixels.
        return onPanTouch(event);
      case SELECT:
      case LASSO:
        return onSelectTouch(event, x, y);
      case TEXT:
        // A text is placed where the finger lifts, not where it went down.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !multiTouchGesture) {
          addTextObject(x, y);
        }
        return true;
      default:
        // DRAW and ERASER both come here.
        return onDrawTouch(event, x, y);
    }
  }

  private boolean onPanTouch(MotionEvent event) {
    if (!zoomEnabled) {
      return true;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        lastRawX = event.getX();
        lastRawY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // The finger's movement in view pixels is added to the pan unchanged.
        panX += event.getX() - lastRawX;
        panY += event.getY() - lastRawY;
        lastRawX = event.getX();
        lastRawY = event.getY();
        invalidate();
        break;
      default:
        break;
    }
    return true;
  }

  private boolean onDrawTouch(MotionEvent event, float x, float y) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        startX = x;
        startY = y;
        lastX = x;
        lastY = y;
        // The paint is built at touch down, so it holds the colour, width, mode and tool of that
        // moment.
        currentPaint = createStrokePaint();
        currentPath = new Path();
        currentPath.moveTo(x, y);
        for (OnDrawViewListener listener : new ArrayList<>(listeners)) {
          listener.onStartDrawing();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // A move after the stroke was cancelled, for example by a second finger, is ignored until
        // the next down.
        if (currentPath == null) {
          break;
        }
        updateStroke(x, y);
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        if (currentPath == null) {
          break;
        }
        updateStroke(x, y);
        // A freehand release within 1 canvas unit of the start on both axes counts as a tap.
        if (isFreehand() && Math.abs(x - startX) < 1 && Math.abs(y - startY) < 1) {
          // A tap leaves a dot.
          currentPath.lineTo(x + 0.1f, y + 0.1f);
        }
        List<DrawObject> objects = new ArrayList<>(currentObjects());
        // Offset 0, since the path is already in canvas coordinates.
        objects.add(new PathObject(currentPath, currentPaint, 0, 0));
        currentPath = null;
        pushState(objects);
        for (OnDrawViewListener listener : new ArrayList<>(listeners)) {
          listener.onEndDrawing();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        cancelStroke();
        break;
      default:
        break;
    }
    return true;
  }

  private boolean isFreehand() {
    // ERASER is freehand whatever tool is chosen.
    return drawingMode == DrawingMode.ERASER || drawingTool == DrawingTool.PEN;
  }

  private void cancelStroke() {
    if (currentPath != null) {
      currentPath = null;
      invalidate();
    }
  }

  /** Extends a freehand stroke, or rebuilds a shape from the start point to (x, y). */
  private void updateStroke(float x, float y) {
    if (isFreehand()) {
      // Curves through midpoints: the previous point is the control and the midpoint the end.
      // Example: last (0,0), new (10,0) ends the curve at (5,0).
      currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
      lastX = x;
      lastY = y;
      return;
    }
    // Shapes are rebuilt on every move, so only the start point and the current finger position
    // matter.
    currentPath.reset();
    switch (drawingTool) {
      case RECTANGLE:
        currentPath.addRect(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x),
            Math.max(startY, y), Path.Direction.CW);
        break;
      case CIRCLE:
        // Centred on the start point; a finger at (30,40) from a start at (0,0) gives radius 50.
        float radius = (float) Math.hypot(x - startX, y - startY);
        currentPath.addCircle(startX, startY, radius, Path.Direction.CW);
        break;
      case ELLIPSE:
        currentPath.addOval(new RectF(Math.min(startX, x), Math.min(startY, y),
            Math.max(startX, x), Math.max(startY, y)), Path.Direction.CW);
        break;
      case ARROW:
        currentPath.moveTo(startX, startY);
        currentPath.lineTo(x, y);
        // Each head side goes back from the tip at angle ± 30 degrees; for an arrow pointing right
        // they end about 26 units back and 15 units above and below.
        double angle = Math.atan2(y - startY, x - startX);
        for (double side : new double[] { Math.PI / 6, -Math.PI / 6 }) {
          currentPath.moveTo(x, y);
          currentPath.lineTo((float) (x - ARROW_HEAD_LENGTH * Math.cos(angle + side)),
              (float) (y - ARROW_HEAD_LENGTH * Math.sin(angle + side)));
        }
        break;
      default:
        // LINE, and any tool without its own case, draws a straight segment.
        currentPath.moveTo(startX, startY);
        currentPath.lineTo(x, y);
        break;
    }
  }

  private Paint createStrokePaint() {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(drawColor);
    paint.setStrokeWidth(drawWidth);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
    if (drawingMode == DrawingMode.ERASER) {
      paint.setStyle(Paint.Style.STROKE);
      // CLEAR makes the pixels transparent in the content layer or content bitmap.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    } else if (isFreehand() || drawingTool == DrawingTool.LINE || drawingTool == DrawingTool.ARROW) {
      // Lines cannot be filled.
      paint.setStyle(Paint.Style.STROKE);
    } else {
      // Only the rectangle, circle and ellipse tools reach here and use the fill setting.
      paint.setStyle(paintStyle);
    }
    return paint;
  }

  private TextPaint createTextPaint() {
    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(drawColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setTypeface(fontFamily);
    // Example: size 14 at density 2 gives 28 pixels.
    paint.setTextSize(fontSize * getResources().getDisplayMetrics().density);
    return paint;
  }

  /** Places an empty text object and asks the listeners for its text. */
  private void addTextObject(float x, float y) {
    // The text may use the width from x to the canvas right edge, at least 1: canvas 500 and x =
    // 480 give 20, and a tap past the edge gives 1.
    int maxWidth = (int) Math.max(1, getCanvasWidth() - x);
    List<DrawObject> objects = new ArrayList<>(currentObjects());
    objects.add(new TextObject("", x, y, maxWidth, createTextPaint(), 0, 0));
    // The empty text becomes its own history state, which refreshLastText then replaces in place.
    pushState(objects);
    for (OnDrawViewListener listener : new ArrayList<>(listeners)) {
      listener.onRequestText();
    }
  }

  private boolean onSelectTouch(MotionEvent event, float x, float y) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        startX = x;
        startY = y;
        moveDx = 0;
        moveDy = 0;
        RectF bounds = selectionBounds();
        // A touch inside the current selection starts moving it instead of selecting anew.
        if (bounds != null && bounds.contains(x, y)) {
          selectionMode = DrawingSelectionMode.MOVING_SELECTION;
        } else if (drawingMode == DrawingMode.LASSO) {
          clearSelection();
          selectionMode = DrawingSelectionMode.MAKING_SELECTION;
          lassoPath = new Path();
          lassoPath.moveTo(x, y);
        } else {
          // In SELECT mode the touch picks the topmost object; if none is hit, selectionMode stays
          // NONE and later moves do nothing.
          selectObjectAt(x, y);
          if (!selectedIndices.isEmpty()) {
            selectionMode = DrawingSelectionMode.MOVING_SELECTION;
          }
        }
        invalidate();
        break;
      }
      case MotionEvent.ACTION_MOVE:
        if (selectionMode == DrawingSelectionMode.MOVING_SELECTION) {
          moveDx = x - startX;
          moveDy = y - startY;
          // The options panel is hidden while the selection is being dragged.
          hideObjectOptions();
        } else if (selectionMode == DrawingSelectionMode.MAKING_SELECTION && lassoPath != null) {
          lassoPath.lineTo(x, y);
        }
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        if (selectionMode == DrawingSelectionMode.MOVING_SELECTION) {
          // Drags within TOUCH_SLOP are dropped without changing the objects.
          if (Math.abs(moveDx) > TOUCH_SLOP || Math.abs(moveDy) > TOUCH_SLOP) {
            moveSelection(moveDx, moveDy);
          }
          moveDx = 0;
          moveDy = 0;
        } else if (selectionMode == DrawingSelectionMode.MAKING_SELECTION && lassoPath != null) {
          lassoPath.close();
          selectObjectsInside(lassoPath);
          lassoPath = null;
        }
        selectionMode = DrawingSelectionMode.NONE;
        // Shows the options at the lift point in view pixels, or hides them when nothing is
        // selected.
        showObjectOptions(event);
        invalidate();
        break;
      case MotionEvent.ACTION_CANCEL:
        selectionMode = DrawingSelectionMode.NONE;
        lassoPath = null;
        moveDx = 0;
        moveDy = 0;
        invalidate();
        break;
      default:
        break;
    }
    return true;
  }

  /** Selects the topmost object whose bounds hold the point, or nothing. */
  private void selectObjectAt(float x, float y) {
    selectedIndices.clear();
    List<DrawObject> current = currentObjects();
    // From the end because later objects are drawn on top; erasures are never selected.
    for (int i = current.size() - 1; i >= 0; i--) {
      DrawObject object = current.get(i);
      if (!object.isEraser() && object.bounds().contains(x, y)) {
        selectedIndices.add(i);
        return;
      }
    }
  }

  /** Selects every object whose centre lies inside the lasso. */
  private void selectObjectsInside(Path lasso) {
    selectedIndices.clear();
    RectF lassoBounds = new RectF();
    lasso.computeBounds(lassoBounds, true);
    Region region = new Region();
    // The clip rectangle is the lasso's bounds rounded outward, so the region holds the whole
    // lasso.
    region.setPath(lasso, new Region((int) Math.floor(lassoBounds.left), (int) Math.floor(lassoBounds.top),
        (int) Math.ceil(lassoBounds.right), (int) Math.ceil(lassoBounds.bottom)));
    List<DrawObject> current = currentObjects();
    for (int i = 0; i < current.size(); i++) {
      DrawObject object = current.get(i);
      RectF bounds = object.bounds();
      // The centre is truncated to whole units before the region test.
      if (!object.isEraser() && region.contains((int) bounds.centerX(), (int) bounds.centerY())) {
        selectedIndices.add(i);
      }
    }
  }

  private void moveSelection(float dx, float dy) {
    List<DrawObject> objects = new ArrayList<>(currentObjects());
    for (int index : selectedIndices) {
      // Each selected object is replaced by a moved copy in a new list, which becomes a new
      // history state.
      if (index < objects.size()) {
        objects.set(index, objects.get(index).movedBy(dx, dy));
      }
    }
    pushState(objects);
    for (OnDrawViewListener listener : new ArrayList<>(listeners)) {
      listener.onEndDrawing();
    }
  }

  private void showObjectOptions(MotionEvent event) {
    if (getContext() instanceof DrawViewContainer) {
      ((DrawViewContainer) getContext()).toggleObjectOptions(!selectedIndices.isEmpty(),
          new Point((int) event.getX(), (int) event.getY()));
    }
  }

  private void hideObjectOptions() {
    if (getContext() instanceof DrawViewContainer) {
      ((DrawViewContainer) getContext()).toggleObjectOptions(false, null);
    }
  }

  private void clearSelection() {
    boolean hadSelection = !selectedIndices.isEmpty();
    selectedIndices.clear();
    selectionMode = DrawingSelectionMode.NONE;
    lassoPath = null;
    // The container is only told to hide its options when there was a selection to hide.
    if (hadSelection) {
      hideObjectOptions();
    }
    invalidate();
  }
}
