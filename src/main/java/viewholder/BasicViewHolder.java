/*
 * Recycler item holder that only passes its view to BaseHolder and declares SwipeHostCompat.
 */
package viewholder;

import android.annotation.SuppressLint;
import android.view.View;

import recycler.BaseHolder;
import swipe.SwipeHostCompat;

@SuppressLint("ViewConstructor")
public class BasicViewHolder extends BaseHolder implements SwipeHostCompat {
    public BasicViewHolder(View itemView) {
        super(itemView);
    }
}
