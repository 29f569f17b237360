/*
 * Relays each progress report from a sharing task to the SharingCallback given at construction,
 * wrapping that call in a lambda passed to b.q().a.
 */
package internal;

import com.pspdfkit.framework.b;

public final class SharingProgressForwarder implements SharingTask.ProgressListener {

    private SharingCallback features;

    @Override
    public final void onProgress(final SharingStatus.Progress progress) {
        final SharingCallback features = this.features;
        b.q().a(() -> features.onSharingProgress(progress));
    }

    public SharingProgressForwarder(SharingCallback listener) {
        features = listener;
    }
}
