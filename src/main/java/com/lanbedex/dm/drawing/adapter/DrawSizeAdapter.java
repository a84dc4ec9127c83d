/*
 * Spinner adapter of stroke widths for a DrawView. It offers 15 rows, widths 5 through 19, and
 * each row draws a DrawSizeRow at that width. Picking a row saves the position to DrawPreferences,
 * sets the DrawView's draw width and refreshes the drop-down highlight. The adapter also registers
 * as a DrawView listener, so a draw color change refreshes the rows; its other listener callbacks
 * do nothing.
 */
package com.lanbedex.dm.drawing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.lanbedex.dm.drawing.R;
import com.lanbedex.dm.drawing.data.DrawPreferences;
import com.lanbedex.dm.drawing.view.DrawSizeRow;
import com.lanbedex.dm.drawing.view.DrawView;

public class DrawSizeAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener, DrawView.OnDrawViewListener{

  /**
   * This is the width shown at position 0; getItem adds it to the position, so position 3 gives
   * width 8.
   */
  private static final int SIZE_OFFSET = 5;

  /**
   * This is the number of rows, not a width: positions 0 to 14 cover widths 5 to 19.
   */
  private static final int MAX_WIDTH = 15;

  private final Context context;

  private final DrawView drawView;

  private final DrawPreferences drawPreferences;

  /**
   * It starts at 0, so the width 5 row is shaded until a selection arrives.
   */
  private int selectedPosition;

  private int drawColor;

  public DrawSizeAdapter(Context context, DrawView drawView) {
    this.context = context;
    this.drawView = drawView;

    drawColor = drawView.getDrawColor();
    drawPreferences = new DrawPreferences(context);

    // Registering here makes the DrawView call onDrawColorChanged on this adapter.
    drawView.addOnDrawViewListener(this);
  }

  @Override
  public int getCount() {
    return MAX_WIDTH;
  }

  @Override
  public Integer getItem(int position) {
    return position + SIZE_OFFSET;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, @Nullable View convertView, ViewGroup parent) {
    View view = createView(position, convertView, parent);
    view.setBackgroundColor(Color.TRANSPARENT);

    return view;
  }

  @Override
  public View getDropDownView(int position, @Nullable View convertView, ViewGroup parent) {
    View view = createView(position, convertView, parent);
    // The row at selectedPosition is shaded light gray and all other rows are white, so every pick
    // needs a data refresh.
    if (position == selectedPosition) {
      view.setBackgroundColor(Color.LTGRAY);
    } else {
      view.setBackgroundColor(Color.WHITE);
    }

    return view;
  }

  private View createView(int position, @Nullable View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // Only new rows inflate row_draw_size and look up the DrawSizeRow; recycled rows reuse the
    // ViewHolder kept in their tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.row_draw_size, parent, false);

      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    viewHolder.bindTo(getItem(position));

    return convertView;
  }

  private class ViewHolder {

    private final DrawSizeRow drawSizeRow;

    ViewHolder(View view) {
      drawSizeRow = view.findViewById(R.id.row_draw_size_line);
    }

    private void bindTo(int size) {
      drawSizeRow.setStrokeWidth(size);
    }
  }

  @Override
  public void onClearDrawing() {

  }

  @Override
  public void onStartDrawing() {

  }

  @Override
  public void onEndDrawing() {

  }

  @Override
  public void onAllMovesPainted() {

  }

  @Override
  public void onRequestText() {

  }

  @Override
  public void onDrawColorChanged(int drawColor) {
    // The new color is stored, and the rows are rebuilt so the adapter's views are redrawn.
    this.drawColor = drawColor;
    notifyDataSetChanged();
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    selectedPosition = position;
    // The position is saved, not the width, so the stored value only maps back to a width through
    // SIZE_OFFSET.
    drawPreferences.setDrawWidthPosition(position);
    if (drawView != null) {
      drawView.setDrawWidth(getItem(position));
    }

    notifyDataSetChanged();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
