package com.prirero.android.fragments.dialogs.feed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Receives what the camera dialog captured: a photo, or a video with its thumbnail.
 */
public interface CameraDialogCallbacks {

    void onImageAvailable(Uri imageUri);

    void onVideoAvailable(Uri videoUri, Bitmap videoThumbnail);
}
