/*
 * Shows one sponsor image per run, cycling through the configured "sponsors" / "images" entries.
 * Each run advances a position, sizes a box from the display, looks up the cached drawable for
 * that position and posts the layout change to the main thread. Repeated runs therefore rotate
 * through the images in order.
 */
package o;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.CouchTyper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;
import common.ErrorReporter;

public final class SponsorLayoutTask implements Runnable {

    private SponsorLayout layout;
    private JsonNode config;
    private Map<Integer, BitmapDrawable> drawables;
    private int index;

    public SponsorLayoutTask(SponsorLayout layout, JsonNode config) {
        this.layout = layout;
        this.config = config;
        this.drawables = new HashMap<>();
        // Starts at -1 so the first run's increment selects position 0.
        index = -1;
    }

    @Override
    public final void run() {
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        // Incremented before any early return, so a run that shows nothing still moves on to the
        // next image.
        index++;
        Display defaultDisplay = layout.getFragment().getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int selectedWidth = point.x;
        int selectedHeight = point.y;
        String marginTopSponsor = config.path("sponsors").path("margin_top").asText();
        if (marginTopSponsor != null && !marginTopSponsor.isEmpty()) {
            CouchTyper.toInteger(marginTopSponsor);
        }
        // Swaps so selectedWidth holds the longer side and selectedHeight the shorter, whatever
        // the orientation.
        if (selectedWidth <= selectedHeight) {
            int shadowXOffset = selectedHeight;
            selectedHeight = selectedWidth;
            selectedWidth = shadowXOffset;
        }
        // Example, a 1080x1920 phone: newWidth = round(1080 * 0.8) = 864, newHeight = round(864 *
        // 10 / 16) = 540, topMargin = 1920 - 540 = 1380.
        int newWidth = (int) (deviceInfo.isTablet() ? Math.round(((double) selectedHeight) * 0.6d) : Math.round(((double) selectedHeight) * 0.8d));
        int newHeight = Math.round(((10.0f * ((float) newWidth)) / 16.0f));
        int topMargin = Math.round(((float) (selectedWidth - newHeight)));
        JsonNode spons = config.path("sponsors").path("images");
        if (spons == null || spons.size() == 0) {
            return;
        }
        spons.path(index % spons.size());
        BitmapDrawable drawable;
        try {
            // The position wraps with modulo, e.g. index 4 over 3 images gives 1; a missing
            // element throws here, is reported below and ends the run.
            if (spons.get(index % spons.size()) == null) {
                throw new NotImplementedException("We need to understand and fix this logic.");
            }
            drawable = drawables.get(index % spons.size());
        } catch (Exception e) {
            ErrorReporter.report(e);
            return;
        }
        if (drawable == null) {
            return;
        }
        drawable.setDither(true);
        // View changes are posted to the main looper because this runnable may execute on another
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The explicit width and height set below replace WRAP_CONTENT.
            RelativeLayout.LayoutParams hiddenPositionLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            hiddenPositionLayout.width = newWidth;
            hiddenPositionLayout.height = newHeight;
            hiddenPositionLayout.setMargins(0, topMargin, 0, 0);
            hiddenPositionLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.holder.sponsors.setLayoutParams(hiddenPositionLayout);
            layout.holder.sponsors.setImageDrawable(drawable);
            layout.holder.sponsors.setVisibility(View.VISIBLE);
        });
    }

}
