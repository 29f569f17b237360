/*
 * A base screen fragment that inflates a content layout and, when hasToolbar is set, wraps it in a
 * ContentLayout under a themed toolbar that becomes the activity's support action bar. The toolbar
 * flags are read in onCreate from saved state or arguments and written back in
 * onSaveInstanceState, so they are settled before onCreateView calls inflateFragmentView. Each
 * lifecycle callback logs when logLifecycle is on, onActivityCreated sends a screen_view analytics
 * event, and onDestroyView clears and drops the toolbar. executeEvents renders NavEvent targets
 * and runs them as PrireRoUri functions against this fragment.
 */
package com.prirero.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;
import com.tevapharm.tevameetings.R;

import java.util.List;
import java.util.Map;

import o.ServiceLocator;
import o.BaseActivity;
import shared.ContentLayout;
import common.ErrorReporter;
import common.Logger;
import o.PrireRoUri;
import o.TemplateRenderer;
import o.TranslationLookup;

public abstract class CoreFragment extends Fragment {
	protected static final String TAG = CoreFragment.class.getSimpleName();
	/** An id of the layout to be inflated, passed to constructor, see inflateFragmentView */
	private int contentLayoutId;
	/**
	 * Set only by inflateFragmentView when hasToolbar is true, and reset to null in onDestroyView;
	 * clearMenu and inflateMenu check for null before using it.
	 */
	public Toolbar toolbar;
	public String title;
	/** Whether to add a toolbar, and whether it shows a back button. Configured with the `with_toolbar` and `show_nav_back` arguments. */
	public boolean hasToolbar = true;
	public boolean hasNavIcon = true;

	/**
	 * Off by default; a subclass sets it to have every lifecycle callback logged together with
	 * this fragment's toString.
	 */
	protected boolean logLifecycle = false;
	private boolean isInPictureInPicture = false;

	/**
	 * Leaves contentLayoutId at 0, so the default onCreateView returns no view unless a subclass
	 * overrides it and passes its own layout.
	 */
	public CoreFragment() {}

	public CoreFragment(int contentLayoutId) {
		this.contentLayoutId = contentLayoutId;
	}

	public void clearMenu() {
		if (toolbar != null) {
			toolbar.getMenu().clear();
		}
	}

	@CallSuper
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		logLifecycle("lifecycle onActivityCreated : ");
		// The event is skipped when there is no context or when an override of
		// createFirebaseAnalyticsBundle returns null.
		sendFirebaseAnalytics();
	}

	private void sendFirebaseAnalytics() {
		Context context = getContext();
		Bundle analyticsBundle = createFirebaseAnalyticsBundle();
		if (context != null && analyticsBundle != null) {
			FirebaseAnalytics.getInstance(context).logEvent("screen_view", analyticsBundle);
		}
	}

	/** Default bundle sends screen name/class. Override if you need to add some custom stuff */
	protected Bundle createFirebaseAnalyticsBundle() {
		// getClass gives the runtime subclass, so a DocumentNavFragment reports
		// "DocumentNavFragment" as both name and class.
		Bundle screenViewBundle = new Bundle();
		screenViewBundle.putString("screen_name", this.getClass().getSimpleName());
		screenViewBundle.putString("screen_class", this.getClass().getSimpleName());
		return screenViewBundle;
	}

	@CallSuper
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		logLifecycle("lifecycle onCreateOptionsMenu : ");
	}

	/** Inflates the given layout, wrapped with a toolbar on top of it when hasToolbar is set. */
	@Nullable
	protected View inflateFragmentView(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@LayoutRes int contentLayoutId)
	{
		// A layout id of 0 means there is no view to inflate, and the fragment gets no view.
		if (contentLayoutId == 0) {
			return null;
		}
		if (hasToolbar) {
			ContentLayout wrappedRoot = new ContentLayout(requireContext());
			wrappedRoot.setId(R.id.fragment_toolbar_layout_id);
			wrappedRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Marking the root and the content as transition groups makes fragment transitions
			// move each as a whole.
			wrappedRoot.setTransitionGroup(true);

			// Inflated without a parent, so the layout params are set by hand just below.
			toolbar = (Toolbar) inflater.inflate(R.layout.toolbar, null);
			toolbar.setId(R.id.fragment_toolbar_id);
			ContentLayout.LayoutParams toolbarParams = new ContentLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			toolbarParams.gravity = Gravity.NO_GRAVITY;
			toolbar.setLayoutParams(toolbarParams);
			setupToolbarColor(toolbar);
			wrappedRoot.addView(toolbar);

			View contentView = inflater.inflate(contentLayoutId, null);
			// The content sits below the toolbar by anchoring to the toolbar's id in the
			// ContentLayout params, with height and weight left at 0.
			ContentLayout.LayoutParams contentParams = new ContentLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
			contentParams.anchorId = toolbar.getId();
			contentParams.weight = 0;
			contentView.setLayoutParams(contentParams);
			if (contentView instanceof ViewGroup) {
				((ViewGroup)contentView).setTransitionGroup(true);
			}
			wrappedRoot.addView(contentView);

			((BaseActivity) requireActivity()).setSupportActionBar(toolbar);
			ActionBar actionBar = ((BaseActivity) requireActivity()).getSupportActionBar();
			// hasNavIcon decides whether the up arrow is shown.
			actionBar.setDisplayHomeAsUpEnabled(hasNavIcon);

			Themer.applyToolbarNavigation(toolbar);
			setTitle();

			return wrappedRoot;
		}
		// Without a toolbar the layout is inflated against the container but not attached, which
		// Fragment.onCreateView expects.
		return inflater.inflate(contentLayoutId, container, false);
	}

	protected void setupToolbarColor(final Toolbar toolbar) {
		ThemeHelper themeHelper = ThemeHelper.getInstance();
		ContrastModeHelper contrastModeHelper = ServiceLocator.contrastModeHelper();
		// Any appearance other than Default counts as contrast mode and takes colors from the
		// contrast palette; otherwise the navigation_bar node of the default theme gives
		// background_color and title.font_color, with white and black as fallbacks.
		boolean isContrastModeEnabled = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default;
		JsonNode navTheme = themeHelper.getTheme().getDefault().path("navigation_bar");
		toolbar.setBackgroundColor(isContrastModeEnabled
				? contrastModeHelper.getColor(ContrastModeColor.Background3, Color.WHITE)
				: themeHelper.colorOrDefault(navTheme.path("background_color").asText(), Color.WHITE));

		toolbar.setTitleTextColor(isContrastModeEnabled
				? contrastModeHelper.getColor(ContrastModeColor.Primary, Color.BLACK)
				: themeHelper.colorOrDefault(navTheme.path("title").path("font_color").asText(), Color.BLACK));
	}

	@CallSuper
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		logLifecycle("lifecycle onAttach : ");
	}

	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logLifecycle("lifecycle onCreate : ");

		// Saved state wins over arguments, so the flags survive recreation; either source defaults
		// both flags to true.
		if (savedInstanceState != null) {
			hasToolbar = savedInstanceState.getBoolean("with_toolbar", true);
			hasNavIcon = savedInstanceState.getBoolean("show_nav_back", true);

		} else if (getArguments() != null) {
			hasToolbar = getArguments().getBoolean("with_toolbar", true);
			hasNavIcon = getArguments().getBoolean("show_nav_back", true);
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		logLifecycle("lifecycle onCreateView : " + this);
		return inflateFragmentView(inflater, container, contentLayoutId);
	}

	@CallSuper
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		logLifecycle("lifecycle onViewCreated : " + this);
	}

	@CallSuper
	@Override
	public void onStart() {
		super.onStart();
		logLifecycle("lifecycle onStart : ");
	}

	@CallSuper
	@Override
	public void onResume() {
		super.onResume();
		logLifecycle("lifecycle onResume : ");
	}

	@CallSuper
	@Override
	public void onPause() {
		super.onPause();
		logLifecycle("lifecycle onPause : ");
	}

	@CallSuper
	@Override
	public void onStop() {
		super.onStop();
		logLifecycle("lifecycle onStop : ");
	}

	@CallSuper
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logLifecycle("lifecycle onDestroyView : ");

		// Clearing the menu and listener and dropping the reference keeps the destroyed toolbar
		// from being held past the view's lifetime.
		if (toolbar != null) {
			clearMenu();
			toolbar.setOnClickListener(null);
			toolbar = null;
		}
	}

	@CallSuper
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The same keys onCreate reads, so the flags come back after recreation.
		outState.putBoolean("with_toolbar", hasToolbar);
		outState.putBoolean("show_nav_back", hasNavIcon);
	}

	@CallSuper
	@Override
	public void onDestroy() {
		super.onDestroy();
		logLifecycle("lifecycle onDestroy : ");
	}

	@CallSuper
	@Override
	public void onDetach() {
		super.onDetach();
		logLifecycle("lifecycle onDetach : ");
	}

	private void logLifecycle(String message) {
		if (logLifecycle) {
			Logger.log("%s%s", message, this);
		}
	}

	public TranslationLookup getTrHelper() {
		return ServiceLocator.translator();
	}

	public ThemeHelper getThemeHelper() {
		return ThemeHelper.getInstance();
	}

	/**
	 * Runs every event, with no type filter.
	 */
	public void executeEvents(List<NavEvent> events, RenderValues renderValues) {
		executeEvents(events, null, renderValues);
	}

	/**
	 * Null lists and null events are skipped, and a non-null type keeps only events of that type.
	 * Each target is rendered with renderValues; if the result parses with a URI scheme it is run
	 * directly as a PrireRoUri, otherwise the map under "action" in renderValues is built into
	 * one. An exception in one event is reported and the loop goes on to the next.
	 */
	public void executeEvents(List<NavEvent> events, NavEvent.NavEventType type, RenderValues renderValues) {
		if (events == null) return;
		for (NavEvent event : events) {
			if (event == null) continue;
			if (type != null && event.getType() != type) continue;
			try {
				String target = TemplateRenderer.render(event.getTarget(), renderValues);
				Uri url = Uri.parse(target);
				if (url.getScheme() != null) {
					PrireRoUri.parse(target).toPrireRoFunction().execute(this);
					continue;
				}
				@SuppressWarnings({"unchecked", "rawtypes"})
				Map action = (Map) renderValues.get("action");
				PrireRoUri.fromMap(action).toPrireRoFunction().execute(this);
			}
			catch (Exception e) {
				ErrorReporter.report(TAG, "Unable to execute event!", e);
			}
		}
	}

	/**
	 * Sets an empty title, which is what inflateFragmentView shows on a new toolbar.
	 */
	public void setTitle() {
		setTitle("");
	}

	/**
	 * requireActivity throws when the fragment is not attached; the title only changes when a
	 * toolbar is in use and the action bar exists.
	 */
	public void setTitle(String newTitle) {
		BaseActivity activity = (BaseActivity) requireActivity();
		ActionBar actionBar = activity.getSupportActionBar();
		if (hasToolbar && actionBar != null) {
			actionBar.setTitle(newTitle);
		}
	}

	protected View inflateThemedView(
			ViewGroup container,
			LayoutInflater inflater,
			int viewID,
			int themeID,
			boolean addOnRoot)
	{
		// Cloning the inflater with a ContextThemeWrapper makes the inflated views resolve
		// attributes from themeID; addOnRoot is passed as attachToRoot.
		LayoutInflater dialogInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), themeID));
		return dialogInflater.inflate(viewID, container, addOnRoot);
	}

	public boolean isActive() {
		return isAdded() && !isDetached();
	}

	/**
	 * Returns the whole default theme node, whereas setupToolbarColor reads only its
	 * navigation_bar child.
	 */
	protected JsonNode getNavThemeDirectives() {
		return ThemeHelper.getInstance().getTheme().getDefault();
	}

	/** Hides the custom view of the activity's action bar, if any. */
	protected void clearCustomActionBar() {
		BaseActivity activity = ((BaseActivity) getActivity());
		if (null != activity) {
			ActionBar actionBar = activity.getSupportActionBar();
			if (null != actionBar && null != actionBar.getCustomView())
				actionBar.getCustomView().setVisibility(View.GONE);
		}
	}

	public FragmentManager getActivityFragmentManager() {
		// Null when the fragment is not attached to an activity.
		if (getActivity() == null) return null;
		return getActivity().getSupportFragmentManager();
	}

	@Nullable
	protected Menu inflateMenu(int menuRes) {
		if (toolbar == null) {
			return null;
		}
		// Toolbar.inflateMenu adds to the items already there; clearMenu empties the menu.
		toolbar.inflateMenu(menuRes);
		return toolbar.getMenu();
	}

	@java.lang.SuppressWarnings("NewApi")
	@Override
	public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
		super.onPictureInPictureModeChanged(isInPictureInPictureMode);
		// Stored so getIsInPictureInPicture can answer outside this callback.
		isInPictureInPicture = isInPictureInPictureMode;
	}

	public boolean getIsInPictureInPicture() {
		return isInPictureInPicture;
	}
}
