/*
 * Fills a pop-up drop-down list with plain strings or with Clothe items shown by name. Tapping a
 * row writes the chosen name into the target EditText and stores a selection value in its tag,
 * then dismisses the dialog. For Clothe items the tag holds the item's id; for plain strings it
 * holds the string itself.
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
import com.talnoria.hoodluv.model.PreferenceInnerData.Clothe;

import java.util.ArrayList;
import java.util.List;

public class DropDownListAdapter extends RecyclerView.Adapter<DropDownListAdapter.MyViewHolder> {

    private Context mActivity;
    private View.OnClickListener onClickListener;
    private List<Clothe> arrDataCloth;
    private List<String> arrData;
    private final EditText rView;
    private AlertDialog dialog;

    /**
     * When arrDataCloth is non-null it takes precedence and arrData is ignored. Names are rebuilt from
     * it in the same order, so one position indexes both lists.
     */
    public DropDownListAdapter(Context activity, View.OnClickListener onClickListener, List<String> arrData, List<Clothe> arrDataCloth, final EditText rView, AlertDialog dialog) {
        this.mActivity = activity;
        this.onClickListener = onClickListener;
        this.arrDataCloth = arrDataCloth;

        // Clothe items are shown by name; their ids are kept for the selection tag
        if (arrDataCloth != null) {
            this.arrData = new ArrayList<String>();
            for (Clothe clothe : arrDataCloth) {
                this.arrData.add(clothe.getName());
            }
        } else
            this.arrData = arrData;
        this.rView = rView;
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
        holder.tv_name.setText(arrData.get(position));
        // The name view's own tag always holds the display name, even for Clothe items; the id
        // goes only onto the target field.
        holder.tv_name.setTag(arrData.get(position));

        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Clothe row stores the item's id rather than its name in the field's tag. For
                // example, a Clothe with id 3 named "Casual" leaves tag 3 and text "Casual".
                if (arrDataCloth != null) {
                    rView.setTag(arrDataCloth.get(position).getId());
                } else {
                    rView.setTag(arrData.get(position));

                }
                rView.setText(arrData.get(position));

                // The dialog is closed only after the field holds the selection, so the choice is
                // in place when the pop-up goes away.
                dialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count comes from the name list, which has one entry per Clothe when Clothe items
        // were given.
        return arrData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
