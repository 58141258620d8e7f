/*
 * Lists font files by name, drawing each name in its own typeface loaded through
 * CommonFunction.getTypefacefromassets, with one row marked as selected. Like the font-size list,
 * the selection is held both as pos and as the isSelected flag on the models. The constructor
 * flags the row at LoadClassData.GFT, and a tap clears the old flag, moves pos, sets the new flag
 * and re-binds both rows. Callers read the chosen index through getPosition.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.model.SingleItemListModel;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import java.util.ArrayList;

public class SingleListItemFontStyleAdapter extends RecyclerView.Adapter<SingleListItemFontStyleAdapter.SingleListItemHolder> {
	public static final String TAG = "FontStyleAdapter";
	private int pos;
	private Activity activity;
	private ArrayList<SingleItemListModel> mSingleItemListModels;
	private CommonFunction mCommonFunction;
	private String mItemValue;

	static {
		System.loadLibrary("Native");
	}

	public int getPosition() {
		return pos;
	}

	public SingleListItemFontStyleAdapter(Activity activity, ArrayList<SingleItemListModel> exportModels) {
		this.activity = activity;
		LoadClassData.C(this.activity);
		mCommonFunction = new CommonFunction();
		this.mSingleItemListModels = exportModels;

		// Used directly as a list index, so the list must be non-empty and the value within range
		// or the next line throws.
		pos = LoadClassData.GFT(activity);
		mSingleItemListModels.get(pos).setSelected(true);

	}

	@Override
	public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
		return new SingleListItemFontStyleAdapter.SingleListItemHolder(view);
	}

	@Override
	public void onBindViewHolder(SingleListItemHolder holder, int position) {
		try {
			// Each replace removes every occurrence anywhere in the name, so "Title.ttf" shows as
			// "Title", while ".OTF" is not matched and "Title.OTF" is shown unchanged.
			String itemValue = mSingleItemListModels.get(position).getItemData().replace(".ttf", "").replace(".TTF", "").replace(".otf", "");
			holder.mItemDate.setText(itemValue);

			// The full file name, extension included, is passed to the loader, not the trimmed
			// text shown above.
			Typeface typeface = mCommonFunction.getTypefacefromassets(activity, mSingleItemListModels.get(position).getItemData());

			// A font that fails to load is shown in the disabled colour unless it is the selected row.
			if (typeface != null) {
				holder.mItemDate.setTypeface(typeface, Typeface.NORMAL);
				holder.mItemDate.setTextColor(activity.getResources().getColor(R.color.colorBlackSubheading));
			}else {
				holder.mItemDate.setTextColor(activity.getResources().getColor(R.color.colorBlackSubheadingDisable));
			}

			// This branch overrides the colour set above: a selected font that failed to load
			// still gets the highlight colour, drawn in the default typeface. The unselected
			// branch repeats the loaded-or-disabled colour choice.
			if (mSingleItemListModels.get(position).isSelected()) {
				holder.isChecked.setVisibility(View.VISIBLE);
				holder.mItemDate.setTextColor(activity.getResources().getColor(R.color.colorFabBackground));
			} else {
				holder.isChecked.setVisibility(View.INVISIBLE);
				holder.mItemDate.setTextColor(activity.getResources().getColor(typeface != null ? R.color.colorBlackSubheading : R.color.colorBlackSubheadingDisable));
			}

		} catch (IndexOutOfBoundsException ignored) {

		}
	}

	@Override
	public int getItemCount() {
		return mSingleItemListModels.size();
	}

	class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView mItemDate;
		private ImageView isChecked;

		SingleListItemHolder(View itemView) {
			super(itemView);
			mItemDate = itemView.findViewById(R.id.tv_recycler_view_list_header);
			isChecked = itemView.findViewById(R.id.chk_recycler_view_list_item_selected);
			itemView.setOnClickListener(SingleListItemHolder.this);
			// Non-recyclable holders start from the inflated layout, so a row whose typeface
			// failed to load never keeps a typeface left over from another font.
			setIsRecyclable(false);
		}

		@Override
		public void onClick(View view) {
			if (getAdapterPosition() >= 0 && getAdapterPosition() < mSingleItemListModels.size()) {
				// Same clear, move, set order as the font-size list, so exactly one flagged row
				// follows each valid tap.
				mSingleItemListModels.get(pos).setSelected(false);
				notifyItemChanged(pos, mSingleItemListModels.get(pos));
				pos = getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					mSingleItemListModels.get(pos).setSelected(true);
					notifyItemChanged(pos, mSingleItemListModels.get(pos));
				}
			}
		}
	}
}
