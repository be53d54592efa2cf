package factory;

import android.app.Activity;
import android.content.Context;

import com.drarinex.musciextract.module.item.base.ItemBinder;
import com.drarinex.musciextract.module.item.view.AdItem;
import com.drarinex.musciextract.module.item.view.AudioItem;
import com.drarinex.musciextract.module.item.view.ImageItem;
import com.drarinex.musciextract.module.item.view.VideoItem;

/**
 * Builds the row view for an AudioAdapter row type: 1 AudioExtractData (video), 2 AudioEditData
 * (audio), 3 ImageEditData (image), 4 ad row.
 */
public class ItemViewFactory {
    private static ItemViewFactory instance;

    public static ItemViewFactory getInstance() {
        if (instance == null) {
            instance = new ItemViewFactory();
        }
        return instance;
    }

    /** An unknown type throws, like the adapter does for type 0. */
    public ItemBinder createItemView(int type, Context context, Activity activity) {
        switch (type) {
            case 1:
                return new VideoItem(context, activity);
            case 2:
                return new AudioItem(context, activity);
            case 3:
                return new ImageItem(context, activity);
            case 4:
                return new AdItem(context, activity);
            default:
                throw new IllegalArgumentException("unknown item type " + type);
        }
    }
}
