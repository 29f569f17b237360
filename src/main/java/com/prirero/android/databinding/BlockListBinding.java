/*
 * Binds a list block: a RelativeLayout root, plus a Button, a TextView and a LinearLayout
 * container found by id. blockListContainer is the root itself, not a separate child. Both inflate
 * overloads call bind, which casts the root first, then searches the three ids in order and throws
 * naming the first one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

public final class BlockListBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same instance as rootView: bind fills it with the cast root rather than a lookup, so it is
   * never a distinct view.
   */
  @NonNull
  public final RelativeLayout blockListContainer;

  @NonNull
  public final Button blockRightButton;

  @NonNull
  public final TextView blockTitle;

  @NonNull
  public final LinearLayout listRowBlocksContainer;

  /**
   * Private. Bind calls it only once all three lookups succeed.
   */
  private BlockListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blockListContainer, @NonNull Button blockRightButton,
      @NonNull TextView blockTitle, @NonNull LinearLayout listRowBlocksContainer) {
    this.rootView = rootView;
    this.blockListContainer = blockListContainer;
    this.blockRightButton = blockRightButton;
    this.blockTitle = blockTitle;
    this.listRowBlocksContainer = listRowBlocksContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is separate, so bind receives the layout
    // root.
    View root = inflater.inflate(R.layout.block_list, parent, false);
    // parent must be non-null when this flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // if children are also missing. A cast failure is not a break, so the missing-id message is
      // skipped.
      RelativeLayout blockListContainer = (RelativeLayout) rootView;

      id = R.id.block_right_button;
      Button blockRightButton = rootView.findViewById(id);
      if (blockRightButton == null) {
        break missingId;
      }

      id = R.id.block_title;
      TextView blockTitle = rootView.findViewById(id);
      if (blockTitle == null) {
        break missingId;
      }

      // For example, if only list_row_blocks_container is absent, both earlier lookups succeed and
      // id ends as that id.
      id = R.id.list_row_blocks_container;
      LinearLayout listRowBlocksContainer = rootView.findViewById(id);
      if (listRowBlocksContainer == null) {
        break missingId;
      }

      // Casts the root again. The first two arguments are the same object.
      return new BlockListBinding((RelativeLayout) rootView, blockListContainer, blockRightButton,
          blockTitle, listRowBlocksContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
