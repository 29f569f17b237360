// Stand-in for com.opentok.android.SubscriberKit (the OpenTok / Vonage video SDK, not served): another participant's
// stream with a plain view where the SDK would render it. No media.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {
    private final Stream stream;
    private final View view;

    protected SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }
}
