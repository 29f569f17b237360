/*
 * Fills and styles a list-row block. After the shared setup and theming in the superclass, it adds
 * a subtitle and a right-hand image, and applies theme directives to those views and a coloured
 * side tag. It then hides an empty subtitle and centres the title. Click handling comes from
 * OldBlockCreator.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.tevapharm.tevameetings.R;

import o.ImageLoader;

public class ListRowBlockCreator extends OldBlockCreator<ListRowBlockContent, ListRowBlockCreator.ListRowBlockViewHolder> {
    /**
     * Holds the row-specific views, found once by id in the block layout; the title and block view
     * come from BlockViewHolder.
     */
    public static class ListRowBlockViewHolder extends BlockViewHolder {
        final TextView subtitleView;
        final ImageView rightImageView;
        final View colouredSideTagView;

        public ListRowBlockViewHolder(ViewGroup view) {
            super(view);

            subtitleView = view.findViewById(R.id.block_subtitle);
            rightImageView = view.findViewById(R.id.block_right_image);
            colouredSideTagView = view.findViewById(R.id.coloured_side_tag);
        }
    }

    @Override
    public ListRowBlockCreator setupBlockView() {
        // Superclass setup runs first so the shared views are filled before the row adds its own
        // subtitle and image, both passed through optionalRender.
        super.setupBlockView();

        viewHolder.subtitleView.setText(optionalRender(getBlockContent().getSubtitleText()));
        ImageLoader.displayImage(optionalRender(getBlockContent().getRightImageUri()), viewHolder.rightImageView);

        return this;
    }

    @Override
    public ListRowBlockCreator themeBlockView() {
        super.themeBlockView();

        JsonNode directives = getBlockDirectives();

        Themer.INSTANCE.applyTextView("subtitle", viewHolder.subtitleView, directives, null);
        Themer.INSTANCE.applyImageView("right_image_view", viewHolder.rightImageView, directives);
        Themer.INSTANCE.applyViewWithKey("side_tag_view", viewHolder.colouredSideTagView, directives, null);

        // Checks the text actually set on the view, after rendering and theming, so a subtitle
        // that rendered to nothing leaves no blank line.
        if (TextUtils.isEmpty(viewHolder.subtitleView.getText().toString())) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }

        // Center the title vertically.
        viewHolder.titleView.setGravity(Gravity.CENTER_VERTICAL);

        return this;
    }
}
