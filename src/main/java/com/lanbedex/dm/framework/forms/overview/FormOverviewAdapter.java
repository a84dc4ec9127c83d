/*
 * Feeds a RecyclerView with a form's hierarchy elements. FormOverviewDivider entries are drawn as
 * group headers, and all other elements are drawn as a question row with its answer. setListItems
 * replaces the whole list and redraws every row. getItemViewType picks the row kind per element,
 * onCreateViewHolder inflates the matching holder, and that holder's bind fills its views. A click
 * on a question row passes the element at the row's current adapter position to the
 * OnRowClickListener.
 */
package com.lanbedex.dm.framework.forms.overview;

import android.content.Context;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;

import java.util.ArrayList;
import java.util.List;

import org.odk.collect.android.logic.HierarchyElement;

public class FormOverviewAdapter extends RecyclerView.Adapter<FormOverviewAdapter.FormOverviewViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder. Only the
     * fact that the two values differ matters.
     */
    private static final int QUESTION = 2;
    private static final int DIVIDER = 1;

    /**
     * The adapter's own copy of the displayed elements. The inner holder classes read it when a
     * row is clicked.
     */
    private final List<HierarchyElement> elements = new ArrayList<>();

    private final Context context;
    private final OnRowClickListener onRowClickListener;

    public interface OnRowClickListener {
        void onRowClick(HierarchyElement hierarchyElement);
    }

    public FormOverviewAdapter(Context context, OnRowClickListener onRowClickListener) {
        this.context = context;
        this.onRowClickListener = onRowClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (elements.get(position) instanceof FormOverviewDivider) {
            return DIVIDER;
        }
        return QUESTION;
    }

    /**
     * Copies the caller's list rather than keeping a reference to it. Later changes to that list
     * stay hidden until the next call, and notifyDataSetChanged rebinds all rows.
     */
    public void setListItems(List<HierarchyElement> listItems) {
        this.elements.clear();
        this.elements.addAll(listItems);
        notifyDataSetChanged();
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getCount() {
        return elements.size();
    }

    @Override
    public FormOverviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);

        // Any view type other than DIVIDER gets a question row.
        if (viewType == DIVIDER) {
            return new DividerViewHolder(inflater, parent);
        } else {
            return new QuestionViewHolder(inflater, parent, onRowClickListener);
        }
    }

    @Override
    public void onBindViewHolder(FormOverviewViewHolder holder, int position) {
        HierarchyElement element = elements.get(position);
        holder.bind(element, position);
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    public class QuestionViewHolder extends FormOverviewViewHolder {
        private final TextView questionView;
        private final TextView answerView;
        private final ImageView imageAnswerView;

        QuestionViewHolder(LayoutInflater inflater, ViewGroup parent, OnRowClickListener onRowClickListener) {
            super(inflater.inflate(R.layout.form_overview_item, parent, false));
            questionView = itemView.findViewById(R.id.form_overview_question);
            answerView = itemView.findViewById(R.id.form_overview_answer);
            imageAnswerView = itemView.findViewById(R.id.form_overview_image);

            itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after inserts and removals. NO_POSITION is ignored; this happens for a
                // row that is being removed or has not been laid out yet.
                int clickedPosition = getBindingAdapterPosition();
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    onRowClickListener.onRowClick(elements.get(clickedPosition));
                }
            });
        }

        @Override
        public void bind(HierarchyElement hierarchyElement, int position) {
            String markdownText = hierarchyElement.primaryText;
            // For a mandatory question, the question_mandatory_label format string combines the
            // text with the indicator string. The result is then parsed as HTML, so both strings
            // may carry markup.
            if (hierarchyElement.isMandatory()) {
                String mandatoryIndicator = context.getString(R.string.question_mandatory_indicator);
                markdownText = context.getString(R.string.question_mandatory_label, markdownText, mandatoryIndicator);
            }

            questionView.setText(Html.fromHtml(markdownText));

            answerView.setText(hierarchyElement.secondaryText);
            // The transformation method is set in both branches because holders are recycled.
            // Otherwise a row that once masked its answer would keep hiding the next element's
            // answer.
            if (hierarchyElement.isMaskedValue()) {
                answerView.setTransformationMethod(new PasswordTransformationMethod());
            } else {
                answerView.setTransformationMethod(null);
            }
            // Also called when imageAnswer is null, which clears the view, so a recycled row does
            // not show an earlier image.
            imageAnswerView.setImageDrawable(hierarchyElement.imageAnswer);
        }
    }

    public class DividerViewHolder extends FormOverviewViewHolder {
        private final TextView labelView;
        private final View dividerView;

        DividerViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.form_overview_divider, parent, false));
            labelView = itemView.findViewById(R.id.form_overview_divider_label);
            dividerView = itemView.findViewById(R.id.form_overview_divider);
        }

        @Override
        public void bind(HierarchyElement hierarchyElement, int position) {
            if (hierarchyElement instanceof FormOverviewDivider) {
                String groupTitle = ((FormOverviewDivider) hierarchyElement).getGroupTitle();
                // A null or empty title hides the label with GONE, so the label takes no space.
                if (groupTitle != null && !groupTitle.equals("")) {
                    labelView.setText(groupTitle);
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    labelView.setVisibility(View.GONE);
                }
                // The row at position 0 hides its divider line with INVISIBLE rather than GONE.
                // The list then does not open with a visible line, and the row keeps the same
                // height as the other dividers.
                if (position == 0) {
                    dividerView.setVisibility(View.INVISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                // Only the label is hidden here. The divider line keeps whatever visibility it had
                // before.
                labelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A common base, so onBindViewHolder can call bind without knowing the row kind. The position
     * is passed for holders that change by place, as the divider holder does for row 0.
     */
    public static abstract class FormOverviewViewHolder extends RecyclerView.ViewHolder {
        FormOverviewViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(HierarchyElement hierarchyElement, int position);
    }
}
