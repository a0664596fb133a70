/*
 * Shows nearby users as tiles with a photo, an optional distance and an online dot. Tapping a tile
 * opens OtherUserActivity with that user's id, name and image. The distance appears only when the
 * user's location_hide flag is exactly "0". The online dot is hidden only when the status is
 * exactly "offline".
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.hoodluv.OtherUserActivity;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelUser;

import java.util.ArrayList;

public class NearByListAdapter extends RecyclerView.Adapter<NearByListAdapter.MyViewHolder> {

    private Context mActivity;
    private View.OnClickListener onClickListener;
    /**
     * The caller's list reference is kept, and rows are read from it by index at bind and click
     * time.
     */
    ArrayList<ModelUser> arr_near_by;

    public NearByListAdapter(Context mActivity, View.OnClickListener OnClickListener, ArrayList<ModelUser> arr_near_by) {
        this.mActivity = mActivity;
        this.onClickListener = OnClickListener;
        this.arr_near_by = arr_near_by;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_near_by, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Fixed text set first; the location check below either replaces it with the user's
        // distance or hides the view.
        holder.tv_distance.setText("300m");

        // The anonymous listener captures the bind-time position and sends that user's id, name
        // and image as extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mActivity, OtherUserActivity.class);
                i.putExtra("id", arr_near_by.get(position).getId());
                i.putExtra("name", arr_near_by.get(position).getName());
                i.putExtra("image", arr_near_by.get(position).getImage());
                mActivity.startActivity(i);
            }
        });

        // Concatenating with "" makes a null URL log as the text null.
        Log.e("image_url:-", arr_near_by.get(position).getImage() + "");
        Glide.with(mActivity).load(arr_near_by.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.iv_user);

        // Both flags are compared as strings and must be non-null; for example, location_hide "1"
        // hides the distance and "0" shows it.
        if (arr_near_by.get(position).getLocation_hide().equals("0")) {
            holder.tv_distance.setText(arr_near_by.get(position).getDistance());
            holder.tv_distance.setVisibility(View.VISIBLE);
        } else {
            holder.tv_distance.setVisibility(View.GONE);
        }

        // Any status other than "offline", including an empty one, shows the dot.
        if (arr_near_by.get(position).getUser_online_status().equals("offline")) {
            holder.dot_online.setVisibility(View.GONE);
        } else {
            holder.dot_online.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return arr_near_by.size();
    }

    /**
     * Caches the three views each bind updates.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View dot_online;
        ImageView iv_user;
        TextView tv_distance;

        public MyViewHolder(View view) {
            super(view);
            iv_user = view.findViewById(R.id.iv_user);
            tv_distance = view.findViewById(R.id.tv_distance);
            dot_online = view.findViewById(R.id.dot_online);
        }
    }
}
