/*
 * View holder for BaseRecyclerAdapter items that hands the item view to RecyclerView and starts an
 * empty int-keyed SparseArray of views.
 */
package com.drarinex.musciextract.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder
{
	private SparseArray<View> views;
	
	public RecyclerViewHolder(Context context, View itemView) {
		super(itemView);
		
		this.views = new SparseArray<View>();
	}
}
