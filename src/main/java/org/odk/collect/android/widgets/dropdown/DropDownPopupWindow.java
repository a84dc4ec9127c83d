package org.odk.collect.android.widgets.dropdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.odk.collect.android.R;

/**
 * The menu of a drop-down select: a list of its rows, the selected one marked. Picking a row tells
 * the listener and closes the menu.
 */
public class DropDownPopupWindow extends PopupWindow {

    public DropDownPopupWindow(Context context, DropDownItemClickListener clickListener, List<DropDownItem> items, String selectedKey) {
        super(context);

        View content = LayoutInflater.from(context).inflate(R.layout.dropdown_popup, null, false);
        RecyclerView recyclerView = content.findViewById(R.id.dropdown_popup_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        DropDownAdapter adapter = new DropDownAdapter(context, item -> {
            clickListener.onClick(item);
            dismiss();
        }, selectedKey);
        recyclerView.setAdapter(adapter);
        adapter.submitList(items);

        setContentView(content);
    }
}
