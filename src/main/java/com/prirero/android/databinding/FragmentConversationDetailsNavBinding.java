/*
 * Binds a conversation details layout whose root is a ScrollView. inflate builds the tree and
 * passes the root to bind, which requires eight child views: two PrireRoEditText fields, two
 * untyped View dividers, a button, two text views and a linear layout. Each id is resolved in
 * turn, and the first one missing ends bind with a NullPointerException carrying its resource
 * name. On success the private constructor stores all references in final fields tied to that
 * tree.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.android.ui.views.PrireRoEditText;
import com.tevapharm.tevameetings.R;

import android.widget.Button;

public final class FragmentConversationDetailsNavBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared with the project's PrireRoEditText type, so the view under addParticipant must be
   * that class for the assignment in bind to succeed.
   */
  @NonNull
  public final PrireRoEditText addParticipant;

  /**
   * Both divider fields are plain View, so any view class under div_1 or div_2 satisfies bind;
   * only their presence is checked.
   */
  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final Button leave;

  @NonNull
  public final TextView membersCount;

  @NonNull
  public final TextView membersLabel;

  @NonNull
  public final LinearLayout participantsContainer;

  @NonNull
  public final PrireRoEditText rename;

  /**
   * Reachable only through bind, which passes each view only after confirming it is non-null.
   */
  private FragmentConversationDetailsNavBinding(@NonNull ScrollView rootView,
      @NonNull PrireRoEditText addParticipant, @NonNull View div1, @NonNull View div2,
      @NonNull Button leave, @NonNull TextView membersCount, @NonNull TextView membersLabel,
      @NonNull LinearLayout participantsContainer, @NonNull PrireRoEditText rename) {
    this.rootView = rootView;
    this.addParticipant = addParticipant;
    this.div1 = div1;
    this.div2 = div2;
    this.leave = leave;
    this.membersCount = membersCount;
    this.membersLabel = membersLabel;
    this.participantsContainer = participantsContainer;
    this.rename = rename;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationDetailsNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root carries no layout params from a parent and its
    // layout_ attributes are ignored until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationDetailsNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout's own root. Attaching with
    // addView afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131624097, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationDetailsNavBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addParticipant;
      PrireRoEditText addParticipant = rootView.findViewById(id);
      if (addParticipant == null) {
        break missingId;
      }

      id = R.id.div_1;
      // Because div1 is a plain View, this lookup can fail only when the id is absent, never
      // because of the view's class.
      View div1 = rootView.findViewById(id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div_2;
      View div2 = rootView.findViewById(id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.leave;
      Button leave = rootView.findViewById(id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.membersCount;
      TextView membersCount = rootView.findViewById(id);
      if (membersCount == null) {
        break missingId;
      }

      id = R.id.membersLabel;
      TextView membersLabel = rootView.findViewById(id);
      if (membersLabel == null) {
        break missingId;
      }

      id = R.id.participantsContainer;
      LinearLayout participantsContainer = rootView.findViewById(id);
      if (participantsContainer == null) {
        break missingId;
      }

      id = R.id.rename;
      PrireRoEditText rename = rootView.findViewById(id);
      if (rename == null) {
        break missingId;
      }

      // The ScrollView cast runs last. A root of another type passes all eight lookups and then
      // fails here with ClassCastException.
      return new FragmentConversationDetailsNavBinding((ScrollView) rootView, addParticipant, div1,
          div2, leave, membersCount, membersLabel, participantsContainer, rename);
    }
    // getResourceName turns the numeric id into its package:id/entry name. For example, a layout
    // without leave reports an entry of leave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
