/*
 * Fills ListView rows for a list of clients with name, reference, a gender, age and date-of-birth
 * line, email, phone numbers and a photo or initials avatar. The constructor injects its helpers
 * and collects the clients with no cached image. If any exist and the device is online, it
 * requests their thumbnails asynchronously. The response handler parses the thumbnails inside a
 * Transaction, refreshes each client from ClientDao and redraws the list. getView reuses row views
 * through a tagged ViewHolder, and an optional ContactPopupContainer can block photo changes.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.core.email.EmailClickListener;
import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.contacts.ContactPopup;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONReadClientThumbnailsRequest;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.networking.BaseImageServerResponse;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.PhoneNumberList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class ClientListAdapter extends ArrayAdapter<Client> {

	private final int resource;
	/**
	 * The same list given to super, not a copy, so getView and ArrayAdapter index the same
	 * clients; the refresh in the response handler updates these client objects.
	 */
	private final List<Client> clients;

	private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
	private final LayoutInflater layoutInflater;
	private final int femaleColor;
	private final int maleColor;
	private final int unknownColor;
	private final FragmentActivity fragmentActivity;

	@Inject
	BaseImageUtil imageUtil;

	@Inject
	LanbedexSharedPreferences sharedPreferences;

	@Inject
	BaseServerRequestUtil serverRequestUtil;

	/**
	 * Null until the setter is called; while it is null, tapping the photo always starts a photo
	 * change.
	 */
	private ContactPopup.ContactPopupContainer contactPopupContainer;

	/**
	 * Stored as the row view's tag so recycled rows skip the view lookups.
	 */
	private static class ViewHolder {
		private final TextView memberName;
		private final TextView memberReference;
		private final TextView memberDetails;
		private final ImageView memberImage;
		private final TextView emailAddress;
		private final ImageView emailIcon;
		private final PhoneNumberList phoneNumberList;

		public ViewHolder(View view) {
			memberName = view.findViewById(R.id.case_member_row_name);
			memberReference = view.findViewById(R.id.case_member_reference);
			memberDetails = view.findViewById(R.id.case_member_details);
			memberImage = view.findViewById(R.id.case_member_photo_with_initials);
			emailAddress = view.findViewById(R.id.case_member_row_email);
			emailIcon = view.findViewById(R.id.case_member_row_email_icon);
			phoneNumberList = view.findViewById(R.id.case_member_row_phone_list);
		}
	}

	public ClientListAdapter(int resource, List<Client> clients, FragmentActivity fragmentActivity) {
		super(fragmentActivity, resource, clients);
		this.resource = resource;

		// Must run before the cache check below, which uses the injected imageUtil.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

		this.clients = clients;
		this.fragmentActivity = fragmentActivity;
		this.layoutInflater = LayoutInflater.from(fragmentActivity);

		initialsDrawableBuilder = ClientUtil.getInitialsBuilder(fragmentActivity.getResources());
		unknownColor = ContextCompat.getColor(fragmentActivity, R.color.allegation_unknown);
		femaleColor = ContextCompat.getColor(fragmentActivity, R.color.allegation_female);
		maleColor = ContextCompat.getColor(fragmentActivity, R.color.allegation_male);
		contactPopupContainer = null;

		//Fetch any images that aren't cached
		List<String> clientIDs = new ArrayList<>();
		// Kept in step with clientIDs: SOR IDs go into the request, and keys are set on the
		// response as its relatables.
		List<String> keys = new ArrayList<>();
		for (Client curClient : clients) {
			if (!imageUtil.hasCachedImage(fragmentActivity, curClient)) {
				clientIDs.add(curClient.getSORID());
				keys.add(curClient.getKey());
			}
		}

		// Nothing is requested when every client already has a cached image; when offline, nothing
		// is requested either.
		if (!clientIDs.isEmpty()) {
			BaseImageServerResponse response = new BaseImageServerResponse() {
				@Override
				public void parseImages(JSONObject jResponse) {
					// Responses that are null or lack "data" are ignored, as are responses that
					// arrive after the activity began finishing.
					if (jResponse != null && jResponse.has("data")) {
						JSONObject responseData = jResponse;
						if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
							Transaction.run(new Transaction.Work() {
								@Override
								public void work() throws Exception {
									imageUtil.parseClientImageThumbnails(fragmentActivity, responseData);
									ClientDao clientDao = ClientDao.getInstance();

									//Refresh the clients to include the new images
									for (Client curClient : clients) {
										// Every client in the list is refreshed, not only those
										// whose images were requested.
										clientDao.refresh(curClient);
									}

									//Let the list adapter update its views
									ClientListAdapter.this.notifyDataSetChanged();
								}
							});
						}
					}
				}
			};
			response.setImageRelatables(keys);

			//Get the images from the server
			if (ConnectionUtil.getInstance().isOnline()) {
				// init must come before readClientThumbnails; the request is asynchronous, so the
				// constructor returns before any images arrive.
				serverRequestUtil.init(fragmentActivity, response, null, HTTPExecutionMode.ASYNCHRONOUS);

				JSONReadClientThumbnailsRequest clientThumbnailRequest = new JSONReadClientThumbnailsRequest();
				clientThumbnailRequest.setClientIDs(clientIDs);
				serverRequestUtil.readClientThumbnails(clientThumbnailRequest);
			}
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final View view;
		final ViewHolder holder;

		final Client curClient = clients.get(position);

		// Without a view to reuse, a row is inflated and its holder is stored as the tag, so the
		// else branch can read the tag back.
		if (convertView == null) {
			view = layoutInflater.inflate(resource, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		int age = curClient.getAge();

		holder.memberName.setText(curClient.getName());
		holder.memberReference.setText(curClient.getReference());
		final Client.GENDER_TYPE gender = curClient.getGenderType();
		// The localized gender string is read inside Transaction.get, and a null result leaves
		// gender out of the details line.
		final String genderString = Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				return curClient.getGenderLocalizedString();
			}
		});

		int genderColor = unknownColor;
		if (Client.GENDER_TYPE.FEMALE.equals(gender)) {
			genderColor = femaleColor;
		} else if (Client.GENDER_TYPE.MALE.equals(gender)) {
			genderColor = maleColor;
		}

		Context context = getContext();
		TextShapeDrawable defaultIcon =
			initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, curClient.getFirstName(), curClient.getLastName()), genderColor);

		BaseImageUtil imageUtil = new BaseImageUtil();
		imageUtil.getPhotoThumbnail(context, curClient, holder.memberImage, false, defaultIcon);

		// Worked case: gender text present, age 0 and a date of birth set gives the gender, ", ",
		// the age in months and then the date in brackets; with no age and no date of birth, only
		// the gender appears.
		StringBuilder sb = new StringBuilder(); // Gender, age (date of birth)

		if (genderString != null) {
			sb.append(genderString);
			// The comma is added only when an age or date of birth will follow it.
			if (age > 0 || !StringUtil.isNullOrEmpty(curClient.getDateOfBirth())) {
				sb.append(", ");
			}
		}

		// A positive age is shown in years; otherwise an age in months is derived from the date of
		// birth, and with neither, no age is shown.
		if (age > 0) {
			//Age in years
			sb.append(ClientUtil.getFormattedAge(getContext(), age, sharedPreferences.isDisplayYearInClientAgeEnabled()));
		} else if (!StringUtil.isNullOrEmpty(curClient.getDateOfBirth())) {
			//No age in years, so report the age in months from the date of birth
			sb.append(DateUtil.calculateAgeInMonths(DateUtil.parseISODateString(curClient.getDateOfBirth()),
				fragmentActivity));
		}

		if (!StringUtil.isNullOrEmpty(curClient.getDateOfBirth())) {

			//Display date of birth in the system date format
			sb.append(" (" + DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(curClient.getDateOfBirth())) + ")");

		}

		holder.memberDetails.setText(sb.toString());

		String email = curClient.getEmail();
		// An empty or missing email hides both the address and its icon, so no click listener is
		// attached.
		if (email == null || email.isEmpty()) {
			holder.emailAddress.setVisibility(View.GONE);
			holder.emailIcon.setVisibility(View.GONE);
		} else {
			holder.emailAddress.setVisibility(View.VISIBLE);
			holder.emailIcon.setVisibility(View.VISIBLE);
			holder.emailAddress.setText(email);
			holder.emailAddress.setOnClickListener(new EmailClickListener(email));
		}

		// change photo
		holder.memberImage.setOnClickListener(view1 -> {
			// Only a container that is set and refuses photo changes stops the tap; without a
			// container the change goes ahead.
			if (contactPopupContainer != null && !contactPopupContainer.canChangePhoto()) {
				return;
			}
			GetPhotoListener onClickListener = new GetPhotoListener(fragmentActivity, curClient, 2);
			onClickListener.onClick(view1);
		});

		// Phone numbers are read inside a Transaction and copied into a new list before being
		// passed to the row's PhoneNumberList.
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws SQLException {
				List phoneNumbers = curClient.getPhoneNumbers();
				holder.phoneNumberList.addPhoneNumbers(new ArrayList<>(phoneNumbers));
			}
		});

		return view;
	}

	public void setContactPopupContainer(ContactPopup.ContactPopupContainer contactPopupContainer) {
		this.contactPopupContainer = contactPopupContainer;
	}

}
