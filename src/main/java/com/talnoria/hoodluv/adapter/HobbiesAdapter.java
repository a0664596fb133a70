/*
 * Shows a fixed list of hashtag-style hobby labels in a RecyclerView. The rows do not come from
 * any data; each label is chosen from the row position alone.
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelChatUser;

import java.util.ArrayList;

public class HobbiesAdapter extends RecyclerView.Adapter<HobbiesAdapter.MyViewHolder> {

    private Context mActivity;
    ArrayList<ModelChatUser> arrayList;

    public HobbiesAdapter(Context activity) {
        this.mActivity = activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hobbies, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Positions 0 to 5 get their own label. Every position from 6 on repeats "# Photographer",
        // the same label as position 5.
        if (position == 0) {
            holder.tv_hobbies.setText("# Traveller");
        } else if (position == 1) {
            holder.tv_hobbies.setText("# Bloger");
        } else if (position == 2) {
            holder.tv_hobbies.setText("# Party Lover");
        } else if (position == 3) {
            holder.tv_hobbies.setText("# Dancer");
        } else if (position == 4) {
            holder.tv_hobbies.setText("# Painter");
        } else if (position == 5) {
            holder.tv_hobbies.setText("# Photographer");
        } else {
            holder.tv_hobbies.setText("# Photographer");
        }
    }


    @Override
    public int getItemCount() {

        // The count is fixed at 50 rows, whatever data exists.
        return 50;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_hobbies;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_hobbies = itemView.findViewById(R.id.tv_hobbies);

        }
    }

}
