/*
 * Tests the drawing view and its mode adapter directly, with no activity involved. Each test lays
 * out a fresh 200 by 100 view, sets colour, width, mode and tool, then feeds it synthetic touches.
 * It then inspects either a bitmap capture or the undo and redo state. The mode test also checks
 * that a row chosen in the adapter is written to the drawing preferences, and that a new adapter
 * selects the same row from them.
 */
package com.lanbedex.dm.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.lanbedex.dm.drawing.adapter.DrawModeAdapter;
import com.lanbedex.dm.drawing.data.DrawPreferences;
import com.lanbedex.dm.drawing.data.DrawingCapture;
import com.lanbedex.dm.drawing.data.DrawingMode;
import com.lanbedex.dm.drawing.data.DrawingTool;
import com.lanbedex.dm.drawing.view.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    /**
     * Measures with EXACTLY specs and lays out at the origin, so the view is 200 wide and 100 high
     * before any touch; every pixel coordinate in the tests relies on this, e.g. y 50 is the
     * vertical middle.
     */
    private DrawView layOut(Context context) {
        DrawView drawView = new DrawView(context);
        drawView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        drawView.layout(0, 0, 200, 100);
        return drawView;
    }

    /**
     * Same event helper as the screen test: down and event time both now, meta state 0, delivered
     * straight to onTouchEvent and then returned to the pool.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** A signature stroke is drawn, captured, undone and redone. */
    @Test
    public void signatureStrokeIsCapturedAndCanBeUndone() {
        DrawView drawView = layOut(RuntimeEnvironment.getApplication());
        drawView.setDrawColor(Color.BLACK, false);
        drawView.setDrawWidth(15);
        drawView.setDrawingMode(DrawingMode.DRAW, false);
        drawView.setDrawingTool(DrawingTool.PEN, false);
        assertTrue(drawView.isBlankImage());
        assertFalse(drawView.hasChanged());

        // A stroke along y 50 from x 20 to 180; with width 15 it reaches about 7.5 rows either
        // side, so pixel (100, 50) is on it and (100, 5), 45 rows away, is not.
        touch(drawView, MotionEvent.ACTION_DOWN, 20, 50);
        touch(drawView, MotionEvent.ACTION_MOVE, 100, 50);
        touch(drawView, MotionEvent.ACTION_UP, 180, 50);

        assertTrue(drawView.hasChanged());
        assertTrue(drawView.canUndo());
        assertFalse(drawView.isBlankImage());
        // The first element of the capture array is the bitmap; its width equals the laid-out 200,
        // so capture pixels match touch coordinates one to one.
        Bitmap capture = (Bitmap) drawView.createCapture(DrawingCapture.BITMAP)[0];
        assertEquals(200, capture.getWidth());
        assertEquals(Color.BLACK, capture.getPixel(100, 50));
        assertEquals(Color.WHITE, capture.getPixel(100, 5));

        // Undo returns the image to blank and enables redo; after redo the stroke is checked on
        // the overlay rather than on the image.
        drawView.undo();
        assertTrue(drawView.isBlankImage());
        assertTrue(drawView.canRedo());
        drawView.redo();
        assertFalse(drawView.isBlankOverlay());
    }

    /** The eraser clears what lies under it. */
    @Test
    public void eraserClearsTheStroke() {
        DrawView drawView = layOut(RuntimeEnvironment.getApplication());
        drawView.setDrawColor(Color.RED, false);
        drawView.setDrawWidth(10);
        // A red stroke from x 20 to 180 along y 50, with no move events between down and up.
        touch(drawView, MotionEvent.ACTION_DOWN, 20, 50);
        touch(drawView, MotionEvent.ACTION_UP, 180, 50);
        // An eraser stroke of width 19 over x 60 to 140 on the same row: (100, 50) lies inside it
        // and must read white, while x 30 lies outside it and keeps red.
        drawView.setDrawingMode(DrawingMode.ERASER, false);
        drawView.setDrawWidth(19);
        touch(drawView, MotionEvent.ACTION_DOWN, 60, 50);
        touch(drawView, MotionEvent.ACTION_UP, 140, 50);

        Bitmap capture = (Bitmap) drawView.createCapture(DrawingCapture.BITMAP)[0];
        assertEquals(Color.WHITE, capture.getPixel(100, 50));
        assertEquals(Color.RED, capture.getPixel(30, 50));
    }

    /** A mode row sets the view and is remembered, and the saved choice selects the same row. */
    @Test
    public void modeSelectionIsSavedAndRestored() {
        Context context = RuntimeEnvironment.getApplication();
        DrawView drawView = layOut(context);
        DrawModeAdapter adapter = new DrawModeAdapter(context, drawView);
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(adapter);

        // Row 7 is the filled circle; the key check ties the index to that row, because the rest
        // of the test uses only the position.
        int circleFilled = 7;
        assertEquals("CircleFilled", adapter.getItem(circleFilled).getKey());
        // Choosing the row writes mode, tool and paint style, which are read back through a new
        // DrawPreferences on the same context.
        adapter.onItemSelected(spinner, null, circleFilled, circleFilled);
        DrawPreferences preferences = new DrawPreferences(context);
        assertEquals(DrawingMode.DRAW, preferences.getDrawMode());
        assertEquals(DrawingTool.CIRCLE, preferences.getDrawTool());
        assertEquals(Paint.Style.FILL, preferences.getPaintStyle());

        // A second adapter has only the stored preferences to go on, so landing on row 7 shows the
        // choice was kept beyond the first adapter.
        new DrawModeAdapter(context, drawView).setLastSelection(spinner);
        assertEquals(circleFilled, spinner.getSelectedItemPosition());

        // The eraser row is found by mode alone.
        adapter.onItemSelected(spinner, null, 1, 1);
        adapter.setLastSelection(spinner);
        assertEquals(1, spinner.getSelectedItemPosition());
    }
}
