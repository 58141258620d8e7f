/*
 * Single-choice list of text rows where the checked row is kept only as the index pos, not as
 * flags on the models. The constructor sets pos from LoadClassData according to type.
 * onBindViewHolder compares each row with pos to show the check mark and highlight colour, and a
 * tap re-binds the old and the new row. Callers read the current choice through getPosition.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import static com.weltezo.addshotonforgalleryphotos.BuildConfig.LOGO_POSITION;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.STAMPPOSITION;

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

public class SingleListItemAdapter extends RecyclerView.Adapter<SingleListItemAdapter.SingleListItemHolder> {

	public static final String TAG = "SingleListItemAdapter";
	/**
	 * Index of the checked row; no range check is made on it, and if it lies outside the list no
	 * row shows as checked.
	 */
	private int pos;
	private Activity activity;
	private ArrayList<SingleItemListModel> mSingleItemListModels;
	private String type;

	static {
		System.loadLibrary("Native");
	}

	public int getPosition(){
		return  pos;
	}
	/**
	 * types STAMPPOSITION and LOGO_POSITION load the saved position from different getters; any other type leaves pos
	 * at 0, so the first row shows as checked.
	 */
	public SingleListItemAdapter(Activity activity, ArrayList<SingleItemListModel> exportModels, String type) {
		this.activity = activity;
		this.mSingleItemListModels = exportModels;
		this.type = type;
		// Runs before any other LoadClassData call in this class, the same order the other list
		// adapters here keep.
		LoadClassData.C(activity);
		if (this.type.equals(STAMPPOSITION)) {
			pos = LoadClassData.GP(activity);
		}else if (this.type.equals(LOGO_POSITION)){
			pos = LoadClassData.GLPOS(activity);
		}
		notifyDataSetChanged();
	}

	@Override
	public SingleListItemAdapter.SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
		return new SingleListItemAdapter.SingleListItemHolder(view);
	}

	@Override
	public void onBindViewHolder(SingleListItemAdapter.SingleListItemHolder holder, int position) {
		// If the list shrinks between getItemCount and this bind, the exception is swallowed and
		// the row keeps the text and state of its freshly inflated layout.
		try {
			holder.mItemDate.setText(mSingleItemListModels.get(position).getItemData());

			if (pos == position) {
				holder.isChecked.setVisibility(View.VISIBLE);
				holder.mItemDate.setTextColor(activity.getResources().getColor(R.color.colorFabBackground));
			} else {
				holder.isChecked.setVisibility(View.INVISIBLE);
				holder.mItemDate.setTextColor(activity.getResources().getColor(R.color.colorBlackSubheading));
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
			// A non-recyclable holder is never rebound to another position, so each row starts
			// from the inflated layout; rows scrolled back into view are inflated again.
			setIsRecyclable(false);
		}

		@Override
		public void onClick(View view) {
			if (getAdapterPosition() >= 0 && getAdapterPosition() < mSingleItemListModels.size()) {
				// The old row is notified before pos is overwritten so that both rows re-bind. For
				// example, with pos 2 and a tap on row 5, row 2 loses its check and row 5 gains
				// it; the payload reaches the default path, which does a full bind.
				notifyItemChanged(pos, mSingleItemListModels.get(pos));
				pos = getAdapterPosition();
				if (pos!=RecyclerView.NO_POSITION) {
					notifyItemChanged(pos, mSingleItemListModels.get(pos));
				}
			}
		}
	}


}
