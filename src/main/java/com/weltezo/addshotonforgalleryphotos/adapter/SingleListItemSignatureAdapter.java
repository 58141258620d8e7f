/*
 * Single-choice list of signature texts in which row 0 shows the string from LoadClassData.GSON
 * and row 1 starts selected. Selection is held both as pos and as the isSelected flag on the
 * models. A tap moves both, re-binds the two rows and hands the chosen row's text to
 * LoadClassData.SSONP. Unlike the other lists here, holders are recycled and the check icon also
 * takes taps.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.model.SingleItemListModel;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.NativeContextHolder;

import java.util.ArrayList;

public class SingleListItemSignatureAdapter extends RecyclerView.Adapter<SingleListItemSignatureAdapter.SingleListItemSignatureHolder> {

	private Activity activity;
	private ArrayList<SingleItemListModel> mSignatureModels;
	private NativeContextHolder nativeContextHolder;
	private int pos = 0;

	static {
		System.loadLibrary("Native");
	}

	public SingleListItemSignatureAdapter(Activity activity, ArrayList<SingleItemListModel> mSignatureModels) {
		this.activity = activity;
		this.mSignatureModels = mSignatureModels;
		LoadClassData.C(activity);
		// The start position is fixed at 1 whatever was stored before, so the list needs at least
		// two models. Row 0's text is replaced before any bind.
		pos = 1;
		mSignatureModels.get(pos).setSelected(true);
		mSignatureModels.get(0).setItemData(LoadClassData.GSON(activity));
		notifyDataSetChanged();
	}

	public int getPosition(){
		return  pos;
	}
	@Override
	public SingleListItemSignatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
		return new SingleListItemSignatureHolder(view);
	}

	@Override
	public void onBindViewHolder(SingleListItemSignatureHolder holder, int position) {
		try {
			holder.mItemDate.setText(mSignatureModels.get(position).getItemData());
			// Holders are recycled here, so both branches set visibility and colour; otherwise a
			// reused view could keep another row's check mark.
			if (mSignatureModels.get(position).isSelected()) {
				holder.isChecked.setVisibility(View.VISIBLE);
				holder.mItemDate.setTextColor(activity.getResources().getColor(R.color.colorFabBackground));
			} else {
				holder.isChecked.setVisibility(View.INVISIBLE);
				holder.mItemDate.setTextColor(activity.getResources().getColor(R.color.colorBlackSubheading));
			}
		} catch (IndexOutOfBoundsException e) {
			// On an out-of-range position the row falls back to row 0's text instead of being left
			// blank.
			holder.mItemDate.setText(mSignatureModels.get(0).getItemData());

		}
	}

	@Override
	public int getItemCount() {
		return mSignatureModels.size();
	}

	class SingleListItemSignatureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView mItemDate;
		private ImageView isChecked;

		SingleListItemSignatureHolder(View itemView) {
			super(itemView);
			mItemDate = itemView.findViewById(R.id.tv_recycler_view_list_header);
			isChecked = itemView.findViewById(R.id.chk_recycler_view_list_item_selected);
			// Setting a listener makes the icon clickable, so it takes its own taps; sharing the
			// row's handler gives them the same effect as tapping the row.
			isChecked.setOnClickListener(SingleListItemSignatureHolder.this);
			itemView.setOnClickListener(SingleListItemSignatureHolder.this);
		}

		@Override
		public void onClick(View view) {
			if (getAdapterPosition() >= 0 && getAdapterPosition() < mSignatureModels.size()) {
				mSignatureModels.get(pos).setSelected(false);
				notifyItemChanged(pos, mSignatureModels.get(pos));
				pos = getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					mSignatureModels.get(pos).setSelected(true);
					notifyItemChanged(pos, mSignatureModels.get(pos));
					// Called only after a valid tap, with the new row's text; tapping row 0 passes
					// the GSON string straight back.
					LoadClassData.SSONP(mSignatureModels.get(pos).getItemData(), activity);
				}
			}
		}
	}
}
