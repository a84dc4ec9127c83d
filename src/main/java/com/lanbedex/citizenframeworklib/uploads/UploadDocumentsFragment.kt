package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDividerItemDecoration
import com.lanbedex.dm.framework.networking.AnalyticsScreen
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Common base Fragment class, responsible for reading a list of documents,
 * which are displayed within a RecyclerView.
 * Different callbacks for clicks on returned [UploadDocument] items are triggered through [onItemClick].
 * As it implements [AnalyticsScreen], it tracks a screen view whenever it is resumed.
 *
 * @param T The type of data object which extends [UploadDocument].
 */
abstract class UploadDocumentsFragment<T : UploadDocument> : Fragment(), AnalyticsScreen {

    /**
     * Must be injected before onResume runs, because reading this lateinit property unset throws.
     */
    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_uploads_document_type,
            container,
            false
        )
    }

    /**
     * Calls [listUploadDocuments], and fills in an [UploadDocumentsAdapter] with the returned result.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Holds the enter transition until the list has been filled. It is resumed only in the
        // doOnPreDraw callback at the end of the coroutine below.
        postponeEnterTransition()
        viewLifecycleOwner.lifecycleScope.launch {

            val progressBar: ProgressBar =
                view.findViewById(R.id.document_type_progress_bar)

            val recycler: RecyclerView =
                view.findViewById(R.id.activity_document_type_list)
            recycler.layoutManager =
                LinearLayoutManager(requireContext())
            recycler.addItemDecoration(
                InsetMaterialDividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
            val adapter = UploadDocumentsAdapter(this@UploadDocumentsFragment)
            recycler.adapter = adapter

            // The bar is hidden only after the suspending listUploadDocuments call returns.
            progressBar.visibility = View.VISIBLE
            val uploads = listUploadDocuments()
            progressBar.visibility = View.GONE
            adapter.submitList(uploads)

            // Resume the postponed enter transition once the list has been laid out
            view.doOnPreDraw {
                startPostponedEnterTransition()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses the runtime subclass's simple name, so each subclass reports its own screen class
        // instead of this base class.
        analyticsTracker.trackScreen(name, this::class.java.simpleName)
    }

    /**
     * Reads an existing list of [UploadDocument] objects.
     *
     * @return A [List] of the generic object of type [UploadDocument]
     */
    abstract suspend fun listUploadDocuments(): List<T>

    /**
     * Click listener for the list of [UploadDocument] items, returned via [listUploadDocuments].
     *
     * @param uploadDocument The clicked [UploadDocument] item
     */
    abstract fun onItemClick(uploadDocument: T)

}
