/*
 * Lists either date format patterns or font asset paths, depending on the type string, and marks
 * the stored choice with an accent colour and a check image. In format mode each row shows its own
 * pattern rendered by CommonFunction.setDateTimeFormat. In font mode each row shows the pattern
 * from DT.GDF, rendered the same way and drawn in that row's font. The selected index comes from
 * DT.GDFP or DT.GFTP at construction and moves with refreshAdapter(int), and clicks go back by
 * position to the caller's listener.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

public class Date_Time_Formate_Adapter extends RecyclerView.Adapter<Date_Time_Formate_Adapter.MyViewHolder> {
    Context moContext;
    /**
     * Stays 0 when type matches neither constant; in that case onBindViewHolder also sets no text.
     */
    int selectedItemPosition;
    String[] moTitleArray;
    String type;
    private final OnClickListnerRecycler onclicklistner;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView imgSelect;
        public TextView txtTitle;

        public MyViewHolder(View view) {
            super(view);
            this.txtTitle = view.findViewById(R.id.tv_date);
            this.imgSelect = view.findViewById(R.id.img_select);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Drops taps while the holder has no adapter position (-1) or the position is past the
            // array.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < Date_Time_Formate_Adapter.this.moTitleArray.length) {
                Date_Time_Formate_Adapter.this.onclicklistner.onItemClick(getAdapterPosition(), v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() >= 0 && getAdapterPosition() < Date_Time_Formate_Adapter.this.moTitleArray.length) {
                Date_Time_Formate_Adapter.this.onclicklistner.onItemLongClick(getAdapterPosition(), v);
            }
            return true;
        }
    }

    static {
        System.loadLibrary("Native");
    }

    public Date_Time_Formate_Adapter(Context context, String[] titleArray, OnClickListnerRecycler onClickListnerRecycler, String type) {
        this.moContext = context;
        this.moTitleArray = titleArray;
        this.onclicklistner = onClickListnerRecycler;
        this.type = type;
        // type must not be null, because equals is called on it.
        if (type.equals(CommonFunction.DATE_TIME_FORMATE)) {
            this.selectedItemPosition = DT.GDFP(context);
        } else if (type.equals(CommonFunction.DATE_TIME_FONT_STYLE)) {
            this.selectedItemPosition = DT.GFTP(context);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_date_format, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (this.type.equals(CommonFunction.DATE_TIME_FORMATE)) {
            holder.txtTitle.setText(CommonFunction.setDateTimeFormat(this.moTitleArray[position], this.moContext));
        } else if (this.type.equals(CommonFunction.DATE_TIME_FONT_STYLE)) {
            // Every font row previews the same stored format, so only the typeface differs between
            // rows. createFromAsset throws if a row's path is not an asset.
            holder.txtTitle.setText(CommonFunction.setDateTimeFormat(DT.GDF(this.moContext), this.moContext));
            holder.txtTitle.setTypeface(Typeface.createFromAsset(this.moContext.getAssets(), this.moTitleArray[position]));
        }
        // Both branches set colour and check visibility, because a recycled holder keeps the
        // previous row's state.
        if (position == this.selectedItemPosition) {
            holder.txtTitle.setTextColor(this.moContext.getResources().getColor(R.color.colorFabButtom));
            holder.imgSelect.setVisibility(View.VISIBLE);
            return;
        }
        holder.txtTitle.setTextColor(this.moContext.getResources().getColor(R.color.colorBlackSubheading));
        holder.imgSelect.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.moTitleArray.length;
    }

    /**
     * Redraws every row, so both the old and the new selection update.
     */
    public void refreshAdapter(int pos) {
        this.selectedItemPosition = pos;
        notifyDataSetChanged();
    }
}
