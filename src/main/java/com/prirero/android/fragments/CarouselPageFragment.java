/*
 * Shows one carousel page: an image with an optional title and three captions (top, golden,
 * bottom), all read from the fragment arguments. When directives were set before the view is
 * created, they theme the texts and align the captions left or right. Once the image loads,
 * ImageLoadListener sizes the image's parent to the image and places the golden caption at 62% of
 * the image height. showData and hideData toggle only the texts that are non-empty. addOnTapAction
 * makes a tap on the image fire the nav document's events.
 */
package com.prirero.android.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.tevapharm.tevameetings.R;

import common.Logger;
import o.ImageLoader;

public class CarouselPageFragment extends Fragment {
    protected static final String TAG = CarouselPageFragment.class.getSimpleName();
    private ImageView imageView;
    private TextView title;
    private TextView captionTop;
    private TextView captionGolden;
    private TextView captionBottom;
    private String imageTitle;
    private String imageCaptionTop;
    private String imageCaptionGolden;
    private String imageCaptionBottom;
    private String imgPath;
    /**
     * Applied only in onCreateView, so it must be set before the view is created to take effect
     * there.
     */
    private JsonNode mDirectives;

    public CarouselPageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup)inflater.inflate(R.layout.item_carousel_page, container, false);
        this.imageView = root.findViewById(R.id.image);
        this.title = root.findViewById(R.id.title);
        this.captionTop = root.findViewById(R.id.caption_top);
        this.captionGolden = root.findViewById(R.id.caption_golden);
        this.captionBottom = root.findViewById(R.id.caption_bottom);
        // getArguments() must be non-null; an absent key gives a null string and that view keeps
        // its layout text.
        this.imageTitle = this.getArguments().getString("title");
        this.imageCaptionTop = this.getArguments().getString("caption_top");
        this.imageCaptionGolden = this.getArguments().getString("caption_golden");
        this.imageCaptionBottom = this.getArguments().getString("caption_bottom");
        this.imgPath = this.getArguments().getString("img");
        if (!TextUtils.isEmpty(this.imageTitle)) {
            this.title.setText(this.imageTitle);
        }

        if (!TextUtils.isEmpty(this.imageCaptionTop)) {
            this.captionTop.setText(this.imageCaptionTop);
        }

        if (!TextUtils.isEmpty(this.imageCaptionGolden)) {
            this.captionGolden.setText(this.imageCaptionGolden);
        }

        if (!TextUtils.isEmpty(this.imageCaptionBottom)) {
            this.captionBottom.setText(this.imageCaptionBottom);
        }

        // The listener keeps this fragment and adjusts the layout once the image arrives.
        ImageLoader.displayImage(this.imgPath, this.imageView, new CarouselPageFragment.ImageLoadListener(this));
        if (this.mDirectives != null) {
            this.themeViews(this.mDirectives);
        }

        return root;
    }

    /**
     * Only views with non-empty text are toggled; empty ones keep their layout visibility.
     */
    public void showData() {
        if (!TextUtils.isEmpty(this.imageTitle)) {
            this.title.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(this.imageCaptionTop)) {
            this.captionTop.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(this.imageCaptionGolden)) {
            this.captionGolden.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(this.imageCaptionBottom)) {
            this.captionBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The title uses INVISIBLE so it keeps its space, while captions use GONE and collapse.
     */
    public void hideData() {
        if (!TextUtils.isEmpty(this.imageTitle)) {
            this.title.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(this.imageCaptionTop)) {
            this.captionTop.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.imageCaptionGolden)) {
            this.captionGolden.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.imageCaptionBottom)) {
            this.captionBottom.setVisibility(View.GONE);
        }

    }

    public void addOnTapAction(NavFragment<?, ?> fragment, NavDoc doc) {
        // imageView exists only after onCreateView, so this must be called after the view is
        // created.
        this.imageView.setOnClickListener(new CarouselPageTapListener(fragment, doc));
    }

    protected void themeViews(JsonNode directives) {
        Themer.applyTextView("title", this.title, directives, null);
        // Every view uses the "title" key, but captions read it from the header_view, content_view
        // and footer_view sub-nodes.
        Themer.applyTextView("title", this.captionTop, directives.path("header_view"), null);
        Themer.applyTextView("title", this.captionGolden, directives.path("content_view"), null);
        Themer.applyTextView("title", this.captionBottom, directives.path("footer_view"), null);

        try {
            // Any missing level makes get() return null and throw, so the catch below logs it and
            // the params stay unchanged.
            String alignment = directives.get("header_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams captionTopParams = (RelativeLayout.LayoutParams)this.captionTop.getLayoutParams();
            if (alignment.equals("left")) {
                // Rule 9 is RelativeLayout.ALIGN_PARENT_LEFT and 11 is ALIGN_PARENT_RIGHT; any
                // other alignment adds no rule.
                captionTopParams.addRule(9);
            } else if (alignment.equals("right")) {
                captionTopParams.addRule(11);
            }

            this.captionTop.setLayoutParams(captionTopParams);
        } catch (Exception e) {
            Logger.log(TAG, "No alignment for top caption");
        }

        try {
            // Same lookup as for the top caption, under content_view.
            String alignment = directives.get("content_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams captionGoldenParams = (RelativeLayout.LayoutParams)this.captionGolden.getLayoutParams();
            if (alignment.equals("left")) {
                captionGoldenParams.addRule(9);
            } else if (alignment.equals("right")) {
                captionGoldenParams.addRule(11);
            }

            this.captionGolden.setLayoutParams(captionGoldenParams);
        } catch (Exception e) {
            Logger.log(TAG, "No alignment for golden caption");
        }

        try {
            // Same lookup as for the top caption, under footer_view.
            String alignment = directives.get("footer_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams captionBottomParams = (RelativeLayout.LayoutParams)this.captionBottom.getLayoutParams();
            if (alignment.equals("left")) {
                captionBottomParams.addRule(9);
            } else if (alignment.equals("right")) {
                captionBottomParams.addRule(11);
            }

            this.captionBottom.setLayoutParams(captionBottomParams);
        } catch (Exception e) {
            Logger.log(TAG, "No alignment for bottom caption");
        }

    }

    public JsonNode getDirectives() {
        return this.mDirectives;
    }

    public void setDirectives(JsonNode directives) {
        this.mDirectives = directives;
    }

    /**
     * Posting itself to imageView runs the resize on the UI thread through the view's queue.
     */
    private static final class ImageLoadListener extends ImageLoader.LoadListener implements Runnable {
        /**
         * Holds the fragment strongly until the listener is released.
         */
        private CarouselPageFragment fragment;

        ImageLoadListener(CarouselPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onLoadingComplete(Drawable loadedImage) {
            this.fragment.imageView.post(this);
        }

        @Override
        public final void run() {
            ((View)this.fragment.imageView.getParent()).getLayoutParams().width = this.fragment.imageView.getWidth();
            ((View)this.fragment.imageView.getParent()).getLayoutParams().height = this.fragment.imageView.getHeight();

            // Only a non-empty golden caption is repositioned.
            if (!TextUtils.isEmpty(fragment.imageCaptionGolden)) {
                RelativeLayout.LayoutParams captionGoldenParams = (RelativeLayout.LayoutParams)this.fragment.captionGolden.getLayoutParams();
                // The top margin is 62% of the image height, truncated to an int; for example a
                // 500px image gives 310px.
                captionGoldenParams.setMargins(0, (int)((double)this.fragment.imageView.getHeight() * 0.62D), 0, 0);
                this.fragment.captionGolden.setLayoutParams(captionGoldenParams);
            }

        }
    }


}
