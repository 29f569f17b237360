/*
 * Describes an action button read from JSON and inflates it into a container. addAction builds an
 * icon-and-label row and styles it from a FooterToolbarText. It places the label left or right of
 * the icon and attaches a click listener unless the button is disabled. The shorter overload uses
 * a FooterToolbarText built from the container's context. The action's path serves as the row's
 * tag and as the icon's content description, so every rendered button needs a non-null action.
 */
package com.prirero.android.models;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.modules.feed.toolbar.FooterToolbarText;
import com.tevapharm.tevameetings.R;

import java.io.Serializable;

import androidx.core.widget.TextViewCompat;

import o.ImageLoader;

public class AppScriptButton implements Serializable {

    /**
     * A fixed id keeps earlier serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -1260681823461781157L;
    @JsonProperty("order")
    private int order;

    /**
     * Bound through the annotated setLabel, which forces the value to a String.
     */
    private String label;

    @JsonProperty("selected")
    private boolean selected;

    @JsonProperty("disabled")
    private boolean disabled;

    @JsonProperty("action")
    private AppScriptInfo action;

    /**
     * RIGHT when the JSON has no "label_position".
     */
    @JsonProperty("label_position")
    private LabelPosition labelPosition = LabelPosition.RIGHT;

    /**
     * Bound through setIconUrl. A null or empty URL hides the icon.
     */
    private String iconUrl;

    /**
     * Alpha runs from 0 to 255: 127 is about half opacity, used for disabled buttons, and 255 is
     * fully opaque.
     */
    private static final int HALF_OPACITY = 127;

    private static final int NO_OPACITY = 255;

    public String getIconUrl() {
        return iconUrl;
    }

    @JsonProperty("icon_url")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    @JsonProperty("label")
    @JsonDeserialize(as = String.class)
    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public AppScriptInfo getAction() {
        return action;
    }


    public void addAction(ViewGroup container, BlockCreator.BlockViewHolder holder, BlockInfo blockInfo,
                          AppScriptButtonClickListener.OnResult onResult) {
        // Uses a FooterToolbarText built from the container's context.
        addAction(container, holder, blockInfo,
                onResult, new FooterToolbarText(container.getContext()));
    }


    public void addAction(ViewGroup container, BlockCreator.BlockViewHolder holder, BlockInfo blockInfo,
                          AppScriptButtonClickListener.OnResult onResult,
                          FooterToolbarText footerToolbarText) {

        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());

        final RelativeLayout parentLayout =
                (RelativeLayout) layoutInflater.inflate(R.layout.button_left_icon_title_footer, container,
                        false);


        // The two flags are applied one after the other. When both are set, the second call reads
        // the left padding already set to 0, so both sides end at 0.
        if (footerToolbarText.getRemoveLeftParentPadding()) {
            parentLayout.setPadding(0, parentLayout.getPaddingTop(),
                    parentLayout.getPaddingRight(), parentLayout.getPaddingBottom());
        }

        if (footerToolbarText.getRemoveRightParentPadding()) {
            parentLayout.setPadding(parentLayout.getPaddingLeft(), parentLayout.getPaddingTop(),
                    0, parentLayout.getPaddingBottom());
        }


        // Resolves the theme's borderless selectable background so the row gets the theme's touch
        // feedback; resolveRefs true makes resourceId point at the final resource.
        TypedValue outValue = new TypedValue();
        container.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless,
                outValue, true);
        parentLayout.setBackgroundResource(outValue.resourceId);

        TextView tvLabel = parentLayout.findViewById(R.id.tvActionLabel);
        // A style of 0 means no text appearance. The appearance is applied before size and colour,
        // so those two override it.
        if (footerToolbarText.getLabelStyle() != 0) {
            TextViewCompat.setTextAppearance(tvLabel, footerToolbarText.getLabelStyle());
        }
        tvLabel.setText(label);
        tvLabel.setContentDescription(label);
        // The size is given in pixels, not sp.
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, footerToolbarText.getTextSize());
        tvLabel.setTextColor(footerToolbarText.getTextColor());

        ImageView ivIcon = parentLayout.findViewById(R.id.ivActionIcon);
        // The row gets fresh wrap_content params, with only the margins taken from
        // footerToolbarText; whatever params the inflated XML had are replaced.
        RelativeLayout.LayoutParams parentLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label and icon keep the params from the inflated layout; they are changed in place
        // and set back below.
        RelativeLayout.LayoutParams labelParam = (RelativeLayout.LayoutParams) tvLabel.getLayoutParams();
        RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();

        // Reading the action's path here requires a non-null action.
        if (!TextUtils.isEmpty(iconUrl)) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(iconUrl, ivIcon, null);
            ivIcon.setContentDescription(this.action.getPath());
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        // LEFT pins the label to the parent's left with the icon to its right. RIGHT, and anything
        // else, pins the icon to the left with the label to its right.
        switch (labelPosition) {
            case LEFT:
                labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The dimension is converted to pixels, and the cast truncates any fraction.
                labelParam.rightMargin = (int) container.getContext().getResources().getDimension(R.dimen.margin_tiny);
                iconParam.addRule(RelativeLayout.RIGHT_OF, tvLabel.getId());
                break;
            case RIGHT:
            default:
                iconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iconParam.rightMargin = (int) container.getContext().getResources().getDimension(R.dimen.margin_tiny);
                labelParam.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
                break;
        }

        parentLayoutParam.leftMargin = footerToolbarText.getMarginLeft();
        parentLayoutParam.rightMargin = footerToolbarText.getMarginRight();
        ivIcon.setLayoutParams(iconParam);
        tvLabel.setLayoutParams(labelParam);

        parentLayout.setLayoutParams(parentLayoutParam);

        parentLayout.setTag(this.action.getPath());
        // An enabled button gets a fully opaque icon and a click listener. A disabled one gets a
        // half-opaque icon and no listener, so taps do nothing.
        if (!isDisabled()) {
            ivIcon.setImageAlpha(NO_OPACITY);

            parentLayout.setOnClickListener(
                    new AppScriptButtonClickListener(null,
                            blockInfo, this, holder, onResult)
            );
        } else {
            ivIcon.setImageAlpha(HALF_OPACITY);
        }

        // Each call appends to the end of the container; the order of calls decides the order of
        // buttons, and getOrder is not used here.
        container.addView(parentLayout);

    }

    /**
     * The JsonProperty on each constant binds the JSON values "left" and "right"; toString returns
     * the same lowercase value.
     */
    enum LabelPosition {
        @JsonProperty("left") LEFT("left"),
        @JsonProperty("right") RIGHT("right");

        private String value;

        LabelPosition(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return this.value;
        }
    }

}
