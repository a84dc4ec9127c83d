/*
 * Lists health insurance items in a RecyclerView kept in a SortedList. The list is ordered by each
 * item's order value, which the loader sets to the item's index in the server response. Each row
 * shows the provider name, the participants covered and the start date. A row opens a dynamic
 * details screen only when that screen's definition exists and has at least one field.
 */
package com.lanbedex.cseselfservicelib.health;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.data.models.HealthInsuranceData;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class HealthInsuranceAdapter extends SortedDetailAdapter<HealthInsuranceData> {

	/**
	 * This is the details screen the fragment picked from the case role. It is used both to test
	 * whether rows are clickable and as the screen to launch.
	 */
	private final String detailsScreenID;

	HealthInsuranceAdapter(List<HealthInsuranceData> items, String detailsScreenID) {
		super(items);
		this.detailsScreenID = detailsScreenID;
	}

	@Override
	protected SortedList<HealthInsuranceData> createSortedList() {
		return new SortedList<>(HealthInsuranceData.class, new DMSortListCallback<HealthInsuranceData>(this) {
			@Override
			public int compare(HealthInsuranceData o1, HealthInsuranceData o2) {
				// Sorting compares the order values with the server-order comparator, so rows keep
				// the order in which they arrived in the response.
				return new DMServerOrderComparator().compare(o1.getOrder(), o2.getOrder());
			}

			@Override
			public boolean areContentsTheSame(HealthInsuranceData oldItem, HealthInsuranceData newItem) {
				// Returning false makes SortedList treat every matched item as changed, so it is
				// always rebound when the list is updated.
				return false;
			}

			@Override
			public boolean areItemsTheSame(HealthInsuranceData item1, HealthInsuranceData item2) {
				// Two items count as the same entry when both are non-null and their order values
				// are equal. For example, the item at index 1 of an old response matches the item
				// at index 1 of a new one.
				return item1 != null && item2 != null && item1.getOrder() == item2.getOrder();
			}
		});
	}

	@Override
	public DetailItemViewHolder<HealthInsuranceData> onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new HealthInsuranceViewHolder(inflater.inflate(R.layout.health_insurance_item, parent, false));
	}

	public class HealthInsuranceViewHolder extends DetailItemViewHolder<HealthInsuranceData> {

		private final TextView providerNameView;
		private final TextView participantsView;
		private final TextView startDateView;
		private final Context context;

		HealthInsuranceViewHolder(View itemView) {
			super(itemView);
			context = itemView.getContext();
			providerNameView = itemView.findViewById(R.id.health_insurance_item_name);
			participantsView = itemView.findViewById(R.id.health_insurance_item_participants);
			startDateView = itemView.findViewById(R.id.health_insurance_item_start_date);
			// The screen definition is read each time a view holder is created, not on each bind.
			DynamicScreenData dynamicScreenData = DynamicScreenLoader.readIfExists(detailsScreenID);
			if (dynamicScreenData != null && dynamicScreenData.getFields().size() > 0) {
				itemView.setOnClickListener(v -> {
					int position = getAdapterPosition();
					// The position can be NO_POSITION while the holder is being removed or is not
					// yet laid out. Reading an item there would fail, so the tap is ignored.
					if (position == RecyclerView.NO_POSITION) {
						return;
					}
					HealthInsuranceData healthInsuranceData = getItem(position);
					String title = healthInsuranceData.getProviderName();
					// The provider name becomes the screen title, and the item's map supplies the
					// field values.
					DynamicScreenActivity.launchActivity(context, detailsScreenID, title, healthInsuranceData.toMap(), null);
				});
			} else {
				// Rows with no details screen get a transparent background and no click listener.
				itemView.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		@Override
		public void bindData(HealthInsuranceData item, int pos) {
			providerNameView.setText(item.getProviderName());
			participantsView.setText(item.getParticipantsCovered());
			// The start date is stored as an ISO string. It is parsed here and then shown in the
			// device's date format.
			Date startDate = DateUtil.parseISODateString(item.getStartDate());
			startDateView.setText(DateUtil.getSystemFormattedHumanReadableDate(context, startDate));
		}
	}
}
