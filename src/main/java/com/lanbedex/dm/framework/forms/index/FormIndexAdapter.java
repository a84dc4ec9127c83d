/*
 * Displays a list of Index entries as rows with a label and an optional hint, and reports taps to
 * an OnRowClickListener. The adapter keeps its own copy of the entries; setItems replaces them all
 * and redraws every row.
 */
package com.lanbedex.dm.framework.forms.index;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FormIndexAdapter extends RecyclerView.Adapter<FormIndexAdapter.IndexViewHolder> {
  private final List<Index> indices = new ArrayList<>();
  private final OnRowClickListener onRowClickListener;

  FormIndexAdapter(OnRowClickListener onRowClickListener) {
    this.onRowClickListener = onRowClickListener;
  }

  public void setItems(List<Index> indices) {
    this.indices.clear();
    // Entries are copied into the adapter's own list, so later changes to the caller's list don't
    // reach the rows until setItems is called again.
    this.indices.addAll(indices);
    notifyDataSetChanged();
  }

  @Override
  public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new IndexViewHolder(
      inflater.inflate(
        R.layout.form_index_row,
        parent,
        false
      )
    );
  }

  @Override
  public void onBindViewHolder(IndexViewHolder holder, int position) {
    holder.bind(indices.get(position));
  }

  @Override
  public int getItemCount() {
    return indices.size();
  }

  /**
   * Non-static so the click handler can read the adapter's current list and listener.
   */
  class IndexViewHolder extends RecyclerView.ViewHolder {
    private final TextView labelView, hintView;

    IndexViewHolder(View itemView) {
      super(itemView);

      labelView = itemView.findViewById(R.id.form_index_row_label);
      hintView = itemView.findViewById(R.id.form_index_row_hint);

      itemView.setOnClickListener((View view) -> {
        int position = getBindingAdapterPosition();
        // NO_POSITION means the row has no bound adapter position, for example while the data is
        // changing, so the tap is dropped.
        if (position == RecyclerView.NO_POSITION) {
          return;
        }
        Index itemIndex = indices.get(position);
        onRowClickListener.onRowClick(itemIndex);
      });
    }

    public void bind(Index index) {
      labelView.setText(index.getLabel());

      if (StringUtil.isNullOrEmpty(index.getHint())) {
        hintView.setVisibility(View.GONE);
      } else {
        hintView.setText(index.getHint());
        // Visibility is set in both branches because holders are reused, and a row that hid its
        // hint could later be rebound to an entry that has one.
        hintView.setVisibility(View.VISIBLE);
      }
    }
  }

  public interface OnRowClickListener {
    void onRowClick(Index index);
  }
}
