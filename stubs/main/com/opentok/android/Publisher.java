// Stand-in for com.opentok.android.Publisher (the OpenTok / Vonage video SDK, not served): a PublisherKit whose camera
// can be switched; the stand-in only counts which camera is in use. No capture.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {
    private int camera;

    public static class Builder {
        private final Context context;
        private String name;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name);
        }
    }

    protected Publisher(Context context, String name) {
        super(context, name);
    }

    public void cycleCamera() {
        camera = (camera + 1) % 2;
    }
}
