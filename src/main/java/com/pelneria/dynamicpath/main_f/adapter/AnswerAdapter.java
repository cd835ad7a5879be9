/*
 * Adapts a Realm list of test answers to a RecyclerView. Each row shows the question's title and a
 * correct or incorrect verdict, coloured green or red. The list is read whenever a row is bound or
 * counted, so rows show the answers as stored at that moment.
 */
package com.pelneria.dynamicpath.main_f.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.realm.Answer;

import io.realm.RealmList;

/**
 * One row per answer of a test: the question's title and whether it was answered correctly.
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {
    /**
     * The adapter holds this reference rather than a copy, so its current size sets the row count.
     */
    private final RealmList<Answer> answers;

    public AnswerAdapter(RealmList<Answer> answers) {
        this.answers = answers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Answer answer = answers.get(position);
        holder.questionTitleTextView.setText(answer.getQuestionTitle());
        // Both branches set the text and the colour, so a recycled row never keeps the other
        // verdict's colour.
        if (answer.isAnsweredCorrectly()) {
            holder.resultTextView.setText(R.string.correct);
            holder.resultTextView.setTextColor(holder.itemView.getResources().getColor(R.color.green));
        } else {
            holder.resultTextView.setText(R.string.incorrect);
            holder.resultTextView.setTextColor(holder.itemView.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Holds both text views, so binding does not look them up again for each row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView questionTitleTextView;
        final TextView resultTextView;

        ViewHolder(View view) {
            super(view);
            questionTitleTextView = (TextView) view.findViewById(R.id.questionTitleTextView);
            resultTextView = (TextView) view.findViewById(R.id.resultTextView);
        }
    }
}
