/*
 * Base list fragment for case search results: it loads every stored result from the database, sets
 * the parent's title to a plural match count, and hands the list to the subclass's adapter.
 * Subclasses update selectedPosition and call showDetails, which picks slide animations from the
 * move between the previous and current selection and places the detail fragment in the enclosing
 * master-detail fragment.
 */
package com.lanbedex.dm.framework.ui.fragments;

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

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.db.CaseSearchResultDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment;

import java.util.List;

public abstract class BaseCaseSearchResultsFragment extends Fragment
{
    /**
     * -1 means no item has been shown yet; both positions start there.
     */
    protected int previouslySelectedPosition = -1;
    protected int selectedPosition = -1;
    public static final String SELECTED_POSITION = "selectedPosition";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        RecyclerView recyclerView = view.findViewById(R.id.fragment_list);
        final Context context = requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        List<CaseSearchResult> results = Transaction.get(new Transaction.Getter<List<CaseSearchResult>>()
        {
            @Override
            public List<CaseSearchResult> get() throws Exception
            {
                final CaseSearchResultDao caseSearchResultDao = CaseSearchResultDao.getInstance();
                return caseSearchResultDao.readAll();
            }
        });

        // The parent must be a MasterDetailsFragment or absent; with no parent the title is left
        // alone.
        MasterDetailsFragment masterDetailsFragment = (MasterDetailsFragment) getParentFragment();
        if (masterDetailsFragment != null)
        {
            final int count = results.size();
            // The count is passed both to choose the plural form and as the format argument, so 1
            // gives the singular text and 5 the plural.
            masterDetailsFragment.setTitle(getResources().getQuantityString(R.plurals.case_search_results_matches, count, count));
        }

        recyclerView.setAdapter(createAdapter(results));
    }

    protected abstract RecyclerView.Adapter createAdapter(List<CaseSearchResult> results);

    protected void showDetails(Fragment fragment)
    {
        boolean landscapeMode = DeviceUtil.getInstance().isMultiPane();

        int enterAnimation;
        int exitAnimation;
        // The first selection, or any selection in single-pane mode, slides in horizontally;
        // direction follows position only in multi-pane mode with a prior selection, e.g. moving
        // from 2 to 5 slides in from the bottom, from 5 to 2 from the top, and reselecting 5
        // counts as backward.
        if (previouslySelectedPosition == -1 || !landscapeMode)
        {
            enterAnimation = R.anim.slide_in_right;
            exitAnimation = R.anim.slide_out_left;
        }
        else
        {
            boolean forward = selectedPosition > previouslySelectedPosition;
            if (forward)
            {
                enterAnimation = R.anim.slide_in_bottom;
                exitAnimation = R.anim.slide_out_top;
            }
            else
            {
                enterAnimation = R.anim.slide_in_top;
                exitAnimation = R.anim.slide_out_bottom;
            }
        }

        // Recorded before showing the fragment so the next call compares against this selection.
        previouslySelectedPosition = selectedPosition;
        MasterDetailsFragment masterDetailsFragment = MasterDetailsFragment.Companion.findMasterDetailsFragment(this);

        if (masterDetailsFragment != null)
        {
            masterDetailsFragment.setDetailFragment(fragment, enterAnimation, exitAnimation);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only selectedPosition is written to the saved state; previouslySelectedPosition is not.
        outState.putInt(SELECTED_POSITION, selectedPosition);
        super.onSaveInstanceState(outState);
    }
}
