/*
 * Generic RecyclerView adapter over a list of items. Subclasses supply the layout for each view
 * type and bind each item into a RecyclerViewHolder.
 */
package com.drarinex.musciextract.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder>
{
	private List<T> items;
	private Context context;
	private LayoutInflater inflater;

	public BaseRecyclerAdapter() {
		this(null, new ArrayList<T>());
	}

	public BaseRecyclerAdapter(Context context, List<T> items) {
		this.context = context;
		// The caller's list is kept by reference, not copied, so outside changes show in
		// getItemCount. A null list becomes an empty one.
		this.items = items != null ? items : new ArrayList<T>();
		this.inflater = context != null ? LayoutInflater.from(context) : null;
	}

	public abstract void bindItem(RecyclerViewHolder holder, int position, T item);
	public abstract int getItemLayoutId(int viewType);

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position) {
		T item = items.get(position);
		bindItem(holder, position, item);
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With the no-argument constructor there is no context yet, so the first holder takes the
		// parent's and keeps it for later holders.
		if (inflater == null) {
			context = parent.getContext();
			inflater = LayoutInflater.from(context);
		}
		View itemView = inflater.inflate(getItemLayoutId(viewType), parent, false);
		return new RecyclerViewHolder(context, itemView);
	}

	public void delete(int position) {
		// List.remove fails for a position outside 0..size-1, and then no removal is notified.
		items.remove(position);
		notifyItemRemoved(position);
	}
}
