/*
 * Shows a row of colour swatches from an int array, with the last entry drawn as a "more" icon
 * instead of a colour. The selected index is read at construction from one of three stored
 * settings, picked by the type string, and refreshAdapter(int) moves it. Each bind restyles the
 * swatch's shape background: a fill colour plus a 2-pixel stroke, gray for normal swatches and the
 * fab background colour for the selected one.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.nativemethod.S;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

public class Color_Adapter extends RecyclerView.Adapter<Color_Adapter.MyViewHolder> {
    Context moContext;
    int[] moArray;
    /**
     * Stays 0 when type matches none of the three constants.
     */
    int selectedItemPosition;
    String type;
    private final OnClickListnerRecycler onclicklistner;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView img_color;

        public MyViewHolder(View view) {
            super(view);
            this.img_color = view.findViewById(R.id.img_color);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Drops taps while the holder has no adapter position (-1) or the position is past the
            // array.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < Color_Adapter.this.moArray.length) {
                Color_Adapter.this.onclicklistner.onItemClick(getAdapterPosition(), v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() >= 0 && getAdapterPosition() < Color_Adapter.this.moArray.length) {
                Color_Adapter.this.onclicklistner.onItemLongClick(getAdapterPosition(), v);
            }
            return true;
        }
    }

    static {
        System.loadLibrary("Native");
    }

    public Color_Adapter(Context context, int[] argb, OnClickListnerRecycler onClickListnerRecycler, String type) {
        this.moContext = context;
        this.moArray = argb;
        this.onclicklistner = onClickListnerRecycler;
        this.type = type;
        // DT.GFCP, S.CP and S.LCP each give the starting index for one type; type must not be
        // null.
        if (type.equals(CommonFunction.DATE_TIME_FONT_COLOR)) {
            this.selectedItemPosition = DT.GFCP(context);
        } else if (type.equals(CommonFunction.FONT_COLOR)) {
            this.selectedItemPosition = S.CP(context);
        } else if (type.equals(CommonFunction.LOGO_COLOR)) {
            this.selectedItemPosition = S.LCP(context);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_size, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The background drawable is cast to GradientDrawable, so the color_size layout background
        // must resolve to a shape drawable. It is mutated so each swatch keeps its own colour.
        GradientDrawable drawable = (GradientDrawable) holder.img_color.getBackground().getCurrent().mutate();
        // Worked case with a 5-entry array: positions 0 to 3 are colour swatches, and position 4
        // shows ic_more_circle with a transparent fill and no stroke, so the last colour value in
        // the array is never drawn.
        if (position == this.moArray.length - 1) {
            holder.img_color.setImageResource(R.drawable.ic_more_circle);
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(0, 0);
        } else {
            // Resource 0 clears an icon left behind when a recycled "more" holder is bound to a
            // colour row.
            holder.img_color.setImageResource(0);
            drawable.setColor(this.moArray[position]);
            drawable.setStroke(2, this.moContext.getResources().getColor(R.color.gray));
        }
        // The selection check runs after the base styling and changes only the stroke. If the
        // selected index is the last one, the "more" icon gets the accent stroke around its
        // transparent fill.
        if (position == this.selectedItemPosition) {
            drawable.setStroke(2, this.moContext.getResources().getColor(R.color.colorFabBackground));
        } else if (position == this.moArray.length - 1) {
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(0, 0);
        } else {
            drawable.setStroke(2, this.moContext.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public int getItemCount() {
        return this.moArray.length;
    }

    public void refreshAdapter(int pos) {
        this.selectedItemPosition = pos;
        notifyDataSetChanged();
    }
}
