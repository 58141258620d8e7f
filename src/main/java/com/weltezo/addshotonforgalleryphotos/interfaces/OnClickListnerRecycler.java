/*
 * Callback pair giving a tapped or long-pressed item's position and view.
 */
package com.weltezo.addshotonforgalleryphotos.interfaces;

import android.view.View;

public interface OnClickListnerRecycler {

    void onItemClick(int position, View v);

    void onItemLongClick(int position, View v);
}
