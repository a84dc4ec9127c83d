/*
 * Shows phone number rows in a RecyclerView and acts on taps. Each row is inflated from the bottom
 * sheet row layout, and its view holder binds the display name, the number type and a photo
 * thumbnail, with a round initials drawable as the fallback. Tapping a row hands that row's number
 * to a PhoneNumberClickListener. updateImageRelatable lets callers push refreshed image data into
 * the rows it matches and redraw them. The initials builder and the inflater come from the
 * constructor's context and are shared by every row.
 */
package com.lanbedex.dm.framework.phonenumbersbottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.phone.PhoneNumberClickListener;
import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.UnSortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.models.PhoneNumberRow;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;

import java.util.List;

public class PhoneNumberRowAdapter extends UnSortedDetailAdapter<PhoneNumberRow> {
    private final TextShapeDrawable.IShapeBuilder initialsBuilder;
    private final LayoutInflater layoutInflater;

    public PhoneNumberRowAdapter(Context context, List<PhoneNumberRow> adapterData) {
        super(adapterData);
        // Built once from the context's resources and reused for each row's initials fallback, so
        // binding creates no new builder.
        initialsBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DetailItemViewHolder<PhoneNumberRow> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.phone_number_bottom_sheet_row, parent, false);
        return new PhoneNumberRowViewHolder(view);
    }

    private class PhoneNumberRowViewHolder extends DetailItemViewHolder<PhoneNumberRow> {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView typeView;

        public PhoneNumberRowViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.phone_number_image);
            nameView = itemView.findViewById(R.id.phone_number_row_name);
            typeView = itemView.findViewById(R.id.phone_number_row_type);

            itemView.setOnClickListener(view -> {
                // The position is looked up at tap time, not captured at bind time, so the current
                // row is read. It is NO_POSITION while the holder is detached or waiting for a
                // layout pass, and the tap is ignored rather than calling getItem(-1).
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                PhoneNumberRow phoneNumberRow = getItem(position);
                // A new listener is made per tap around the tapped row's number and is handed the
                // clicked view.
                PhoneNumberClickListener clickListener = new PhoneNumberClickListener(phoneNumberRow.getPhoneNumber());
                clickListener.onClick(view);
            });
        }

        @Override
        public void bindData(PhoneNumberRow data, int position) {
            nameView.setText(data.getDisplayName());
            typeView.setText(data.getDisplayType());

            // The fallback is rebuilt on each bind from the row's initials and default colour, so
            // a recycled holder never keeps another row's initials.
            TextShapeDrawable fallBack = initialsBuilder.buildRound(data.getInitials(), data.getDefaultColor());

            BaseImageUtil imageUtil = new BaseImageUtil();
            imageUtil.getPhotoThumbnail(imageView.getContext(), data.getImageRelatable(), imageView, false, fallBack);
        }
    }

    public void updateImageRelatable(ImageRelatable imageRelatable) {
        for (int i = 0; i < getItemCount(); i++) {
            PhoneNumberRow item = getItem(i);
            // Rows are matched by ImageRelatable.equals, and the argument must not be null because
            // equals is called on it. Each matching row, not only the first, has its stored
            // instance replaced and is redrawn, so the next bind loads the new image data.
            if (imageRelatable.equals(item.getImageRelatable())) {
                item.setImageRelatable(imageRelatable);
                notifyItemChanged(i);
            }
        }
    }
}
