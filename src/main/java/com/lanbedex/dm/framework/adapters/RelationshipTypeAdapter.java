/*
 * Lists the relationship types offered for creation as text rows and tracks one selected type. The
 * list is loaded once in the constructor inside a Transaction and never reloaded, so positions
 * stay fixed. Selection is compared by reference string, not object identity. Tapping a row
 * records the selection, refreshes only the affected rows, then tells the listener.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.RelationshipType;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.List;

public class RelationshipTypeAdapter extends RecyclerView.Adapter<RelationshipTypeAdapter.ViewHolder> {

    private final Context context;
    private final List<RelationshipType> types;
    private RelationshipType selectedType;
    private final RelationshipTypeClickListener listener;

    public RelationshipTypeAdapter(Context context, RelationshipTypeClickListener listener) {
        this.context = context;
        this.listener = listener;

        // Loaded synchronously while the adapter is constructed, on whatever thread builds it. The
        // result is then held as a fixed list.
        types = Transaction.get(new Transaction.Getter<List<RelationshipType>>() {
            @Override
            public List<RelationshipType> get() throws Exception {
                return RelationshipTypeDao.getInstance().listRelationshipTypesForCreate();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindTo(types.get(position));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Notifies only the rows whose reference matches the old or the new selection. For example,
     * moving the selection from position 2 to 5 notifies exactly 2 and 5. Passing null clears the
     * selection and refreshes only the previously selected row.
     */
    public void setSelectedRelationshipType(RelationshipType type) {
        RelationshipType previouslySelectedType = selectedType;
        selectedType = type;

        for (int position = 0, size = types.size(); position < size; position++) {
            String reference = types.get(position).getReference();
            boolean previouslySelected = previouslySelectedType != null && reference.equals(previouslySelectedType.getReference());
            boolean nowSelected = selectedType != null && reference.equals(selectedType.getReference());

            if (previouslySelected || nowSelected) {
                notifyItemChanged(position);
            }
        }
    }

    public interface RelationshipTypeClickListener {
        void onClick(RelationshipType type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView typeView;

        public ViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.row_text);

            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // A click can arrive during a layout change, when the holder has no adapter
                // position. Indexing the list with NO_POSITION would fail.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RelationshipType type = types.get(position);
                // The selection is updated before the listener runs, so the listener already sees
                // the new selected state.
                setSelectedRelationshipType(type);
                listener.onClick(type);
            });
        }

        private void bindTo(RelationshipType type) {
            typeView.setText(type.getName());
            // Computed on every bind so that a recycled row does not keep the selected state of
            // the type it showed before.
            boolean selected = selectedType != null && type.getReference().equals(selectedType.getReference());
            itemView.setSelected(selected);
        }
    }
}
