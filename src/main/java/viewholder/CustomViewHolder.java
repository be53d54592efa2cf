/*
 * Recycler item holder that only passes its view to BaseHolder and declares CustomHolderContract.
 */
package viewholder;

import android.annotation.SuppressLint;
import android.view.View;

import recycler.BaseHolder;
import swipe.CustomHolderContract;

@SuppressLint("ViewConstructor")
public class CustomViewHolder extends BaseHolder implements CustomHolderContract {
    public CustomViewHolder(View itemView) {
        super(itemView);
    }
}
