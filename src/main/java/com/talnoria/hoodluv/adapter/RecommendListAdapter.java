/*
 * Shows suggestions, each pairing the user who made the request with the user being suggested. A
 * row shows both images and names, the total number of suggestions and this row's place among
 * them. All three buttons hand their clicks to the caller's listener, with the row position stored
 * as the tag. The adapter itself starts no screens.
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelSuggestedListData;
import com.talnoria.hoodluv.staticmethod.CircleAppCompatImageView;

import java.util.ArrayList;

public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.MyViewHolder> {

    private Context mActivity;
    private View.OnClickListener onClickListener;
    /**
     * The caller's list reference is kept; each entry must hold non-null request-by and suggests
     * objects, since bind reads both.
     */
    ArrayList<ModelSuggestedListData> SuggestedList;

    public RecommendListAdapter(Context mActivity, View.OnClickListener OnClickListener, ArrayList<ModelSuggestedListData> SuggestedList) {
        this.mActivity = mActivity;
        this.onClickListener = OnClickListener;
        this.SuggestedList = SuggestedList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recommened_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The requesting friend's image goes in the first circle and the suggested user's image in
        // the second, with user_default shown while they load.
        Glide.with(mActivity).load(SuggestedList.get(position).getInnerRequestByData().getImage())
                .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.friend_img);

        Glide.with(mActivity).load(SuggestedList.get(position).getInnerSuggestsData().getImage())
                .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.recommended_img);

        // A trailing space is appended to each name.
        holder.tv_friend_name.setText(SuggestedList.get(position).getInnerRequestByData().getName() + " ");
        holder.tv_recommended.setText(SuggestedList.get(position).getInnerSuggestsData().getName() + " ");
        // The count is the list size, so every row shows the same total.
        holder.you_have.setText("You have " + SuggestedList.size() + " Recommendations,don't be\n shy, say hi to someone.");
        // Java evaluates position + 1 as an int before joining strings; position 0 in a list of 5
        // gives "1 of 5 Recommendations".
        holder.tv_total_recommended.setText(position + 1 + " of " + SuggestedList.size() + " Recommendations");

        // All three buttons share one listener, which must tell them apart by view and read the
        // row index from the Integer tag.
        holder.btn_hook_me_up.setOnClickListener(onClickListener);
        holder.btn_hook_me_up.setTag(position);
        holder.btn_pass_this.setOnClickListener(onClickListener);
        holder.btn_pass_this.setTag(position);
        holder.btn_send_message.setOnClickListener(onClickListener);
        holder.btn_send_message.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One row per suggestion entry.
        return SuggestedList.size();
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleAppCompatImageView friend_img, recommended_img;
        TextView tv_friend_name, tv_recommended, you_have, tv_total_recommended;
        Button btn_hook_me_up, btn_pass_this, btn_send_message;

        public MyViewHolder(View view) {
            super(view);
            tv_friend_name = view.findViewById(R.id.tv_friend_name);
            tv_recommended = view.findViewById(R.id.tv_recommended);
            friend_img = view.findViewById(R.id.friend_img);
            recommended_img = view.findViewById(R.id.recommended_img);
            you_have = view.findViewById(R.id.you_have);
            tv_total_recommended = view.findViewById(R.id.tv_total_recommended);
            btn_hook_me_up = view.findViewById(R.id.btn_hook_me_up);
            btn_pass_this = view.findViewById(R.id.btn_pass_this);
            btn_send_message = view.findViewById(R.id.btn_send_message);
        }
    }
}
