/*
 * Inflates a layout whose root is a FrameLayout and binds that root plus eleven of its
 * descendants: a TextView, four plain Views, a FrameLayout, two RelativeLayouts, a Toolbar, and a
 * TextInputEditText with its TextInputLayout. inflate builds the tree and hands its root to bind.
 * bind walks the ids in a fixed nested order and either returns a binding with every field set or
 * throws a NullPointerException naming the first missing id. getRoot exposes the root for the
 * caller's view hierarchy.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAppLockBinding implements ViewBinding {
    public final TextView alert;
    /**
     * blink, dial, dialBackground and knob are typed as plain View, so bind accepts any view class
     * under those ids.
     */
    public final View blink;
    public final RelativeLayout bottom;
    /**
     * Not looked up by id: bind fills it with the cast root, so it is the same object as rootView.
     */
    public final FrameLayout coordinator;
    public final View dial;
    public final View dialBackground;
    public final Toolbar headerLayout;
    public final View knob;
    public final FrameLayout lockCircle;
    private final FrameLayout rootView;
    public final TextInputEditText password;
    public final TextInputLayout passwordTextInputLayout;
    public final RelativeLayout top;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private FragmentAppLockBinding(FrameLayout rootView, TextView alert, View blink, RelativeLayout bottom, FrameLayout coordinator, View dial, View dialBackground, Toolbar headerLayout, View knob, FrameLayout lockCircle, TextInputEditText password, TextInputLayout passwordTextInputLayout, RelativeLayout top) {
        this.rootView = rootView;
        this.alert = alert;
        this.blink = blink;
        this.bottom = bottom;
        this.coordinator = coordinator;
        this.dial = dial;
        this.dialBackground = dialBackground;
        this.headerLayout = headerLayout;
        this.knob = knob;
        this.lockCircle = lockCircle;
        this.password = password;
        this.passwordTextInputLayout = passwordTextInputLayout;
        this.top = top;
    }

    /**
     * Inflates without a parent and without attaching, so the caller is responsible for placing
     * getRoot().
     */
    public static FragmentAppLockBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true needs a non-null viewGroup, since addView is called on it directly.
     */
    public static FragmentAppLockBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root itself rather than
        // viewGroup; that root is what bind casts and searches.
        View view = layoutInflater.inflate(2131624087, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static FragmentAppLockBinding bind(View view) {
        // id always names the view whose lookup comes next, so the exception reports the first
        // missing view in this order: alert, blink, bottom, dial, and so on.
        int id = R.id.alert;
        TextView alert = view.findViewById(R.id.alert);
        if (alert != null) {
            id = R.id.blink;
            View blink = view.findViewById(R.id.blink);
            if (blink != null) {
                id = R.id.bottom;
                RelativeLayout bottom = view.findViewById(R.id.bottom);
                if (bottom != null) {
                    // The root cast comes after the alert, blink and bottom checks. A root that is
                    // not a FrameLayout therefore surfaces as ClassCastException only once those
                    // three views exist; if one of them is missing, the NullPointerException is
                    // thrown first.
                    FrameLayout coordinator = (FrameLayout) view;
                    id = R.id.dial;
                    View dial = view.findViewById(R.id.dial);
                    if (dial != null) {
                        id = R.id.dialBackground;
                        View dialBackground = view.findViewById(R.id.dialBackground);
                        if (dialBackground != null) {
                            id = R.id.header_layout;
                            Toolbar headerLayout = view.findViewById(R.id.header_layout);
                            if (headerLayout != null) {
                                id = R.id.knob;
                                View knob = view.findViewById(R.id.knob);
                                if (knob != null) {
                                    id = R.id.lockCircle;
                                    FrameLayout lockCircle = view.findViewById(R.id.lockCircle);
                                    if (lockCircle != null) {
                                        id = R.id.password;
                                        TextInputEditText password = view.findViewById(R.id.password);
                                        if (password != null) {
                                            id = R.id.passwordTextInputLayout;
                                            TextInputLayout passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout);
                                            if (passwordTextInputLayout != null) {
                                                id = R.id.top;
                                                RelativeLayout top = view.findViewById(R.id.top);
                                                if (top != null) {
                                                    // coordinator fills both rootView and coordinator.
                                                    return new FragmentAppLockBinding(coordinator, alert, blink, bottom, coordinator, dial, dialBackground, headerLayout, knob, lockCircle, password, passwordTextInputLayout, top);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last id assigned before the failing lookup. For instance, a layout without
        // header_layout passes alert through dialBackground and reports header_layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
