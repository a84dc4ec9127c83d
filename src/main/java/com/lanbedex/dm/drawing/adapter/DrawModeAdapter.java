/*
 * Spinner adapter and selection listener that lets the user pick a drawing mode for a DrawView.
 * Its item list pairs each internal key with a localized label and an icon, and rows show only the
 * icon. When a row is picked, onItemSelected maps the key to a DrawView mode, tool and paint
 * style, then records the position so the drop-down highlights it. setLastSelection runs the
 * mapping the other way: it reads the saved DrawPreferences, works out the matching key and moves
 * the spinner to that item.
 */
package com.lanbedex.dm.drawing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.lanbedex.dm.drawing.R;
import com.lanbedex.dm.drawing.data.DrawModeItem;
import com.lanbedex.dm.drawing.data.DrawPreferences;
import com.lanbedex.dm.drawing.data.DrawingMode;
import com.lanbedex.dm.drawing.data.DrawingTool;
import com.lanbedex.dm.drawing.view.DrawView;

import java.util.ArrayList;
import java.util.List;

public class DrawModeAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {

  /**
   * These keys tie each entry in items to a branch of onItemSelected and to the reverse lookup in
   * setLastSelection; they are compared with equals and are never shown to the user.
   */
  private static final String PEN = "Pen";

  private static final String ERASER = "Eraser";

  private static final String TEXT = "Text";

  private static final String ARROW = "Arrow";

  private static final String RECTANGLE = "Rectangle";

  private static final String RECTANGLE_FILLED = "RectangleFilled";

  private static final String CIRCLE = "Circle";

  private static final String CIRCLE_FILLED = "CircleFilled";

  private static final String ELLIPSE = "Ellipse";

  private static final String ELLIPSE_FILLED = "EllipseFilled";

  private static final String LINE = "Line";

  private static final String PAN = "Pan";

  private static final String SELECT = "Select";

  private static final String LASSO = "Lasso";

  private final Context context;

  private final DrawView drawView;

  private final List<DrawModeItem> items;


  /**
   * Holds the position last picked through onItemSelected; it stays -1 until the first pick, so no
   * drop-down row is shaded at first.
   */
  private int selectedPosition = -1;


  public DrawModeAdapter(Context context, DrawView drawView) {
    this.context = context;
    this.drawView = drawView;

    // The order of adds sets the spinner positions: Pen is 0, RectangleFilled is 5 and Select is
    // 12. setLastSelection looks items up by key, not by a fixed index.
    items = new ArrayList<>();
    items.add(new DrawModeItem(PEN,
        context.getString(R.string.draw_mode_pen), R.drawable.ic_draw_pen));
    items.add(new DrawModeItem(ERASER,
        context.getString(R.string.draw_mode_eraser), R.drawable.ic_draw_eraser));
    items.add(new DrawModeItem(TEXT,
        context.getString(R.string.draw_mode_text), R.drawable.ic_draw_text));
    items.add(new DrawModeItem(ARROW,
        context.getString(R.string.draw_mode_arrow), R.drawable.ic_draw_arrow));
    items.add(new DrawModeItem(RECTANGLE,
        context.getString(R.string.draw_mode_rectangle), R.drawable.ic_draw_rect));
    items.add(new DrawModeItem(RECTANGLE_FILLED,
        context.getString(R.string.draw_mode_rectangle_filled), R.drawable.ic_draw_rect_filled));
    items.add(new DrawModeItem(CIRCLE,
        context.getString(R.string.draw_mode_circle), R.drawable.ic_draw_circle));
    items.add(new DrawModeItem(CIRCLE_FILLED,
        context.getString(R.string.draw_mode_circle_filled), R.drawable.ic_draw_circle_filled));
    items.add(new DrawModeItem(ELLIPSE,
        context.getString(R.string.draw_mode_ellipse), R.drawable.ic_draw_oval));
    items.add(new DrawModeItem(ELLIPSE_FILLED,
        context.getString(R.string.draw_mode_ellipse_filled), R.drawable.ic_draw_oval_filled));
    items.add(new DrawModeItem(LINE,
        context.getString(R.string.draw_mode_line), R.drawable.ic_draw_line));
    items.add(new DrawModeItem(PAN,
        context.getString(R.string.draw_mode_pan), R.drawable.ic_draw_pan));
    items.add(new DrawModeItem(SELECT,
        context.getString(R.string.draw_mode_select), R.drawable.ic_draw_select));
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public DrawModeItem getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, @Nullable View convertView, ViewGroup parent) {
    View view = createView(position, convertView, parent);
    // The closed spinner face stays transparent so only the icon shows; only drop-down rows get a
    // solid background.
    view.setBackgroundColor(Color.TRANSPARENT);

    return view;
  }

  @Override
  public View getDropDownView(int position, @Nullable View convertView, ViewGroup parent) {
    View view = createView(position, convertView, parent);
    // The row at selectedPosition is shaded light gray and every other row is white, which is why
    // onItemSelected calls notifyDataSetChanged after each pick.
    if (position == selectedPosition) {
      view.setBackgroundColor(Color.LTGRAY);
    } else {
      view.setBackgroundColor(Color.WHITE);
    }

    return view;
  }

  private View createView(int position, @Nullable View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // A recycled row keeps its ViewHolder in the view tag, so only new rows inflate row_draw_mode
    // and look up the icon view; a convertView not created by this method would carry no such tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.row_draw_mode, parent, false);

      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    DrawModeItem item = getItem(position);
    //noinspection ConstantConditions
    viewHolder.iconView.setImageResource(item.getImageResID());
    viewHolder.iconView.setVisibility(View.VISIBLE);
    // The row shows only an icon, so the localized label becomes its content description.
    viewHolder.iconView.setContentDescription(item.getLabel());

    return convertView;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Each branch sets the mode first, then the tool and paint style that mode needs. Pan sets no
    // paint style and Select sets only the mode, so the DrawView keeps its earlier tool and style
    // in those cases.
    String key = getItem(position).getKey();
    //noinspection ConstantConditions
    switch (key) {
      case PEN:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.PEN, true);
        drawView.setPaintStyle(Style.STROKE, true);
        break;
      case ERASER:
        drawView.setDrawingMode(DrawingMode.ERASER, true);
        drawView.setDrawingTool(DrawingTool.LINE, true);
        drawView.setPaintStyle(Style.STROKE, true);
        break;
      case TEXT:
        drawView.setDrawingMode(DrawingMode.TEXT, true);
        drawView.setDrawingTool(DrawingTool.LINE, true);
        drawView.setPaintStyle(Style.FILL, true);
        break;
      case ARROW:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.ARROW, true);
        drawView.setPaintStyle(Style.STROKE, true);
        break;
      case RECTANGLE:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.RECTANGLE, true);
        drawView.setPaintStyle(Style.STROKE, true);
        break;
      case RECTANGLE_FILLED:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.RECTANGLE, true);
        drawView.setPaintStyle(Style.FILL, true);
        break;
      case CIRCLE:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.CIRCLE, true);
        drawView.setPaintStyle(Style.STROKE, true);
        break;
      case CIRCLE_FILLED:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.CIRCLE, true);
        drawView.setPaintStyle(Style.FILL, true);
        break;
      case ELLIPSE:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.ELLIPSE, true);
        drawView.setPaintStyle(Style.STROKE, true);
        break;
      case ELLIPSE_FILLED:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.ELLIPSE, true);
        drawView.setPaintStyle(Style.FILL, true);
        break;
      case LINE:
        drawView.setDrawingMode(DrawingMode.DRAW, true);
        drawView.setDrawingTool(DrawingTool.LINE, true);
        drawView.setPaintStyle(Style.STROKE, true);
        break;
      case PAN:
        drawView.setDrawingMode(DrawingMode.PAN, true);
        drawView.setDrawingTool(DrawingTool.PAN, true);
        break;
      case SELECT:
        drawView.setDrawingMode(DrawingMode.SELECT, true);
        break;
      case LASSO:
        drawView.setDrawingMode(DrawingMode.LASSO, true);
        drawView.setDrawingTool(DrawingTool.PEN, true);
    }

    // The position is recorded after the DrawView is updated, and the refresh redraws the
    // drop-down so the new row is the shaded one.
    selectedPosition = position;
    notifyDataSetChanged();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * Rebuilds the spinner choice from saved DrawPreferences. Text, eraser, pan and select modes map
   * straight to their own item, and any other mode picks an item from the saved tool and paint
   * style. For example, mode DRAW with tool RECTANGLE and style FILL gives RectangleFilled, which
   * is found at position 5, so spinner.setSelection(5) is called.
   */
  public void setLastSelection(Spinner spinner) {
    DrawPreferences drawPreferences = new DrawPreferences(context);
    DrawingMode drawMode = drawPreferences.getDrawMode();
    DrawingTool drawTool = drawPreferences.getDrawTool();
    Style paintStyle = drawPreferences.getPaintStyle();

    String key = null;
    switch (drawMode) {
      case TEXT:
        key = TEXT;
        break;
      case ERASER:
        key = ERASER;
        break;
      case PAN:
        key = PAN;
        break;
      case SELECT:
        key = SELECT;
        break;
      default:
        // Any other mode is resolved by the drawing tool and paint style
        switch (drawTool) {
          case PEN:
            key = PEN;
            break;
          case RECTANGLE:
            // Any style other than STROKE, such as FILL, picks the filled variant; the same rule
            // applies to circle and ellipse.
            key = paintStyle == Style.STROKE ? RECTANGLE : RECTANGLE_FILLED;
            break;
          case CIRCLE:
            key = paintStyle == Style.STROKE ? CIRCLE : CIRCLE_FILLED;
            break;
          case ELLIPSE:
            key = paintStyle == Style.STROKE ? ELLIPSE : ELLIPSE_FILLED;
            break;
          case ARROW:
            key = ARROW;
            break;
          case LINE:
            key = LINE;
            break;
          // For a tool with no matching case, key stays null. equals(null) is false for every
          // item, so the loop below finds nothing and the spinner keeps its current selection.
          default:
            break;
        }
        break;
    }

    // This is a linear search by key, and the first match wins.
    for (int i = 0; i < getCount(); i++) {
      if (getItem(i).getKey().equals(key)) {
        spinner.setSelection(i);
        break;
      }
    }
  }

  private class ViewHolder {

    private final ImageView iconView;

    ViewHolder(View view) {
      iconView = view.findViewById(R.id.row_draw_mode_icon);
    }
  }
}
