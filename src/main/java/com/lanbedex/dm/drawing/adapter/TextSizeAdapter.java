/*
 * Spinner adapter for twelve fixed text sizes, from 12 to 72. The closed spinner shows the chosen
 * number at a fixed size of 14, while each drop-down row draws its number at its own size in dp,
 * and the row at selectedPosition is shaded. Callers select by value through setSelectedItem and
 * set the shaded row separately through setSelectedPosition, which only stores the position.
 */
package com.lanbedex.dm.drawing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbedex.dm.drawing.R;

public class TextSizeAdapter extends BaseAdapter {

  private final Context context;

  /**
   * The values ascend, and an index in this array is the spinner position; for example, 18 is at
   * position 3.
   */
  private final int[] sizes = { 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };

  private static final int DEFAULT_TEXT_SIZE = 14;

  private int selectedPosition;

  public TextSizeAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    return sizes.length;
  }

  @Override
  public Integer getItem(int position) {
    return sizes[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = createView(position, convertView, parent, true);
    view.setBackgroundColor(Color.TRANSPARENT);

    return view;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view = createView(position, convertView, parent, false);
    if (position == selectedPosition) {
      view.setBackgroundColor(Color.LTGRAY);
    } else {
      view.setBackgroundColor(Color.WHITE);
    }

    return view;
  }

  /**
   * selectedItem is true for the closed spinner face and false for drop-down rows; it decides how
   * the number is sized.
   */
  private View createView(int position, View convertView, ViewGroup parent, boolean selectedItem) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.row_text_size, parent, false);

      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    String text = Integer.toString(getItem(position));
    viewHolder.textView.setText(text);
    if (selectedItem) {
      // setTextSize(float) uses scaled sp units, so the closed spinner keeps a steady size of 14
      // whatever value is chosen.
      viewHolder.textView.setTextSize(DEFAULT_TEXT_SIZE);
    } else {
      // The label text is parsed back to a number, so the "72" row is drawn at 72 dp and each row
      // previews its own size.
      viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(text));
    }

    return convertView;
  }

  /**
   * Selects the first position whose size equals the value, unboxing getItem's Integer for the
   * comparison. A value that is not in sizes, such as 15, leaves the spinner unchanged.
   */
  public void setSelectedItem(int selectedItem, Spinner spinner) {
    int count = getCount();
    for (int i = 0; i < count; i++) {
      if (getItem(i) == selectedItem) {
        spinner.setSelection(i);
        break;
      }
    }
  }

  /**
   * The new position only shows up the next time drop-down rows are rendered.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  private class ViewHolder {

    private final TextView textView;

    private ViewHolder(View view) {
      textView = view.findViewById(R.id.row_text_size_text);
    }
  }
}
