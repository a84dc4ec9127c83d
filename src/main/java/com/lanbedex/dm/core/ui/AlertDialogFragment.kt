package com.lanbedex.dm.core.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.core.R
import com.lanbedex.dm.core.data.AlertResultData
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.text.TextFormatter
import com.lanbedex.dm.core.text.TextValidator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Reports the user's choice three ways: a local broadcast, resultLiveData and resultFlow, all
 * keyed by the request code.
 */
class AlertDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The resource flag picks Material 3 styling, so the same arguments work with either
        // theme.
        val builder = if (requireContext().resources.getBoolean(R.bool.useMaterial3)) {
            MaterialAlertDialogBuilder(requireContext())
        } else {
            AlertDialog.Builder(requireContext())
        }
        val arguments = requireArguments()

        builder.setTitle(arguments.getString(ARG_TITLE))
        val msg = arguments.getString(ARG_MESSAGE)
        // A missing flag means HTML, so the message is parsed unless formatting was explicitly
        // turned off.
        if (arguments.getBoolean(ARG_HTML_FORMAT, true)) {
            builder.setMessage(TextFormatter.formatHTML(msg))
        } else {
            builder.setMessage(msg)
        }
        // newInstance always stores this key, even with null text, so built instances always get a
        // positive button.
        if (arguments.containsKey(ARG_POSITIVE_TEXT)) {
            builder.setPositiveButton(
                arguments.getString(ARG_POSITIVE_TEXT),
            ) { _, _ -> sendBroadcast(true) }
        }
        // Present only when newInstance received non-blank negative text.
        if (arguments.containsKey(ARG_NEGATIVE_TEXT)) {
            builder.setNegativeButton(
                arguments.getString(ARG_NEGATIVE_TEXT),
            ) { _, _ -> sendBroadcast(false) }
        }
        // Defaults to false when the argument is absent.
        isCancelable = requireArguments().getBoolean(ARG_IS_CANCELLABLE)

        // Dismissing without a button press also reports a negative result.
        return builder.create().apply {
            setOnDismissListener {
                sendBroadcast(false)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendBroadcast(false)
    }

    private fun sendBroadcast(positive: Boolean) {
        val arguments = arguments

        if (arguments != null) {
            val requestCode = arguments.getString(ARG_REC_CODE)
            val bundle = arguments.getBundle(ARG_EXTRAS)

            val intent = Intent(BROADCAST_ALERT_CHOICE)
            // With a null or blank request code nothing is reported, neither broadcast nor
            // LiveData nor flow.
            if (!TextValidator.isNullOrEmpty(requestCode)) {
                intent.putExtra(KEY_ALERT_REQUEST_CODE, requestCode)
                intent.putExtra(KEY_POSITIVE_BUTTON, positive)
                intent.putExtra(KEY_EXTRAS, bundle)
                val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
                broadcastManager.sendBroadcast(intent)

                requestCode?.let {
                    AlertResultData(
                        requestCode = it,
                        positiveButtonPressed = positive,
                        extras = bundle,
                    ).run {
                        // postValue delivers on the main thread, and only the latest value wins if
                        // several are posted before it runs.
                        _resultLiveData.postValue(this)
                        // The flow has no replay or buffer, so a result emitted with no collector
                        // is dropped.
                        lifecycleScope.launch {
                            _resultFlow.emit(this@run)
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String = AlertDialogFragment::class.java.simpleName

        /**
         * Public keys are what broadcast receivers read from the intent.
         */
        const val BROADCAST_ALERT_CHOICE = "broadcastAlertChoice"
        const val KEY_ALERT_REQUEST_CODE = "alertRequestCode"
        const val KEY_POSITIVE_BUTTON = "positiveButton"
        const val KEY_EXTRAS = "alertExtras"

        private const val ARG_REC_CODE = "ARG_REC_CODE"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_POSITIVE_TEXT = "ARG_POSITIVE_TEXT"
        private const val ARG_NEGATIVE_TEXT = "ARG_NEGATIVE_TEXT"
        private const val ARG_IS_CANCELLABLE = "ARG_IS_CANCELLABLE"
        private const val ARG_EXTRAS = "ARG_EXTRAS"
        private const val ARG_HTML_FORMAT = "ARG_HTML_FORMAT"

        /**
         * Creates an AlertDialogFragment.
         *
         * @param requestCode Individual code to identify the alert
         * @param title String resource for the dialog's title. Set to 0 if no title needed.
         * @param msg String resource for the dialog's message
         * @param positiveBtn String resource for the positive button
         * @param negativeBtn String resource for the negative button. Set to 0 if no button needed.
         * @param extras optional bundle which will be returned a key of [KEY_EXTRAS]
         */
        fun newInstance(
            context: Context,
            requestCode: String?,
            title: Int,
            msg: Int,
            positiveBtn: Int,
            negativeBtn: Int,
            extras: Bundle?,
        ): AlertDialogFragment {
            // A title of 0 means no title. msg and positiveBtn must be valid resources because
            // they are always resolved. Dialogs built here are always cancellable.
            return newInstance(
                requestCode = requestCode,
                title = if (title != 0) context.getString(title) else null,
                msg = context.getString(msg),
                positiveBtnText = context.getString(positiveBtn),
                negativeBtnText = if (negativeBtn == 0) null else context.getString(negativeBtn),
                isCancellable = true,
                extras = extras,
            )
        }

        /**
         * Creates an AlertDialogFragment.
         *
         * @param requestCode Individual code to identify the alert
         * @param msg String resource for the dialog's message
         * @param positiveBtn String resource for the positive button
         * @param negativeBtn String resource for the negative button. Set to 0 if no button needed.
         * @param extras optional bundle which will be returned a key of [KEY_EXTRAS]
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            requestCode: String?,
            msg: Int,
            positiveBtn: Int,
            negativeBtn: Int,
            extras: Bundle?,
        ): AlertDialogFragment {
            // Same as the overload above but never shows a title.
            return newInstance(
                requestCode = requestCode,
                title = null,
                msg = context.getString(msg),
                positiveBtnText = context.getString(positiveBtn),
                negativeBtnText = if (negativeBtn == 0) null else context.getString(negativeBtn),
                isCancellable = true,
                extras = extras,
            )
        }

        /**
         * Creates an AlertDialogFragment.
         *
         * @param requestCode Individual code to identify the alert
         * @param title String for the dialog's title. Set to null if no title is needed.
         * @param msg String for the dialog's message
         * @param positiveBtnText String for the positive button
         * @param negativeBtnText Optional, alternative button text
         * @param isCancellable Whether the dialog is cancellable or not
         * @param extras optional bundle which will be returned a key of [KEY_EXTRAS]
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            requestCode: String?,
            title: String?,
            msg: String?,
            positiveBtnText: String?,
            negativeBtnText: String?,
            isCancellable: Boolean,
            extras: Bundle?,
            htmlFormat: Boolean = true,
        ): AlertDialogFragment {
            // Request code and extras go into the arguments so the result can still be sent after
            // the fragment is recreated.
            val arguments = Bundle().apply {
                putString(ARG_REC_CODE, requestCode)
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, msg)
                putString(ARG_POSITIVE_TEXT, positiveBtnText)
                // Blank negative text is left out so no negative button appears.
                if (!TextValidator.isNullOrEmpty(negativeBtnText)) {
                    putString(ARG_NEGATIVE_TEXT, negativeBtnText)
                }
                putBoolean(ARG_IS_CANCELLABLE, isCancellable)
                putBundle(ARG_EXTRAS, extras)
                putBoolean(ARG_HTML_FORMAT, htmlFormat)
            }
            return AlertDialogFragment().apply {
                this.arguments = arguments
            }
        }

        // LiveData for result receivers
        private val _resultLiveData = SingleLiveEvent<AlertResultData>()

        /**
         * These are shared by every dialog instance, so receivers must filter on requestCode.
         */
        @JvmStatic
        val resultLiveData: LiveData<AlertResultData> get() = _resultLiveData

        // Flow for result receivers
        internal val _resultFlow = MutableSharedFlow<AlertResultData>()

        val resultFlow: SharedFlow<AlertResultData> = _resultFlow.asSharedFlow()
    }
}
