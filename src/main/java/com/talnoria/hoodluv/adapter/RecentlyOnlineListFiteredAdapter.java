/*
 * Lists users of the ModelUserFiltered type in the same row_recently_online layout as the
 * unfiltered list. Each row shows a photo and a name, and tapping it opens OtherUserActivity with
 * that user's id, name and image. Unlike the unfiltered list, it always hides the time field and
 * blanks the name when it is null.
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.hoodluv.OtherUserActivity;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelUserFiltered;
import com.talnoria.hoodluv.staticmethod.CircleAppCompatImageView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class RecentlyOnlineListFiteredAdapter extends RecyclerView.Adapter<RecentlyOnlineListFiteredAdapter.MyViewHolder> {

    private Context mActivity;
    private View.OnClickListener onClickListener;
    /**
     * The caller's list reference is kept; rows and clicks index into it by position.
     */
    private ArrayList<ModelUserFiltered> arr_recent_online;

    public RecentlyOnlineListFiteredAdapter(Context mActivity, View.OnClickListener OnClickListener, ArrayList<ModelUserFiltered> arr_recent_online) {
        this.mActivity = mActivity;
        this.onClickListener = OnClickListener;
        this.arr_recent_online = arr_recent_online;
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recently_online, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull final MyViewHolder holder, final int position) {

        // The lambda captures the bind-time position and sends that user's id, name and image as
        // extras.
        holder.itemView.setOnClickListener(view -> {
            Intent i = new Intent(mActivity, OtherUserActivity.class);
            i.putExtra("id", arr_recent_online.get(position).getId());
            i.putExtra("name", arr_recent_online.get(position).getName());
            i.putExtra("image", arr_recent_online.get(position).getImage());
            mActivity.startActivity(i);
        });

        // user_default shows while Glide loads the user's image.
        Glide.with(mActivity).load(arr_recent_online.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.iv_user);

        // A null name shows no name, so a recycled row drops the previous user's.
        if (arr_recent_online.get(position).getName() != null)
            holder.tv_user_name.setText(arr_recent_online.get(position).getName());
        else
            holder.tv_user_name.setText("");

        // Hidden on every bind, so this list never shows the time or distance field, even in a
        // recycled row.
        holder.tv_distance.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return arr_recent_online.size();
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleAppCompatImageView iv_user;
        TextView tv_user_name;
        TextView tv_distance;

        public MyViewHolder(View view) {
            super(view);
            iv_user = view.findViewById(R.id.iv_user);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_distance = view.findViewById(R.id.tv_distance);
        }
    }
}
