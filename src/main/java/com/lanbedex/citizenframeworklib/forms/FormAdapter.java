/*
 * Binds FormInstanceListRow items into list rows, handling two row kinds: in-progress
 * CitizenFormInstance entries, which reopen in CitizenFormInstanceActivity and log a resume event,
 * and SubmittedForm entries, which open SubmittedFormDetailsActivity. The DiffUtil callback
 * matches rows by kind and internal ID and always reports changed contents, so matched rows are
 * rebound on every update. Each bind fills heading, a combined subtitle, avatars and summary,
 * hiding empty parts, and wires the delete icon to the caller's listener when the row allows
 * deletion. Taps on either kind are gated by FormClickListener.canViewForm.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.avatars.AvatarsHorizontalListView;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class FormAdapter extends BaseDMAdapter<FormInstanceListRow> {
    private final Activity activity;
    private final boolean showDateTime;
    private final AnalyticsTracker analyticsTracker;
    private final OnDeleteClickListener onDeleteClickListener;
    private final BaseFileCacheUtil fileCacheUtil;
    private final FormClickListener formClickListener;

    /**
     * Called with the row whose delete icon was tapped; the deletion itself is left to the
     * implementer.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(FormInstanceListRow row);
    }

    /**
     * Checked on every row tap; returning false makes the tap do nothing.
     */
    public interface FormClickListener {
        boolean canViewForm();
    }

    FormAdapter(Activity activity, boolean showDateTime,
                AnalyticsTracker analyticsTracker,
                OnDeleteClickListener onDeleteClickListener,
                BaseFileCacheUtil fileCacheUtil,
                FormClickListener formClickListener) {
        super(activity, new DiffUtil.ItemCallback<FormInstanceListRow>() {
            @Override
            public boolean areItemsTheSame(
                    @NonNull FormInstanceListRow oldItem,
                    @NonNull FormInstanceListRow newItem) {
                // Rows count as the same item only when both are CitizenFormInstance or both
                // SubmittedForm and their internal IDs match; a draft and a submitted form sharing
                // an ID, or any mixed pair, are different items.
                boolean forms = oldItem instanceof CitizenFormInstance && newItem instanceof CitizenFormInstance;
                boolean submittedForms = oldItem instanceof SubmittedForm && newItem instanceof SubmittedForm;
                if (forms || submittedForms) {
                    return oldItem.getInternalID() == newItem.getInternalID();
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(
                    @NonNull FormInstanceListRow oldItem,
                    @NonNull FormInstanceListRow newItem) {
                // Contents will always be different
                return false;
            }
        });
        this.activity = activity;
        this.showDateTime = showDateTime;

        // Used by the FormViewHolder
        this.analyticsTracker = analyticsTracker;
        this.onDeleteClickListener = onDeleteClickListener;
        this.fileCacheUtil = fileCacheUtil;
        this.formClickListener = formClickListener;
        activity.getResources();
    }

    @NonNull
    @Override
    public DetailItemViewHolder<FormInstanceListRow> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same row_list layout and view holder whatever its kind; viewType is
        // not consulted.
        View view = getLayoutInflater().inflate(R.layout.row_list, parent, false);
        return new FormViewHolder(view, fileCacheUtil);
    }

    /**
     * An inner class so it can reach the adapter's activity, listeners, analytics tracker and date
     * flag.
     */
    private class FormViewHolder extends DetailItemViewHolder<FormInstanceListRow> {
        private final View row;
        private final TextView formName;
        private final TextView subtitleView;
        private final TextView bodyView;
        private final ImageView deleteButton;
        private final AvatarsHorizontalListView avatarsHorizontalListView;
        /**
         * The adapter's file cache, passed in at creation and used here only to load avatars.
         */
        private final BaseFileCacheUtil fileCacheUtil;

        public FormViewHolder(View view, BaseFileCacheUtil fileCacheUtil) {
            super(view);
            row = view;
            formName = view.findViewById(R.id.row_list_heading);
            subtitleView = view.findViewById(R.id.row_list_subtitle);
            bodyView = view.findViewById(R.id.row_list_body);
            deleteButton = view.findViewById(R.id.row_list_icon);
            avatarsHorizontalListView = view.findViewById(R.id.row_list_avatars);
            this.fileCacheUtil = fileCacheUtil;
            row.setBackgroundResource(R.drawable.citizen_list_selector);
        }

        @Override
        public void bindData(@NonNull FormInstanceListRow data, int position) {
            if(data instanceof CitizenFormInstance) {
                final CitizenFormInstance citizenFormInstance = (CitizenFormInstance)data;
                // The loading message is read once per bind inside Transaction.get and captured by
                // the click lambda, so a tap uses the value from the latest bind.
                String loadingMessage = Transaction.get(new Transaction.Getter<String>() {
                    @Override
                    public String get() throws Exception {
                        return citizenFormInstance.getCaseFormType().getLoadingMessage();
                    }
                });
                // Listeners are reassigned on every bind because holders are recycled across rows;
                // this launch passes false and no case ID, where CitizenNewFormClickListener
                // passes true and its case ID.
                row.setOnClickListener(v -> {
                    if (formClickListener.canViewForm()) {
                        trackResumeEvent(citizenFormInstance);
                        CitizenFormInstanceActivity.launchActivity(
                                activity, citizenFormInstance, false, loadingMessage, null);
                    }
                });
            } else if (data instanceof SubmittedForm) {
                row.setOnClickListener(v -> {
                    if (formClickListener.canViewForm()) {
                        SubmittedFormDetailsActivity.launchActivity(activity, (SubmittedForm)data);
                    }
                });
            }

            // Set up delete button if forms can be deleted
            if (data.canDelete()) {
                deleteButton.setImageResource(R.drawable.ic_delete_large);
                deleteButton.setContentDescription(FormAdapter.this.getContext().getString(R.string.forms_delete_content_description));
                deleteButton.setOnClickListener(view -> onDeleteClickListener.onDeleteClick(data));
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly so a recycled holder that showed the icon for a deletable row
                // does not keep it.
                deleteButton.setVisibility(View.GONE);
            }

            formName.setText(data.getLocalisedType());
            formName.setVisibility(View.VISIBLE);

            // With showDateTime true the order date is shown as a full system-formatted date and
            // time, otherwise as a short relative date.
            String dateTime = showDateTime ? DateUtil.getSystemFormattedHumanReadableDateTime(activity, data.getOrderDate()) :
                    DateUtil.relativeDateInShortFormat(activity, data.getOrderDate());

            String localisedStatus = data.getLocalisedStatus();

            // Combine with the the subtitle
            CharSequence subtitle = StringUtil.combineLines(activity, new CharSequence[] {
                    dateTime,
                    data.getReference(),
                    localisedStatus
            });
            // The combined text is set before the emptiness check, and the view is hidden when
            // that text is null or empty.
            subtitleView.setText(subtitle);
            if (TextValidator.isNullOrEmpty(subtitle)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
            }

            List<PersonInfo> personInfos = data.clients();

            // A null or empty client list hides the avatar strip; otherwise the row's clients are
            // added using the adapter's file cache.
            if (personInfos == null || personInfos.isEmpty()) {
                avatarsHorizontalListView.setVisibility(View.GONE);
            } else {
                avatarsHorizontalListView.addAvatars(personInfos, fileCacheUtil);
                avatarsHorizontalListView.setVisibility(View.VISIBLE);
            }

            String formattedSummary = data.getSummary();
            // An empty summary hides the body without clearing its text; the text is replaced the
            // next time a non-empty summary is bound.
            if (TextValidator.isNullOrEmpty(formattedSummary)) {
                bodyView.setVisibility(View.GONE);
            } else {
                bodyView.setText(formattedSummary);
                bodyView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sends two analytics events each time an existing in-progress instance is opened from the
         * list.
         */
        private void trackResumeEvent(CitizenFormInstance citizenFormInstance) {
            String analyticsFormType = Transaction.get(new Transaction.Getter<String>() {
                @Override
                public String get() throws Exception {
                    return CitizenFormInstanceActivity.getAnalyticsFormType(citizenFormInstance.getCaseFormType());
                }
            });
            String orderType;
            String analyticsParamType;

            String instanceType = citizenFormInstance.getType();

            // FORM is checked before APPLICATION here, the reverse of the creation path, with the
            // same mapping; any other type, including null, counts as a report. For type "REPORT"
            // with analytics form type X this gives key "lanbedex_reportType", then events
            // "Report_Resumed_All" and "Report_Resumed_X".
            if ("FORM".equals(instanceType)) {
                orderType = "Form";
                analyticsParamType = "form";
            } else if ("APPLICATION".equals(instanceType)) {
                orderType = "Application";
                analyticsParamType = "application";
            } else {
                orderType = "Report";
                analyticsParamType = "report";

            }

            // Track resume of the instance
            Bundle bundle = new Bundle();
            // For an APPLICATION the key is "lanbedex_applicationType", and the events are
            // "Application_Resumed_All" and "Application_Resumed_" followed by the analytics form
            // type.
            bundle.putString("lanbedex_" + analyticsParamType + "Type", analyticsFormType);
            analyticsTracker.trackEvent(orderType + "_Resumed_All", bundle);
            analyticsTracker.trackEvent(orderType + "_Resumed_" + analyticsFormType, new Bundle());
        }
    }
}
