/*
 * Shows each drawable listed in a TypedArray as an image cell and passes taps and long presses
 * back through an OnClickListnerRecycler. The item count is the array length, each row is loaded
 * by Glide from the resource id at its index, and both click paths check the adapter position
 * against that same length before forwarding it. The TypedArray is read again on every bind and
 * click, so it must stay unrecycled while the adapter is attached.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;

public class Logo_Adapter extends RecyclerView.Adapter<Logo_Adapter.MyViewHolder> {
    TypedArray moArray;
    Context moContext;
    String type;
    private  final OnClickListnerRecycler onclicklistner;

    static {
        // Runs once when the class is first loaded, so a missing library fails with
        // UnsatisfiedLinkError before any adapter is built.
        System.loadLibrary("Native");
    }

    public Logo_Adapter(Context context, TypedArray Logoarray, OnClickListnerRecycler onClickListnerRecycler) {
        this.moContext = context;
        this.moArray = Logoarray;
        this.onclicklistner = onClickListnerRecycler;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_logo_layout, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // getResourceId returns the default 0 when index i holds no resource, instead of throwing.
        Glide.with(moContext).load(moArray.getResourceId(i, 0)).into(myViewHolder.moImgview);
    }
    @Override
    public int getItemCount() {
        return moArray.length();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView moImgview;

        public MyViewHolder(View itemView) {
            super(itemView);
            moImgview = itemView.findViewById(R.id.moImgview);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION (-1) while an item is being removed or a layout
            // is pending, and the range check drops such taps so the listener only sees indices
            // inside the array.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < moArray.length()) {
                onclicklistner.onItemClick(getAdapterPosition(), v);
            }
        }
        @Override
        public boolean onLongClick(View view) {
            if (getAdapterPosition() >= 0 && getAdapterPosition() < moArray.length()) {
                onclicklistner.onItemLongClick(getAdapterPosition(), view);
            }
            // Returning true consumes the long press, so the plain click is not fired after it;
            // this holds even when the position check above skips the listener.
            return true;
        }
    }
}
