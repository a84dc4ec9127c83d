/*
 * Shows people in a sorted RecyclerView list, one row per person with name, a combined gender, age
 * and date-of-birth line, reference, ethnicity, a photo or initials avatar and a special-cautions
 * marker. The parent SortedDetailAdapter is given the items and gets its SortedList from
 * createSortedList, whose comparator and callbacks decide order and change detection. Rows are
 * created by onCreateViewHolder and filled by ViewHolder.bindData. Colours and the initials
 * builder are resolved once in the constructor and reused for every row. Row taps go to the
 * optional PersonClickListener with the item looked up by its current binding position.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class PersonAdapter extends SortedDetailAdapter<Person> {

    /**
     * Receives the tapped person together with the adapter position it was read from at click
     * time.
     */
    public interface PersonClickListener {
        void onClick(Person person, int position);
    }

    private final Context context;
    private final PersonClickListener personClickListener;
    private final LayoutInflater layoutInflater;

    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    /**
     * Avatar background colours, resolved once here so each bind only picks one: female or male by
     * gender type, and the unknown colour for any other or null gender.
     */
    private final int maleBackgroundColour;
    private final int femaleBackgroundColour;
    private final int unknownGenderColor;

    public PersonAdapter(Context context, List<Person> items, PersonClickListener personClickListener) {
        super(items);

        this.personClickListener = personClickListener;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        maleBackgroundColour = ContextCompat.getColor(context, R.color.allegation_male);
        femaleBackgroundColour = ContextCompat.getColor(context, R.color.allegation_female);
        unknownGenderColor = ContextCompat.getColor(context, R.color.allegation_unknown);

        // Builds the round initials drawables that every row hands to the photo thumbnail loader.
        this.initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
    }

    @Override
    public DetailItemViewHolder<Person> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.row_person, parent, false));
    }

    @Override
    protected SortedList<Person> createSortedList() {
        return new SortedList<Person>(Person.class, new DMSortListCallback<Person>(this) {
            @Override
            public int compare(Person o1, Person o2) {
                // Names sort ascending. People with the same name and SOR ID compare equal; others
                // with the same name are ordered by internal ID, highest first. For example, IDs 5
                // and 9 under the same name give 9 before 5.
                int comparison = o1.getName().compareTo(o2.getName());

                if (comparison == 0) {
                    if (o1.getSORID() != null && o1.getSORID().equals(o2.getSORID())) {
                        return 0;
                    }
                    long id1 = o1.getInternalID();
                    return Long.compare(o2.getInternalID(), id1);
                }

                return comparison;
            }

            // Identity rests on the SOR ID alone, so two entries with the same SOR ID count as the
            // same item when the list updates, even if their names or internal IDs differ.
            @Override
            public boolean areItemsTheSame(Person item1, Person item2) {
                return item1.getSORID().equals(item2.getSORID());
            }

            // Always false, so the sorted list reports every matched item as changed and its row
            // is rebound on each update.
            @Override
            public boolean areContentsTheSame(Person oldItem, Person newItem) {
                return false;
            }
        });
    }

    private class ViewHolder extends DetailItemViewHolder<Person> {
        private final TextView personName;
        private final TextView personDetails;
        private final TextView personDOB;
        private final TextView personReference;
        private final ImageView personImage;
        private final ImageView specialCautionsView;

        public ViewHolder(View view) {
            super(view);
            personImage = view.findViewById(R.id.row_person_image);
            personName = view.findViewById(R.id.row_person_name);
            personDetails = view.findViewById(R.id.row_person_details);
            personDOB = view.findViewById(R.id.row_person_dob);
            personReference = view.findViewById(R.id.row_person_reference);
            specialCautionsView = view.findViewById(R.id.row_person_special_cautions);

            // The listener is optional, and taps do nothing when it is null. The item is fetched
            // by the position at click time rather than the position at bind time, so it follows
            // any reordering of the sorted list.
            itemView.setOnClickListener(v -> {
                if (personClickListener != null) {
                    int adapterPosition = getBindingAdapterPosition();
                    personClickListener.onClick(getItem(adapterPosition), adapterPosition);
                }
            });
        }

        public void bindData(Person person, int position) {
            personName.setText(person.getFullName(context));
            String dob = person.getFormattedDateOfBirth(context);
            int age = person.getAge();
            String gender = person.getGenderLocalizedString();

            // Visibility is reset first because a recycled row may have been hidden for a previous
            // person. Example: an empty gender with a date of birth shows age and date; an empty
            // date shows gender only, with no age; both present show all three; both empty hide
            // the line.
            personDOB.setVisibility(View.VISIBLE);
            if (StringUtil.isNullOrEmpty(gender) && StringUtil.isNullOrEmpty(dob)) {
                personDOB.setVisibility(View.GONE);
            } else if (StringUtil.isNullOrEmpty(gender)) {
                personDOB.setText(context.getString(R.string.person_search_result_row_age_dob, age, dob));
            } else if (StringUtil.isNullOrEmpty(dob)) {
                personDOB.setText(context.getString(R.string.person_search_result_row_gender, gender));
            } else {
                personDOB.setText(context.getString(R.string.person_search_result_row_gender_age_dob, gender, age, dob));
            }

            setText(personReference, person.getReference());
            setText(personDetails, person.getEthnicityLocalizedString());

            // Starts at the unknown colour, so any gender type other than female or male keeps it.
            int backgroundColour = unknownGenderColor;
            Client.GENDER_TYPE gender_type = person.getGenderType();

            if (Client.GENDER_TYPE.FEMALE.equals(gender_type)) {
                backgroundColour = femaleBackgroundColour;
            } else if (Client.GENDER_TYPE.MALE.equals(gender_type)) {
                backgroundColour = maleBackgroundColour;
            }

            // The initials come from the first and last name and are handed to the thumbnail
            // loader together with the target image view.
            TextShapeDrawable initialsDrawable = initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, person.getFirstName(), person.getLastName()), backgroundColour);
            new BaseImageUtil().getPhotoThumbnail(context, person, personImage, false, initialsDrawable);

            // The marker shows only for non-empty special-cautions text. Both branches set
            // visibility because rows are recycled.
            if (StringUtil.isNullOrEmpty(person.getSpecialCautions())) {
                specialCautionsView.setVisibility(View.GONE);
            } else {
                specialCautionsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the view for null or empty text instead of leaving a blank line, and sets VISIBLE
     * explicitly because a recycled view may have been hidden before.
     */
    private void setText(TextView textView, String text) {
        if (StringUtil.isNullOrEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
