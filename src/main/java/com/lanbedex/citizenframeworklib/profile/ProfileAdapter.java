/*
 * List adapter that shows each ProfileData as a row with a title, an optional description and, for
 * editable items, a pencil icon. Rows are recycled through a ViewHolder kept as the view's tag.
 * Clicking an editable row picks the edit screen by formTypeID: zero or more opens the script
 * screen, and a negative value opens the dynamic form. The chosen screen is shown as a dialog
 * through the hosting BaseNavigationActivity, and every click passes through one ClickChecker
 * shared by all rows.
 */
package com.lanbedex.citizenframeworklib.profile;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListViewAdapter;
import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity;
import com.lanbedex.citizenframeworklib.data.models.ProfileData;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.core.ui.ClickChecker;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;

public class ProfileAdapter extends BaseDMListViewAdapter<ProfileData> {

    /**
     * Caches a row's subviews so recycled rows skip repeated findViewById lookups.
     */
    private static class ViewHolder {

        private final TextView profileTitle;
        private final TextView profileDescription;
        private final ImageView editProfile;

        public ViewHolder(View view) {
            profileTitle = view.findViewById(R.id.profile_type);
            profileDescription = view.findViewById(R.id.profile_description);

            editProfile = view.findViewById(R.id.profile_edit);
        }
    }

    /**
     * A single checker for the whole list, so its gate applies across rows, not per row.
     */
    private final ClickChecker clickChecker = new ClickChecker();
    /**
     * Tinted once in the constructor and reused for every editable row.
     */
    private final Drawable pencilDrawable;
    private final ProfileFragment profileFragment;

    /**
     * The fragment's context and activity can be null; the adapter must be built while the
     * fragment is attached.
     */
    @SuppressWarnings("ConstantConditions")
    public ProfileAdapter(ProfileFragment profileFragment) {
        super(profileFragment.getContext());
        FragmentActivity activity = profileFragment.getActivity();
        this.profileFragment = profileFragment;

        pencilDrawable = DrawableUtil.getColouredDrawable(activity, R.drawable.ic_pencil, R.color.accent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when no recycled view is given; otherwise reuse the holder stored in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.profile_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProfileData profileData = getItem(position);

        holder.profileTitle.setText(profileData.getTitle());

        String dataString = profileData.getDataString();
        // Both branches set visibility explicitly, because a recycled row may still carry the
        // previous item's state.
        if (StringUtil.isNullOrEmpty(dataString)) {
            holder.profileDescription.setVisibility(View.GONE);
        } else {
            holder.profileDescription.setText(dataString);
            holder.profileDescription.setVisibility(View.VISIBLE);
        }

        // Enabled state, clickability and listener are reset in both branches for the same
        // recycling reason.
        if (profileData.isEditable()) {
            holder.editProfile.setImageDrawable(pencilDrawable);
            holder.editProfile.setVisibility(View.VISIBLE);
            convertView.setEnabled(true);
            convertView.setClickable(true);
            convertView.setOnClickListener(v -> {
                if (clickChecker.canClickCheck()) {

                    // For example, a formTypeID of 3 or 0 opens EditProfileScriptFragment, while
                    // -1 opens EditProfileDynamicScreenFragment.
                    BaseEditProfileFragment fragment = profileData.getFormTypeID() >= 0
                            ? EditProfileScriptFragment.Companion.newInstance(profileData, profileFragment)
                            : EditProfileDynamicScreenFragment.newInstance(profileData, profileFragment);
                    BaseNavigationActivity activity = (BaseNavigationActivity) profileFragment.getActivity();
                    // Passed empty, so no shared elements are supplied to the dialog.
                    ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                    // If the fragment is no longer attached to an activity, the click does
                    // nothing.
                    if (activity != null) {
                        activity.showFragmentAsDialog(fragment, profileData.getTitle(), sharedElements);
                    }
                }
            });
        } else {
            holder.editProfile.setVisibility(View.GONE);
            convertView.setEnabled(false);
            // Clearing the listener stops a recycled row from opening the previous item's editor.
            convertView.setOnClickListener(null);
        }

        return convertView;
    }
}
