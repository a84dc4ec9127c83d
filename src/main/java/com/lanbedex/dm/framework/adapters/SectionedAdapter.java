/*
 * Wraps a base adapter and inserts header rows, keeping one position space for headers and items
 * together. setSections sorts the sections and works out where each header sits once the earlier
 * headers are counted; the header lookup and the reverse mapping to base positions both read that
 * SparseArray. The base adapter's view types are shifted up by one so that 0 marks a header, and
 * any change reported by the base adapter redraws everything. If the RecyclerView already uses a
 * GridLayoutManager, headers span every column.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * Wraps a list adapter and puts a titled header row before each section of its items. In a grid,
 * the headers span the whole row.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Base view types are stored plus one to avoid this value; a base type of -1 would become 0
     * and be taken for a header.
     */
    private static final int SECTION_TYPE = 0;

    private final Context context;
    private final int sectionResourceID;
    private final int textResourceID;
    /**
     * A raw type, so binding base holders needs the unchecked call in onBindViewHolder.
     */
    private final RecyclerView.Adapter baseAdapter;
    /**
     * Sections by their position in this adapter (header rows included).
     */
    private final SparseArray<Section> sections = new SparseArray<>();

    /**
     * @param sectionResourceID the layout of a header row
     * @param textResourceID the id of the header row's title view
     * @param baseAdapter the adapter of the items (its view types are shifted by one past the header type)
     */
    public SectionedAdapter(Context context, int sectionResourceID, int textResourceID,
                            RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionResourceID = sectionResourceID;
        this.textResourceID = textResourceID;
        this.baseAdapter = baseAdapter;

        // Every base change redraws everything, because inserting or removing items shifts the
        // positions of later headers and would need remapping.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });

        // The layout manager is read only here, so it must be set on the RecyclerView before this
        // adapter is built; otherwise headers do not get a full-width span.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header takes every column of the grid, and any other item takes one.
                    return isSectionHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * A header titled title before the item at firstPosition of the base adapter.
     */
    public static class Section {
        /**
         * firstPosition is a base adapter position; sectionedPosition is written by setSections
         * and means nothing before that call.
         */
        int firstPosition;
        int sectionedPosition;
        final CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceID) {
            super(view);
            title = view.findViewById(textResourceID);
        }
    }

    /**
     * Replaces the sections; they are ordered by their first position.
     */
    public void setSections(Section[] newSections) {
        sections.clear();
        // Cloning leaves the caller's array order alone, but the Section objects are shared and
        // their sectionedPosition fields are overwritten.
        Section[] sorted = newSections.clone();
        Arrays.sort(sorted, (first, second) -> Integer.compare(first.firstPosition, second.firstPosition));
        int offset = 0;
        for (Section section : sorted) {
            // Each earlier header pushes this one down by one. For example, sections at base
            // positions 0 and 3 get headers at 0 and 4, and base item 3 then sits at 5.
            section.sectionedPosition = section.firstPosition + offset;
            // Keys come in ascending order after the sort, which suits append. Two sections with
            // the same first position still get distinct keys, e.g. 3 and 4.
            sections.append(section.sectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /**
     * @return the position in the base adapter of the item at this position, or NO_POSITION for a
     * header
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        // SparseArray keeps its keys ascending, so the loop subtracts one for each header at or
        // before the position. With headers at 0 and 4, position 5 maps to 3 and position 2 maps
        // to 1.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            offset--;
        }
        return sectionedPosition + offset;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(sectionResourceID, parent, false);
            return new SectionViewHolder(view, textResourceID);
        }
        // Subtracting one undoes the shift added in getItemViewType.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(sections.get(position).title);
        } else {
            // Only non-header positions reach the base adapter, after being translated to its own
            // positions.
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by index: the first header gets MAX_VALUE
        // and the second MAX_VALUE - 1, so they are kept apart from base ids below that range.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // Every section adds exactly one header row to the base items.
        return baseAdapter.getItemCount() + sections.size();
    }
}
