/*
 * Lists case form instances in a RecyclerView, kept newest first by a SortedList whose callback is
 * bound to this adapter. Each row shows the form type name, the creation date, the status and an
 * optional summary, and tapping the row opens the form's details fragment. When the form type
 * allows copying, a copy control asks for confirmation and then hands the source form, its type
 * and its relatable to a NewFormInstanceClickListener. The database reads for each row are wrapped
 * in Transaction.get or Transaction.run.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.forms.instance.CaseFormDetailsLoader;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * Adapter listing case form instances, newest first
 */
public class FormTabAdapter extends SortedDetailAdapter<CaseFormInstance> {

    /**
     * Supplies the context for inflation, strings, date formatting, the copy alert and the
     * new-form listener.
     */
    private final Activity activity;
    private final Handler mainHandler;

    public FormTabAdapter(final Activity activity, List<CaseFormInstance> forms) {
        super(forms);
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected SortedList<CaseFormInstance> createSortedList() {
      // Ordering, identity and change checks for the SortedList are defined here, and the callback
      // passes this adapter to DMSortListCallback.
      return new SortedList<>(CaseFormInstance.class, new SortedDetailAdapter.DMSortListCallback<CaseFormInstance>(this) {
          // Example: a form created today sorts before one created yesterday because the arguments
          // are swapped, and equal creation dates compare as 0.
          @Override
          public int compare(CaseFormInstance o1, CaseFormInstance o2) {
              // Compare in reverse order to have the latest forms at the top
              return o2.getCreatedDateTime().compareTo(o1.getCreatedDateTime());
          }

          @Override
          public boolean areItemsTheSame(CaseFormInstance item1, CaseFormInstance item2) {
              // Identity is by internal ID, which lets the SortedList match an incoming instance
              // to the existing row for the same form.
              return item1.getInternalID() == item2.getInternalID();
          }

          @Override
          public boolean areContentsTheSame(CaseFormInstance oldItem, CaseFormInstance newItem) {
              // Always false, so SortedList never skips an update of an existing item as
              // unchanged, and the row is rebound each time.
              return false;
          }
      });
    }

    @NonNull
    @Override
    public DetailItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new row is inflated from the activity's context with the details_panel_forms
        // layout.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        return new FormViewHolder(layoutInflater.inflate(R.layout.details_panel_forms, parent, false));
    }

    /**
     * Detail view representing each form tab
     */
    public class FormViewHolder extends DetailItemViewHolder<CaseFormInstance> {

        private final RelativeLayout caseFormTab;
        private final TextView caseFormTypeView;
        private final TextView caseFormDate;
        private final TextView caseFormProgress;
        private final TextView caseFormSummary;
        private final View copyFormView;

        FormViewHolder(View rowView){
            super(rowView);
            caseFormTab = itemView.findViewById(R.id.case_form_tab);
            caseFormTypeView = itemView.findViewById(R.id.case_form_type);
            caseFormDate = itemView.findViewById(R.id.case_form_date);
            caseFormProgress = itemView.findViewById(R.id.case_form_progress);
            caseFormSummary = itemView.findViewById(R.id.form_summary);
            copyFormView = itemView.findViewById(R.id.form_copy);

            // Registered once per holder. The position is resolved at tap time, and a tap on a
            // holder that is no longer bound is ignored.
            copyFormView.setOnClickListener(view -> {
                final int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The form is looked up when the copy is tapped, not when the user confirms the
                // alert, when the list may have changed.
                final CaseFormInstance formInstance = getItem(position);
                // The negative choice has no listener, so declining only dismisses the alert.
                new AlertUtil().showChoiceAlert(activity, activity.getString(R.string.form_copy_message), activity.getString(R.string.form_copy_yes),
                        (dialog, which) -> {
                            // Get form relatable entity to link the copy forms with
                            FormRelatable formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
                                @Override
                                public FormRelatable get() throws Exception {
                                    return formInstance.getFormRelatable();
                                }
                            });
                            // Find form type we want to copy
                            CaseFormType formType = Transaction.get(new Transaction.Getter<CaseFormType>() {
                                @Override
                                public CaseFormType get() throws Exception {
                                    return formInstance.getCaseFormType();
                                }
                            });
                            // The source form, its type and its relatable all come from the row
                            // that was tapped.
                            NewFormInstanceClickListener formClickListener = new NewFormInstanceClickListener(activity, formType, formRelatable, null, formInstance, true);
                            // onClick is invoked directly with the copy view to start creating the
                            // new instance once the user confirms.
                            formClickListener.onClick(view);
                        }, activity.getString(R.string.form_copy_no), null);
            });
        }

        @Override
        public void bindData(CaseFormInstance caseFormInstance, int pos) {
            // Set on every bind because the lambda captures this caseFormInstance; loading the
            // details fragment and navigating run in one transaction.
            caseFormTab.setOnClickListener(view -> Transaction.run(new Transaction.Work() {
                @Override
                public void work() {
                    Fragment fragment = CaseFormDetailsLoader.INSTANCE.loadDetailsFragment(caseFormInstance);
                    NavigationEvent event = new NavigationEvent(fragment, NavigationAnimation.Companion.createHorizontalSlideIn(), true);
                    FragmentNavigator.Companion.getInstance().navigateMainContent(event);
                }
            }));

            // The form type is read through Transaction.get and must be non-null here, because
            // getLocaleName is called on it directly.
            CaseFormType caseFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
                @Override
                public CaseFormType get() throws SQLException {
                    return caseFormInstance.getCaseFormType();
                }
            });

            String localizedFormTypeName = caseFormType.getLocaleName();
            caseFormTypeView.setText(localizedFormTypeName);

            // format date
            String createdDate = DateUtil.getSystemFormattedHumanReadableDate(activity, caseFormInstance.getCreatedDateTime());
            caseFormDate.setText(createdDate);
            // The summary comes from the underlying form instance. A null or empty summary hides
            // the view so the row shows no blank line.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    String summary = caseFormInstance.getFormInstance().getSummary();
                    caseFormSummary.setText(summary);
                    if (StringUtil.isNullOrEmpty(summary)) {
                        // Hide summary text view if there is no summary info
                        caseFormSummary.setVisibility(View.GONE);
                    } else {
                        caseFormSummary.setVisibility(View.VISIBLE);
                    }
                }
            });

            // form progress
            String progress = caseFormInstance.getLocalisedStatus();
            caseFormProgress.setText(progress);

            // form copy option
            if(Transaction.get(new Transaction.Getter<Boolean>() {
                @Override
                public Boolean get() throws Exception {
                    // The form type is read again here to decide whether the copy control is
                    // shown, and the Boolean result is unboxed by the if.
                    return caseFormInstance.getCaseFormType().isCopyEnabled();
                }
            })){
                copyFormView.setVisibility(View.VISIBLE);
            } else {
                copyFormView.setVisibility(View.GONE);
            }
        }
    }
}
