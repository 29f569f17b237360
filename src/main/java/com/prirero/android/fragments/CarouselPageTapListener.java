/*
 * On a tap, asks the given nav fragment to run the nav document's event specs for the LastPageTap
 * event type.
 */
package com.prirero.android.fragments;

import android.view.View;

import com.prirero.android.models.NavEvent;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;

final class CarouselPageTapListener implements View.OnClickListener {
    private NavFragment<?, ?> fragment;
    private NavDoc doc;

    CarouselPageTapListener(NavFragment<?, ?> fragment, NavDoc doc) {
        this.fragment = fragment;
        this.doc = doc;
    }

    @Override
    public final void onClick(View view) {
        // Each tap passes a new, empty RenderValues.
        this.fragment.executeEvents(this.doc.getNavEventSpecs(), NavEvent.NavEventType.LastPageTap, new RenderValues());
    }
}
