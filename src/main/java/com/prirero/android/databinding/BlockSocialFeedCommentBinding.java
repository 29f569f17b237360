/*
 * Holds direct references to the child views of one social feed comment block, plus its
 * ConstraintLayout root. The two inflate methods build the view tree and pass its root to bind, or
 * a caller can run bind on a view tree that already exists. bind looks up the eleven children by
 * id in a fixed order and throws at the first absent one, so every instance has all twelve fields
 * set to non-null views. Each field is final and is assigned once in the private constructor.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.Guideline;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class BlockSocialFeedCommentBinding {
    public final TextView btnExpand;
    public final Guideline gCenter;
    public final ImageView ivCommentImage;
    public final ShapeableImageView ivProfile;
    public final LinearLayout llAttachments;
    public final LinearLayout llLeftActions;
    public final LinearLayout llRightActions;
    /**
     * Kept private and reached through getRoot or getRootView. It is the same object that was
     * passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final TextView tvComment;
    public final TextView tvInfo;
    public final TextView tvName;
    public final TextView tvTime;

    /**
     * Passes no parent and no attachment, so the inflated root gets no layout params from a parent
     * and the caller must add it to a hierarchy.
     */
    public static BlockSocialFeedCommentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent, when given, only supplies layout params because attachToRoot is false. The view
     * is added through addView only when attachToParent is true, and a null parent with
     * attachToParent true throws NullPointerException.
     */
    public static BlockSocialFeedCommentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root and not viewGroup. bind
        // needs that root, because it casts it to ConstraintLayout and searches it for the
        // children.
        View root = layoutInflater.inflate(2131624002, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches the given view and its descendants and returns the first match. A
     * subtree that repeats an id binds whichever copy that search reaches first.
     */
    public static BlockSocialFeedCommentBinding bind(View view) {
        // id always holds the view being looked up, so the exception below names the first absent
        // view. When several are missing, this lookup order decides which one is reported.
        int id = R.id.btnExpand;
        TextView textView = view.findViewById(R.id.btnExpand);
        if (textView != null) {
            id = R.id.gCenter;
            Guideline centerGuideline = view.findViewById(R.id.gCenter);
            if (centerGuideline != null) {
                id = R.id.ivCommentImage;
                ImageView commentImageView = view.findViewById(R.id.ivCommentImage);
                if (commentImageView != null) {
                    id = R.id.ivProfile;
                    ShapeableImageView shapedImageView = view.findViewById(R.id.ivProfile);
                    if (shapedImageView != null) {
                        id = R.id.llAttachments;
                        LinearLayout linearLayout = view.findViewById(R.id.llAttachments);
                        if (linearLayout != null) {
                            id = R.id.llLeftActions;
                            LinearLayout linearLayout2 = view.findViewById(R.id.llLeftActions);
                            if (linearLayout2 != null) {
                                id = R.id.llRightActions;
                                LinearLayout linearLayout3 = view.findViewById(R.id.llRightActions);
                                if (linearLayout3 != null) {
                                    id = R.id.tvComment;
                                    TextView textView2 = view.findViewById(R.id.tvComment);
                                    if (textView2 != null) {
                                        id = R.id.tvInfo;
                                        TextView textView3 = view.findViewById(R.id.tvInfo);
                                        if (textView3 != null) {
                                            id = R.id.tvName;
                                            TextView textView4 = view.findViewById(R.id.tvName);
                                            if (textView4 != null) {
                                                id = R.id.tvTime;
                                                TextView textView5 = view.findViewById(R.id.tvTime);
                                                if (textView5 != null) {
                                                    // The root cast runs only after every child is
                                                    // found. A root that is not a ConstraintLayout throws
                                                    // ClassCastException here.
                                                    return new BlockSocialFeedCommentBinding((ConstraintLayout) view, textView, centerGuideline, commentImageView, shapedImageView, linearLayout, linearLayout2, linearLayout3, textView2, textView3, textView4, textView5);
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
        // Reached only after a lookup returns null. getResourceName turns the tracked id into its
        // full resource name, so a tree that lacks only tvInfo yields a message ending in
        // id/tvInfo.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the same object as getRootView, typed as a plain View for callers that need no
     * layout-specific type.
     */
    public final View getRoot() {
        return getRootView();
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Private, so instances come only from bind, which checks every argument for null first. The
     * argument order must match the call in bind, because several parameters share a type and a
     * swap would still compile.
     */
    private BlockSocialFeedCommentBinding(ConstraintLayout rootContainer, TextView textView, Guideline centerGuideline, ImageView commentImageView, ShapeableImageView shapedImageView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = rootContainer;
        this.btnExpand = textView;
        this.gCenter = centerGuideline;
        this.ivCommentImage = commentImageView;
        this.ivProfile = shapedImageView;
        this.llAttachments = linearLayout;
        this.llLeftActions = linearLayout2;
        this.llRightActions = linearLayout3;
        this.tvComment = textView2;
        this.tvInfo = textView3;
        this.tvName = textView4;
        this.tvTime = textView5;
    }
}
