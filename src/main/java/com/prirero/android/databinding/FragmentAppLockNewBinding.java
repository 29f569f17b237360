/*
 * Inflates a FrameLayout-rooted layout and binds the root plus fourteen of its descendants. These
 * include two TextInputEditText fields, each with its own TextInputLayout, two TextViews, four
 * plain Views, a FrameLayout, a LinearLayout and two RelativeLayouts. inflate passes the new root
 * to bind. bind checks every id in one nested chain, then calls the private constructor with the
 * root given twice, as rootView and as coordinator. If any lookup fails, no binding is built and a
 * NullPointerException names that id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances are created only by bind through the private constructor, so a caller never receives a
 * partly filled binding.
 */
public final class FragmentAppLockNewBinding implements ViewBinding {
    public final View blink;
    public final RelativeLayout bottom;
    public final LinearLayout contentLayout;
    /**
     * The cast root, the same object that rootView holds.
     */
    public final FrameLayout coordinator;
    public final View dial;
    public final View dialBackground;
    public final View knob;
    public final FrameLayout lockCircle;
    public final TextView lockDescription;
    public final TextView lockTitle;
    private final FrameLayout rootView;
    /**
     * password and passwordConfirm are separate fields with separate layouts; this class never
     * reads or compares their text.
     */
    public final TextInputEditText password;
    public final TextInputEditText passwordConfirm;
    public final TextInputLayout passwordConfirmTextInputLayout;
    public final TextInputLayout passwordTextInputLayout;
    public final RelativeLayout top;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private FragmentAppLockNewBinding(FrameLayout rootView, View blink, RelativeLayout bottom, LinearLayout contentLayout, FrameLayout coordinator, View dial, View dialBackground, View knob, FrameLayout lockCircle, TextView lockDescription, TextView lockTitle, TextInputEditText password, TextInputEditText passwordConfirm, TextInputLayout passwordConfirmTextInputLayout, TextInputLayout passwordTextInputLayout, RelativeLayout top) {
        this.rootView = rootView;
        this.blink = blink;
        this.bottom = bottom;
        this.contentLayout = contentLayout;
        this.coordinator = coordinator;
        this.dial = dial;
        this.dialBackground = dialBackground;
        this.knob = knob;
        this.lockCircle = lockCircle;
        this.lockDescription = lockDescription;
        this.lockTitle = lockTitle;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.passwordConfirmTextInputLayout = passwordConfirmTextInputLayout;
        this.passwordTextInputLayout = passwordTextInputLayout;
        this.top = top;
    }

    /**
     * No parent and no attaching, so the caller must add getRoot() to a hierarchy.
     */
    public static FragmentAppLockNewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false, because addView is called on it
     * otherwise.
     */
    public static FragmentAppLockNewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflater returns the inflated root because attachment is off here. With it on, the
        // returned view would be viewGroup, and bind would cast and search that instead.
        View view = layoutInflater.inflate(2131624088, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Lookups use findViewById on the root, which searches the root and all its descendants, so
     * these ids may sit at any depth.
     */
    public static FragmentAppLockNewBinding bind(View view) {
        // id is updated before each lookup so the exception below can name the first view not
        // found, in the order checked here.
        int id = R.id.blink;
        View blink = view.findViewById(R.id.blink);
        if (blink != null) {
            id = R.id.bottom;
            RelativeLayout bottom = view.findViewById(R.id.bottom);
            if (bottom != null) {
                id = R.id.content_layout;
                LinearLayout contentLayout = view.findViewById(R.id.content_layout);
                if (contentLayout != null) {
                    // The root is cast only after blink, bottom and content_layout are found; a
                    // root of another type then throws ClassCastException rather than the
                    // missing-view exception.
                    FrameLayout coordinator = (FrameLayout) view;
                    id = R.id.dial;
                    View dial = view.findViewById(R.id.dial);
                    if (dial != null) {
                        id = R.id.dialBackground;
                        View dialBackground = view.findViewById(R.id.dialBackground);
                        if (dialBackground != null) {
                            id = R.id.knob;
                            View knob = view.findViewById(R.id.knob);
                            if (knob != null) {
                                id = R.id.lockCircle;
                                FrameLayout lockCircle = view.findViewById(R.id.lockCircle);
                                if (lockCircle != null) {
                                    // The order of checks decides which id is reported when
                                    // several are absent. Example: if both lock_title and top are
                                    // missing, id is lock_title when its lookup returns null, so
                                    // the message names lock_title and top is never checked.
                                    id = R.id.lock_description;
                                    TextView lockDescription = view.findViewById(R.id.lock_description);
                                    if (lockDescription != null) {
                                        id = R.id.lock_title;
                                        TextView lockTitle = view.findViewById(R.id.lock_title);
                                        if (lockTitle != null) {
                                            id = R.id.password;
                                            TextInputEditText password = view.findViewById(R.id.password);
                                            if (password != null) {
                                                id = R.id.password_confirm;
                                                // password and password_confirm are looked up
                                                // separately and both must exist. Each cast to
                                                // TextInputEditText fails with ClassCastException if
                                                // the layout holds another type under that id.
                                                TextInputEditText passwordConfirm = view.findViewById(R.id.password_confirm);
                                                if (passwordConfirm != null) {
                                                    id = R.id.passwordConfirmTextInputLayout;
                                                    TextInputLayout passwordConfirmTextInputLayout = view.findViewById(R.id.passwordConfirmTextInputLayout);
                                                    if (passwordConfirmTextInputLayout != null) {
                                                        id = R.id.passwordTextInputLayout;
                                                        TextInputLayout passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout);
                                                        if (passwordTextInputLayout != null) {
                                                            id = R.id.top;
                                                            RelativeLayout top = view.findViewById(R.id.top);
                                                            if (top != null) {
                                                                // coordinator is passed for both rootView and
                                                                // coordinator.
                                                                return new FragmentAppLockNewBinding(coordinator, blink, bottom, contentLayout, coordinator, dial, dialBackground, knob, lockCircle, lockDescription, lockTitle, password, passwordConfirm, passwordConfirmTextInputLayout, passwordTextInputLayout, top);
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
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
