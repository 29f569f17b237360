// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the viewer configuration and its builder.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the scroll direction, layout mode, fit mode and enabled annotation tools, and only
 * the layout mode has a getter; the SDK's configuration carries many more settings and has getters
 * for the scroll direction, fit mode and tools as well.
 */
public class PdfConfiguration implements Parcelable {
    private final PageScrollDirection scrollDirection;
    private final PageLayoutMode layoutMode;
    private final PageFitMode fitMode;
    private final List<AnnotationType> enabledAnnotationTools;

    PdfConfiguration(Builder builder) {
        scrollDirection = builder.scrollDirection;
        layoutMode = builder.layoutMode;
        fitMode = builder.fitMode;
        enabledAnnotationTools = new ArrayList<>(builder.enabledAnnotationTools);
    }

    private PdfConfiguration(Parcel in) {
        scrollDirection = PageScrollDirection.values()[in.readInt()];
        layoutMode = PageLayoutMode.values()[in.readInt()];
        fitMode = PageFitMode.values()[in.readInt()];
        enabledAnnotationTools = new ArrayList<>();
        for (int ordinal : in.createIntArray()) {
            enabledAnnotationTools.add(AnnotationType.values()[ordinal]);
        }
    }

    public PageLayoutMode getLayoutMode() {
        return layoutMode;
    }

    /** Per-page scrolling, the SDK's default: no caller of the stand-in sets another mode. */
    public PageScrollMode getScrollMode() {
        return PageScrollMode.PER_PAGE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(scrollDirection.ordinal());
        out.writeInt(layoutMode.ordinal());
        out.writeInt(fitMode.ordinal());
        int[] tools = new int[enabledAnnotationTools.size()];
        for (int i = 0; i < tools.length; i++) {
            tools[i] = enabledAnnotationTools.get(i).ordinal();
        }
        out.writeIntArray(tools);
    }

    public static final Creator<PdfConfiguration> CREATOR = new Creator<PdfConfiguration>() {
        @Override
        public PdfConfiguration createFromParcel(Parcel in) {
            return new PdfConfiguration(in);
        }

        @Override
        public PdfConfiguration[] newArray(int size) {
            return new PdfConfiguration[size];
        }
    };

    public static class Builder {
        private PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;
        private PageLayoutMode layoutMode = PageLayoutMode.SINGLE;
        private PageFitMode fitMode = PageFitMode.FIT_TO_SCREEN;
        private List<AnnotationType> enabledAnnotationTools = new ArrayList<>();
        /**
         * Three settings the app's viewer sets under names that can't be told from the tree (they came out
         * obfuscated); they are kept as the caller writes them and no viewer reads them here.
         */
        public boolean IconCompatParcelizer;
        public boolean MediaMetadataCompat;
        public boolean RemoteActionCompatParcelizer;

        public Builder scrollDirection(PageScrollDirection orientation) {
            scrollDirection = requireNonNull(orientation, "orientation");
            return this;
        }

        public Builder layoutMode(PageLayoutMode mode) {
            layoutMode = requireNonNull(mode, "mode");
            return this;
        }

        public Builder fitMode(PageFitMode mode) {
            fitMode = requireNonNull(mode, "mode");
            return this;
        }

        public Builder enabledAnnotationTools(List<AnnotationType> annotationTools) {
            enabledAnnotationTools = requireNonNull(annotationTools, "annotationTools");
            return this;
        }

        public PdfConfiguration build() {
            return new PdfConfiguration(this);
        }

        private static <T> T requireNonNull(T value, String name) {
            if (value == null) {
                throw new IllegalArgumentException("Argument '" + name + "' may not be null.");
            }
            return value;
        }
    }
}
