/*
 * Binds person rows. createHolder finds title, subtitle, image, badge and position views; bindData
 * fills position and subtitle after the base binding; applyTheme styles position with the "body"
 * text theme from rowNode(); and loadImage loads a circular photo with a fallback. Empty text here
 * hides a view with GONE, so the row collapses around it.
 */
package o;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;
import com.tevapharm.tevameetings.R;

public final class PersonRowBinder extends RowInflater {

  public PersonRowBinder() {
  }

  @Override
  public final void bindData(RowInflater.RowHolder holder, BaseRowInfo rowInfo) {
      PersonViewHolder viewHolder = (PersonViewHolder) holder;
      PersonRowInfo personRowInfo = (PersonRowInfo) rowInfo;

      super.bindData(viewHolder, personRowInfo);

      String positionStr = personRowInfo.position;

      if (viewHolder.position != null){
        if (!TextUtils.isEmpty(positionStr)) {
          viewHolder.position.setText(positionStr);
          viewHolder.position.setVisibility(View.VISIBLE);
        }

        else {
          viewHolder.position.setVisibility(View.GONE);
        }
      }

      String subtitleStr  = personRowInfo.subtitle;

      // Subtitle is checked again here so an empty value is hidden with GONE.
      if (viewHolder.subtitle != null){
        if (!TextUtils.isEmpty(subtitleStr)) {
          viewHolder.subtitle.setText(subtitleStr);
          viewHolder.subtitle.setVisibility(View.VISIBLE);
        }

        else {
          viewHolder.subtitle.setVisibility(View.GONE);
        }
      }
    }

  @Override
  public final void applyTheme(RowInflater.RowHolder holder, BaseRowInfo rowInfo) {
      PersonViewHolder viewHolder = (PersonViewHolder) holder;
      PersonRowInfo personRowInfo = (PersonRowInfo) rowInfo;

      super.applyTheme(viewHolder, personRowInfo);

      JsonNode theme = rowNode();

      if (viewHolder.position != null) {
        Themer.applyTextView("body", viewHolder.position, theme, null);
      }
    }

  @Override
  public final RowInflater.RowHolder createHolder(View view) {
      PersonViewHolder viewHolder = new PersonViewHolder(view);

      viewHolder.title = (TextView) view.findViewById(R.id.title);
      viewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
      // The view with id image must be an ImageView, or the cast throws.
      viewHolder.image = (ImageView) view.findViewById(R.id.image);
      viewHolder.badge = (TextView) view.findViewById(R.id.badge);
      viewHolder.position = view.findViewById(R.id.position);

      return viewHolder;
    }

  @Override
  public final void loadImage(String uri, ImageView imageView, BaseRowInfo rowInfo,
      String backUpImageUrl) {
      // With no uri and no backup, the image is cleared and its visibility left as is; a null
      // imageView does nothing, since every later step is inside a null check.
      if (imageView != null && TextUtils.isEmpty(uri) && TextUtils.isEmpty(backUpImageUrl)) {
        imageView.setImageBitmap(null);
        return;
      }

      if (imageView != null) {
        imageView.setVisibility(View.VISIBLE);
        // A non-null tag under no_placeholder makes the view show no image at all and skips the
        // load.
        if (imageView.getTag(R.id.no_placeholder) != null) {
          imageView.setImageBitmap(null);
          return;
      }

      // A null backup falls back to "icon.nophoto/file.png", while an empty backup string is
      // passed as is; e.g. a set uri with a null backup loads the uri with that fallback.
      ImageLoader.loadCircularImage(uri, imageView,
          backUpImageUrl == null ? "icon.nophoto/file.png" : backUpImageUrl, null,
          null);
      }
    }

  /**
   * Holder that adds the position view to the base row views.
   */
  public final static class PersonViewHolder extends RowInflater.RowHolder {
    TextView position;

    public PersonViewHolder(View v) {
      super(v);
    }
  }
}
