/*
 * Builds the firm search screen. Typing in the search field is turned into debounced search calls
 * on the view model shared with the host activity. The view model's state is drawn by a Compose
 * results section, with hint and empty-result text read from LanbedexSharedPreferences. Tapping a
 * result goes back through onFirmSelected to the view model, where the activity observes the
 * selection.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.search

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.textChanges
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.odk.collect.android.theme.DMTheme

class FirmsSearchFragment : Fragment(R.layout.fragment_firms_search) {

    /**
     * activityViewModels returns the instance FirmsSearchActivity also holds, so search state and
     * selection are shared between them.
     */
    internal val viewModel: FirmsSearchViewModel by activityViewModels()

    @Inject
    lateinit var lanbedexSharedPreferences: LanbedexSharedPreferences

    /**
     * Runs at construction so lanbedexSharedPreferences is set before onViewCreated reads it; the
     * lateinit property would throw otherwise.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    @OptIn(FlowPreview::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val query = view.findViewById<EditText>(R.id.search_view)
        query.hint = lanbedexSharedPreferences.getCustomText("FIRM_SEARCH_HINT")

        view.findViewById<ImageView>(R.id.search_close).setOnClickListener {
            requireActivity().finish()
        }

        val clear = view.findViewById<ImageView>(R.id.search_clear)
        clear.setOnClickListener { query.setText("") }
        // Keeps the clear button shown only while the field holds non-blank text, so all-space
        // input also hides it.
        query.addTextChangedListener(
            afterTextChanged = { clear.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE }
        )
        // The listener fires only on later edits, so the starting visibility is set here, for
        // example for restored text.
        clear.visibility = if (query.text.isNullOrBlank()) View.GONE else View.VISIBLE

        // A search runs only after typing pauses for 1000 ms, so quickly typing "abc" yields a
        // single search for "abc". Null text is sent as an empty string. Collection is tied to the
        // fragment's lifecycleScope.
        query
            .textChanges()
            .debounce(TimeUnit.SECONDS.toMillis(1)) // only pass changed query that are not within specified timeout period
            .onEach { viewModel.search(it?.toString() ?: "") }
            .launchIn(lifecycleScope)

        val noResultsText = lanbedexSharedPreferences.getCustomText("FIRM_SEARCH_NO_RESULTS")

        val results = view.findViewById<ComposeView>(R.id.firms_search_results_list)
        results.setContent {
            DMTheme {
                // state is null until the view model posts a first value, and it is passed on as
                // is.
                val state by viewModel.state.observeAsState()
                FirmsSearchResultsSection(state, noResultsText, ::onFirmSelected)
            }
        }

        query.requestFocus()
    }

    internal fun onFirmSelected(firmID: String) {
        return viewModel.onFirmSelected(firmID)
    }
}
