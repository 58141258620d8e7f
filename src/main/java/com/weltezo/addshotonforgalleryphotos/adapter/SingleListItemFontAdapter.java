/*
 * Lists text sizes as a vertical track, drawing each row at text size 7 plus its index and
 * labelling every third row with a size band. The selection is kept twice: as the index pos and as
 * the isSelected flag on the models. The constructor flags the row at LoadClassData.GFS, a tap
 * clears the old flag, moves pos, sets the new flag and re-binds both rows, and onDataBindView
 * reads only the flag. The model list belongs to the caller and is changed in place.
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

import java.util.ArrayList;

public class SingleListItemFontAdapter extends RecyclerView.Adapter<SingleListItemFontAdapter.SingleListItemHolder> {

	public static final String TAG = "ItemFontAdapter";
	private int pos;
	private ArrayList<SingleItemListModel> mSingleItemListModels;
	private Activity activity;

	static {
		System.loadLibrary("Native");
	}

	public int getPosition(){
		return  pos;
	}
	public SingleListItemFontAdapter(Activity activity, ArrayList<SingleItemListModel> exportModels) {
		this.activity = activity;
		this.mSingleItemListModels = exportModels;
		LoadClassData.C(activity);
		// The value is used straight away as a list index, so the list must be non-empty and the
		// value within range or the next line throws IndexOutOfBoundsException.
		pos = LoadClassData.GFS(this.activity);
		mSingleItemListModels.get(pos).setSelected(true);

	}

	@Override
	public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row_item_font, parent, false);
		return new SingleListItemHolder(view);
	}

	@Override
	public void onBindViewHolder(SingleListItemHolder holder, int position) {

		try {
			holder.onDataBindView(position);
		} catch (IndexOutOfBoundsException ignored) {

		}
	}

	@Override
	public int getItemCount() {
		return mSingleItemListModels.size();
	}

	class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ImageView isChecked;
		private TextView mFontSizeCategory, mItemDate;
		private ImageView isUnChecked,isTrack;
		/**
		 * Base text size added to the row index: row 0 is drawn at 7sp, row 3 at 10sp and row 24
		 * at 31sp.
		 */
		private int fontSize = 7;

		SingleListItemHolder(View itemView) {
			super(itemView);
			mFontSizeCategory = itemView.findViewById(R.id.tv_font_size_category);
			mItemDate = itemView.findViewById(R.id.tv_recycler_view_list_header);
			isUnChecked = itemView.findViewById(R.id.iv_recycler_view_list_item_unselected);
			isTrack = itemView.findViewById(R.id.iv_track);
			itemView.setOnClickListener(SingleListItemHolder.this);
			setIsRecyclable(false);
		}

		@Override
		public void onClick(View view) {
			if (getAdapterPosition() >= 0 && getAdapterPosition() < mSingleItemListModels.size()) {
				// The old flag is cleared before pos moves; otherwise two rows would stay flagged.
				// Tapping the already selected row clears and then sets the same flag, so it stays
				// selected.
				mSingleItemListModels.get(pos).setSelected(false);
				notifyItemChanged(pos, mSingleItemListModels.get(pos));
				pos = getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					mSingleItemListModels.get(pos).setSelected(true);
					notifyItemChanged(pos, mSingleItemListModels.get(pos));
				}
			}
		}

		private void onDataBindView(int position) {
			mItemDate.setText(mSingleItemListModels.get(position).getItemData());

			// Row 0 gets btm, the last row top and all others mdl; a one-row list gets btm because
			// the position-0 test comes first.
			if (position == 0) {
				isTrack.setImageResource(R.drawable.btm);
			} else {
				if (position == mSingleItemListModels.size() - 1) {
					isTrack.setImageResource(R.drawable.top);
				} else {
					isTrack.setImageResource(R.drawable.mdl);
				}

			}
			// Showing Category name on font list
			if (position % 3 == 0) {
				// INVISIBLE rather than GONE keeps the label's space, so rows 1, 2, 4 and so on
				// line up with the labelled rows 0, 3, 6.
				mFontSizeCategory.setVisibility(View.VISIBLE);
			} else {
				mFontSizeCategory.setVisibility(View.INVISIBLE);
			}

			// Text is set only for multiples of 3 from 0 to 24; a visible label at row 27 or
			// beyond keeps whatever text the layout gives it.
			if (position == 0) {
				mFontSizeCategory.setText(activity.getString(R.string.font_xxxs));
			} else if (position == 3) {
				mFontSizeCategory.setText(activity.getString(R.string.font_xxs));
			} else if (position == 6) {
				mFontSizeCategory.setText(activity.getString(R.string.font_xs));
			} else if (position == 9) {
				mFontSizeCategory.setText(activity.getString(R.string.font_s));
			} else if (position == 12) {
				mFontSizeCategory.setText(activity.getString(R.string.font_m));
			} else if (position == 15) {
				mFontSizeCategory.setText(activity.getString(R.string.font_l));
			} else if (position == 18) {
				mFontSizeCategory.setText(activity.getString(R.string.font_xl));
			} else if (position == 21) {
				mFontSizeCategory.setText(activity.getString(R.string.font_xxl));
			} else if (position == 24) {
				mFontSizeCategory.setText(activity.getString(R.string.font_xxxl));
			}

			// setTextSize(float) takes sp, so row 5 is drawn at 7 + 5 = 12sp.
			mItemDate.setTextSize(fontSize + position);

			// Selecting Font size
			isUnChecked.setVisibility(View.VISIBLE);
			// The selected row shows ic_select with 4px padding; every other row shows round_black
			// with 12px padding, leaving it less room inside the view.
			if (mSingleItemListModels.get(position).isSelected()) {
				isUnChecked.setImageResource(R.drawable.ic_select);
				isUnChecked.setPadding(4, 4, 4, 4);
			} else {
				isUnChecked.setImageResource(R.drawable.round_black);
				isUnChecked.setPadding(12, 12, 12, 12);
			}
		}
	}
}
