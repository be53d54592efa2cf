/*
 * Contract through which an adapter fills any row view from its position, data and listener.
 */
package com.drarinex.musciextract.module.item.base;

import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.adapter.ItemActionListener;

public interface ItemBinder {

    void bind(int position, AudioAdapter.ItemData itemData, ItemActionListener listener);

}
