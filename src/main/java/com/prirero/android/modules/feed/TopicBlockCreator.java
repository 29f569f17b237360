/*
 * Binds and themes a feed block for a topic: title, time, expandable description, image or video,
 * attachments, contextual menu, footer and moderator toolbar. setupBlockView fills the view holder
 * from the block content and from the embedded action data of the block info, and themeBlockView
 * then recolors the filled views. Colors come from the block theme JSON, where a key counts only
 * when it is present with non-empty text; otherwise a white or transparent default is parsed. In
 * any high-contrast appearance the background comes from the contrast helper instead. Text
 * recoloring walks the main layout recursively but skips the nested blocks, attachments and
 * moderator footer containers.
 */
package com.prirero.android.modules.feed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.FeedHelper;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.TopicContent;
import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import o.ServiceLocator;

public class TopicBlockCreator extends TopLevelFeedBlockCreator<TopicContent, TopicBlockCreator.FeedTopicViewHolder> {

    /**
     * Read once per instance; applyBackgroundColor compares its appearance against Default.
     */
    protected ContrastModeHelper contrastModeHelper = ServiceLocator.contrastModeHelper();
    /**
     * Keys looked up in the block theme JSON; the background and icon keys are used only when they
     * hold non-empty text.
     */
    static final String THEME_BACKGROUND_COLOR_TOPIC_KEY = "background_color_topic";
    static final String THEME_ICON_COLOR_TOPIC_KEY = "icon_color";
    static final String THEME_TEXT_COLOR_TOPIC_KEY = "text_color_topic";
    /**
     * Fallbacks parsed when a theme key is absent or empty: opaque white for the background, fully
     * transparent for icon tint.
     */
    static final String DEFAULT_WHITE_BACKGROUND_COLOR = "#FFFFFF";
    static final String DEFAULT_TRANSPARENT_BACKGROUND_COLOR = "#00000000";


    @Override
    public TopicBlockCreator setupBlockView() {
        super.setupBlockView();
        
        // TextUtils.isEmpty treats null and "" alike, so either value hides the title.
        if (TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            setupPaxNameAndFeedChannel(viewHolder.titleView);
        }
        // The time text is set even when the view is hidden, so an empty value also clears any
        // previous text.
        viewHolder.tvTime.setVisibility(TextUtils.isEmpty(getBlockContent().getTime()) ? View.GONE : View.VISIBLE);
        viewHolder.tvTime.setText(getBlockContent().getTime());
        viewHolder.btnExpand.setText(ServiceLocator.translator().translate("feed.text_expand"));
        // Layout params are reset before loadImage so that non-video images size to their own
        // bounds; video content keeps the layout's params.
        updateImageViewLayoutParamsWhenImageContent();
        setupVideoView();
        placeText(getBlockContent().getDescription(), viewHolder.tvDescription, viewHolder.btnExpand, viewHolder.llAttachments, getBlockContent().isShowFullText());
        FeedHelper.loadImage(getBlockContent().getImageUrl(), viewHolder.imageLayout, viewHolder.imageView, viewHolder.imageProgress, getBlockContent().isVideoContent(), viewHolder.videoUrlWithPath, getBlockContent().getImageAspectRatio());
        addAttachments(viewHolder.llAttachments, getBlockContent().getAttachments());
        // The cast requires the block info to be a TopicBlockInfo, or it throws
        // ClassCastException; its embedded data drives the menu, footer, moderator toolbar and
        // click listener.
        MultipleActionBlockData<TopicContent> blockData = ((TopicBlockInfo) getBlockInfo()).getEmbeddedBlockData();
        setupContextualMenu(viewHolder.contextualMenuIcon, blockData.getActions().getFeedContextualMenu());
        setupSupplementaryImage(viewHolder.supplementaryImage);
        setupFooter(blockData, viewHolder.llFooterBlock);
        setupModeratorToolbar(viewHolder.moderatorFooter, blockData.getActions().getModeratorActions());
        applyBottomPadding();
        initListeners(blockData);
        return this;
    }

    /**
     * For image content, the player and image views both become full width with wrapped height,
     * and CENTER_INSIDE with adjusted bounds keeps the image's aspect without cropping or
     * upscaling.
     */
    protected void updateImageViewLayoutParamsWhenImageContent() {
        if (!getBlockContent().isVideoContent()) {
            viewHolder.playerVideoView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imageView.setAdjustViewBounds(true);
        }
    }

    public void initListeners(MultipleActionBlockData blockData) {
        // The menu actions are read from the captured block data when the icon is tapped, not when
        // the listener is set.
        viewHolder.contextualMenuIcon.setOnClickListener((v) -> showContextualMenu(v, blockData.getActions().getFeedContextualMenu()));
    }

    @Override
    public TopicBlockCreator themeBlockView() {
        // The base theming runs first, so any color it sets on the same views is overwritten by
        // the topic colors below.
        super.themeBlockView();
        viewHolder.titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        applyBackgroundColor();
        applyTextColor();
        applyActionIconTintColor();
        applySupplementaryTintColor();
        return this;
    }

    public void applyBackgroundColor() {
        // Any appearance other than Default counts as high contrast; the theme's background key is
        // then ignored and Background3 is used, with white as the fallback.
        boolean isHighContrastModeEnable = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default;
        if(isHighContrastModeEnable){
            int backgroundColorHighContrastMode = contrastModeHelper.getColor(ContrastModeColor.Background3, Color.WHITE);
            viewHolder.mainLayout.setBackgroundColor(backgroundColorHighContrastMode);
        }else{
            // Example: a theme without background_color_topic, or with an empty value, yields
            // "#FFFFFF", and white is passed again as parseColor's fallback.
            String colorBackground = getThemeColorOrDefault(THEME_BACKGROUND_COLOR_TOPIC_KEY, DEFAULT_WHITE_BACKGROUND_COLOR);
            viewHolder.mainLayout.setBackgroundColor(parseColor(colorBackground,DEFAULT_WHITE_BACKGROUND_COLOR));
        }

    }

    public void applyTextColor() {
        // The same color also tints the supplementary image.
        int textColor = getTextTopicColor();
        applyColorToAllTextViewInTheMainContainer(viewHolder.mainLayout, textColor);
    }

    /**
     * Returns the raw theme text without parsing it; hasThemeColor guarantees that the text is
     * non-empty.
     */
    public String getThemeColorOrDefault(String themeKey, String defaultColor) {
        if (hasThemeColor(themeKey)) {
            return getBlockData().getBlockTheme().get(themeKey).asText();
        } else {
            return defaultColor;
        }
    }

    /**
     * A key that is present but holds empty text counts as absent, so the caller's default wins.
     */
    public boolean hasThemeColor(String themeKey) {
        return getBlockData().getBlockTheme().has(themeKey) && !getBlockData().getBlockTheme().get(themeKey).asText().isEmpty();
    }

    @Override
    public boolean hasTextColor(){
        // Unlike hasThemeColor, this checks only presence, so an empty text_color_topic still
        // counts as set.
        return getBlockData().getBlockTheme().has(THEME_TEXT_COLOR_TOPIC_KEY);
    }

    /**
     * Depth-first walk: each ViewGroup child is recursed into unless it is the inner-blocks,
     * attachments or moderator footer container, and empty groups are skipped. Each TextView gets
     * a single-state color list, so pressed or disabled variants also take this color.
     */
    public void applyColorToAllTextViewInTheMainContainer(ViewGroup mainLayout, int color){
        int childCount = mainLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mainLayout.getChildAt(i);
            if(view instanceof ViewGroup) {
                if(view.getId() != R.id.llInnerBlocks && view.getId() != R.id.llAttachments && view.getId() != R.id.llModeratorFooter) {
                    ViewGroup group = (ViewGroup) view;
                    if (group.getChildCount() > 0) {
                        applyColorToAllTextViewInTheMainContainer(group, color);
                    }
                }
            }
            if(view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(ColorStateList.valueOf(color));

            }
        }
    }


    /**
     * Each container is tinted only when the theme has a non-empty icon_color; otherwise its icons
     * keep their current filters.
     */
    public void applyActionIconTintColor(){
        applyColorToAllImageViewInTheContainer(viewHolder.mLeftActions);
        applyColorToAllImageViewInTheContainer(viewHolder.mRightActions);
        applyColorToAllImageViewInTheContainer(viewHolder.llFooterBlock);
    }
    public void applySupplementaryTintColor(){
        // The supplementary image follows the topic text color, not icon_color.
        int textColor = getTextTopicColor();
        viewHolder.supplementaryImage.setColorFilter(textColor);
    }


    /**
     * Recurses into every nested ViewGroup, with no exclusions unlike the text walk, and tints
     * each ImageView. The key check passes before any tinting, so the transparent default is not
     * returned here and serves only as parseColor's fallback.
     */
    public void applyColorToAllImageViewInTheContainer(ViewGroup mainLayout){
        if(hasThemeColor(THEME_ICON_COLOR_TOPIC_KEY)) {
            int childCount = mainLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = mainLayout.getChildAt(i);
                if (view instanceof ViewGroup) {
                    applyColorToAllImageViewInTheContainer((ViewGroup) view);
                }
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    String colorIcon = getThemeColorOrDefault(THEME_ICON_COLOR_TOPIC_KEY, DEFAULT_TRANSPARENT_BACKGROUND_COLOR);
                    imageView.setColorFilter(parseColor(colorIcon, DEFAULT_TRANSPARENT_BACKGROUND_COLOR));
                }
            }
        }
    }


    /**
     * Looks up the topic-specific views in the parent once, at construction; the other views used
     * above come from FeedViewHolder. An id missing from the layout leaves its field null.
     */
    public static class FeedTopicViewHolder extends FeedViewHolder {

        final TextView tvTime;
        final TextView tvDescription;
        final TextView btnExpand;
        final ImageView contextualMenuIcon;

        public FeedTopicViewHolder(ViewGroup parent) {
            super(parent);
            tvTime = parent.findViewById(R.id.tvTime);
            tvDescription = parent.findViewById(R.id.tvDescription);
            btnExpand = parent.findViewById(R.id.btnExpand);
            contextualMenuIcon = parent.findViewById(R.id.ivContextualMenu);
        }

        @Override
        public int getBlockTitleId() {
            return R.id.tvTitle;
        }
    }

}
