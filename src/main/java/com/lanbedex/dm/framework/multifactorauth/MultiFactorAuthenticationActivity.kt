/*
 * Builds its code-entry screen in code, without a layout file, and passes each entered code to the
 * view model. The view model answers through two observed events. progressEvent shows the spinner
 * and disables the submit button while a request runs. resultEvent either opens the first screen
 * and closes this one, or shows an error, with a fixed message when a captcha is required.
 * Subclasses decide which screen comes first through showFirstScreen.
 */
package com.lanbedex.dm.framework.multifactorauth

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.lanbedex.dm.framework.R

/**
 * Asks for the multi-factor authentication code after sign-in and sends it for verification. The
 * intent's "message" tells the user where the code was sent. Once the code is accepted the first
 * screen of the app is shown.
 */
abstract class MultiFactorAuthenticationActivity : AppCompatActivity() {

    /**
     * viewModels() scopes the view model to this activity, so it survives configuration changes
     * while the views are rebuilt.
     */
    private val viewModel: MultiFactorAuthenticationViewModel by viewModels()

    private lateinit var codeView: EditText
    private lateinit var errorView: TextView
    private lateinit var submitButton: Button
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val messageView = TextView(this)
        messageView.text = intent?.getStringExtra("message")
        codeView = EditText(this)
        codeView.setHint(R.string.mfa_code_hint)
        // Numeric input, so the keyboard offers digits.
        codeView.inputType = InputType.TYPE_CLASS_NUMBER
        errorView = TextView(this)
        errorView.visibility = View.GONE
        submitButton = Button(this)
        submitButton.setText(R.string.mfa_submit)
        submitButton.setOnClickListener { submitCode() }
        progressBar = ProgressBar(this)
        progressBar.visibility = View.GONE
        layout.addView(messageView)
        layout.addView(codeView)
        layout.addView(errorView)
        layout.addView(submitButton)
        layout.addView(progressBar)
        setContentView(layout)

        viewModel.progressEvent.observe(this) { inProgress ->
            progressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
            // Disabling submit while a request runs keeps the button from sending a second code
            // before the first answer arrives.
            submitButton.isEnabled = !inProgress
        }
        viewModel.resultEvent.observe(this) { result ->
            when (result) {
                is MultiFactorResult.MultiFactorSuccessResult -> {
                    showFirstScreen()
                    // Closes the code-entry screen once the next screen has been requested.
                    finish()
                }
                is MultiFactorResult.MultiFactorCaptchaResult -> showError(getString(R.string.mfa_captcha_required))
                is MultiFactorResult.MultiFactorErrorResult -> showError(result.message)
            }
        }
    }

    private fun submitCode() {
        val code = codeView.text.toString().trim()
        // The code is trimmed first, so a code of only spaces counts as empty and is never sent.
        if (code.isEmpty()) {
            showError(getString(R.string.mfa_code_empty))
            return
        }
        // Hides any earlier error before the new attempt; the result shows a new one if needed.
        errorView.visibility = View.GONE
        viewModel.sendRequest(code)
    }

    private fun showError(message: String) {
        errorView.text = message
        errorView.visibility = View.VISIBLE
    }

    /**
     * Shows the first screen of the app once the user is fully signed in.
     */
    abstract fun showFirstScreen()
}
