/*
 * Lists country names in a RecyclerView using the shared drop-down row layout, drawn in gray.
 * Every row's name view gets the one click listener passed in, plus its ModelCountry as the view
 * tag. That listener reads the tag to handle a selection.
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelCountry;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.MyViewHolder> {

    private Context mActivity;
    private View.OnClickListener onClickListener;

    private List<ModelCountry> arrData;
    private EditText editText;
    private AlertDialog dialog;

    /**
     * The country list is kept by reference; rows reflect the caller's list as it is at each bind.
     */
    public CountryListAdapter(Context activity, View.OnClickListener onClickListener, List<ModelCountry> arrData, EditText editText, AlertDialog dialog) {
        this.mActivity = activity;
        this.onClickListener = onClickListener;
        this.arrData = arrData;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drop_down, parent, false);

        return new MyViewHolder(itemView);

    }


    private ModelCountry modelCountry;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("arrData", "" + String.valueOf(arrData.get(position)));

        holder.tv_name.setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
        holder.tv_name.setText(arrData.get(position).getName());
        // One listener serves every row, so the tag set next is what identifies the chosen
        // country.
        holder.tv_name.setOnClickListener(onClickListener);
        holder.tv_name.setTag(arrData.get(position));
    }


    @Override
    public int getItemCount() {
        return arrData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
