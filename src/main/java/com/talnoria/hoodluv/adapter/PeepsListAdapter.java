/*
 * Lists users with a loaded photo and a name. Tapping a row opens OtherUserActivity with that
 * user's id, name and image as extras. Each bind sets the click listener, the image and the name
 * from the list entry at that position.
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.hoodluv.OtherUserActivity;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.staticmethod.CircleAppCompatImageView;

import java.util.ArrayList;

public class PeepsListAdapter extends RecyclerView.Adapter<PeepsListAdapter.MyViewHolder> {

    private Context mActivity;
    /**
     * The caller's list reference is kept; rows and clicks index into it by position.
     */
    private ArrayList<ModelUser> arr_favorite_user;
    private View.OnClickListener onClickListener;

    public PeepsListAdapter(Context mActivity, View.OnClickListener OnClickListener, ArrayList<ModelUser> arr_favorite_user) {
        this.mActivity = mActivity;
        this.onClickListener = OnClickListener;
        this.arr_favorite_user = arr_favorite_user;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_peeps, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The lambda captures the bind-time position, so the extras describe the user shown when
        // the row was bound.
        holder.itemView.setOnClickListener(view -> {
            Intent i = new Intent(mActivity, OtherUserActivity.class);
            i.putExtra("id", arr_favorite_user.get(position).getId());
            i.putExtra("name", arr_favorite_user.get(position).getName());
            i.putExtra("image", arr_favorite_user.get(position).getImage());
            mActivity.startActivity(i);
        });

        // user_default shows while Glide loads the user's image into the circular view.
        Glide.with(mActivity).load(arr_favorite_user.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.iv_user);

        // The name is set on every bind, so a recycled row always replaces the previous user's
        // text.
        holder.tv_user_name.setText(arr_favorite_user.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return arr_favorite_user.size();
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleAppCompatImageView iv_user;
        ImageView iv_online;
        TextView tv_time, tv_message, tv_user_name;
        LinearLayout ll_main_row;

        public MyViewHolder(View view) {
            super(view);
            iv_user = view.findViewById(R.id.iv_user);
            tv_time = view.findViewById(R.id.tv_time);
            tv_message = view.findViewById(R.id.tv_message);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            iv_online = view.findViewById(R.id.iv_online);

            ll_main_row = view.findViewById(R.id.ll_main_row);

        }
    }


}
