/*
 * Shows a list of users in a RecyclerView, each row with a name, a round profile picture and a
 * checkbox, and records which users are checked as a set of user ids. Each bind fills a recycled
 * row from arrData, loads the picture with Glide or falls back to a default drawable, and wires
 * the checkbox so that toggling it adds or removes that user's id. The checked state lives in the
 * id set rather than in the row views, so a recycled row shows the right state for whichever user
 * it now displays. Callers read the result through getSelectedArray.
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.staticmethod.CircleAppCompatImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.MyViewHolderNormal> {

    private SparseBooleanArray array;
    private ArrayList<ModelUser> arrData;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Ids of checked users. Being a HashSet, an id is held at most once however often its box is
     * toggled, and selection is keyed by id rather than by list position.
     */
    private Set<String> selected_item;

    /**
     * arrData is kept by reference, so getItemCount and the checkbox listeners see any later
     * change the caller makes to that list.
     */
    public SelectUserAdapter(ArrayList<ModelUser> arrData, View.OnClickListener clickListener, Context context) {
        this.arrData = arrData;
        this.clickListener = clickListener;
        this.context = context;
        array = new SparseBooleanArray();
        selected_item = new HashSet<>();
    }


    @Override
    public MyViewHolderNormal onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_user_list, parent, false);

        return new MyViewHolderNormal(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolderNormal holder, final int position) {

        try {
            final ModelUser user = arrData.get(position);

            holder.tv_user_name.setText(user.getName());

            // A null, empty or whitespace-only image string such as "  " takes the else branch and
            // gets the default picture.
            if (user.getImage() != null && !user.getImage().trim().isEmpty()) {
                Glide.with(context)
                        .asBitmap()
                        .load(user.getImage())
                        .into(holder.iv_profile_image);
            } else {
                // Clearing first cancels any Glide load still pending on this recycled view, so an
                // earlier user's picture cannot arrive on top of the default image.
                Glide.with(context).clear(holder.iv_profile_image);
                holder.iv_profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.user_default));
            }


            // The listener is replaced on every bind, before the box shows this user's choice. It
            // keeps the position passed to this bind and reads the id from arrData when the box is
            // toggled.
            holder.checkbox_select.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if (isChecked) {
                    holder.checkbox_select.setChecked(true);
                    if (!selected_item.contains(arrData.get(position).getId())) {
                        selected_item.add(arrData.get(position).getId());
                    }

                } else {
                    holder.checkbox_select.setChecked(false);
                    if (selected_item.contains(arrData.get(position).getId())) {
                        selected_item.remove(arrData.get(position).getId());
                    }
                }
            });
            // If this changes the box state it fires the listener just set, which writes the same
            // answer back into the set, so the set ends unchanged.
            holder.checkbox_select.setChecked(selected_item.contains(user.getId()));


        } catch (Exception e) {
            Log.e("Exception : ", e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    /**
     * Returns the live set, not a copy, so later toggles appear in it, and changes the caller
     * makes to it alter what rows show on their next bind.
     */
    public Set<String> getSelectedArray() {
        Log.e("length", "" + selected_item.size());
        return selected_item;
    }

    /**
     * Looks up the three row views once per inflated row, so each bind reuses them without calling
     * findViewById again.
     */
    class MyViewHolderNormal extends RecyclerView.ViewHolder {

        private CircleAppCompatImageView iv_profile_image;
        private CheckBox checkbox_select;
        private TextView tv_user_name;


        MyViewHolderNormal(View itemView) {
            super(itemView);
            checkbox_select = itemView.findViewById(R.id.checkbox_select);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            iv_profile_image = itemView.findViewById(R.id.iv_profile_image);

        }
    }

}
