/*
 * Adapts a list of page search results to list rows, each row showing a 1-based page label and a
 * snippet with the match highlighted. The caller fills the public results list, and getCount and
 * getView read it directly. SearchStyle supplies colours at different moments. The highlight
 * colours are fixed into two span objects at construction, the row background is set when a row is
 * inflated, and the text colours are set when a holder is created. Later edits to the style
 * therefore reach only rows inflated after the change.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

import lib.PageSearchResult;

public class SearchResultAdapter extends BaseAdapter {

  /**
   * Cached views of one row, stored as the row's tag so a recycled row skips findViewById. Either
   * view may be null if the layout lacks it, and every use checks for that.
   */
  static class SearchItemHolder {

    public final TextView snippetView;
    public final TextView pageView;

    SearchItemHolder(final TextView pageView, final TextView snippetView, final SearchStyle searchStyle) {
      this.snippetView = snippetView;
      this.pageView = pageView;

      if (this.snippetView != null) {
        this.snippetView.setTextColor(searchStyle.snippetColor);
      }
      if (this.pageView != null) {
        this.pageView.setTextColor(searchStyle.pageColor);
      }
    }
  }

  public static class SearchStyle {
    private int highlightBackgroundColor;
    private int highlightTextColor;
    private int backgroundColor;
    private int snippetColor;
    private int pageColor;

    public void setHighlightBackgroundColor(int highlightBackgroundColor) {
      this.highlightBackgroundColor = highlightBackgroundColor;
    }

    public void setHighlightTextColor(int highlightTextColor) {
      this.highlightTextColor = highlightTextColor;
    }

    public void setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
    }

    public void setSnippetColor(int snippetColor) {
      this.snippetColor = snippetColor;
    }

    public void setPageColor(int pageColor) {
      this.pageColor = pageColor;
    }
  }

  public final List<PageSearchResult> results = new ArrayList<>();
  public final BackgroundColorSpan highlightSpan;
  public final ForegroundColorSpan foregroundSpan;
  private final View hostView;

  private SearchStyle searchStyle;

  private final int layoutRes;

  private final LayoutInflater inflater;

  public SearchResultAdapter(final View hostView, final SearchStyle searchStyle, final int layoutRes) {
    this.hostView = hostView;
    this.inflater = (LayoutInflater) hostView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // The spans are built once and reused for every row, so highlight colour changes made to
    // SearchStyle after construction never show.
    this.highlightSpan = new BackgroundColorSpan(searchStyle.highlightBackgroundColor);
    this.foregroundSpan = new ForegroundColorSpan(searchStyle.highlightTextColor);
    this.searchStyle = searchStyle;
    this.layoutRes = layoutRes;
  }

  @Override
  public int getCount() {
    return results.size();
  }

  @Override
  public Object getItem(final int position) {
    return results.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return results.get(position).hashCode();
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    SearchItemHolder itemHolder;
    View convertView2 = convertView;

    // A null convertView means a new row. It is inflated without attaching to the parent, which
    // the ListView does itself, and given a holder. A recycled row already carries its holder in
    // its tag.
    if (convertView2 == null) {
      convertView2 = inflater.inflate(layoutRes, parent, false);
      convertView2.setBackgroundColor(searchStyle.backgroundColor);
      final TextView page = convertView2.findViewById(R.id.pspdf__search_item_page);
      final TextView snippet = convertView2.findViewById(R.id.pspdf__search_item_snippet);
      itemHolder = new SearchItemHolder(page, snippet, searchStyle);
      convertView2.setTag(itemHolder);

    } else {
      itemHolder = (SearchItemHolder) convertView2.getTag();
    }

    final PageSearchResult searchResult = results.get(position);

    if (null != itemHolder.pageView) {
      // pageIndex is 0-based, so the label shows it plus one; index 0 is shown as page 1.
      itemHolder.pageView.setText(ViewUtils.localizeFormat(hostView.getContext(), 2132017642, itemHolder.pageView,
          new Object[] {searchResult.pageIndex + 1}));
    }
    if (null != itemHolder.snippetView) {
      if (searchResult.snippet != null) {
        final SpannableString snippetText = new SpannableString(searchResult.snippet.text);
        final int matchStart = searchResult.snippet.range.getStartPosition();
        final int matchEnd = searchResult.snippet.range.getEndPosition();
        // setSpan treats matchEnd as exclusive. For a snippet "the quick fox" with a range of 4 to
        // 9, both spans cover "quick". The range must lie within the snippet text or setSpan
        // throws.
        snippetText.setSpan(highlightSpan, matchStart, matchEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        snippetText.setSpan(foregroundSpan, matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemHolder.snippetView.setText(snippetText);
      } else {
        // Clears the text so a recycled row does not keep the previous result's snippet.
        itemHolder.snippetView.setText("");
      }
    }
    return convertView2;
  }
}
