/*
 * Builds the fixed settings list for the date and time stamp. Each row has a title and an icon
 * from parallel arrays, plus a detail that previews the current value. Rows are fixed by position:
 * 0 shows which date source is in use, 1 the formatted date, 2 the number from DT.GFS, 3 the
 * formatted date in the font asset named by DT.GFT, and 4 a colour swatch. Values are read again
 * from DT on every bind, so notifyDataSetChanged after a change refreshes the previews.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

public class Date_Time_Adapter extends RecyclerView.Adapter<Date_Time_Adapter.MyViewHolder> {
    Context moContext;
    /**
     * Its length sets the row count; moIconArray is indexed by the same positions.
     */
    String[] moTitleArray;
    TypedArray moIconArray;
    private final OnClickListnerRecycler onclicklistner;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView imgColor;
        ImageView imgIcon;
        TextView txtDetail;
        TextView txtTitle;

        public MyViewHolder(View view) {
            super(view);
            this.txtTitle = view.findViewById(R.id.tvTitle);
            this.txtDetail = view.findViewById(R.id.tvDetail);
            this.imgIcon = view.findViewById(R.id.imgIcon);
            this.imgColor = view.findViewById(R.id.img_color);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() >= 0 && getAdapterPosition() < Date_Time_Adapter.this.moTitleArray.length) {
                Date_Time_Adapter.this.onclicklistner.onItemClick(getAdapterPosition(), v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() >= 0 && getAdapterPosition() < Date_Time_Adapter.this.moTitleArray.length) {
                Date_Time_Adapter.this.onclicklistner.onItemLongClick(getAdapterPosition(), v);
            }
            return true;
        }
    }

    static {
        System.loadLibrary("Native");
    }

    public Date_Time_Adapter(Context context, String[] titleArray, TypedArray iconArray, OnClickListnerRecycler onClickListnerRecycler) {
        this.moContext = context;
        this.moTitleArray = titleArray;
        this.moIconArray = iconArray;
        this.onclicklistner = onClickListnerRecycler;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_date_time, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtTitle.setText(this.moTitleArray[position]);
        Glide.with(this.moContext).load(this.moIconArray.getResourceId(position, 0)).into(holder.imgIcon);
        // Read once per bind and used by rows 1 and 3.
        String dateFormate = DT.GDF(this.moContext);
        if (position == 0) {
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.imgColor.setVisibility(View.INVISIBLE);
            // 0 and 1 map to their own labels; any other value shows the current date-time label.
            int type = DT.getDateTimeType(this.moContext);
            if (type == 0) {
                holder.txtDetail.setText(this.moContext.getString(R.string.image_captured));
                return;
            } else if (type == 1) {
                holder.txtDetail.setText(this.moContext.getString(R.string.custom_date_time));
                return;
            } else {
                holder.txtDetail.setText(this.moContext.getString(R.string.current_date_time));
                return;
            }
        } else if (position == 1) {
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.imgColor.setVisibility(View.INVISIBLE);
            holder.txtDetail.setText(CommonFunction.setDateTimeFormat(dateFormate, this.moContext));
            return;
        } else if (position == 2) {
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.imgColor.setVisibility(View.INVISIBLE);
            // Adding "" turns the number into a String. Passing an int straight to setText would
            // be taken as a string resource ID.
            holder.txtDetail.setText("" + DT.GFS(this.moContext));
            return;
        } else if (position == 3) {
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.imgColor.setVisibility(View.INVISIBLE);
            String fontPath = DT.GFT(this.moContext);
            holder.txtDetail.setText(CommonFunction.setDateTimeFormat(dateFormate, this.moContext));
            // createFromAsset throws if the path names no asset, which fails the bind for this
            // row.
            holder.txtDetail.setTypeface(Typeface.createFromAsset(this.moContext.getAssets(), fontPath));
            return;
        } else if (position == 4) {
            holder.txtDetail.setVisibility(View.INVISIBLE);
            holder.imgColor.setVisibility(View.VISIBLE);
            int color = DT.GFC(this.moContext);
            // The img_color background in cell_date_time must be a shape drawable for this cast to
            // hold.
            GradientDrawable drawable = (GradientDrawable) holder.imgColor.getBackground().getCurrent();
            drawable.setColor(color);
            drawable.setStroke(2, this.moContext.getResources().getColor(R.color.gray));
            return;
        } else {
            return;
        }
    }

    @Override
    public int getItemCount() {
        return this.moTitleArray.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means RecyclerView reuses a holder only for the same row, so
        // the typeface set on row 3 and each row's visibility choices never carry over to another
        // row.
        return position;
    }
}
