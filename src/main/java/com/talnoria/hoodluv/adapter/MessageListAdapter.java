/*
 * Shows notifications in a RecyclerView. Each row has the sender's avatar, username, message and
 * date. Tapping a row acts on its notification type: a chat notification opens ChatHistoryActivity
 * with that conversation's details, and other types do nothing. The listener passed to the
 * constructor is stored but not attached here; each row sets up its own click handling.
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
import com.talnoria.hoodluv.ChatHistoryActivity;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.ModelNotification;
import com.talnoria.hoodluv.staticmethod.CircleAppCompatImageView;

import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyViewHolder> {

    private Context mActivity;
    private View.OnClickListener onClickListener;
    private ArrayList<ModelNotification> arrayList;

    public MessageListAdapter(Context activity, View.OnClickListener onClickListener, ArrayList<ModelNotification> arrayList) {
        this.mActivity = activity;
        this.onClickListener = onClickListener;
        this.arrayList = arrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Glide shows the default user drawable while the avatar loads, or if the avatar cannot
        // load.
        Glide.with(mActivity)
                .load(arrayList.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.user_default))
                .into(holder.iv_user);

        holder.tv_user_name.setText(arrayList.get(position).getUsername());
        holder.tv_message.setText(arrayList.get(position).getMessage());
        holder.tv_time.setText(arrayList.get(position).getDate());

        // The handler reads the item at the position captured at bind time, so the notification it
        // acts on is the one this row was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only the chat notification type has a case. Taps on any other type fall through
                // the switch and do nothing.
                switch (arrayList.get(position).getNotification_type()) {
                    case AppConstants.KEY_NOTIFY_CHAT_NOTIFY:
                        Intent intent = new Intent(mActivity, ChatHistoryActivity.class);
                        // The "id", "name" and "image" extras pass the notification's type id,
                        // username and avatar URL to ChatHistoryActivity, which reads them under
                        // these keys.
                        intent.putExtra("id", arrayList.get(position).getTypeid());
                        intent.putExtra("name", arrayList.get(position).getUsername());
                        intent.putExtra("image", arrayList.get(position).getImage());
                        mActivity.startActivity(intent);
                        break;

                }


            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user_name, tv_message, tv_time;
        CircleAppCompatImageView iv_user;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_user = itemView.findViewById(R.id.iv_user);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }

}
