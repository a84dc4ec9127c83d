/*
 * Lists saved upload reports from shared preferences in a vertical list with dividers and passes
 * the tapped report to the host activity. onViewCreated injects sharedPreferences, reads the
 * report list once, hands it to the adapter, and shows an empty-state caption when the list has no
 * entries. The host activity must implement UploadReportContainer, since onSelect casts the
 * activity to it.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

public class UploadReportFragment extends Fragment {
    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uploads_document_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must come before the read on the next line; sharedPreferences stays null until it runs.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        // Read once per view creation; this fragment does not reload the list while the view
        // exists.
        final List<UploadReport> uploadReportList = sharedPreferences.listUploadReports();

        final RecyclerView documentTypesList = view.findViewById(R.id.activity_document_type_list);
        final UploadReportsAdapter uploadReportsAdapter = new UploadReportsAdapter(this::onSelect);
        final Context context = requireContext();
        documentTypesList.setLayoutManager(new LinearLayoutManager(context));
        documentTypesList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        documentTypesList.setAdapter(uploadReportsAdapter);
        uploadReportsAdapter.submitList(uploadReportList);

        final CaptionView emptyView = view.findViewById(R.id.document_type_empty);
        if (uploadReportList.isEmpty()) {
            emptyView.setCaptionImage(R.drawable.forms_tab_empty);
            emptyView.setCaptionText(getString(R.string.upload_reports_empty));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is applied again when the user returns from another
        // screen.
        requireActivity().setTitle("Reports");
    }

    /**
     * Adapter callback. A host activity that does not implement UploadReportContainer makes the
     * cast throw ClassCastException. It returns null where the Kotlin callback type expects Unit.
     */
    private Unit onSelect(UploadReport uploadReport) {
        final UploadReportContainer uploadReportContainer = (UploadReportContainer)requireActivity();
        uploadReportContainer.onUploadReportSelected(uploadReport);
        return null;
    }

    /**
     * Implemented by the hosting activity to receive the report the user selected.
     */
    public interface UploadReportContainer {
        void onUploadReportSelected(UploadReport uploadReport);
    }
}
