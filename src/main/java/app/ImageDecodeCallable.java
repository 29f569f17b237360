/*
 * Callable that stores a Context and an image Uri when it is built. When called, it passes both
 * values to c.a along with their names. It then hands them to vg.a_3.a with a null third argument
 * and returns that result, so any IOException reaches whoever calls call.
 */
package app;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.vg;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ImageDecodeCallable implements Callable {
    private Context context;
    private Uri imageUri;

    @Override
    public final Object call() throws IOException {
        Context context = this.context;
        Uri imageUri = this.imageUri;
        c.a(context, "context");
        c.a(imageUri, "imageUri");
        return vg.a_3.a(context, imageUri, null);
    }

    public ImageDecodeCallable(Context context, Uri imageUri) {
        this.context = context;
        this.imageUri = imageUri;
    }
}
