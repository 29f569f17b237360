package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tevapharm.tevameetings.R;

import views.AnonymousCheckBox;
import views.BarrierView;
import views.ClappingView;
import views.ContentLayout;
import views.CountdownTimerView;
import views.HighlightedQuestionCardView;
import views.LivePlayerView;
import views.TabLayoutView;

/**
 * Binding for a layout with a ContentLayout root. It exposes fifteen required child views, and
 * every one must exist or bind throws.
 */
public final class FragmentVirtualSessionBinding {
  @NonNull
  private final ContentLayout rootView;

  @NonNull
  public final ContentLayout bottomBar;

  @NonNull
  public final Button buttonSendQuestion;

  @NonNull
  public final AnonymousCheckBox checkBoxAnonymous;

  @NonNull
  public final ClappingView clappingView;

  @NonNull
  public final CountdownTimerView countdownTimerView;

  @NonNull
  public final HighlightedQuestionCardView highlightedQuestionCard;

  @NonNull
  public final ContentLayout interactiveContainer;

  @NonNull
  public final LivePlayerView livePlayerView;

  @NonNull
  public final TabLayoutView tabLayout;

  @NonNull
  public final Button tapToUnmute;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BarrierView topOfView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView whoIsWatchingTv;

  private FragmentVirtualSessionBinding(@NonNull ContentLayout rootView,
      @NonNull ContentLayout bottomBar, @NonNull Button buttonSendQuestion,
      @NonNull AnonymousCheckBox checkBoxAnonymous, @NonNull ClappingView clappingView,
      @NonNull CountdownTimerView countdownTimerView,
      @NonNull HighlightedQuestionCardView highlightedQuestionCard,
      @NonNull ContentLayout interactiveContainer, @NonNull LivePlayerView livePlayerView,
      @NonNull TabLayoutView tabLayout, @NonNull Button tapToUnmute, @NonNull EditText textInput,
      @NonNull Toolbar toolbar, @NonNull BarrierView topOfView, @NonNull ViewPager viewPager,
      @NonNull TextView whoIsWatchingTv) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonSendQuestion = buttonSendQuestion;
    this.checkBoxAnonymous = checkBoxAnonymous;
    this.clappingView = clappingView;
    this.countdownTimerView = countdownTimerView;
    this.highlightedQuestionCard = highlightedQuestionCard;
    this.interactiveContainer = interactiveContainer;
    this.livePlayerView = livePlayerView;
    this.tabLayout = tabLayout;
    this.tapToUnmute = tapToUnmute;
    this.textInput = textInput;
    this.toolbar = toolbar;
    this.topOfView = topOfView;
    this.viewPager = viewPager;
    this.whoIsWatchingTv = whoIsWatchingTv;
  }

  @NonNull
  public final View getRoot() {
    // Returns the same object as getRootLayout(), only typed as View.
    return getRootLayout();
  }

  @NonNull
  public final ContentLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentVirtualSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the root view itself. The manual addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131624149, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualSessionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one. Only the first missing view
    // is reported; the rest are never searched.
    missingId: {
      // bottomBar and interactiveContainer share the ContentLayout type, so each one is told apart
      // only by its ID.
      id = R.id.bottom_bar;
      ContentLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_send_question;
      Button buttonSendQuestion = rootView.findViewById(id);
      if (buttonSendQuestion == null) {
        break missingId;
      }

      id = R.id.check_box_anonymous;
      AnonymousCheckBox checkBoxAnonymous = rootView.findViewById(id);
      if (checkBoxAnonymous == null) {
        break missingId;
      }

      id = R.id.clapping_view;
      ClappingView clappingView = rootView.findViewById(id);
      if (clappingView == null) {
        break missingId;
      }

      id = R.id.countdown_timer_view;
      CountdownTimerView countdownTimerView = rootView.findViewById(id);
      if (countdownTimerView == null) {
        break missingId;
      }

      id = R.id.highlighted_question_card;
      HighlightedQuestionCardView highlightedQuestionCard = rootView.findViewById(id);
      if (highlightedQuestionCard == null) {
        break missingId;
      }

      id = R.id.interactive_container;
      ContentLayout interactiveContainer = rootView.findViewById(id);
      if (interactiveContainer == null) {
        break missingId;
      }

      id = R.id.live_player_view;
      LivePlayerView livePlayerView = rootView.findViewById(id);
      if (livePlayerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayoutView tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tap_to_unmute;
      Button tapToUnmute = rootView.findViewById(id);
      if (tapToUnmute == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = rootView.findViewById(id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // topOfView is a BarrierView looked up like any other child, and a missing barrier fails
      // binding just as a missing button would.
      id = R.id.top_of_view;
      BarrierView topOfView = rootView.findViewById(id);
      if (topOfView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.who_is_watching_tv;
      TextView whoIsWatchingTv = rootView.findViewById(id);
      if (whoIsWatchingTv == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed. A non-ContentLayout root then
      // fails with ClassCastException rather than the missing-view message.
      return new FragmentVirtualSessionBinding((ContentLayout) rootView, bottomBar,
          buttonSendQuestion, checkBoxAnonymous, clappingView, countdownTimerView,
          highlightedQuestionCard, interactiveContainer, livePlayerView, tabLayout, tapToUnmute,
          textInput, toolbar, topOfView, viewPager, whoIsWatchingTv);
    }
    // id still holds the ID whose lookup returned null, and it is turned into a resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
