/*
 * Shows UploadDataContainer items in a RecyclerView, one row each, through a ListAdapter, so that
 * submitted lists are diffed by UploadDataContainerDiffCallback. Each row shows the display type
 * and, when there is one, the display reference; rows without a reference drop to the single-line
 * minimum height. A tap looks up the item at the holder's current position and passes it to the
 * click listener.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.dm.framework.utils.StringUtil;

public class UploadDataContainerAdapter extends ListAdapter<UploadDataContainer, UploadDataContainerAdapter.ViewHolder> {

	private final LayoutInflater layoutInflater;
	private final UploadDataContainerClickListener clickListener;

	public UploadDataContainerAdapter(Context context, UploadDataContainerClickListener clickListener) {
		super(new UploadDataContainerDiffCallback());
		this.layoutInflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = layoutInflater.inflate(R.layout.upload_container_item, parent, false);
		ViewHolder result = new ViewHolder(v);
		// The handler is attached once per created view and reads the position only at tap time,
		// so it stays correct after the holder is bound to another item.
		v.setOnClickListener((l) -> {
			int position = result.getBindingAdapterPosition();
			// NO_POSITION is returned while the item is being removed or the data is changing;
			// ignoring the tap avoids reading an invalid index.
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			UploadDataContainer item = getItem(position);
			clickListener.onClick(item);
		});
		return result;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		holder.bind(getItem(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface UploadDataContainerClickListener {
		void onClick(UploadDataContainer item);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private final Context context;
		private final TextView typeView;
		private final TextView referenceView;
		private final int oneItemMinHeight;
		private final int twoItemMinHeight;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			this.context = itemView.getContext();
			this.typeView = itemView.findViewById(R.id.upload_container_type);
			this.referenceView = itemView.findViewById(R.id.upload_container_reference);
			Resources r = this.context.getResources();
			// Both minimum heights are read once per holder; bind picks one depending on whether a
			// reference is shown.
			this.oneItemMinHeight = r.getDimensionPixelSize(R.dimen.list_one_item_min_height);
			this.twoItemMinHeight = r.getDimensionPixelSize(R.dimen.list_two_item_min_height);
		}

		public void bind(UploadDataContainer dataContainer) {

			typeView.setText(dataContainer.getDisplayType(context));
			// A null or empty reference hides the second line and shrinks the row; otherwise the
			// reference is shown and the row gets the two-line minimum height.
			if (StringUtil.isNullOrEmpty(dataContainer.getDisplayReference(context))) {
				referenceView.setVisibility(View.GONE);
				itemView.setMinimumHeight(oneItemMinHeight);
			} else {
				referenceView.setText(dataContainer.getDisplayReference(context));
				referenceView.setVisibility(View.VISIBLE);
				itemView.setMinimumHeight(twoItemMinHeight);
			}
			typeView.setText(dataContainer.getDisplayType(context));
			if (StringUtil.isNullOrEmpty(dataContainer.getDisplayReference(context))) {
				referenceView.setVisibility(View.GONE);
			} else {
				referenceView.setText(dataContainer.getDisplayReference(context));
				referenceView.setVisibility(View.VISIBLE);
			}
		}
	}
}
