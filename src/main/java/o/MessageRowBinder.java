/*
 * Binds message data onto a list row built by RowInflater. createHolder looks up the row's views,
 * bindData fills body, time, status orb and level label after the base binding, and applyTheme
 * colors the label. Body, time, orb and label are skipped when null, and empty text hides its view
 * with INVISIBLE, so the row keeps its space. Both bind methods cast to the message types, so they
 * expect holders made by this class's createHolder and MessageRowInfo data.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.MessageRowInfo;
import com.tevapharm.tevameetings.R;

public final class MessageRowBinder extends RowInflater {

  public MessageRowBinder() {
  }

  @Override
  public final void bindData(RowInflater.RowHolder holder, BaseRowInfo rowInfo) {
      MessageViewHolder viewHolder = (MessageViewHolder) holder;
      MessageRowInfo messageRowInfo = (MessageRowInfo) rowInfo;

      super.bindData(viewHolder, messageRowInfo);

      String body = messageRowInfo.body;
      if (viewHolder.body != null) {

        if (!TextUtils.isEmpty(body)) {
          viewHolder.body.setText(body);
          viewHolder.body.setVisibility(View.VISIBLE);
        }else {
          viewHolder.body.setVisibility(View.INVISIBLE);
        }
      }

      String timeStr = messageRowInfo.time;
      if (viewHolder.time != null){

        if (!TextUtils.isEmpty(timeStr)) {
          viewHolder.time.setText(timeStr);
          viewHolder.time.setVisibility(View.VISIBLE);
        }else {
          viewHolder.time.setVisibility(View.INVISIBLE);
        }
      }

      if (viewHolder.orb != null){
        String orbState = messageRowInfo.status;
        // Only the exact status "read" hides the orb with GONE; any other value, including null,
        // shows it.
        if("read".equals(orbState)){
          viewHolder.orb.setVisibility(View.GONE);
        } else {
          viewHolder.orb.setVisibility(View.VISIBLE);
          // A placeholder is set only when the orb has no drawable yet, so a recycled row keeps
          // the image it already has.
          if(viewHolder.orb.getDrawable()==null) {
            viewHolder.orb.setImageDrawable(new PlaceholderDrawable());
          } 
        }
      }

      String labelStr = messageRowInfo.level;
      if (viewHolder.label != null){

        if (!TextUtils.isEmpty(labelStr)){
          viewHolder.label.setText(labelStr);
          // The accessibility description joins title and level with a space; a null title becomes
          // the text "null".
          viewHolder.label.setContentDescription(messageRowInfo.title + " " + messageRowInfo.level);
          viewHolder.label.setVisibility(View.VISIBLE);
        }else {
          viewHolder.label.setVisibility(View.INVISIBLE);
        }
      }
      // hide the sender image when the row's templates ask for it
      if (CouchTyper.toBoolean(renderableNavDoc().getMustacheTemplates().get("hide_img"), false)) {
        viewHolder.image.setVisibility(View.GONE);
      }
    }

  @Override
  public final void applyTheme(RowInflater.RowHolder holder, BaseRowInfo rowInfo) {
      MessageViewHolder viewHolder = (MessageViewHolder) holder;
      MessageRowInfo messageRowInfo = (MessageRowInfo) rowInfo;

      super.applyTheme(viewHolder, messageRowInfo);

      if (viewHolder.label != null) {
        // The label background must be a GradientDrawable or this cast throws; the fill and the
        // text each take one color, from levelColor and textColor.
        GradientDrawable background = (GradientDrawable) viewHolder.label.getBackground();
        ColorStateList colorStateList = ColorStateList.valueOf(messageRowInfo.levelColor);
        background.setColor(colorStateList);

        ColorStateList textColorStateList = ColorStateList.valueOf(messageRowInfo.textColor);
        viewHolder.label.setTextColor(textColorStateList);
      }
    }

  @Override
  public final RowInflater.RowHolder createHolder(View view) {
      MessageViewHolder viewHolder = new MessageViewHolder(view);
      viewHolder.title = (TextView) view.findViewById(R.id.title);
      viewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
      viewHolder.image = ((ImageView) view.findViewById(R.id.image_sender));
      viewHolder.badge = ((TextView) view.findViewById(R.id.badge));
      // These four views are looked up without casts and may be null when the layout lacks them,
      // which bindData and applyTheme check.
      viewHolder.body = view.findViewById(R.id.body);
      viewHolder.time = view.findViewById(R.id.time);
      viewHolder.orb = view.findViewById(R.id.image_orb);
      viewHolder.label = view.findViewById(R.id.label);

      return viewHolder;
    }

  /**
   * Holder that adds the message-only views to the base row views.
   */
  public final static class MessageViewHolder extends RowInflater.RowHolder {
    TextView body;
    TextView time;
    ImageView orb;
    TextView label;

    public MessageViewHolder(View v) {
      super(v);
    }
  }
}
