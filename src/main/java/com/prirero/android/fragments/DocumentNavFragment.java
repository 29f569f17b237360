/*
 * Shows a document nav doc: fragment_content is inflated (under a toolbar when enabled) and handed
 * with navDoc to a DocumentNavType, whose root view becomes the fragment's view.
 */
package com.prirero.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.navdoc.DocumentNavDoc;
import com.tevapharm.tevameetings.R;

import o.DocumentNavType;

public class DocumentNavFragment extends NavFragment<DocumentNavDoc, DocumentNavType> {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup content = (ViewGroup) inflateFragmentView(inflater, container, R.layout.fragment_content);
		navView = new DocumentNavType(this, navDoc, content);
		return navView.getRootView();
	}

	@Override
	protected void onReloadTriggered() {
	}
}
