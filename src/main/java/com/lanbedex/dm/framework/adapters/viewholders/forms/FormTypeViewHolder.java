/*
 * Binds one form type row that has an optional information button and an optional star toggle.
 * Click listeners are attached once in the constructor. At click time they look up the current
 * item through the binding adapter position and formTypeList, so the holder never stores the bound
 * item. bindTo then only updates the information button's visibility and the star's icon and
 * description for the given item.
 */
package com.lanbedex.dm.framework.adapters.viewholders.forms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.forms.types.FormTypeClickListener;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.forms.types.FormTypeList;
import com.lanbedex.dm.framework.utils.StringUtil;

public class FormTypeViewHolder extends BaseFormTypeViewHolder {
    private final boolean allowStarring;
    private final boolean showFormInformation;
    private final ImageButton descriptionButton;
    private final ImageView starButton;
    private final Drawable starBorderDrawable;
    private final Drawable starFilledDrawable;

    public FormTypeViewHolder(View itemView, boolean allowStarring, boolean showFormInformation,
                              FormTypeClickListener formClickListener, FormTypeList formTypeList) {
        super(itemView);
        this.allowStarring = allowStarring;
        this.showFormInformation = showFormInformation;

        final Context context = itemView.getContext();
        // Both star drawables are tinted once per holder and only swapped in bindTo, instead of
        // being tinted again on each bind.
        starBorderDrawable = DrawableUtil.getColouredDrawable(context, R.drawable.ic_star_border, R.color.form_type_star);
        starFilledDrawable = DrawableUtil.getColouredDrawable(context, R.drawable.ic_star_filled, R.color.form_type_star);

        itemView.setOnClickListener(v -> {
            // NO_POSITION means the holder currently has no adapter position, for instance while
            // its item is being removed, so the click is dropped instead of looking up an invalid
            // index.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                formClickListener.onClick(formTypeList.getFormTypeItem(position));
            }
        });

        descriptionButton = itemView.findViewById(R.id.row_form_type_information);
        starButton = itemView.findViewById(R.id.row_form_type_star);

        descriptionButton.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                formClickListener.onDescriptionIconClick(formTypeList.getFormTypeItem(position));
            }
        });

        // Starring is fixed per holder: with allowStarring false the star is removed from layout
        // and never gets a listener; with a null formClickListener the star shows but does nothing
        // on tap.
        if (allowStarring) {
            starButton.setVisibility(View.VISIBLE);
            if (formClickListener != null) {
                starButton.setOnClickListener(v -> {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        formClickListener.onStarClick(formTypeList.getFormTypeItem(position));
                    }
                });
            }
        } else {
            starButton.setVisibility(View.GONE);
        }

        descriptionButton.setContentDescription(context.getString(R.string.form_info_button_content_description));
    }

    @Override
    public void bindTo(FormTypeItem item, int pos) {
        super.bindTo(item, pos);

        if (showFormInformation && !StringUtil.isNullOrEmpty(item.getDescriptionText())) {
            descriptionButton.setVisibility(View.VISIBLE);
            descriptionButton.setClickable(true);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the row, so rows with and
            // without a description share one layout; setClickable(false) stops taps on the hidden
            // button.
            descriptionButton.setVisibility(View.INVISIBLE);
            descriptionButton.setClickable(false);
        }

        if (allowStarring) {
            String formName = item.getDisplayText();
            final Context context = itemView.getContext();
            // The content description puts the form's display text into either the starred or the
            // not-starred string, so the star's state can be told apart without seeing the icon.
            if (item.isStarred()) {
                starButton.setImageDrawable(starFilledDrawable);
                starButton.setContentDescription(context.getString(R.string.form_starred, formName));
            } else {
                starButton.setImageDrawable(starBorderDrawable);
                starButton.setContentDescription(context.getString(R.string.form_not_starred, formName));
            }
        }
    }
}
