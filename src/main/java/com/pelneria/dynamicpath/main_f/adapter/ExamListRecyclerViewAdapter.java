/*
 * Binds a Realm list of exam names to a RecyclerView and makes each row open the details screen.
 * Each bind sets the name and replaces the row's click listener with one that captures that
 * position's entry. This keeps the name and slug extras matched to the text shown, even after a
 * view is recycled.
 */
package com.pelneria.dynamicpath.main_f.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.activity.ExamDetailsActivity;
import com.pelneria.dynamicpath.main_f.realm.ExamName;

import io.realm.RealmList;

/**
 * One row per exam name; a tap opens the exam's details.
 */
public class ExamListRecyclerViewAdapter extends RecyclerView.Adapter<ExamListRecyclerViewAdapter.ViewHolder> {
    /**
     * The row count and contents come straight from this reference; it is not copied.
     */
    private final RealmList<ExamName> exams;

    public ExamListRecyclerViewAdapter(RealmList<ExamName> exams) {
        this.exams = exams;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener can capture it. The listener on a recycled view is
        // replaced on its next bind, so an old entry is never opened.
        final ExamName examName = exams.get(position);
        holder.examNameTextView.setText(examName.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, ExamDetailsActivity.class);
                intent.putExtra("name", examName.getName());
                // Both extras come from the same entry, so the details screen receives a matching
                // name and slug.
                intent.putExtra("slug", examName.getSlug());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView examNameTextView;

        ViewHolder(View view) {
            super(view);
            examNameTextView = (TextView) view.findViewById(R.id.examNameTextView);
        }
    }
}
