/*
 * Binds session list rows. createHolder looks up the row's child views once, applyTheme styles
 * them from the row's style overrides, and bindData fills them from a SessionRowInfo. Any child
 * view may be missing from a given layout, so each step checks for null before touching it. An
 * empty tag or start time turns that view INVISIBLE, which keeps its layout space. The track
 * indicator takes the track color, or the tag color when no track color is set.
 */
package core;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo;
import com.tevapharm.tevameetings.R;

import common.Logger;
import o.BaseRowInflater;
import o.RowInflater;

public class SessionRowInflater extends BaseRowInflater {

    @Override
    public final void bindData(RowInflater.RowHolder holder, BaseRowInfo newInfo) {
        super.bindData(holder, newInfo);

        // These casts assume the holder came from createHolder and the info is a SessionRowInfo;
        // any other type throws ClassCastException.
        SessionRowInfo sessionInfo = (SessionRowInfo) newInfo;
        ViewHolder sessionHolder = (ViewHolder) holder;

        final String tag = sessionInfo.tag;
        final String tagColor = sessionInfo.tagColor;
        final String tagTitleColor = sessionInfo.tagTitleColor;
        final String tagBorderColor = sessionInfo.tagBorderColor;
        final String track = sessionInfo.trackIndicatorColor;
        final String start = sessionInfo.start;
        final String registered = sessionInfo.registered;

        // Possibly contains some style overrides we want to apply
        final JsonNode confStyleOverrides = rowNode();

        if (sessionHolder.tagView != null) {
            if (!TextUtils.isEmpty(tag)) {
                sessionHolder.tagView.setText(tag);
                sessionHolder.tagView.setVisibility(View.VISIBLE);

                // Apply style overrides
                Themer.applyTextViewBackground("tag", sessionHolder.tagView, confStyleOverrides,
                        tagColor,
                        tagBorderColor,
                        tagTitleColor);
            } else {
                sessionHolder.tagView.setVisibility(View.INVISIBLE);
            }
        }

        if (sessionHolder.startView != null) {
            if (!TextUtils.isEmpty(start)) {
                sessionHolder.startView.setText(start);
                sessionHolder.startView.setVisibility(View.VISIBLE);
            } else {
                sessionHolder.startView.setVisibility(View.INVISIBLE);
            }
        }

        ThemeHelper themeHelper = ThemeHelper.getInstance();
        if (sessionHolder.trackIndicator != null) {
            // The track color wins over the tag color. If neither is set, the indicator keeps
            // whatever background it already had, because nothing is assigned here. colorOrDefault
            // is given 0 as its default.
            if (!TextUtils.isEmpty(track)) {
                View indicator = sessionHolder.trackIndicator;
                int color = themeHelper.colorOrDefault(track, 0);
                if (indicator != null) {
                    indicator.setBackgroundColor(color);
                }
            } else if (!TextUtils.isEmpty(tagColor)) {
                View indicator = sessionHolder.trackIndicator;
                int color = themeHelper.colorOrDefault(tagColor, 0);
                if (indicator != null) {
                    indicator.setBackgroundColor(color);
                }
            }
        }

        if (sessionHolder.orangeCheckImage != null) {
            // The checkmark is hidden first and shown only when registered parses as true.
            // Boolean.parseBoolean is true only for "true" in any case, and false for null or any
            // other text.
            sessionHolder.orangeCheckImage.setVisibility(View.GONE);
            try {
                boolean isOrangeCheck = Boolean.parseBoolean(registered);
                if (isOrangeCheck) {
                    sessionHolder.orangeCheckImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Unable to parse boolean from registered string");
            }
        }
    }

    @Override
    public final void applyTheme(RowInflater.RowHolder holder, BaseRowInfo initialInfo) {
        // The base class is themed first, and then each optional session view is styled. Each view
        // looks up its own key in the overrides: "tag", "datetime", "track_tag" and "title".
        super.applyTheme(holder, initialInfo);

        ViewHolder sessionHolder = (ViewHolder) holder;

        // Possibly contains some style overrides we want to apply
        JsonNode confStyleOverrides = rowNode();

        // Apply style overrides
        if (sessionHolder.tagView != null) {
            Themer.applyTextView("tag", sessionHolder.tagView,
                    confStyleOverrides, null);
        }
        if (sessionHolder.startView != null) {
            Themer.applyTextView("datetime", sessionHolder.startView,
                    confStyleOverrides, null);
        }
        if (sessionHolder.trackIndicator != null) {
            Themer.applyViewWithKey("track_tag", sessionHolder.trackIndicator,
                    confStyleOverrides, null);
        }
        if (sessionHolder.orangeCheckImage != null) {
            Themer.applyCheckmark(sessionHolder.orangeCheckImage,
                    confStyleOverrides);
        }

        if (sessionHolder.expanderImage != null) {
            Themer.applyExpander("title", sessionHolder.expanderImage,
                    confStyleOverrides);
        }

        if (sessionHolder.separatorView != null) {
            // The divider is styled from nodeOrMissing() rather than from the row overrides used
            // above.
            Themer.applyDivider(sessionHolder.separatorView, nodeOrMissing());
        }
    }

    @Override
    public final RowInflater.RowHolder createHolder(View rowView) {
        // findViewById returns null for IDs missing from the layout, which is why bindData and
        // applyTheme check every field for null.
        ViewHolder holder = new ViewHolder(rowView);

        holder.title = (TextView) rowView.findViewById(R.id.title);
        holder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
        holder.image = (ImageView) rowView.findViewById(R.id.image);
        holder.badge = (TextView) rowView.findViewById(R.id.badge);
        holder.tagView = rowView.findViewById(R.id.tag);
        holder.startView = rowView.findViewById(R.id.start);
        holder.trackIndicator = rowView.findViewById(R.id.track_indicator);
        holder.orangeCheckImage = rowView.findViewById(R.id.image_orange_check);
        holder.expanderImage = rowView.findViewById(R.id.expander);
        holder.separatorView = rowView.findViewById(R.id.separator);

        return holder;
    }

    /**
     * createHolder fills these package-private fields once, and the other methods read them on
     * every bind and theme pass.
     */
    public static final class ViewHolder extends RowInflater.RowHolder {

        TextView tagView;
        TextView startView;
        View trackIndicator;
        ImageView orangeCheckImage;
        ImageView expanderImage;
        View separatorView;

        public ViewHolder(View root) {
            super(root);
        }
    }
}
