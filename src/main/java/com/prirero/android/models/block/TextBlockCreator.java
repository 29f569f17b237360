/*
 * Builds a text block with a title, subtitle, body and up to three images, then fits the texts to
 * the block's height. setupBlockView fills each view from the content and shows or hides it.
 * themeBlockView styles the views from directives and then schedules the line fitting, which
 * measures after layout and trims lines from the body, then the subtitle, then the title.
 * adjustViewHeight stretches elevated multi-height blocks. Clicks come from OldBlockCreator, and
 * an accessibility click delegate is added when actions exist.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.tevapharm.tevameetings.R;

import androidx.core.view.ViewCompat;

import com.google.android.material.imageview.ShapeableImageView;

import o.ImageLoader;

public class TextBlockCreator extends OldBlockCreator<TextContent, TextBlockCreator.TextBlockViewHolder> {

    public static class TextBlockViewHolder extends BlockViewHolder {

        final TextView subtitleView;
        final TextView bodyView;
        final ImageView titleImageView;
        final ShapeableImageView leftImageView;
        final ShapeableImageView rightImageView;
        final View colouredSideTagView;
        final LinearLayout textsLayout;

        public TextBlockViewHolder(ViewGroup view) {
            super(view);

            bodyView = view.findViewById(R.id.block_body);
            subtitleView = view.findViewById(R.id.block_subtitle);
            titleImageView = view.findViewById(R.id.block_title_image);
            leftImageView = view.findViewById(R.id.block_left_image);
            rightImageView = view.findViewById(R.id.block_right_image);
            colouredSideTagView = view.findViewById(R.id.coloured_side_tag);
            textsLayout = view.findViewById(R.id.llTexts);
        }
    }

    @Override
    public TextBlockCreator setupBlockView() {
        super.setupBlockView();

        // Each text view is set to VISIBLE or GONE on both branches, so a reused view holder does
        // not keep an earlier block's visibility.
        if (TextUtils.isEmpty(getBlockContent().getSubtitleText())) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(optionalRender(getBlockContent().getSubtitleText()));
        }

        if (TextUtils.isEmpty(getBlockContent().getBodyText())) {
            viewHolder.bodyView.setVisibility(View.GONE);
        } else {
            viewHolder.bodyView.setVisibility(View.VISIBLE);
            viewHolder.bodyView.setText(optionalRender(getBlockContent().getBodyText()));
        }

        if (getActions() != null) {
            ViewCompat.setAccessibilityDelegate(viewHolder.textsLayout, accessibilityClickDelegate);
        }

        // Unlike the side images, the title image is never hidden here; a null URI just leaves the
        // view as it was.
        if (getBlockContent().getTitleImageUri() != null) {
            ImageLoader.displayImage(optionalRender(getBlockContent().getTitleImageUri()), viewHolder.titleImageView);
        }

        // A side image shows only when its URI is non-null and still non-empty after
        // optionalRender; otherwise the view is hidden.
        if (getBlockContent().getLeftImageUri() != null) {
            String uri = optionalRender(getBlockContent().getLeftImageUri());
            if (!TextUtils.isEmpty(uri)) {
                viewHolder.leftImageView.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(uri, viewHolder.leftImageView);
            } else {
                viewHolder.leftImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.leftImageView.setVisibility(View.GONE);
        }

        if (getBlockContent().getRightImageUri() != null) {
            String uri = optionalRender(getBlockContent().getRightImageUri());
            if (!TextUtils.isEmpty(uri)) {
                viewHolder.rightImageView.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(uri, viewHolder.rightImageView);
            } else {
                viewHolder.rightImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rightImageView.setVisibility(View.GONE);
        }

        return this;
    }

    private void setTextViewsLines() {
        // Posted so it runs after layout, when line counts and the block height are meaningful.
        viewHolder.getBlockView().post(() -> {
            float titleSize = viewHolder.titleView.getTextSize();
            float subtitleSize = viewHolder.subtitleView.getTextSize();
            float bodySize = viewHolder.bodyView.getTextSize();

            int titleLines = viewHolder.titleView.getLineCount();
            int subtitleLines = viewHolder.subtitleView.getLineCount();
            int bodyLines = viewHolder.bodyView.getLineCount();

            int titleLinesLeft = titleLines;
            int subtitleLinesLeft = subtitleLines;
            int bodyLinesLeft = bodyLines;

            // Height is estimated as lines times text size, ignoring line spacing. For example, a
            // title of 2 lines at 40, a subtitle of 1 at 30 and a body of 4 at 30 give 230. A
            // 200-high single block with start padding 10 reserves 2*4*1*10 = 80, leaving 120.
            float titleHeight = titleLines * titleSize;
            float subtitleHeight = subtitleLines * subtitleSize;
            float bodyHeight = bodyLines * bodySize;

            float calculatedHeight = titleHeight + subtitleHeight + bodyHeight;
            float viewHeight = viewHolder.getBlockView().getHeight();
            float paddingFactor = isSingleHeightBlock() ? 1 : 1.4f;
            float titlePadding = 2 * 4 * paddingFactor * viewHolder.titleView.getPaddingStart();

            // Drop lines from body, then subtitle, then title until the texts fit.
            while (calculatedHeight > viewHeight - titlePadding) {
                // Continuing the example, the body drops from 4 to 1 line (200, 170, 140), the
                // subtitle is already at 1, and the title drops to 1 (100), which fits. Each text
                // keeps at least one line, so once all are at one line the loop stops even if they
                // still overflow.
                if (bodyLinesLeft > 1) {
                    --bodyLinesLeft;
                    calculatedHeight -= bodySize;
                } else if (subtitleLinesLeft > 1) {
                    --subtitleLinesLeft;
                    calculatedHeight -= subtitleSize;
                } else if (titleLinesLeft > 1) {
                    --titleLinesLeft;
                    calculatedHeight -= titleSize;
                } else {
                    break;
                }
            }

            // Only texts that lost lines are limited and ellipsized, so untouched views keep their
            // own line settings.
            if (titleLines != titleLinesLeft) {
                viewHolder.titleView.setLines(titleLinesLeft);
                viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (subtitleLines != subtitleLinesLeft) {
                viewHolder.subtitleView.setLines(subtitleLinesLeft);
                viewHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (bodyLines != bodyLinesLeft) {
                viewHolder.bodyView.setLines(bodyLinesLeft);
                viewHolder.bodyView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
    }

    @Override
    public BlockCreator adjustViewHeight() {
        super.adjustViewHeight();

        // Only elevated blocks taller than a single unit are stretched, by scaling the height of
        // the block view's first child.
        if (elevated && getViewHeight() != BlockInfo.UiInfo.Height.SINGLE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)viewHolder.getBlockView().getChildAt(0).getLayoutParams();

            int elevation = (int)viewHolder.itemView.getContext().getResources().getDimension(2131165289);
            // Rounds the elevation down to an even number; 7 gives 6.
            int margin = (elevation / 2) * 2;

            int heightMultiplier = getViewHeight().getHeightMultiplier();
            // The height is multiplied, then one margin is added per gap between units: a 100-high
            // child at multiplier 2 with margin 6 becomes 200 + 6 = 206.
            layoutParams.height *= heightMultiplier;
            layoutParams.height += (heightMultiplier - 1) * margin;
        }

        return this;
    }

    @Override
    public TextBlockCreator themeBlockView() {
        super.themeBlockView();

        JsonNode directives = getBlockDirectives();

        Themer.INSTANCE.applyTextView("subtitle", viewHolder.subtitleView, directives, null);
        Themer.INSTANCE.applyTextView("body", viewHolder.bodyView, directives, null);
        Themer.INSTANCE.applyImageView("title_image", viewHolder.titleImageView, directives);
        Themer.INSTANCE.applyImageView("left_image_view", viewHolder.leftImageView, directives);
        Themer.INSTANCE.applyImageView("right_image_view", viewHolder.rightImageView, directives);
        Themer.INSTANCE.applyViewWithKey("side_tag_view", viewHolder.colouredSideTagView, directives, null);

        // Runs after the Themer calls so the measurement sees any text size they apply.
        setTextViewsLines();

        return this;
    }
}
