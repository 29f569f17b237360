/*
 * Binds a text block made of a ConstraintLayout root and nine required children: body, subtitle
 * and title texts, a title image, left and right shaped images, a side tag view, a barrier and a
 * text container. Callers inflate the layout or pass an existing view tree to bind. bind checks
 * each child in a fixed order and throws at the first missing one, so a returned binding has every
 * field non-null. BlockTextElevatedBinding calls bind on the child with id content and keeps the
 * result, so this class binds either a top-level layout or that nested content.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds the views of a text block. The root here is a ConstraintLayout, not the CardView used by
 * the elevated blocks.
 */
public final class BlockTextBinding {
    public final TextView blockBody;
    public final ShapeableImageView blockLeftImage;
    public final ShapeableImageView blockRightImage;
    public final TextView blockSubtitle;
    public final TextView blockTitle;
    public final ImageView blockTitleImage;
    /**
     * Typed as a plain View, so any view class carrying coloured_side_tag passes the lookup
     * without a cast.
     */
    public final View colouredSideTag;
    /**
     * A ConstraintLayout Barrier is a helper view with no drawing of its own, but bind still
     * treats it as required, like the visible children.
     */
    public final Barrier leftBarrier;
    public final LinearLayout llTexts;
    /**
     * Private and reached through getRoot or getRootView. Within an elevated block, this is the
     * content child, not the card.
     */
    private final ConstraintLayout rootView;

    /**
     * Inflates without a parent or attachment. The caller then has to place getRoot in a
     * hierarchy.
     */
    public static BlockTextBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false, so viewGroup only supplies layout params. It must be non-null when
     * attachToParent is true, or addView throws.
     */
    public static BlockTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout root that bind casts to
        // ConstraintLayout.
        View root = layoutInflater.inflate(2131624004, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static BlockTextBinding bind(View view) {
        // id tracks the current lookup, so the message reports, for example, block_title_image when
        // only that view is absent.
        int id = R.id.block_body;
        TextView textView = view.findViewById(R.id.block_body);
        if (textView != null) {
            id = R.id.block_left_image;
            ShapeableImageView shapedImageView = view.findViewById(R.id.block_left_image);
            if (shapedImageView != null) {
                id = R.id.block_right_image;
                ShapeableImageView shapedImageView2 = view.findViewById(R.id.block_right_image);
                if (shapedImageView2 != null) {
                    id = R.id.block_subtitle;
                    TextView textView2 = view.findViewById(R.id.block_subtitle);
                    if (textView2 != null) {
                        id = R.id.block_title;
                        TextView textView3 = view.findViewById(R.id.block_title);
                        if (textView3 != null) {
                            id = R.id.block_title_image;
                            ImageView imageView = view.findViewById(R.id.block_title_image);
                            if (imageView != null) {
                                id = R.id.coloured_side_tag;
                                View colouredSideTag = view.findViewById(R.id.coloured_side_tag);
                                if (colouredSideTag != null) {
                                    id = R.id.left_barrier;
                                    Barrier barrierView = view.findViewById(R.id.left_barrier);
                                    if (barrierView != null) {
                                        id = R.id.llTexts;
                                        LinearLayout linearLayout = view.findViewById(R.id.llTexts);
                                        if (linearLayout != null) {
                                            // All nine children are required, and the ConstraintLayout
                                            // cast runs last. BlockTextElevatedBinding binds its
                                            // content child with this method, so that child must
                                            // be a ConstraintLayout too.
                                            return new BlockTextBinding((ConstraintLayout) view, textView, shapedImageView, shapedImageView2, textView2, textView3, imageView, colouredSideTag, barrierView, linearLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after some lookup returns null. getResourceName converts the tracked id to a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the same object as getRootView, widened to View.
     */
    public final View getRoot() {
        return getRootView();
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Private, so the only route in is bind, which checks each argument for null. Two
     * ShapeableImageView and three TextView parameters share types, so a reordering in the call
     * would compile but swap the views.
     */
    private BlockTextBinding(ConstraintLayout rootLayout, TextView textView, ShapeableImageView shapedImageView, ShapeableImageView shapedImageView2, TextView textView2, TextView textView3, ImageView imageView, View view, Barrier barrierView, LinearLayout linearLayout) {
        this.rootView = rootLayout;
        this.blockBody = textView;
        this.blockLeftImage = shapedImageView;
        this.blockRightImage = shapedImageView2;
        this.blockSubtitle = textView2;
        this.blockTitle = textView3;
        this.blockTitleImage = imageView;
        this.colouredSideTag = view;
        this.leftBarrier = barrierView;
        this.llTexts = linearLayout;
    }
}
