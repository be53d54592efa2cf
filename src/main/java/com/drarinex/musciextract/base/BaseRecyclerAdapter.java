package com.drarinex.musciextract.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Subclasses supply a layout id per view type and bind each item. All holders are
 * RecyclerViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder>
{
	private List<T> items;
	private Context context;
	private LayoutInflater inflater;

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
		View itemView = inflater.inflate(getItemLayoutId(viewType), parent, false);
		return new RecyclerViewHolder(context, itemView);
	}

	/**
	 * The item is removed before notifying, so the count already matches the removal. An
	 * out-of-range position makes List.remove throw IndexOutOfBoundsException.
	 */
	public void delete(int position) {
		items.remove(position);
		notifyItemRemoved(position);
	}
}
