/*
 * RecyclerView adapter that shows each ApplicationData as a card and decides which text lines,
 * action buttons and menus appear. The constructor's DiffUtil callback matches items by
 * application ID but reports every match as changed, so each update rebinds the holder.
 * onCreateViewHolder inflates one layout for every view type and wraps it in
 * ApplicationItemViewHolder. bindData fills the text rows, then adds URL and calendar actions, and
 * last sets padding and the visibility of the action row and overflow button from the state those
 * steps left. Holders are recycled, so every bind first resets the padding and button visibility a
 * previous bind may have set.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.ApplicationData;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.binding.ActionButtonViewHolder;
import com.lanbedex.dm.framework.adapters.binding.ActionsDataBinder;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.listeners.CalendarClickListener;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.OverflowButton;

import java.util.Date;
import java.util.List;

/**
 * Recycler adapter using ApplicationData objects as data items
 */
public class ApplicationAdapter extends BaseDMAdapter<ApplicationData> {

  /**
   * Two items are the same entry when their application IDs are equal by String equals.
   */
  public ApplicationAdapter(Context context) {
    super(context, new DiffUtil.ItemCallback<ApplicationData>() {
      @Override public boolean areItemsTheSame(@NonNull ApplicationData oldItem, @NonNull ApplicationData newItem) {
        return oldItem.getApplicationID().equals(newItem.getApplicationID());
      }

      // Returning false makes DiffUtil treat every same-ID pair as changed, so that item is
      // rebound on each list update even if no field differs.
      @Override public boolean areContentsTheSame(@NonNull ApplicationData oldItem, @NonNull ApplicationData newItem) {
        // Make view always update on item change
        return false;
      }
    });
  }

  /**
   * viewType is ignored, so every row uses the same layout; the view is inflated against the
   * parent without attaching it, because RecyclerView attaches the holder's view itself.
   */
  @Override public DetailItemViewHolder<ApplicationData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = getLayoutInflater().inflate(R.layout.application_case_item, parent, false);
    return new ApplicationItemViewHolder(view);
  }

  /**
   * Holds the card's views, found once in the constructor, and serves them to the action binder
   * through the ActionButtonViewHolder getters at the end of the class.
   */
  private static class ApplicationItemViewHolder extends DetailItemViewHolder<ApplicationData> implements
      ActionButtonViewHolder {

    /**
     * Taken from the item view and used to load the format strings, dates and dimensions during
     * every bind.
     */
    private final Context context;
    private final TextView header;
    private final TextView status;
    private final TextView confirmationNumber;
    private final TextView submitted;
    private final TextView lastAccessed;
    private final TextView dueDateView;
    private final TextView customDataView;
    private final View actionsRow;
    private final OverflowButton overflowButton;
    private final Button firstActionButton;
    private final Button secondActionButton;

    public ApplicationItemViewHolder(View itemView) {
      super(itemView);
      context = itemView.getContext();
      header = itemView.findViewById(R.id.header);
      status = itemView.findViewById(R.id.status);
      confirmationNumber = itemView.findViewById(R.id.confirmationNumber);
      submitted = itemView.findViewById(R.id.submitted);
      lastAccessed = itemView.findViewById(R.id.lastAccessed);
      dueDateView = itemView.findViewById(R.id.dueDate);
      customDataView = itemView.findViewById(R.id.application_custom_data);
      actionsRow = itemView.findViewById(R.id.application_actions_row);
      overflowButton = itemView.findViewById(R.id.overflow_menu);
      firstActionButton = itemView.findViewById(R.id.application_action_first);
      secondActionButton = itemView.findViewById(R.id.application_action_second);
    }

    /**
     * Order matters: text rows first, then actions, then padding and visibility, because the last
     * steps read the visibility set by the earlier ones; position is not used.
     */
    @Override public void bindData(ApplicationData data, int position) {

      String typeName = data.getApplicationTypeLocalizedString();
      String statusString = data.getApplicationStatusLocalizedString();
      String customData = data.getCustomData();
      header.setText(typeName);
      status.setText(statusString);
      // Custom data is rendered as HTML and made selectable; a null or empty value hides the row
      // so it takes no space.
      if (StringUtil.isNullOrEmpty(customData)) {
        customDataView.setVisibility(View.GONE);
      } else {
        customDataView.setText(Html.fromHtml(customData));
        customDataView.setVisibility(View.VISIBLE);
        customDataView.setTextIsSelectable(true);
      }
      // The reference is put into the confirmation-number format string and shown; with no
      // reference the row is hidden.
      if (!StringUtil.isNullOrEmpty(data.getReference())) {
        confirmationNumber.setText(String.format(context.getString(R.string.application_confirmationNumber),
            data.getReference()));
        confirmationNumber.setVisibility(View.VISIBLE);
      } else {
        confirmationNumber.setVisibility(View.GONE);
      }

      // The submission date is shown in long format with a relative part in brackets; a null date
      // hides the row.
      if (data.getDateSubmitted() != null) {
        String dateInfoStr;
        dateInfoStr = String.format(context.getString(R.string.application_submittedon),
            DateUtil.getDateInLongFormatWithRelativeInBrackets(context, data.getDateSubmitted()));
        submitted.setText(dateInfoStr);
        submitted.setVisibility(View.VISIBLE);
      } else {
        submitted.setVisibility(View.GONE);
      }

      // Declared at method level because the due-date block further down reuses it for its own
      // text.
      String dateInfoStr;
      if (data.getDateLastAccessed() != null) {
        dateInfoStr = String.format(context.getString(R.string.application_lastAccessed),
            DateUtil.getDateInLongFormatWithRelativeInBrackets(context, data.getDateLastAccessed()));
        lastAccessed.setText(dateInfoStr);
        lastAccessed.setVisibility(View.VISIBLE);
      } else {
        lastAccessed.setVisibility(View.GONE);
      }
      Date dueDate = data.getDueDate();
      // Read once here but applied only below, to the last visible text row, when there is no
      // action row.
      int padding = context.getResources().getDimensionPixelSize(R.dimen.card_padding);
      // Holders are recycled and a previous bind may have left bottom padding on one of these
      // views, so all five are reset before that padding is chosen again below.
      customDataView.setPadding(0, 0, 0, 0);
      dueDateView.setPadding(0, 0, 0, 0);
      lastAccessed.setPadding(0, 0, 0, 0);
      submitted.setPadding(0, 0, 0, 0);
      confirmationNumber.setPadding(0, 0, 0, 0);

      // Both buttons start hidden on each bind; the later action-row check reads the first
      // button's visibility after the addAction calls below.
      getFirstActionButton().setVisibility(View.GONE);
      getSecondActionButton().setVisibility(View.GONE);
      // An exception while reading or adding a link is logged and ends the loop, so later links
      // are skipped, but the rest of the card is still bound.
      try {
        List<CustomURLLink> urlLinks = data.getCustomURLLinks();
        // A null link list counts as zero links and adds no actions.
        int actionCount = urlLinks == null ? 0 : urlLinks.size();
        for (int i = 0; i < actionCount; i++) {
          CustomURLLink urlLink = urlLinks.get(i);
          final String url = urlLink.getURL();
          String label = urlLink.getLabel();
          ActionsDataBinder.addAction(this, label, new OnURLClickListener(url));
        }
      } catch (Exception e) {
        LogUtil.error("ApplicationAdapter", "Error parsing JSON.", e);
      }

      // A due date is shown like the other dates; with no due date the row is hidden and no
      // calendar action is added.
      if (dueDate != null) {
        dateInfoStr = String.format(context.getString(R.string.application_dueDate),
            DateUtil.getDateInLongFormatWithRelativeInBrackets(context, dueDate));
        dueDateView.setText(dateInfoStr);
        dueDateView.setVisibility(View.VISIBLE);

        // add calendar reminder
        if (dueDate.after(new Date())) {
          CalendarClickListener.Builder builder = new CalendarClickListener.Builder(context);
          String calTitle = String.format(context.getString(R.string.applications_calendar_title), typeName);
          builder.setTitle(calTitle);
          builder.setAllDay(true);
          // The reminder is an all-day event starting at the due date with its time removed and
          // ending at the value DateUtil.addDay returns for that date.
          Date date = DateUtil.getDateWithoutTime(dueDate);
          Date dueDateNext = DateUtil.addDay(date, true);
          builder.setStartDateTime(date);
          builder.setEndDateTime(dueDateNext);

          String calLabel = context.getString(R.string.applications_add_to_calendar);
          ActionsDataBinder.addAction(this, calLabel, builder.build());
        }
      } else {
        dueDateView.setVisibility(View.GONE);
      }

      //if the card has no action row, add padding below the last visible piece of content
      View lastRelevantTextView = customDataView.getVisibility() == View.VISIBLE ? customDataView :
                                  dueDateView.getVisibility() == View.VISIBLE ? dueDateView :
                                  lastAccessed.getVisibility() == View.VISIBLE ? lastAccessed :
                                  submitted.getVisibility() == View.VISIBLE ? submitted :
                                  confirmationNumber.getVisibility() == View.VISIBLE ? confirmationNumber : null;

      // Priority of the padded row is custom data, due date, last accessed, submitted, then
      // confirmation number; for example, with custom data hidden and a due date visible, the due
      // date row gets the bottom padding, and with none visible no row is padded.
      if (getFirstActionButton().getVisibility() == View.VISIBLE) {
        getActionsRow().setVisibility(View.VISIBLE);
      } else {
        getActionsRow().setVisibility(View.GONE);
        if (lastRelevantTextView != null){
          lastRelevantTextView.setPadding(0, 0, 0, padding);
        }
      }

      // The overflow button shows only when its action list is non-empty after this bind.
      if (overflowButton.getActions().isEmpty()) {
        getOverflowButton().setVisibility(View.GONE);
      } else {
        getOverflowButton().setVisibility(View.VISIBLE);
      }
    }

    @Override public View getActionsRow() {
      return actionsRow;
    }

    @Override public Button getFirstActionButton() {
      return firstActionButton;
    }

    @Override public Button getSecondActionButton() {
      return secondActionButton;
    }

    /**
     * This card has no progress button, so it returns null.
     */
    @Override public CircleProgressButton getProgressButton() {
      return null;
    }

    @Override public OverflowButton getOverflowButton() {
      return overflowButton;
    }
  }
}
