/*
 * Callback a bound row view uses to report an action on its ItemData and adapter position.
 */
package com.drarinex.musciextract.module.adapter;

public interface ItemActionListener {

    public void onItemAction(AudioAdapter.ItemData item, int position);

}
