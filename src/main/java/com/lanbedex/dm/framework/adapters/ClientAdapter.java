/*
 * Shows a mixed list of client rows and divider rows in a RecyclerView, with a photo or initials
 * avatar, name, cautions icon, address, distance and days for each client. getItemViewType sorts
 * each row as divider or client, onCreateViewHolder inflates the matching layout, and each
 * holder's bindData fills it, with client rows calling back into the holder's public bind methods
 * through clientRow.bind. The device location is held in one adapter field shared by all holders;
 * distances appear only after it has been filled by getCurrentLocation or updateCurrentLocation.
 * Preferences are read once in the constructor, which must run injection first. Selection is kept
 * by position, and highlighting applies only in multi-pane layouts.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.clients.rows.ClientDividerRow;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class ClientAdapter extends BaseDetailAdapter<ClientRow> {

	/**
	 * The adapter's own copy of the rows, made in the constructor, so later changes to the
	 * caller's list do not change what is shown; every mutator below edits this list and then
	 * notifies the RecyclerView.
	 */
	private final List<ClientRow> clientRows;

	private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
	private final LayoutInflater inflater;
	/**
	 * Colours are resolved once in the constructor and tint the initials avatar by gender, with
	 * unknownColor as the fallback.
	 */
	private final int femaleColor;
	private final int maleColor;
	private final int unknownColor;
	private final Context context;

	/**
	 * Returned by getItemViewType and matched in onCreateViewHolder, where any type other than
	 * VIEW_TYPE_CLIENT gets the divider layout.
	 */
	private static final int VIEW_TYPE_DIVIDER = 0;
	private static final int VIEW_TYPE_CLIENT = 1;
	/**
	 * Both preference values are read once at construction, so a preference change only shows in a
	 * newly built adapter.
	 */
	private final String preferredUnitDistance;
	private final boolean displayUYearsInClientAgeEnabled;

	private final LocationUtil locationUtil;
	/**
	 * Shared by every holder; it stays null until a location lookup succeeds, and while it is null
	 * bindAddress hides the distance.
	 */
	private Location currentLocation;
	private final ClientRowClickListener clientRowClickListener;

	/**
	 * Filled by the inject call in the constructor; it is null before that call, so the preference
	 * reads must come after it.
	 */
	@Inject
	LanbedexSharedPreferences sharedPreferences;

	/**
	 * Client View Holder
	 */
	public class ClientViewHolder extends DetailItemViewHolder<ClientRow> {
		public final TextView nameView;
		public final TextView ageView;
		public final TextView addressView;
		public final TextView distanceView;
		public final TextView daysView;
		public final TextView registrationDateTimeView;
		public final Context context;
		public final TextView lastVisitView;
		public final ImageView imageView;
		public final ImageView cautionView;
		public final TextView addressDescription;

		/**
		 * Caches the row views once per holder so rebinding a recycled holder needs no further
		 * lookups.
		 */
		ClientViewHolder(View itemView) {
			super(itemView);
			context = itemView.getContext();
			imageView = itemView.findViewById(R.id.row_client_image);
			cautionView = itemView.findViewById(R.id.row_client_cautions);
			nameView = itemView.findViewById(R.id.row_client_name);
			ageView = itemView.findViewById(R.id.row_client_age);
			addressView = itemView.findViewById(R.id.row_client_address);
			lastVisitView = itemView.findViewById(R.id.row_client_last_visit);
			distanceView = itemView.findViewById(R.id.row_client_distance);
			daysView = itemView.findViewById(R.id.row_client_days);
			registrationDateTimeView = itemView.findViewById(R.id.row_client_registration_date);
			addressDescription = itemView.findViewById(R.id.row_client_address_description);

			itemView.setOnClickListener(view -> {
				// The position is read when the click happens, so rows that moved since binding
				// still report the right item; NO_POSITION (for example, a row being removed) is
				// ignored.
				int position = getBindingAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					clientRowClickListener.onClientRowClick(getItem(position));
				}
			});
		}

		/**
		 * Returns null while no location is cached and the lookup finds none; once a lookup
		 * succeeds it is stored in the adapter field, so later calls from any holder reuse it and
		 * skip the lookup. Each call wraps the cached coordinates in a new DMLocation with an
		 * empty name.
		 */
		public DMLocation getCurrentLocation() {
			if (currentLocation == null) {

				Location location = locationUtil.getLocation(context);
				if (location == null) {
					return null;
				} else {
					currentLocation = location;
				}
			}

			return new DMLocation("",
					currentLocation.getLatitude(),
					currentLocation.getLongitude());
		}

		@Override
		public void bindData(ClientRow clientRow, int position) {
			// Holders are recycled, so these views are hidden first so that a previous row's
			// values do not show; the row's bind call then shows whatever applies to it.
			ageView.setVisibility(View.GONE);
			distanceView.setVisibility(View.GONE);
			daysView.setVisibility(View.GONE);

			clientRow.bind(this);
		}

		public void bindClient(Client client) {
			bindName(client);
			bindSpecialCautions(client.getSpecialCautions());
			bindImage(client);
		}

		private void bindName(Client client) {
			nameView.setText(ClientUtil.getClientNameAge(context, client, true, displayUYearsInClientAgeEnabled));
		}

		/**
		 * A null or empty caution hides the icon and removes it from accessibility, so screen
		 * readers do not announce a hidden icon; otherwise the icon is shown with a spoken
		 * description.
		 */
		private void bindSpecialCautions(String specialCautions) {
			if (StringUtil.isNullOrEmpty(specialCautions)) {
				cautionView.setVisibility(View.GONE);
				cautionView.setContentDescription(null);
				cautionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			} else {
				cautionView.setVisibility(View.VISIBLE);

				cautionView.setContentDescription(context.getString(R.string.special_caution_content_description));
				cautionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
		}

		public void bindImage(Client client) {
			Client.GENDER_TYPE gender = client.getGenderType();
			String firstName = client.getFirstName();
			String lastName = client.getLastName();

			// A gender that is neither FEMALE nor MALE, including null, keeps the unknown colour.
			int genderColor = unknownColor;
			if (Client.GENDER_TYPE.FEMALE.equals(gender)) {
				genderColor = femaleColor;
			} else if (Client.GENDER_TYPE.MALE.equals(gender)) {
				genderColor = maleColor;
			}

			// The initials avatar is passed as the fallback to the thumbnail loader, which fills
			// imageView.
			TextShapeDrawable defaultIcon =
					initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, firstName, lastName), genderColor);

			BaseImageUtil imageUtil = new BaseImageUtil();
			imageUtil.getPhotoThumbnail(context, client, imageView, false, defaultIcon);
		}

		public void bindAddress(Address address, boolean displayDistance) {
			// A null address hides both the address and the distance, since the distance is
			// measured to this address.
			if (address == null) {
				addressView.setVisibility(View.GONE);
				distanceView.setVisibility(View.GONE);
			} else {
				addressView.setText(address.getAddress());
				addressView.setVisibility(View.VISIBLE);

				// The distance needs both coordinates and a cached currentLocation; the field is
				// read directly, so no location lookup happens here.
				if (displayDistance && address.getLatitude() != null && address.getLongitude() != null && currentLocation != null) {
					double distance = locationUtil.getDistanceFromCurrentLocation(context, address.getLocation(), currentLocation);
					// The distance in metres is turned into text in the unit read from preferences
					// at construction.
					String humanReadableDistance = LocationUtil.convertMetersToUserPreferredDistance(context, distance, preferredUnitDistance);
					distanceView.setText(humanReadableDistance);
					distanceView.setVisibility(View.VISIBLE);
				} else {
					distanceView.setVisibility(View.GONE);
				}
			}
		}

		public void bindDays(String createdDate) {
			// A null or empty creation date hides the days view instead of passing it to the date
			// parser.
			if (StringUtil.isNullOrEmpty(createdDate)) {
				daysView.setVisibility(View.GONE);
			} else {
				String humanReadableDays = DateUtil.calculateAbsoluteNoOfDays(createdDate, true);
				daysView.setText(humanReadableDays);
				daysView.setVisibility(View.VISIBLE);
			}
		}
	}

	public class ClientDividerViewHolder extends DetailItemViewHolder<ClientRow> {

		private final TextView titleView;
		private final View dividerView;

		public ClientDividerViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.client_divider_text);
			dividerView = itemView.findViewById(R.id.client_divider);
		}

		@Override
		public void bindData(ClientRow clientRow, int position) {
			// Rows that are not dividers leave the title and divider views unchanged.
			if (clientRow instanceof ClientDividerRow) {
				ClientDividerRow clientDividerRow = (ClientDividerRow) clientRow;
				String title = clientDividerRow.getTitle();
				// An empty title hides the text, so a divider can show only its line.
				if (TextValidator.isNullOrEmpty(title)) {
					titleView.setVisibility(View.GONE);
				} else {
					titleView.setText(title);
					titleView.setVisibility(View.VISIBLE);
				}

				boolean showDivider = clientDividerRow.getShowDivider();
				if (showDivider) {
					dividerView.setVisibility(View.VISIBLE);
				} else {
					dividerView.setVisibility(View.GONE);
				}
			}
		}
	}

	public ClientAdapter(Context context, List<ClientRow> clientRows, ClientRowClickListener clientRowClickListener) {
		super();
		this.clientRows = new ArrayList<>(clientRows);
		this.clientRowClickListener = clientRowClickListener;

		// Must run before the preference reads below, which use the injected sharedPreferences.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

		this.context = context;
		initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
		this.inflater = LayoutInflater.from(context);
		unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
		femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
		maleColor = ContextCompat.getColor(context, R.color.allegation_male);
		locationUtil = LocationUtil.getInstance(context);
		preferredUnitDistance = sharedPreferences.getDistanceUnit();
		displayUYearsInClientAgeEnabled = sharedPreferences.isDisplayYearInClientAgeEnabled();
	}

	@Override
	public ClientRow getItem(int position) {
		return clientRows.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		ClientRow clientRow = getItem(position);
		int viewType;
		// Only ClientDividerRow gets the divider type; every other ClientRow gets the client
		// layout.
		if (clientRow instanceof ClientDividerRow) {
			viewType = VIEW_TYPE_DIVIDER;
		} else {
			viewType = VIEW_TYPE_CLIENT;
		}

		return viewType;
	}

	@Override
	public DetailItemViewHolder<ClientRow> onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_CLIENT) {
			View itemView = inflater.inflate(R.layout.row_client, parent, false);
			return new ClientViewHolder(itemView);
		} else {
			View itemView = inflater.inflate(R.layout.client_divider, parent, false);
			return new ClientDividerViewHolder(itemView);
		}
	}

	@Override
	public int getItemCount() {
		return clientRows.size();
	}

	/**
	 * Refreshes the shared location and rebinds every row so all distances are recomputed; if the
	 * lookup returns null, distances are hidden on the next bind.
	 */
	public void updateCurrentLocation() {
		currentLocation = locationUtil.getLocation(context);
		notifyDataSetChanged();
	}

	public void updateImages(Client client) {
		int clientRowsSize = clientRows.size();
		for (int i = 0; i < clientRowsSize; i++) {
			ClientRow clientRow = clientRows.get(i);
			// Every row with a matching internal ID is updated and redrawn, not only the first
			// match.
			if (client.getInternalID() == clientRow.getInternalID()) {
				clientRow.setClient(client);
				notifyItemChanged(i);
			}
		}
	}

	// highlighting item
	@Override
	protected boolean isItemSelected(ClientRow item, int position) {
		// Highlighting is limited to multi-pane layouts, where the selected client is shown
		// alongside the list.
		return position == getSelectedPosition() && DeviceUtil.getInstance().isMultiPane();
	}

	@Override
	public ClientRow getSelectedItem() {
		int selectedPosition = getSelectedPosition();
		// Guards against a stale selection after the list shrank, as well as against no selection.
		if (selectedPosition == RecyclerView.NO_POSITION || selectedPosition >= getItemCount()) {
			return null;
		}

		return getItem(selectedPosition);
	}

	public void setSelectedItem(ClientRow item) {
		if (item == null) {
			setSelectedPosition(RecyclerView.NO_POSITION);
		} else {
			// An item that is not in the list gives -1 from indexOf, which equals
			// RecyclerView.NO_POSITION, so the selection is cleared.
			int selectedPosition = indexOf(item);
			setSelectedPosition(selectedPosition);
		}
	}

	@Override
	public void addAllItems(List<ClientRow> items) {
		this.clientRows.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public void addItem(ClientRow item) {
		clientRows.add(item);
		notifyDataSetChanged();
	}

	@Override
	public boolean updateItem(ClientRow updatingItem) {
		boolean wasUpdated = false;

		int size = clientRows.size();
		for (int i = 0; i < size; i++) {
			ClientRow itemInList = clientRows.get(i);
			// Matching uses equals, so every row equal to updatingItem is replaced.
			if (itemInList.equals(updatingItem)) {
				clientRows.set(i, updatingItem);
				wasUpdated = true;
			}
		}

		notifyDataSetChanged();
		return wasUpdated;
	}

	@Override
	public int indexOf(ClientRow item) {
		return clientRows.indexOf(item);
	}

	@Override
	public void clear() {
		clientRows.clear();
		notifyDataSetChanged();
	}

	@Override
	public void updateAll(Collection<ClientRow> items) {
		clientRows.clear();
		clientRows.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public void removeItem(ClientRow item) {
		// The index is taken before removal, because removing shifts the later rows down.
		int index = indexOf(item);
		clientRows.remove(item);
		notifyItemRemoved(index);
	}

	@Override
	public void removeItemAt(int index) {
		// Removes by index, so the RecyclerView is told exactly which row left.
		clientRows.remove(index);
		notifyItemRemoved(index);
	}

	public int getOldSelectedPosition() {
		return getSelectedPosition();
	}

	/**
	 * Called from a client holder's click handler with the row at the clicked position.
	 */
	public interface ClientRowClickListener {
		void onClientRowClick(ClientRow clientRow);
	}
}
