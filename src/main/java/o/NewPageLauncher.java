package o;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.document.editor.page.NewPageDialog;
import com.pspdfkit.framework.c;
import com.pspdfkit.utils.Size;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * This Launcher is responsible to forward all argument to the NewPageDialog and returns the created page.
 *
 * @see NewPageDialog
 */
@SuppressWarnings("FieldNamingPattern")
public final class NewPageLauncher implements NewPageProvider {
    /**
     * Held weakly so the launcher does not keep the fragment manager reachable; once it is gone,
     * requests are cancelled.
     */
    @NonNull private final WeakReference<FragmentManager> fragmentManagerRef;
    /**
     * Items offered in the new page dialog.
     */
    @NonNull private final List<NewPageTemplate> items;

    /**
     * Flag passed on to the New Page dialog.
     */
    private final boolean dismissOnTouchOutside;

    /**
     * The predefined page size, may be null.
     */
    @Nullable private Size pageSize;

    @Override
    public final void requestNewPage(@NonNull final NewPageProvider.Callback callback) {
        c.a(callback, "callback");
        final FragmentManager fragmentManager = fragmentManagerRef.get();
        // The dialog is shown only while the manager is reachable and
        // MediaBrowserCompat$CustomActionResultReceiver is false; otherwise the callback is
        // cancelled immediately.
        if (fragmentManager != null && !fragmentManager.MediaBrowserCompat$CustomActionResultReceiver) {
            // The wrapper passes the dialog's page or cancel result back to this callback.
            NewPageDialog.show(fragmentManager, pageSize, items, dismissOnTouchOutside,
                    new NewPageLauncherCallback(callback));
        } else {
            callback.onCancelled();
        }
    }

    /**
     * Creates a launcher.
     * @param fragmentManager  The fragment manager used to show the dialog.
     * @param pageSize The predefined pageSize to start with, may be null.
     */
    public NewPageLauncher(@NonNull final FragmentManager fragmentManager, final @Nullable Size pageSize) {
        // Public entry point: no templates and dismissOnTouchOutside false.
        this(fragmentManager, pageSize,null);
    }

    /**
     * Creates a launcher.
     *
     *     @param fragmentManager  The fragment manager used to show the dialog.
     *     @param pageSize The predefined pageSize to start with, may be null.
     * @param items List of {@link NewPageTemplate}s to present in the NewPageDialog, null for none.
     */
    private NewPageLauncher(@NonNull final FragmentManager fragmentManager, final @Nullable Size pageSize,
             final @Nullable List<NewPageTemplate> items) {
        this(fragmentManager, pageSize, items, false);
    }

    /**
     * Creates a launcher.
     *
     * @param fragmentManager  The fragment manager used to show the dialog.
     * @param pageSize The predefined pageSize to start with, may be null.
     * @param items List of {@link NewPageTemplate}s to present in the NewPageDialog, null for none.
     *  @param dismissOnTouchOutside Flag passed on to the New Page dialog.
     */
    @SuppressWarnings({"ConstantConditions"})
    private NewPageLauncher(@NonNull final FragmentManager fragmentManager, final @Nullable Size pageSize,
             final @Nullable List<NewPageTemplate> items, final boolean dismissOnTouchOutside) {
        // Checked before wrapping, since a weak reference would otherwise hold null silently.
        c.a(fragmentManager, "fragmentManager");
        this.fragmentManagerRef = new WeakReference<>(fragmentManager);
        this.pageSize = pageSize;
        // A null list becomes an empty list, so items is never null; a given list is stored as
        // passed.
        if (items == null) {
            this.items           = Collections.emptyList();
        } else {
            this.items           = items;
        }
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }
}
