/*
 * Binds each failed upload request to a row_list row: the upload handler registered for the
 * request's object type gives the title and summary, and a tap opens the error overlay for that
 * request. The handler group is injected in the constructor, so it is set before any row is bound.
 * The request list is kept by reference, not copied, so changes the caller makes show only after a
 * notify call.
 */
package com.lanbedex.dm.framework.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity;
import com.lanbedex.dm.framework.upload.UploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists the uploads that failed, each with the title and summary its upload handler gives. A tap
 * opens the error's details, where the user can retry, discard or report it.
 */
public class UploadErrorsAdapter extends RecyclerView.Adapter<UploadErrorsAdapter.ViewHolder> {

    @Inject
    BaseImageUtil imageUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    private final List<UploadRequest> uploadRequests;

    public UploadErrorsAdapter(List<UploadRequest> uploadRequests) {
        this.uploadRequests = uploadRequests;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadRequest uploadRequest = uploadRequests.get(position);
        // Handlers are looked up in a map keyed by object type; a type with no handler gives null.
        UploadHandler handler = uploadHandlerGroup.getUploadHandlers().get(uploadRequest.getObjectType());
        if (handler != null) {
            holder.title.setText(handler.getErrorTitle(uploadRequest));
            holder.summary.setText(handler.getErrorSummary(uploadRequest));
        } else {
            // Rows are recycled, so without clearing, a row for an unhandled type would keep the
            // text of the request it showed before.
            holder.title.setText(null);
            holder.summary.setText(null);
        }
        // Set again on every bind so a recycled row opens the request it now shows, not an earlier
        // one.
        holder.itemView.setOnClickListener(v ->
                UploadErrorOverlayActivity.launchActivity(v.getContext(), uploadRequest));
    }

    @Override
    public int getItemCount() {
        return uploadRequests.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView summary;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_list_heading);
            summary = itemView.findViewById(R.id.row_list_subtitle);
        }
    }
}
