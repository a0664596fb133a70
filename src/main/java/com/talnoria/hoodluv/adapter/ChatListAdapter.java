/*
 * Shows the user's conversations in a RecyclerView, one row per ModelChatUser. Each row shows the
 * avatar, the name, the last message, its time and an online dot. Row clicks go to the single
 * listener passed in. Each clicked row carries its ModelChatUser as the view tag, so that listener
 * can tell which conversation was chosen.
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelChatUser;
import com.talnoria.hoodluv.staticmethod.CircleAppCompatImageView;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MyViewHolder> {

    private Context mActivity;
    ArrayList<ModelChatUser> arrayList;
    private View.OnClickListener onClickListener;

    /**
     * The list is stored by reference, not copied, so a caller that changes it must notify the
     * adapter for the rows to update.
     */
    public ChatListAdapter(Context activity, View.OnClickListener onClickListener, ArrayList<ModelChatUser> arrayList) {
        this.mActivity = activity;
        this.onClickListener = onClickListener;
        this.arrayList = arrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Glide.with(mActivity)
                .load(arrayList.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.user_default))
                .into(holder.iv_user);

        holder.iv_online.setVisibility(View.GONE);
        // The online dot is hidden only when the status is exactly "offline"; any other value,
        // including an empty string, shows it.
        if (arrayList.get(position).getUser_online_status().equals("offline")) {
            holder.iv_online.setVisibility(View.GONE);
        } else {
            holder.iv_online.setVisibility(View.VISIBLE);
        }
        holder.tv_time.setText(arrayList.get(position).getMsgtime());
        holder.tv_message.setText(arrayList.get(position).getLast_message());
        holder.tv_user_name.setText(arrayList.get(position).getName());
        holder.ll_main_row.setOnClickListener(onClickListener);
        // The shared listener cannot see the position, so the row's model object is attached as
        // its tag for the listener to read back with getTag().
        holder.ll_main_row.setTag(arrayList.get(position));

    }


    @Override
    public int getItemCount() {
        // The row count follows the live size of the caller's list.
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_main_row;
        TextView tv_user_name, tv_message, tv_time;
        CircleAppCompatImageView iv_user;
        ImageView iv_online;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_user = itemView.findViewById(R.id.iv_user);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            iv_online = itemView.findViewById(R.id.iv_online);

            ll_main_row = itemView.findViewById(R.id.ll_main_row);

        }
    }

}
