/*
 * Shows a list of AppointmentData as RecyclerView rows. The base adapter gets a DiffUtil callback
 * that matches rows by appointment ID. Each row is inflated from the appointment_item layout and
 * wrapped in an AppointmentItemViewHolder along with a card padding that is read once in the
 * constructor.
 */
package com.lanbedex.citizenframeworklib.appointments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.data.models.AppointmentData;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;

public class AppointmentAdapter extends BaseDMAdapter<AppointmentData> {

  private final int cardPadding;

  public AppointmentAdapter( Context context) {
    super(context, new DiffUtil.ItemCallback<AppointmentData>() {
      @Override
      public boolean areItemsTheSame(AppointmentData oldItem, AppointmentData newItem) {
        // Rows count as the same item when their IDs are equal. Because equals is called on the
        // old item's ID, that ID must not be null.
        return oldItem.getAppointmentID().equals(newItem.getAppointmentID());
      }

      @Override
      public boolean areContentsTheSame(AppointmentData oldItem, AppointmentData newItem) {
        // Returning false marks every matched item as changed, so each list update rebinds all
        // rows that are still present, even ones whose data did not change.
        return false;
      }
    });
    // Converted to whole pixels once here, and then passed to every view holder.
    cardPadding = context.getResources().getDimensionPixelSize(R.dimen.card_padding);
  }

  @Override
  public DetailItemViewHolder<AppointmentData> onCreateViewHolder(ViewGroup parent, int viewType) {
    // The layout comes from this library's R, while the padding dimension comes from the
    // framework's R. Passing false leaves attaching the view to the RecyclerView.
    View view = getLayoutInflater().inflate(com.lanbedex.citizenframeworklib.R.layout.appointment_item, parent, false);
    return new AppointmentItemViewHolder(view, cardPadding, getContext());
  }

}
