package o;

import com.prirero.android.helpers.ThemeHelper;

/**
 * Runs once the sponsor layout's background image is set: the sponsor images of the instantiation
 * nav's theme are then shown over it by a SponsorLayoutTask on the layout's executor.
 */
public final class BackgroundImageCallback implements Runnable {

    private final SponsorLayout layout;

    public BackgroundImageCallback(SponsorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.executor.execute(new SponsorLayoutTask(layout,
                ThemeHelper.getInstance().getTheme().getNav("instantiation_nav")));
    }
}
