/*
 * Shows assessment instances newest first. A SortedList built by createSortedList orders them by
 * created date and identifies them by internal ID, and each row is an inner view holder over a
 * DetailsPanelAssessmentsBinding. The showType flag chosen at construction decides, in every
 * holder, whether the type label is shown, or hidden with the date and copy button moved into its
 * place. Tapping a row loads a details fragment and hands it to the FragmentNavigator, while the
 * copy button asks for confirmation and then starts a new instance from the tapped one. Binding
 * reads the type, form summary, assessed clients, status and date inside a Transaction.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.databinding.DetailsPanelAssessmentsBinding;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.forms.instance.AssessmentDetailsLoader;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.Date;
import java.util.List;

/**
 * Adapter responsible for providing {@link AssessmentInstance} views to the UI.
 */
public class AssessmentsTabAdapter extends SortedDetailAdapter<AssessmentInstance> {

    /**
     * Read by every view holder: false hides the type label and moves the date and copy button
     * into its place.
     */
    private final boolean showType;
    /**
     * Stays null when ViewUtil.isValidContext rejects the context; it is only used by
     * onCreateViewHolder.
     */
    private final LayoutInflater inflater;

    public AssessmentsTabAdapter(final Context context, final List<AssessmentInstance> assessments, final boolean showType) {
        super(assessments);
        if (ViewUtil.isValidContext(context)) {
            inflater = LayoutInflater.from(context);
        } else {
            inflater = null;
        }
        this.showType = showType;
    }

    @Override
    protected SortedList<AssessmentInstance> createSortedList() {

        // The callback is given this adapter, and the same callback supplies ordering, identity
        // and change checks for the list.
        return new SortedList<>(
                AssessmentInstance.class,
                new DMSortListCallback<AssessmentInstance>(this) {
                    @Override
                    public int compare(AssessmentInstance item1, AssessmentInstance item2) {
                        // Arguments are swapped so the newest created date comes first. For
                        // example, a row from the 5th sorts above one from the 3rd.
                        // A missing created date sorts after every dated row.
                        Date date1 = item1.getCreatedDateTime();
                        Date date2 = item2.getCreatedDateTime();
                        if (date1 == null || date2 == null) {
                            // Worked case: date1 null and date2 set gives 1, so item1 goes below
                            // item2; both null gives 0.
                            return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
                        }
                        return date2.compareTo(date1);
                    }

                    @Override
                    public boolean areItemsTheSame(AssessmentInstance item1, AssessmentInstance item2) {
                        // Identity is the internal ID, so a reloaded object for an existing
                        // instance is matched to that instance's row.
                        return item1.getInternalID() == item2.getInternalID();
                    }

                    @Override
                    public boolean areContentsTheSame(AssessmentInstance oldItem, AssessmentInstance newItem) {
                        // Always false, so any item matched by areItemsTheSame is treated as
                        // changed and its row is rebound.
                        return false;
                    }
                });
    }

    @NonNull
    @Override
    public DetailItemViewHolder<AssessmentInstance> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssessmentViewHolder(DetailsPanelAssessmentsBinding.inflate(inflater, parent, false));
    }

    /**
     * Non-static so it can read showType and call the outer adapter's getItem and canClickCheck.
     */
    private class AssessmentViewHolder extends DetailItemViewHolder<AssessmentInstance> {

        private final DetailsPanelAssessmentsBinding binding;
        private final Context context;

        private AssessmentViewHolder(final DetailsPanelAssessmentsBinding binding) {
            super(binding.getRoot());

            // The row's own context supplies colours, dimensions, strings, the confirmation dialog
            // and the Activity check for copying.
            context = binding.getRoot().getContext();
            this.binding = binding;

            binding.assessmentType.setVisibility(showType ? View.VISIBLE : View.GONE);

            // With the type hidden, the date is pinned to the parent's start and the copy button
            // to its top, and the date takes the primary text colour and size.
            if (!showType) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(binding.assessmentTab);
                // The old end and top constraints are cleared first so they do not compete with
                // the new connections.
                constraintSet.clear(binding.assessmentDate.getId(), ConstraintSet.END);
                constraintSet.clear(binding.assessmentCopy.getId(), ConstraintSet.TOP);
                constraintSet.connect(binding.assessmentDate.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                constraintSet.connect(binding.assessmentCopy.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                // clone copied the current layout, so applying changes only the constraints edited
                // above.
                constraintSet.applyTo(binding.assessmentTab);
                binding.assessmentDate.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                // COMPLEX_UNIT_PX is used because getDimension already returns pixels; passing SP
                // would scale the size a second time.
                binding.assessmentDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.list_primary_text_size));
            }

            binding.assessmentTab.setOnClickListener(v -> {
                // NO_POSITION means the holder has no current adapter position, for example while
                // its row is being removed, so getItem is skipped.
                if (canClickCheck() && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    AssessmentInstance assessmentInstance = getItem(getBindingAdapterPosition());
                    Fragment fragment = AssessmentDetailsLoader.INSTANCE.loadDetailsFragment(assessmentInstance);
                    // The details open in the main content area with a horizontal slide-in.
                    NavigationEvent navigationEvent = new NavigationEvent(fragment, NavigationAnimation.Companion.createHorizontalSlideIn(), true);
                    FragmentNavigator.Companion.getInstance().navigateMainContent(navigationEvent);
                }
            });

            binding.assessmentCopy.setOnClickListener(v -> {
                if (canClickCheck()) {
                    // The position is read once and reused so the check and the lookup see the
                    // same value.
                    final int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final AssessmentInstance assessmentInstanceToCopy = getItem(position);
                    // Only the yes button has an action, which runs the copy inside a Transaction;
                    // the no button passes null.
                    new AlertUtil().showChoiceAlert(context, context.getString(R.string.assessment_copy_message),
                            context.getString(R.string.assessment_copy_yes), (dialog, which) -> Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws Exception {
                                    // The item was looked up when the button was tapped, not
                                    // when the user confirms the alert.
                                    final AssessmentRelatable assessmentClient = assessmentInstanceToCopy.getAssessmentRelatable();
                                    // NewAssessmentInstanceClickListener needs an Activity, so if
                                    // the row's context is not one, confirming does nothing.
                                    if (context instanceof Activity) {
                                        AssessmentType assessmentType = assessmentInstanceToCopy.getAssessmentType();
                                        // The copied instance's type and relatable are passed
                                        // along with the instance itself, and the listener is
                                        // fired with the copy button view.
                                        new NewAssessmentInstanceClickListener((Activity) context, assessmentType, assessmentClient, null,
                                                assessmentInstanceToCopy, true).onClick(v);
                                    }
                                }
                            }), context.getString(R.string.assessment_copy_no), null);
                }
            });
        }

        @Override
        public void bindData(final AssessmentInstance assessmentInstance, final int position) {
            // Every model read and view update for the row happens inside this one Transaction.run
            // call.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    AssessmentType assessmentType = assessmentInstance.getAssessmentType();
                    String assessmentTypeString = assessmentType.getLocaleName();
                    String summary = assessmentInstance.getFormInstance().getSummary();
                    String formMembers = assessmentInstance.getAssessedClients();

                    binding.assessmentType.setText(assessmentTypeString);
                    // Null or empty text hides the view with GONE so it takes no space; the
                    // explicit VISIBLE undoes a GONE left by a recycled row.
                    if (TextValidator.isNullOrEmpty(summary)) {
                        binding.assessmentSummary.setVisibility(View.GONE);
                    } else {
                        binding.assessmentSummary.setText(summary);
                        binding.assessmentSummary.setVisibility(View.VISIBLE);
                    }
                    // Assessed clients follow the same hide-or-show rule as the summary.
                    if (TextValidator.isNullOrEmpty(formMembers)) {
                        binding.assessmentMembers.setVisibility(View.GONE);
                    } else {
                        binding.assessmentMembers.setText(formMembers);
                        binding.assessmentMembers.setVisibility(View.VISIBLE);
                    }

                    binding.assessmentProgress.setText(assessmentInstance.getLocalisedStatus());
                    Date date = assessmentInstance.getCreatedDateTime();
                    // A missing created date shows as empty text instead of being formatted.
                    String readableDate = date == null ? "" : DateUtil.getSystemFormattedHumanReadableDate(context, date);

                    binding.assessmentDate.setText(readableDate);

                    //If copy functionality is enabled, show the button associated to the functionality
                    if (assessmentType.isCopyEnabled()) {
                        binding.assessmentCopy.setVisibility(View.VISIBLE);
                    } else {
                        binding.assessmentCopy.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
