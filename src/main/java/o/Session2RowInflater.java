/*
 * Shows one session row and themes it. createHolder looks up each optional child view by id once.
 * bindData fills text and sets visibility from a Session2RowInfo after the superclass has bound
 * the common fields. applyTheme rewrites placeholder colours and flags in the row's theme node
 * with the row's own values, drops any placeholders left unresolved, and then styles each child
 * view that exists. Every child may be null when a layout lacks its id, so each step checks for
 * null first.
 */
package o;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prirero.android.helpers.Themer;
import common.Logger;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;
import com.tevapharm.tevameetings.R;

public class Session2RowInflater extends SessionRowInflater {
  @Override
  public final RowInflater.RowHolder createHolder(View v) {
    // Any id missing from the inflated layout leaves its field null; bindData and applyTheme skip
    // those views.
    Session2ViewHolder viewHolder = new Session2ViewHolder(v);

    viewHolder.startView = v.findViewById(R.id.start);
    viewHolder.endView = v.findViewById(R.id.end);
    viewHolder.tagView = v.findViewById(R.id.tag);
    viewHolder.numberView = v.findViewById(R.id.number);
    viewHolder.image = (ImageView) v.findViewById(R.id.image);
    viewHolder.title = (TextView) v.findViewById(R.id.title);
    viewHolder.subtitle = (TextView) v.findViewById(R.id.subtitle);
    viewHolder.badge = (TextView) v.findViewById(R.id.badge);
    viewHolder.checkmarkView = v.findViewById(R.id.checkmark);
    viewHolder.expanderView = v.findViewById(R.id.expander);
    viewHolder.hoursLayout = v.findViewById(R.id.layout_hours);
    viewHolder.separatorView = v.findViewById(R.id.separator);
    viewHolder.sideBarView = v.findViewById(R.id.side_bar);

    return viewHolder;
  }

  @Override
  public final void bindData(RowInflater.RowHolder rowHolder, BaseRowInfo rowInfo) {
    Session2ViewHolder holder = (Session2ViewHolder) rowHolder;
    Session2RowInfo info = (Session2RowInfo) rowInfo;
    super.bindData(holder, info);

    String start = info.start;
    String end = info.end;
    String description = info.fullLineTitle;
    String zone = info.tag;
    String registered = info.registered;

    // A one-line title lets the subtitle use two lines; otherwise, including when there is no
    // title view, the subtitle is held to one line.
    if(holder.title != null && holder.subtitle != null && holder.title.getLineCount() == 1) {
      holder.subtitle.setMaxLines(2);
    } else if(holder.subtitle != null) {
      holder.subtitle.setMaxLines(1);
    }

    if(holder.startView != null) {
      // A view that is already GONE, whether from the layout or from an earlier bind of this
      // holder, stays hidden even when start has text; end and tag follow the same rule.
      if(!TextUtils.isEmpty(start) && holder.startView.getVisibility() != View.GONE) {
        holder.startView.setText(start);
        holder.startView.setVisibility(View.VISIBLE);
      } else {
        holder.startView.setVisibility(View.GONE);
      }
    }

    if(holder.endView != null) {
      if(!TextUtils.isEmpty(end) && holder.endView.getVisibility() != View.GONE) {
        holder.endView.setText(end);
        holder.endView.setVisibility(View.VISIBLE);
      } else {
        holder.endView.setVisibility(View.GONE);
      }
    }

    if(holder.tagView != null) {
      if(!TextUtils.isEmpty(zone) && holder.tagView.getVisibility() != View.GONE) {
        holder.tagView.setText(zone);
        holder.tagView.setVisibility(View.VISIBLE);
      } else {
        holder.tagView.setVisibility(View.GONE);
      }
    }

    // A full-line title hides the hours column, moves the tag below the title and puts the
    // subtitle to the right of the tag. The rows' layouts already place the tag and subtitle so,
    // and a recycled row without a full-line title shows the hours column again.
    if(!TextUtils.isEmpty(description)) {
      if(holder.hoursLayout != null) {
        holder.hoursLayout.setVisibility(View.GONE);
      }
      if(holder.tagView != null) {
        RelativeLayout.LayoutParams layoutParamsZone = (RelativeLayout.LayoutParams) holder.tagView.getLayoutParams();
        layoutParamsZone.addRule(RelativeLayout.BELOW, R.id.title);
        holder.tagView.setLayoutParams(layoutParamsZone);
        if(holder.subtitle != null) {
          RelativeLayout.LayoutParams layoutParamsDescription = (RelativeLayout.LayoutParams) holder.subtitle.getLayoutParams();
          layoutParamsDescription.addRule(RelativeLayout.RIGHT_OF, R.id.tag);
          holder.subtitle.setLayoutParams(layoutParamsDescription);
        }
      }
    } else if(holder.hoursLayout != null) {
      holder.hoursLayout.setVisibility(View.VISIBLE);
    }

    // The number view's visibility follows only whether "registered" has text; its text is not set
    // here, and applyTheme gives it the "tag" style.
    if(!TextUtils.isEmpty(registered)) {
      if(holder.numberView != null) {
        holder.numberView.setVisibility(View.VISIBLE);
      }
    } else {
      if(holder.numberView != null) {
        holder.numberView.setVisibility(View.GONE);
      }
    }

    // The expander is shown on every bind, whatever the row data.
    if(holder.expanderView != null) {
      holder.expanderView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void applyTheme(RowInflater.RowHolder rowHolder, BaseRowInfo rowInfo) {
    Session2ViewHolder holder = (Session2ViewHolder) rowHolder;
    Session2RowInfo info = (Session2RowInfo) rowInfo;
    super.applyTheme(holder, info);

    // The preset is edited in place below, and the edited node is what the later Themer calls
    // read.
    JsonNode preset = rowNode();

    // Theme values containing "{" are unresolved placeholders and get removed
    final String imageViewThemeStr = preset.path("image_view").path("background_color").asText();
    // Jackson's path() yields an empty string for missing keys, so a theme without
    // image_view.background_color falls into neither branch. For example, a value such as
    // "{tag_color}" with tagColor "#00AA00" becomes "#00AA00", and with an empty tagColor it is
    // removed.
    if(!TextUtils.isEmpty(info.tagColor) && imageViewThemeStr.contains("tag_color")) {
      ((ObjectNode) preset.get("image_view")).put("background_color", info.tagColor);
    } else if(imageViewThemeStr.contains("{")) {
      ((ObjectNode) preset.get("image_view")).remove("background_color");
    }

    final String zoneTagFontThemeStr = preset.path("tag").path("font_color").asText();
    // Same substitution for the tag font colour, using the row's tagFontColor.
    if(!TextUtils.isEmpty(info.tagFontColor) && zoneTagFontThemeStr.contains("tag_font_color")) {
      ((ObjectNode) preset.get("tag")).put("font_color", info.tagFontColor);
    } else if(zoneTagFontThemeStr.contains("{")) {
      ((ObjectNode) preset.get("tag")).remove("font_color");
    }

    // A non-empty hidden value means datetime._secondary exists, so the put branch can cast
    // without null checks. The removal branch checks both nodes explicitly before casting.
    final String endDateHiddenThemeStr = preset.path("datetime").path("_secondary").path("hidden").asText();
    if(info.endDateHidden != null && endDateHiddenThemeStr.contains("end_date_hidden")) {
      ((ObjectNode) preset.get("datetime").get("_secondary")).put("hidden", info.endDateHidden);
    } else if(endDateHiddenThemeStr.contains("{") && preset.get("datetime") != null && preset.get("datetime").get("_secondary") != null) {
      ((ObjectNode) preset.get("datetime").get("_secondary")).remove("hidden");
    }

    if(holder.startView != null) {
      Themer.applyTextView("datetime", holder.startView, preset, null);
    }
    if(holder.endView != null) {
      try {
        // A missing "datetime" node makes get() return null and throw here. The exception is
        // logged so the remaining views are still themed.
        Themer.applyTextView("datetime", holder.endView, preset.get("datetime").path(Themer.SpecificThemeSelector.Secondary.getSuffix()), null);
      } catch (Exception e) {
        Logger.log(TAG, "unable to apply secondary on datetime");
      }
    }

    if(holder.tagView != null) {
      Themer.applyTextView("tag", holder.tagView, preset, null);
    }
    if(holder.sideBarView != null) {
      Themer.applyViewWithKey("image_view", holder.sideBarView, preset, null);
    }
    if(holder.checkmarkView != null) {
      Themer.applyCheckmark(holder.checkmarkView, rowNode());
    }
    if(holder.numberView != null) {
      // The registered-number badge reuses the same "tag" style as the tag view.
      Themer.applyTextView("tag", holder.numberView, preset, null);
    }
    if(holder.expanderView != null) {
      Themer.applyExpander("title", holder.expanderView, preset);
    }
    if(holder.separatorView != null) {
      Themer.applyDivider(holder.separatorView, preset);
    }
  }

  /**
   * Fields are filled only by createHolder and are null for ids absent from the row layout.
   */
  public static final class Session2ViewHolder extends SessionRowInflater.ViewHolder {
    public TextView startView;
    public TextView endView;
    public TextView tagView;
    public TextView numberView;
    public ImageView checkmarkView;
    public ImageView expanderView;
    public View separatorView;
    public View sideBarView;
    public LinearLayout hoursLayout;

    public Session2ViewHolder(View v) {
      super(v);
    }
  }
}
