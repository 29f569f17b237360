package o;

import android.util.Size;

final class SizedDescriptor extends AppCompatSpinner$SavedState {
    private final StreamReadFeature feature;
    private final int height;
    private final int width;

    SizedDescriptor(_legacyEnable delegate, StreamReadFeature feature) {
        this(delegate, null, feature);
    }

    /**
     * With no size, width and height are copied from the superclass once here, so later changes
     * there are not reflected.
     */
    private SizedDescriptor(_legacyEnable delegate, Size size, StreamReadFeature feature) {
        super(delegate);
        if (size == null) {
            this.width = super.AudioAttributesCompatParcelizer();
            this.height = super.IconCompatParcelizer();
        }
        else {
            this.width = size.getWidth();
            this.height = size.getHeight();
        }
        this.feature = feature;
    }

    @Override
    public final int AudioAttributesCompatParcelizer() {
        int i;
        synchronized (this) {
            i = this.width;
        }
        return i;
    }

    @Override
    public final int IconCompatParcelizer() {
        int i;
        synchronized (this) {
            i = this.height;
        }
        return i;
    }

    @Override
    public final StreamReadFeature read() {
        return this.feature;
    }
}
