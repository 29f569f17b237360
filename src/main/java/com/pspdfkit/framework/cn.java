/*
 * Holds saved state for a dn handler that may attach after the fragment is restored. Restored
 * state stays pending until a handler reports it restored, and each save merges the pending state
 * with the handler's and keeps the result pending.
 */
package com.pspdfkit.framework;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class cn extends Fragment {
    private dn a;
    private Bundle b;

    public static void a(FragmentManager fragmentManager, String tag) {
        c.a(fragmentManager, tag, true);
    }

    /**
     * Returns the fragment already under the tag, or else a new one handed to c.b with that tag.
     */
    public static cn b(FragmentManager fragmentManager, String tag) {
        cn fragment = (cn) fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }
        cn newFragment = new cn();
        c.b(fragmentManager, newFragment, tag, false);
        return newFragment;
    }

    // Keeps the state pending until a handler has restored it.
    private void a(Bundle bundle) {
        this.b = bundle;
        dn handler = this.a;
        // A handler returning false leaves the state pending for a later a(dn) call.
        if (handler != null && handler.onRestoreInstanceState(bundle)) {
            this.b = null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            a(bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.b != null) {
            // Pending entries are written first, so the handler's own entries replace any with the
            // same keys.
            bundle.putAll(this.b);
        }
        dn handler = this.a;
        if (handler != null) {
            handler.onSaveInstanceState(bundle);
        }
        this.b = bundle;
    }

    public void a(dn handler) {
        this.a = handler;
        if (this.b != null) {
            a(this.b);
        }
    }
}
