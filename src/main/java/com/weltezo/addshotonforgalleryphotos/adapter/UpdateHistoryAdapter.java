/*
 * Shows each string of a fixed array as a bulleted text row, with the array length as the item
 * count and no click handling.
 */
package com.weltezo.addshotonforgalleryphotos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.R;

public class UpdateHistoryAdapter extends RecyclerView.Adapter<UpdateHistoryAdapter.UpdateHistoryHolder> {

	private final Context mContext;
	/**
	 * The array is held by reference and read at bind time, so changing an entry shows up only on
	 * later binds unless the adapter is notified.
	 */
	private final String[] updateHistory;

	public UpdateHistoryAdapter(Context context, String[] updateHistory) {
		this.mContext = context;
		this.updateHistory = updateHistory;
	}

	@Override
	public UpdateHistoryAdapter.UpdateHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_linear, parent, false);
		return new UpdateHistoryAdapter.UpdateHistoryHolder(view);
	}

	@Override
	public void onBindViewHolder(UpdateHistoryAdapter.UpdateHistoryHolder holder, int position) {
		// Prefixes the bullet character and a space, so "Fixed crash" is shown as "• Fixed crash".
		holder.txt_info.setText("\u2022 " + updateHistory[position]);

	}

	@Override
	public int getItemCount() {
		return updateHistory.length;
	}

	public class UpdateHistoryHolder extends RecyclerView.ViewHolder {

		TextView txt_info;

		public UpdateHistoryHolder(View itemView) {

			super(itemView);
			txt_info = itemView.findViewById(R.id.txt_info);
		}
	}
}
