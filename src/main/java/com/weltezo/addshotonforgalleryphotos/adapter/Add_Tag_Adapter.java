/*
 * Lists tag strings in a RecyclerView and marks one row as selected with an accent text colour and
 * a visible check image. The first selection comes from a stored integer chosen by the 'from'
 * argument. The caller moves it later with refreshAdapter(int). Clicks and long clicks are passed
 * by position to the OnClickListnerRecycler supplied by the caller.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.database.SP;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import java.util.ArrayList;

public class Add_Tag_Adapter extends RecyclerView.Adapter<Add_Tag_Adapter.MyViewHolder> {
    Context moContext;
    /**
     * Index of the highlighted row. It stays 0 when 'from' matches neither tag constant, so the
     * first row is highlighted in that case.
     */
    int selectedItemPosition;
    ArrayList<String> moTaglist;
    private final OnClickListnerRecycler onclicklistner;
    String type;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView imgSelect;
        public LinearLayout main_layout;
        public TextView txtTitle;

        public MyViewHolder(View view) {
            super(view);
            this.txtTitle = view.findViewById(R.id.tv_date);
            this.imgSelect = view.findViewById(R.id.img_select);
            this.main_layout = view.findViewById(R.id.main_layout);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder is pending removal or
            // layout. The upper bound catches a list swapped by refreshAdapter. In either case the
            // tap is dropped.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < moTaglist.size()) {
                Add_Tag_Adapter.this.onclicklistner.onItemClick(getAdapterPosition(), v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() >= 0 && getAdapterPosition() < moTaglist.size()) {
                Add_Tag_Adapter.this.onclicklistner.onItemLongClick(getAdapterPosition(), v);
            }
            // Returning true consumes the long press, so a plain click is not also delivered.
            return true;
        }
    }

    static {
        System.loadLibrary("Native");
    }

    public Add_Tag_Adapter(Context context, ArrayList<String> filterArrayList, OnClickListnerRecycler onClickListnerRecycler, String from) {
        this.moContext = context;
        this.moTaglist = filterArrayList;
        this.onclicklistner = onClickListnerRecycler;
        this.type = from;
        // 'from' must not be null, because equals is called on it.
        if (from.equals(CommonFunction.SHOT_ON_TAG)) {
            // The value from LoadClassData.GSOTP is passed as the default for SP.getInteger under
            // the "temp_shoton_pos" key; the BY branch does the same with its own key and GSBTP.
            this.selectedItemPosition = SP.getInteger(this.moContext, "temp_shoton_pos", LoadClassData.GSOTP(this.moContext));
        } else if (from.equals(CommonFunction.SHOT_BY_TAG)) {
            this.selectedItemPosition = SP.getInteger(this.moContext, "temp_BY_pos", LoadClassData.GSBTP(this.moContext));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_date_format, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtTitle.setText(this.moTaglist.get(position));
        // Both branches set text colour and check visibility, because a recycled holder keeps
        // whatever the previous bind left on it.
        if (position == this.selectedItemPosition) {
            holder.txtTitle.setTextColor(this.moContext.getResources().getColor(R.color.colorFabButtom));
            holder.imgSelect.setVisibility(View.VISIBLE);
            return;
        }
        holder.txtTitle.setTextColor(Color.BLACK);
        holder.imgSelect.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.moTaglist.size();
    }

    public void refreshAdapter(int pos) {
        this.selectedItemPosition = pos;
        notifyDataSetChanged();
    }

    public void refreshAdapter(ArrayList<String> list) {
        // Copies the given list, so later edits to the caller's list do not reach the adapter,
        // whereas the constructor keeps the caller's list itself.
        this.moTaglist = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
