package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CodeLookupEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists code lookup entries ordered by getOrder(). Selection state lives in checkedMap, keyed by
 * entry code, and getCheckedMap() returns that same map.
 */
public class SpinnerMultiSelectAdapter extends RecyclerView.Adapter<SpinnerMultiSelectAdapter.SpinnerMultiSelectViewHolder> {

	private final SortedList<CodeLookupEntry> codeLookupList;
	private final HashMap<String, Boolean> checkedMap;
	private final boolean isMultiSelect;
	private final OnItemClickListener onItemClickListener;
	private final Context context;
	private boolean closeOnDeselect = false;

	public SpinnerMultiSelectAdapter(Context context, List<CodeLookupEntry> codeLookupList, boolean isMultiSelect, OnItemClickListener onItemClickListener, HashMap<String, Boolean> checkedMap) {
		this.context = context;
		// Entries with equal order compare as 0, so their relative position has no defined order.
		this.codeLookupList = new SortedList<>(CodeLookupEntry.class, new SortedDetailAdapter.DMSortListCallback<CodeLookupEntry>(this) {
			@Override
			public int compare(CodeLookupEntry lhs, CodeLookupEntry rhs) {
				int lOrder = lhs.getOrder(), rOrder = rhs.getOrder();
				if(lOrder == rOrder) {
					return 0;
				} else if(lOrder > rOrder) {
					return 1;
				} else { //(lOrder < rOrder)
					return -1;
				}
			}

			@Override
			public boolean areItemsTheSame(CodeLookupEntry lhs, CodeLookupEntry rhs) {
				// An entry's identity is its code, so the same code is never listed twice.
				return lhs.getCode().equals(rhs.getCode());
			}

			@Override
			public boolean areContentsTheSame(CodeLookupEntry lhs, CodeLookupEntry rhs) {
				// we should not re-draw items here
				// redrawing items is done manually in #notifyItemChanged
				return false;
			}

		});
		this.codeLookupList.addAll(codeLookupList);
		this.checkedMap = checkedMap;
		this.isMultiSelect = isMultiSelect;
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Keeps the entries from entriesToFilter whose value contains characterText, ignoring case. An
	 * empty term keeps every entry. entriesToFilter itself is not changed. All adds, updates and
	 * removals are batched, so the RecyclerView gets one set of notifications.
	 */
	public void filter(List<CodeLookupEntry> entriesToFilter, String characterText) {
		// Remove items from the list if they do not match the search term
		// Do not remove items from an immutable entriesToFilter list of all items
		characterText = characterText.toLowerCase();
		List<CodeLookupEntry> filteredEntries = new ArrayList<>();
		for (CodeLookupEntry entry : entriesToFilter) {
			if (entry.getValue().toLowerCase().contains(characterText)) {
				filteredEntries.add(entry);
			}
		}
		// ensure we filter in as item was updated, may mean we need to add item
		codeLookupList.beginBatchedUpdates();
		for (CodeLookupEntry item: filteredEntries) {
			int position = codeLookupList.indexOf(item);
			if (position == SortedList.INVALID_POSITION) {
				codeLookupList.add(item);  // sorted insert
			} else {
				codeLookupList.updateItemAt(position, item);
			}
		}
		// ensure we filter out as item was updated, may mean we need to remove item from list
		List<CodeLookupEntry> toRemove = new ArrayList<>();
		// Collects removals first, because removing by index inside this loop would shift later
		// positions.
		for(int index = 0 ; index < codeLookupList.size(); index++){
			CodeLookupEntry item = codeLookupList.get(index);
			if(!filteredEntries.contains(item)){
				toRemove.add(item);
			}
		}
		for(CodeLookupEntry item: toRemove) {
			codeLookupList.remove(item);
		}
		codeLookupList.endBatchedUpdates();
	}

	@NonNull
	@Override
	public SpinnerMultiSelectViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
		final View itemView = LayoutInflater.from(context).inflate(R.layout.row_spinner_multi_select, parent, false);
		return new SpinnerMultiSelectViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull SpinnerMultiSelectViewHolder holder, int position) {
		CodeLookupEntry entry = codeLookupList.get(position);

		holder.bindTo(entry);
	}

	@Override
	public int getItemCount() {
		return codeLookupList.size();
	}

	public HashMap<String, Boolean> getCheckedMap() {
		return checkedMap;
	}

	public void setCloseOnDeselect(boolean closeOnDeselect) {
		this.closeOnDeselect = closeOnDeselect;
	}

	class SpinnerMultiSelectViewHolder extends RecyclerView.ViewHolder {
		private final TextView nameView;
		private final CheckBox checkBox;

		SpinnerMultiSelectViewHolder(View itemView) {
			super(itemView);

			nameView = itemView.findViewById(R.id.row_spinner_multi_select_name);
			checkBox = itemView.findViewById(R.id.row_spinner_multi_select_checkbox);

			// In single-select mode the checkbox is hidden but still holds the state. performClick
			// toggles it, and its listener writes checkedMap.
			if(!isMultiSelect) {
				checkBox.setVisibility(View.GONE);
			}

			// setChecked in bindTo also fires this listener, writing the bound value back for that
			// entry's code.
			checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
				int position = getBindingAdapterPosition();
				if(position == RecyclerView.NO_POSITION) {
					return;
				}
				CodeLookupEntry entry = codeLookupList.get(position);
				checkedMap.put(entry.getCode(), isChecked);
			});

			itemView.setOnClickListener(view -> {
				if(!isMultiSelect) {
					// single select mode means clicking anywhere in the row will select the row
					// and deselecting the row will clear all other selections
					int adapterPosition = getBindingAdapterPosition();
					if(adapterPosition == RecyclerView.NO_POSITION) {
						return;
					}
					CodeLookupEntry item = codeLookupList.get(adapterPosition);
					Boolean isChecked = checkedMap.get(item.getCode());
					if(isChecked == null) { // null/false
						isChecked = false;
					}

					if(isChecked) { //deselect
						// Deselecting clears every selection, not only this row's.
						checkedMap.clear();
						if(closeOnDeselect) {
							// close the drop down
							onItemClickListener.onClick();
						} else {
							// need to re-draw item due to keyboard interaction selecting item
							notifyItemChanged(adapterPosition);
						}
					} else { //select
						// Clears the map before toggling, so only the clicked entry ends up true.
						checkedMap.clear();
						checkBox.performClick();
						onItemClickListener.onClick();
					}
				} else {
					checkBox.performClick();
				}
			});
		}

		void bindTo(CodeLookupEntry entry) {
			nameView.setText(entry.getValue());
			Boolean isChecked = checkedMap.get(entry.getCode());
			if(isChecked == null) { // null/false
				isChecked = false;
			}
			checkBox.setChecked(isChecked);

			if(!isMultiSelect) {
				// row-level selection of row is needed, set the selection for all selectable items
				itemView.setSelected(isChecked);
			}

			// Read-only entries stay in the list but shrink to an invisible 1x1 view, so positions
			// and indexes are unchanged.
			if(entry.isReadOnly()) {
				itemView.setVisibility(View.INVISIBLE);
				itemView.setLayoutParams(new RecyclerView.LayoutParams(1, 1));
			} else {
				itemView.setVisibility(View.VISIBLE);
				itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	public interface OnItemClickListener {
		void onClick();
	}
}
