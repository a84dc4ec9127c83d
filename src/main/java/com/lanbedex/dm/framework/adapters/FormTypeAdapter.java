/*
 * Keeps the full list of form types and a derived list of rows that the RecyclerView shows. Both
 * updateAll and filter store their input and then call refresh, which picks the items whose
 * display text contains the query regardless of case, groups them, puts a header row before each
 * named group, and then notifies the view and the empty listener. Header rows are a private
 * FormTypeItem, so one list holds both kinds of row and the view type is chosen with instanceof.
 * The adapter passes itself as the FormTypeList to each form type holder, so a holder can look up
 * items by position.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.forms.BaseFormTypeViewHolder;
import com.lanbedex.dm.framework.adapters.viewholders.forms.FormTypeHeaderViewHolder;
import com.lanbedex.dm.framework.adapters.viewholders.forms.FormTypeViewHolder;
import com.lanbedex.dm.framework.forms.types.FormTypeClickListener;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.forms.types.FormTypeList;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * List of form types grouped under their group headers, filtered by a search query on their
 * names.
 */
public class FormTypeAdapter extends RecyclerView.Adapter<BaseFormTypeViewHolder> implements FormTypeList {

    /**
     * Told whether the list shows any form type after a change of items or query.
     */
    public interface EmptyListener {
        /**
         * Called at the end of every refresh with true when no form type passes the query; header
         * rows are not counted.
         */
        void onEmptyChanged(boolean empty);
    }

    private static final int VIEW_TYPE_FORM_TYPE = 0;
    private static final int VIEW_TYPE_HEADER = 1;

    private final Context context;
    private final FormTypeClickListener clickListener;
    private final boolean showFormInformation;
    private final boolean allowStarring;
    private final EmptyListener emptyListener;

    /**
     * Replaced by a copy in updateAll, so later changes to the caller's list are not seen;
     * shownItems, in contrast, is cleared and refilled in place.
     */
    private List<FormTypeItem> allItems = new ArrayList<>();
    private final List<FormTypeItem> shownItems = new ArrayList<>();
    /**
     * Null or empty means no filtering: every item is shown.
     */
    private String query;

    public FormTypeAdapter(Context context, FormTypeClickListener clickListener, boolean showFormInformation,
                           boolean allowStarring, EmptyListener emptyListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.showFormInformation = showFormInformation;
        this.allowStarring = allowStarring;
        this.emptyListener = emptyListener;
    }

    public void updateAll(List<FormTypeItem> items) {
        // A null list is treated as no items.
        allItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        refresh();
    }

    public void filter(String query) {
        this.query = query;
        refresh();
    }

    /**
     * Rebuilds the shown rows: the form types whose name contains the query, each group under a
     * header of its name, groups in the order they first appear.
     */
    private void refresh() {
        Map<String, List<FormTypeItem>> groups = new LinkedHashMap<>();
        // The query and each name are both lowered with the default locale, so the match ignores
        // case.
        String lowerQuery = StringUtil.isNullOrEmpty(query) ? null : query.toLowerCase(Locale.getDefault());
        for (FormTypeItem item : allItems) {
            // A null name becomes "", which a non-empty query never matches, so such items show
            // only when no query is set.
            String name = item.getDisplayText() == null ? "" : item.getDisplayText();
            if (lowerQuery == null || name.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                // A null group merges with the "" group, whose items are shown without a header.
                String group = item.getHeaderGroup() == null ? "" : item.getHeaderGroup();
                // The LinkedHashMap keeps groups in the order of their first matching item, and
                // each group keeps the order of allItems. For example, A(g1), B(g2), C(g1) gives
                // header g1, A, C, header g2, B.
                List<FormTypeItem> members = groups.get(group);
                if (members == null) {
                    members = new ArrayList<>();
                    groups.put(group, members);
                }
                members.add(item);
            }
        }
        shownItems.clear();
        int count = 0;
        for (Map.Entry<String, List<FormTypeItem>> group : groups.entrySet()) {
            if (!group.getKey().isEmpty()) {
                shownItems.add(new HeaderItem(group.getKey()));
            }
            shownItems.addAll(group.getValue());
            // A group only exists once it has a member, so count is 0 exactly when shownItems ends
            // up empty.
            count += group.getValue().size();
        }
        // The whole list is redrawn, because grouping can move any row to any position.
        notifyDataSetChanged();
        if (emptyListener != null) {
            emptyListener.onEmptyChanged(count == 0);
        }
    }

    @Override
    public FormTypeItem getFormTypeItem(int position) {
        // Returns the HeaderItem at a header position.
        return shownItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return shownItems.get(position) instanceof HeaderItem ? VIEW_TYPE_HEADER : VIEW_TYPE_FORM_TYPE;
    }

    @NonNull
    @Override
    public BaseFormTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(R.layout.form_type_header, parent, false);
            return new FormTypeHeaderViewHolder(view);
        }
        View view = inflater.inflate(R.layout.form_type, parent, false);
        return new FormTypeViewHolder(view, allowStarring, showFormInformation, clickListener, this);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFormTypeViewHolder holder, int position) {
        // The holder was created for this row's view type, so a header item reaches a header
        // holder.
        holder.bindTo(shownItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    /**
     * The header row of a group of form types.
     */
    private static final class HeaderItem implements FormTypeItem {
        private final String group;

        HeaderItem(String group) {
            this.group = group;
        }

        @Override
        public long getInternalID() {
            // A header has internal ID -1 and no external ID or description; its group doubles as
            // its display text.
            return -1;
        }

        @Override
        public String getExternalID() {
            return null;
        }

        @Override
        public String getDisplayText() {
            return group;
        }

        @Override
        public String getDescriptionText() {
            return null;
        }

        @Override
        public String getHeaderGroup() {
            return group;
        }

        @Override
        public boolean isStarred() {
            return false;
        }

        @Override
        public void setStarred(boolean starred) {
            // a header cannot be starred
        }
    }
}
