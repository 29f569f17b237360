package com.pspdfkit.framework;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/** Tree data container and manager, handles collapsing/expanding of elements. */
public abstract class TreeAdapter extends RecyclerView.Adapter {

  /** A basic TreeNode interface. */
  public interface TreeNode {}

  /** The current items added to the tree adapter. */
  private List<TreeNode> items = new ArrayList<>();

  /** Maps collapsed parents to their hidden children. */
  private HashMap<TreeNode, List<? extends TreeNode>> childrenMap = new HashMap<>();

  /** A switch controlling the underlying {@link RecyclerView} commands. */
  private boolean notifyEnabled = true;

  /** Removes all shown descendants of the node at {@code position} and stores them for later expansion. */
  public void collapseNode(int position) {
    // Sent before the position check and regardless of notifyEnabled, so it fires even for invalid
    // positions and during batch collapses.
    notifyItemChanged(position);

    if (!isValidPosition(position)) {
      return;
    }

    // Every item must be an OutlineNode; any other TreeNode fails this cast.
    OutlineAdapter.OutlineNode node = (OutlineAdapter.OutlineNode) items.get(position);
    if (node.getChildren() == null || node.getChildren().isEmpty()) {
      return;
    }

    int removed = 0;
    List<TreeNode> children = new ArrayList<>();
    List<TreeNode> stack = new ArrayList<>();

    // Create a stack of all children.
    for (int i = node.getChildren().size() - 1; i >= 0; i--) {
      // Pushed last-to-first so popping yields the children in display order.
      stack.add(node.getChildren().get(i));
    }

    // Pop children from stack and traverse down if needed. Remove all children out of the adapter.
    while (!stack.isEmpty()) {
      TreeNode item = stack.remove(stack.size() - 1);
      children.add(item);
      removed++;

      OutlineAdapter.OutlineNode nestedChildren = (OutlineAdapter.OutlineNode) item;
      // Only shown descendants are walked; a nested node whose isExpanded() is true already has
      // its children in childrenMap, not in items.
      if (nestedChildren.getChildren() != null
          && !nestedChildren.getChildren().isEmpty()
          && !nestedChildren.isExpanded()) {
        for (int i = nestedChildren.getChildren().size() - 1; i >= 0; i--) {
          stack.add(nestedChildren.getChildren().get(i));
        }
      }
      items.remove(nestedChildren);
    }

    // The stored list is in display order, which expandNode relies on when re-inserting it
    // directly after the node.
    childrenMap.put(node, children);
    node.setExpandCount(removed);

    // Removed rows follow the node, e.g. a node at 3 hiding 4 descendants removes rows 4 to 7.
    if (notifyEnabled) {
      notifyItemRangeRemoved(position + 1, removed);
    }
  }

  /**
   * Expands every collapsed node and returns their positions. If {@code animate} is set, these nodes are
   * collapsed again afterwards.
   */
  public ArrayList<Integer> collapseAll(boolean animate) {
    boolean oldNotify = notifyEnabled;
    notifyEnabled = false;
    ArrayList<Integer> indices = new ArrayList<>();
    // items grows as nodes expand, so nested nodes just re-inserted are visited and expanded too;
    // indices refer to the fully expanded list.
    for (int i = 0; i < items.size(); i++) {
      OutlineAdapter.OutlineNode item = (OutlineAdapter.OutlineNode) items.get(i);
      if (item.isExpanded()) {
        expandNode(i);
        indices.add(i);
      }
    }
    if (animate) {
      // Collapse from down to top to maintain consistent position.
      for (int i = indices.size() - 1; i >= 0; i--) {
        collapseNode(indices.get(i));
      }
    }
    notifyEnabled = oldNotify;
    return indices;
  }

  /**
   * Collapses the nodes at the given positions. If {@code animate} is set, all collapsed nodes are expanded
   * first.
   */
  public void collapseNodes(List<Integer> indexes, boolean animate) {
    // With animate set the indices are read against the fully expanded list, like those
    // collapseAll returns; null is a no-op.
    if (indexes == null) {
      return;
    }

    boolean oldNotifyEnabled = notifyEnabled;

    notifyEnabled = false;

    // Expand all collapsed nodes first.
    if (animate) {
      for (int i = 0; i < items.size(); i++) {
        OutlineAdapter.OutlineNode node = (OutlineAdapter.OutlineNode) items.get(i);
        if (node.isExpanded()) {
          expandNode(i);
        }
      }
    }

    // Collapse from down to top to maintain consistent position.
    for (int i = indexes.size() - 1; i >= 0; i--) {
      collapseNode(indexes.get(i));
    }

    notifyEnabled = oldNotifyEnabled;

    // One full refresh stands in for the insert notifications suppressed above, and only if
    // notifications were on before.
    if (notifyEnabled) {
      notifyDataSetChanged();
    }
  }

  public boolean isValidPosition(int position) {
    return position >= 0 && position < items.size();
  }

  /** Re-inserts the stored children of a collapsed node. */
  public void expandNode(int position) {
    final OutlineAdapter.OutlineNode node = (OutlineAdapter.OutlineNode) items.get(position);
    if (!node.isExpanded()) {
      return;
    }

    List<? extends TreeNode> children = childrenMap.remove(node);
    node.setExpandCount(0);
    // If no children were stored, insertItems receives null and does nothing.
    insertItems(position + 1, children);
  }

  public TreeNode getItem(int position) {
    return items.get(position);
  }

  /** Expands the node at {@code position} if it is collapsed, collapses it otherwise. */
  public void toggleNode(int position) {
    if (position < 0 || position >= items.size()) {
      return;
    }
    OutlineAdapter.OutlineNode node = (OutlineAdapter.OutlineNode) items.get(position);
    if (node.isExpanded()) {
      expandNode(position);
    } else {
      collapseNode(position);
    }
  }

  /**
   * {@inheritDoc}
   *
   * <p>Called from the {@link RecyclerView}'s Adapter.
   */
  @Override
  public int getItemCount() {
    return items.size();
  }

  public void addItems(Collection<? extends TreeNode> items) {
    insertItems(this.items.size(), items);
  }

  public void addItemsWithChildren(
      Collection<? extends TreeNode> items,
      HashMap<TreeNode, List<? extends TreeNode>> childrenMap) {
    insertItems(this.items.size(), items);
    this.childrenMap.putAll(childrenMap);
  }

  public void clear() {
    if (items.size() > 0) {
      int count = items.size();
      items.clear();
      childrenMap.clear();
      if (notifyEnabled) {
        notifyItemRangeRemoved(0, count);
      }
    }
  }

  public void insertItems(int position, Collection<? extends TreeNode> items) {
    if (items == null || items.size() <= 0) {
      return;
    }

    this.items.addAll(position, items);

    if (notifyEnabled) {
      notifyItemRangeInserted(position, items.size());
    }
  }
}
