/*
 * Keeps one check state per category name and shows each as a check box. The checked list mirrors
 * categories by index. selectAll rebuilds it with every entry true, each bind shows the stored
 * state, and each user toggle writes back at the row's current position. A caller reading
 * getChecked therefore sees the live selection.
 */
package com.pelneria.dynamicpath.main_f.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelneria.dynamicpath.main_f.R;

import java.util.ArrayList;

/**
 * One check box per question category. getChecked() is index-aligned with the category list;
 * every category starts checked.
 */
public class TestCategoriesAdapter extends RecyclerView.Adapter<TestCategoriesAdapter.ViewHolder> {
    private final ArrayList<String> categories;
    private final ArrayList<Boolean> checked = new ArrayList<Boolean>();

    public TestCategoriesAdapter(ArrayList<String> categories) {
        this.categories = categories;
        // Without this call, checked would be empty, and binding position 0 would throw
        // IndexOutOfBoundsException.
        selectAll();
    }

    public void selectAll() {
        // Cleared first so that repeated calls keep its size equal to categories.size() instead of
        // growing it.
        checked.clear();
        for (int i = 0; i < categories.size(); i++) {
            checked.add(true);
        }
    }

    public ArrayList<Boolean> getChecked() {
        // Returns the live list rather than a copy, so later toggles show up in it.
        return checked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The old listener is detached before setChecked. Otherwise, setting a recycled box's
        // state would fire it and write that value into the row the view was last bound to.
        holder.categoryCheckBox.setOnCheckedChangeListener(null);
        holder.categoryCheckBox.setText(categories.get(position));
        holder.categoryCheckBox.setChecked(checked.get(position));
        holder.categoryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Asks the holder for its position when the box is toggled, instead of capturing
                // the bind-time position.
                checked.set(holder.getAdapterPosition(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox categoryCheckBox;

        ViewHolder(View view) {
            super(view);
            categoryCheckBox = (CheckBox) view.findViewById(R.id.categoryCheckBox);
        }
    }
}
