/*
 * Callback taking the clicked View and the item's position.
 */
package com.talratia.interfaces;

import android.view.View;

public interface OnRecyclerViewItemClickListener {

    void onClick(View parent, int position);
}
