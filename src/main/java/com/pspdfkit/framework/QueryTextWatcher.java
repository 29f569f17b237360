/*
 * Reacts to each edit of the page label query: it searches the parent panel's items for the new
 * text and stores the matches in the panel's state. The input is tinted with the default color
 * when anything matched and the no-match color otherwise, and the panel is then notified.
 */
package com.pspdfkit.framework;

import shared.QueryMatcher;

class QueryTextWatcher extends SimpleTextWatcher {
    final PageLabelPanel parent;

    QueryTextWatcher(PageLabelPanel parent) {
        this.parent = parent;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.parent.state.matches = QueryMatcher.findMatches(text.toString(), this.parent.searchItems);
        UiUtils.applyTintBackground(this.parent.inputView,
                !this.parent.state.matches.isEmpty() ? this.parent.defaultColor : this.parent.noMatchColor);
        // Runs after the matches are stored, so the panel reads the updated list.
        this.parent.onQueryChanged();
    }
}
