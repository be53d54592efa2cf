/*
 * Single-method callback that receives the RecyclerView.ViewHolder reported as selected.
 */
package app.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderCallback {

    void onSelected(RecyclerView.ViewHolder viewHolder);
}
