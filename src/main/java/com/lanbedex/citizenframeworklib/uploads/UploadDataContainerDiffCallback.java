package com.lanbedex.citizenframeworklib.uploads;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;

import java.util.Objects;

/**
 * Upload list entries of the same type and ID are the same row; rows are compared by equality,
 * as UploadDocumentDiffCallback does.
 */
public class UploadDataContainerDiffCallback extends DiffUtil.ItemCallback<UploadDataContainer> {

    @Override
    public boolean areItemsTheSame(@NonNull UploadDataContainer oldItem, @NonNull UploadDataContainer newItem) {
        return oldItem.getType() == newItem.getType() && Objects.equals(oldItem.getID(), newItem.getID());
    }

    @SuppressLint("DiffUtilEquals")
    @Override
    public boolean areContentsTheSame(@NonNull UploadDataContainer oldItem, @NonNull UploadDataContainer newItem) {
        return oldItem.equals(newItem);
    }
}
