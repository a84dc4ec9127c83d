/*
 * Hosts a Compose dialog inside a DialogFragment, backed by a fragment-scoped
 * CreateClearanceListViewModel. The composable draws the view model's state and sends name edits
 * and the save request back to it. A separate LiveData observer watches the same state for success
 * and then navigates. Cancel only dismisses the dialog.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList.create

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator
import org.odk.collect.android.theme.DMTheme

/**
 * Asks for the name of a new clearance list and creates it. Once created, the dialog closes and
 * the new list opens.
 */
class CreateClearanceListDialogFragment : DialogFragment() {

    private val viewModel: CreateClearanceListViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view tree lifecycle is destroyed,
            // not when the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DMTheme {
                    // remember keeps one flow across recompositions, so the LiveData is not
                    // converted and subscribed to again on every recomposition.
                    val stateFlow = remember { viewModel.stateLiveData.asFlow() }
                    // Starts from the current LiveData value, and nothing is drawn until it holds
                    // a state.
                    val state = stateFlow.collectAsState(initial = viewModel.stateLiveData.value).value
                    if (state != null) {
                        CreateClearanceListDialog(
                            createClearanceListState = state,
                            onNameChange = { viewModel.updateName(it) },
                            onCancel = { dismiss() },
                            onSave = { viewModel.createNewClearanceList() }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            if (state.createdSuccessfully) {
                val intent = Intent(requireContext(), ClearanceListActivity::class.java)
                intent.putExtra("clearanceListID", state.clearanceListId)
                intent.putExtra("clearanceListName", state.clearanceListName)
                ActivityNavigator.startActivity(requireContext(), intent, true)
                dismiss()
            }
        }
    }
}
