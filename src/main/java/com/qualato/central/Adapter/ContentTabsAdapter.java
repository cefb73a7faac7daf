/*
 * Shows a fixed array of strings as plain single-line rows, using the platform simple_list_item_1
 * layout. Each bind sets the row's text1 view to the string at that position and applies its text
 * colour, size and padding. getValueAt lets callers read back the string shown at a given
 * position.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ContentTabsAdapter extends RecyclerView.Adapter<ContentTabsAdapter.ViewHolder> {
    private Context mContext;
    private String[] mValues;

    /**
     * Indexes the array the same way as onBindViewHolder, so a clicked position maps straight to
     * its displayed string; a position outside the array throws.
     */
    public String getValueAt(int position) {
        return mValues[position];
    }

    public ContentTabsAdapter(Context context, String[] items) {
        this.mContext = context;
        this.mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(android.R.layout.simple_list_item_1, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.mTextView.setText(mValues[position]);
        // Styling is applied again on every bind, because each row comes from the generic platform
        // layout with its default look.
        viewHolder.mTextView.setTextColor(Color.parseColor("#89000000"));
        viewHolder.mTextView.setTextSize(14);
        // setPadding takes raw pixels, so this is 16 px on each side whatever the screen density;
        // setTextSize(14) above is in sp.
        viewHolder.mTextView.setPadding(16,16,16,16);
    }

    @Override
    public int getItemCount() {
        return mValues.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTextView = view.findViewById(android.R.id.text1);
        }
    }
}
