/*
 * A frameless, full-screen loading dialog whose content is driven by a LoadingPresenter. Arguments
 * made by loadingArgs choose between an indeterminate animation and determinate progress updates
 * and give an optional title, and the cancel button is wired to a CancelDownloadClickListener. A
 * cancellation flag is set by requestDownloadingCancellation and carried across recreation through
 * saved state, and removeSelf dismisses the dialog.
 */
package com.prirero.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prirero.android.NavDirectionsType;
import com.prirero.android.models.navdoc.NavDoc;
import com.tevapharm.tevameetings.R;

import java.util.concurrent.atomic.AtomicBoolean;

import o.ServiceLocator;
import o.CancelDownloadClickListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import shared.LoadingPresenter;

public class LoadingFragment extends DialogFragment {
	/**
	 * Created in onCreateView, so it is null until the view exists.
	 */
	private LoadingPresenter presenter;
	private AtomicBoolean cancellationTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No frame and a full-screen theme, together with the MATCH_PARENT window layout in
		// onCreateDialog, make the dialog cover the screen.
		setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen);

		if (savedInstanceState != null) {
			// The tracker is restored from saved state when there is one and is written back in
			// onSaveInstanceState.
			cancellationTracker = (AtomicBoolean) savedInstanceState.getSerializable("cancellation_tracker");
		} else {
			cancellationTracker = new AtomicBoolean(false);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							@Nullable ViewGroup container,
							@Nullable Bundle savedInstanceState)
	{
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_loading, container, false);
		// The presenter gets a fresh LoadingNavDoc rather than a doc from the arguments.
		presenter = new LoadingPresenter(this, getNavDoc(), view);
		// The indeterminate argument picks between a running animation and progress updates.
		if (presenter.fragment.isIndeterminate()) {
			presenter.setupIndeterminate();
			presenter.startAnimation();
		} else {
			presenter.setupDeterminate();
			presenter.startProgressUpdates();
		}

		presenter.views.title.setText(presenter.fragment.getLoadingTitle());
		presenter.views.cancelButton.setText(ServiceLocator.translator().translate("general.cancel"));
		presenter.views.cancelButton.setOnClickListener(new CancelDownloadClickListener(presenter));

		return view;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cancellation_tracker", cancellationTracker);
	}

	public NavDoc getNavDoc() {
		return new LoadingNavDoc();
	}

	/**
	 * A minimal nav doc whose only override reports the LoadingNav type.
	 */
	static class LoadingNavDoc extends NavDoc {
		private static final long serialVersionUID = 2639269733428217284L;

		@Override
		public NavDirectionsType getNavType() {
			return NavDirectionsType.LoadingNav;
		}
	}

	public void removeSelf() {
		try {
			dismiss();
		} catch (Exception e) {
			// Exceptions from dismiss are recorded instead of rethrown, so a dismiss at an
			// unsuitable point in the lifecycle does not crash the app.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@SuppressWarnings("unused")
	public void requestDownloadingCancellation() {
		// Only sets the flag; reacting to it happens elsewhere.
		cancellationTracker.set(true);
	}

	public static Bundle loadingArgs(boolean isIndeterminate) {
		return loadingArgs(isIndeterminate, null);
	}

	public static Bundle loadingArgs(boolean isIndeterminate, @Nullable String loadingTitle) {
		Bundle args = new Bundle();
		args.putBoolean("indeterminate", isIndeterminate);
		// A null title is stored as null and read back as null by getLoadingTitle.
		args.putString("loading_title", loadingTitle);
		return args;
	}

	public boolean isIndeterminate() {
		// The arguments must have been set, normally from loadingArgs; a missing key reads as
		// false.
		return getArguments().getBoolean("indeterminate");
	}

	public String getLoadingTitle() {
		return getArguments().getString("loading_title");
	}
}
