/*
 * Builder collects a title, an ordered list of actions and a click listener, and build turns them
 * into a dialog: it inflates the sheet layout, fills a one-column grid through ItemAdapter, and
 * sets the window to sit at the bottom of the screen. The Builder's item list is handed to the
 * adapter, and the click handler reads the same list, so a grid position always maps to the action
 * at the same index. A tap dismisses the sheet before the listener runs. Dragging the layout's
 * root closed also dismisses the sheet.
 */
package com.lanbedex.dm.framework.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.databinding.BottomSheetDialogBinding;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen with a title and a list of actions (icon and text); picking
 * an action closes the sheet and tells the listener the action's ID. Built with {@link Builder}.
 * The sheet can also be dragged down to close it.
 */
public class BottomSheet extends Dialog {

    /**
     * Private, so sheets are only made through Builder.build.
     */
    private BottomSheet(Activity activity) {
        super(activity);
    }

    /**
     * One action of the sheet.
     */
    private static final class Item {
        /**
         * Passed to the listener as its second argument. Nothing rejects duplicate IDs, so two
         * actions sharing one ID cannot be told apart by the listener.
         */
        final int id;
        final Drawable icon;
        final CharSequence text;

        Item(int id, Drawable icon, CharSequence text) {
            this.id = id;
            this.icon = icon;
            this.text = text;
        }
    }

    public static class Builder {

        private final Activity activity;
        /**
         * Insertion order is display order; the index in this list is the grid position used when
         * an action is picked.
         */
        private final List<Item> items = new ArrayList<>();
        /**
         * A null title hides the title view.
         */
        private CharSequence title;
        /**
         * May be null; picking an action then only closes the sheet.
         */
        private DialogInterface.OnClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Adds an action; id is what the listener receives when it is picked.
         */
        public Builder sheet(int id, Drawable icon, CharSequence text) {
            items.add(new Item(id, icon, text));
            return this;
        }

        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet build() {
            BottomSheet sheet = new BottomSheet(activity);
            // Must come before setContentView further down, as Android rejects window feature
            // requests once content is set.
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

            BottomSheetDialogBinding binding = BottomSheetDialogBinding.inflate(activity.getLayoutInflater());
            binding.bottomSheetTitle.setText(title);
            binding.bottomSheetTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
            // The title image is always hidden.
            binding.bottomSheetTitleImage.setVisibility(View.GONE);
            // One column makes the grid behave as a plain vertical list.
            binding.bottomSheetGridview.setNumColumns(1);
            binding.bottomSheetGridview.setAdapter(new ItemAdapter(items));
            // Example: actions added with IDs 7 then 9; tapping the second row gives position 1,
            // so the listener receives 9, not the position.
            binding.bottomSheetGridview.setOnItemClickListener((parent, view, position, id) -> {
                sheet.dismiss();
                if (listener != null) {
                    listener.onClick(sheet, items.get(position).id);
                }
            });
            // The root reports a drag that went far enough down, and the sheet is dismissed just
            // as if an action had been picked, without calling the listener.
            binding.getRoot().setSlideListener(sheet::dismiss);

            sheet.setContentView(binding.getRoot());
            sheet.setCanceledOnTouchOutside(true);
            Window window = sheet.getWindow();
            // Gravity and size are only set when the dialog has a window.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Full screen width, with the height fitting the title and the list.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }

        /**
         * Builds a new sheet on each call, so calling it twice shows two sheets.
         */
        public BottomSheet show() {
            BottomSheet sheet = build();
            sheet.show();
            return sheet;
        }
    }

    /**
     * Shows each action as its text with its icon at the start.
     */
    private static final class ItemAdapter extends BaseAdapter {

        private final List<Item> items;

        ItemAdapter(List<Item> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The action ID widened to long, not the row position.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when it is a TextView; otherwise a new one is created. Every
            // attribute is set again below, so a recycled row keeps nothing from its earlier
            // action.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            Item item = items.get(position);
            // 16 dp as whole pixels, used both for the padding and for the gap between icon and
            // text.
            int padding = (int) ViewUtil.dpToPixels(parent.getResources(), 16);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setText(item.text);
            // Relative, so the icon sits on the left in left-to-right layouts and on the right in
            // right-to-left ones; a null icon shows no image.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null);
            return row;
        }
    }
}
