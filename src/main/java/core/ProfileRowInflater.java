package core;

import android.widget.ImageView;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import o.BaseRowInflater;
import o.ImageLoader;

/**
 * Binds profile rows like the basic rows, with the image drawn round.
 */
public class ProfileRowInflater extends BaseRowInflater {

    @Override
    public void loadImage(String imageUrl, ImageView imageView, BaseRowInfo info, String placeHolderUrl) {
        if (imageView == null) {
            return;
        }
        ImageLoader.loadCircularImage(imageUrl, imageView, placeHolderUrl, null, null);
    }
}
