/*
 * Shows a callout's title, status text, cancel button and rotating progress image, and hands back
 * at most one stored answer through the AnswerHolder interface. Child views are looked up lazily
 * on first use, so the setters and the cancel listener rely on the layout with those ids being
 * inflated into this view.
 */
package com.lanbedex.dm.framework.forms.callouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.BootstrapProperties
import com.lanbedex.dm.framework.views.RotatingImageView
import java.util.LinkedHashMap
import org.javarosa.core.model.FormIndex
import org.javarosa.core.model.data.IAnswerData
import org.odk.collect.android.widgets.AnswerHolder

class CalloutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AnswerHolder {

    private val titleView: TextView by lazy { findViewById<TextView>(R.id.callout_title) }
    private val statusView: TextView by lazy { findViewById<TextView>(R.id.callout_status) }
    private val cancelButton: Button by lazy { findViewById<Button>(R.id.cancel_button) }
    private val progressView: RotatingImageView by lazy { findViewById<RotatingImageView>(R.id.progress) }
    /**
     * Holds a single answer; each setAnswer call replaces the earlier one rather than adding to
     * it.
     */
    private var answer: Pair<FormIndex, IAnswerData>? = null

    var titleText: String = ""
        set(value) {
            field = value
            titleView.text = value
        }

    var statusText: String = ""
        set(value) {
            field = value
            statusView.text = value
        }


    fun setAnswer(formIndex: FormIndex, answerData: IAnswerData) {
        answer = Pair(formIndex, answerData)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()

        // The rotation starts only when the bootstrap flag does not disable it; otherwise the
        // image stays still.
        if (!BootstrapProperties.getInstance().isDisableCalloutProgressAnimation) {
            progressView.startRotation()
        }
    }

    fun setCancelListener(onCancelListener: View.OnClickListener) {
        cancelButton.setOnClickListener(onCancelListener)
    }

    /**
     * Builds a fresh map on each call: empty until setAnswer runs, else one entry keyed by the
     * stored form index.
     */
    override fun getAnswers(): LinkedHashMap<FormIndex, IAnswerData> {
        val map = LinkedHashMap<FormIndex, IAnswerData>()

        answer?.let {
            map[it.first] = it.second
        }

        return map
    }
}
