/*
 * Shows a list of strings as plain centred TextViews built in code, one per entry, with no layout
 * file and no click handling. The holder wraps only the TextView, and binding sets its text by
 * position.
 */
package com.qr.studytravel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 城市名列表，每项一个城市名
 */
public class HorizontalRecylerAdapter extends RecyclerView.Adapter<HorizontalRecylerAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mList;

    public HorizontalRecylerAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        // The padding is 20 pixels, applied equally on all four sides.
        textView.setPadding(20, 20, 20, 20);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
