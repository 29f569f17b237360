/*
 * Static helpers for feed item views. setTextWithLinks turns detected web, email and phone links
 * into bold, non-underlined spans and attaches a script-action span for each linked text. It then
 * installs a shared movement method that sends taps to the span under the finger. Tapped URL spans
 * open through the navigation controller's custom-tab destination. loadImage resets an image view,
 * sizes it by aspect ratio and loads the image asynchronously. The load result then hides the
 * spinner and sets the image and its click listener.
 */
package com.prirero.android.helpers;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.LinkedText;
import com.tevapharm.tevameetings.R;

import java.util.List;

import android.net.Uri;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;

import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator;

import common.ErrorReporter;
import o.BitmapUtils;
import o.ImageLoader;
import shared.MediaClickListener;

/**
 * Static methods and inner classes, encapsulate logic and avoide code duplication
 */
public final class FeedHelper {

    public FeedHelper() {
    }

    /**
     * Keeps URLSpan's link colour but drops the underline. A click navigates within the app
     * instead of firing the default VIEW intent.
     */
    static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Every URL goes to the custom-tab destination as a parsed URI, including the mailto:
            // and tel: links Linkify creates.
            final String url = getURL();
            Bundle tab = new Bundle();
            tab.putParcelable(ChromeCustomTabsNavigator.URI_KEY, Uri.parse(url));
            // findNavController throws IllegalStateException if the widget has no NavController in
            // its hierarchy.
            Navigation
                    .findNavController(widget)
                    .navigate(R.id.to_custom_tab
                           , tab
                           , null, null);
        }
    }

    /**
     * Handles touch only and keeps no per-view state, so the single static instance is shared by
     * every text view.
     */
    static final class LinkTouchMovementMethod extends BaseMovementMethod {
        static LinkTouchMovementMethod instance;

        @Override public final boolean onTouchEvent(
                final TextView widget, final Spannable buffer, MotionEvent event) {
            final int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates: subtract padding, then add
                // scroll. For example, a tap at x=50 with 16 px left padding and no scroll becomes
                // x=34.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                final Layout layout     = widget.getLayout();
                final int    line       = layout.getLineForVertical(y);
                // Gives the nearest character offset, so a tap past the end of a line maps to that
                // line's last offset.
                final int    off        = layout.getOffsetForHorizontal(line, x);
                final ClickableSpan[] links =
                        buffer.getSpans(off, off, ClickableSpan.class);

                // ACTION_DOWN highlights the span by selecting its range, and ACTION_UP clicks it.
                // Both return true to consume the event. If spans overlap, only the first returned
                // one acts. With no span, the selection is cleared and false lets the event fall
                // through.
                if (links.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer
                                             , buffer.getSpanStart(links[0])
                                             , buffer.getSpanEnd(links[0]));
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
            return false;
        }

        /**
         * Prevents arbitrary text selection, so only the span highlight from onTouchEvent is ever
         * shown.
         */
        @Override public final boolean canSelectArbitrarily() {
            return false;
        }

        @Override public final void initialize(
                final TextView widget, final Spannable text) {

            // Clears any selection so newly set text starts with no highlighted link.
            Selection.removeSelection(text);
        }

    }

    /**
     * Adds link spans to the text and applies it to textView
     * @param textView TextView that would have styled text
     * @param linkedTexts list of link texts
     * @param scriptInfo template of action at click, cloned for each linked text
     */
    public static void setTextWithLinks(
            final TextView textView
          , List<LinkedText> linkedTexts
          , AppScriptInfo scriptInfo) throws IndexOutOfBoundsException {

        // The text must already be set on the view. toString() drops any spans it had, so they are
        // rebuilt from plain text.
        String text = (textView.getText()).toString();
        final Spannable spanStr = new SpannableStringBuilder(text);

        Linkify.addLinks(spanStr, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

        // Each Linkify span is replaced over the same range by a no-underline span plus a bold
        // style. INCLUSIVE_INCLUSIVE extends both if text is inserted at their edges.
        URLSpan[] urlSpans = spanStr.getSpans(0, spanStr.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = spanStr.getSpanStart(span);
            int end   = spanStr.getSpanEnd(span);
            spanStr.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            spanStr.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanStr.setSpan(
                    new StyleSpan(android.graphics.Typeface.BOLD)
                  , start
                  , end
                  , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Linked texts are added only when both arguments are present. Each gets its own clone
        // whose params receive that text's metadata under "metadata" before applyStyle attaches it
        // at the text's start index.
        if (linkedTexts != null && scriptInfo != null) {
            for (LinkedText linkedText : linkedTexts) {
                AppScriptInfo clonedAppScriptInfo = AppScriptInfo.clone(scriptInfo);
                clonedAppScriptInfo.getParams().put("metadata", linkedText.getMetadata());
                linkedText.applyStyle(spanStr, linkedText.getStartIndex(), clonedAppScriptInfo);
            }
        }

        if (LinkTouchMovementMethod.instance == null) {
            LinkTouchMovementMethod.instance = new LinkTouchMovementMethod();
        }

        textView.setMovementMethod(LinkTouchMovementMethod.instance);
        // setMovementMethod makes a TextView clickable and long-clickable, so these calls must
        // come after it; taps then reach links only through the movement method.
        textView.setClickable(false);
        textView.setLongClickable(false);
        textView.setText(spanStr, TextView.BufferType.SPANNABLE);
    }

    /**
     * Loads image to view and control layout parametres
     * @param image link to image
     * @param root parent view
     * @param image_view that container
     * @param spinner loading indicator
     * @param isAlwaysAction passed to the image click listener
     * @param link if view has link, the image uses a 16:9 ratio
     * @param imageRatio recommended aspect ratio
     */
    public static void loadImage(
            final String image
          , final View root
          , final ImageView image_view
          , final ProgressBar spinner
          , final boolean isAlwaysAction
          , final String link
          , final double imageRatio) {

        // Clears the previous image and listener first, so nothing from an earlier call stays
        // visible or clickable while loading or when the image is empty.
        image_view.setImageDrawable(null);
        image_view.setOnClickListener(null);

        image_view.getResources();
        image_view.setContentDescription("image post");

        // A null or empty image hides the whole root and skips loading; the spinner is left as it
        // was.
        if (TextUtils.isEmpty(image)) {
            root.setVisibility(View.GONE);
            return;
        } else {
            root.setVisibility(View.VISIBLE);
        }

        spinner.setVisibility(View.VISIBLE);

        // The layout params must be ConstraintLayout.LayoutParams, or this cast throws.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)image_view.getLayoutParams();
        // With a link the ratio is fixed at 16:9. Otherwise it is max(1, imageRatio):1, so the
        // view is never taller than wide; for example 0.5 gives "1.0:1" and 1.5 gives "1.5:1".
        if (link != null) lp.dimensionRatio = "16:9";
        else              lp.dimensionRatio = String.format("%s:1", Math.max(1.0, imageRatio));

        image_view.setLayoutParams(lp);

        ImageLoader.displayImage(image, image_view, new ImageLoader.LoadListener() {
            @Override public final void onLoadingComplete(Drawable drawable) {
                // Only with no link and imageRatio exactly 1 is the ratio replaced by the
                // drawable's own size. Portrait images clamp to "1:1", while an 800x450 image
                // gives "800:450".
                if (link == null && drawable != null && 1 == imageRatio) {
                     // Setting layout bounds
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) image_view.getLayoutParams();
                    lp.dimensionRatio =
                            drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth()
                          ? "1:1"
                          : String.format(
                            "%s:%s"
                          , drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                    image_view.setLayoutParams(lp);
                }

                spinner.setVisibility(View.GONE);

                image_view.setImageBitmap(
                        BitmapUtils.drawableToBitmap(drawable));

                // The click listener is installed only on success, so after a failure the view
                // stays empty and unclickable.
                image_view.setOnClickListener(
                        new MediaClickListener(
                                isAlwaysAction
                              , link
                              , drawable));
            }

            @Override
            public final void onLoadingFailed(final Exception exception) {
                // The spinner is hidden on failure too; a null exception is simply not reported.
                spinner.setVisibility(View.GONE);
                if (exception != null) ErrorReporter.report(exception);
            }

        });
    }
}
