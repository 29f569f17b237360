/*
 * Binds one social feed topic block: a ConstraintLayout root and nine required children, including
 * a banner image, title, description and time. inflate builds the view tree and forwards it to
 * bind, which checks each child in a fixed order and either returns a complete binding or throws.
 * Every field is final and set once in the private constructor, so a caller can use any field
 * without a null check.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class BlockSocialFeedTopicBinding {
    public final TextView btnExpand;
    public final Guideline gCenter;
    public final ImageView ivTopicBanner;
    public final LinearLayout llAttachments;
    public final LinearLayout llLeftActions;
    public final LinearLayout llRightActions;
    /**
     * Private and read through getRoot or getRootView. It is the view given to bind, after a cast
     * to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final TextView tvDescription;
    public final TextView tvTime;
    public final TextView tvTitle;

    /**
     * Uses a null parent and no attachment, so the root has no parent layout params until the
     * caller adds it somewhere.
     */
    public static BlockSocialFeedTopicBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params. The view is added to
     * viewGroup only when attachToParent is true, which needs a non-null viewGroup.
     */
    public static BlockSocialFeedTopicBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root itself. With true,
        // inflate would return viewGroup, and bind would search and cast the parent instead.
        View root = layoutInflater.inflate(2131624003, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static BlockSocialFeedTopicBinding bind(View view) {
        // Each lookup first sets id, so the message names the first missing view in
        // this order. For example, it reports tvDescription when both it and tvTitle are absent.
        int id = R.id.btnExpand;
        TextView textView = view.findViewById(R.id.btnExpand);
        if (textView != null) {
            id = R.id.gCenter;
            Guideline centerGuideline = view.findViewById(R.id.gCenter);
            if (centerGuideline != null) {
                id = R.id.ivTopicBanner;
                ImageView imageView = view.findViewById(R.id.ivTopicBanner);
                if (imageView != null) {
                    id = R.id.llAttachments;
                    LinearLayout linearLayout = view.findViewById(R.id.llAttachments);
                    if (linearLayout != null) {
                        id = R.id.llLeftActions;
                        LinearLayout linearLayout2 = view.findViewById(R.id.llLeftActions);
                        if (linearLayout2 != null) {
                            id = R.id.llRightActions;
                            LinearLayout linearLayout3 = view.findViewById(R.id.llRightActions);
                            if (linearLayout3 != null) {
                                id = R.id.tvDescription;
                                TextView textView2 = view.findViewById(R.id.tvDescription);
                                if (textView2 != null) {
                                    id = R.id.tvTime;
                                    TextView textView3 = view.findViewById(R.id.tvTime);
                                    if (textView3 != null) {
                                        id = R.id.tvTitle;
                                        TextView textView4 = view.findViewById(R.id.tvTitle);
                                        if (textView4 != null) {
                                            // Throws ClassCastException if the root is not a
                                            // ConstraintLayout. A partial binding is never returned.
                                            return new BlockSocialFeedTopicBinding((ConstraintLayout) view, textView, centerGuideline, imageView, linearLayout, linearLayout2, linearLayout3, textView2, textView3, textView4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs once any of the nine lookups returns null. The message carries the full resource
        // name of the tracked id, not the raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Gives back the same object as getRootView, widened to View.
     */
    public final View getRoot() {
        return getRootView();
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Reached only from bind, after every view has passed a null check. Three LinearLayout and
     * three TextView parameters sit side by side, so the argument order in bind is all that keeps
     * them apart.
     */
    private BlockSocialFeedTopicBinding(ConstraintLayout rootContainer, TextView textView, Guideline centerGuideline, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = rootContainer;
        this.btnExpand = textView;
        this.gCenter = centerGuideline;
        this.ivTopicBanner = imageView;
        this.llAttachments = linearLayout;
        this.llLeftActions = linearLayout2;
        this.llRightActions = linearLayout3;
        this.tvDescription = textView2;
        this.tvTime = textView3;
        this.tvTitle = textView4;
    }
}
