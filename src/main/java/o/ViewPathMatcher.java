/*
 * Finds views that fit a path of PathElement selectors and passes each one to a MatchCallback.
 * match tests the first element against the root, or in prefix mode against its descendants.
 * matchChildren then walks the remaining elements down through child views, one recursion per
 * element. findMatch tests a single view and uses the shared counts to pick the index-th matching
 * sibling. A level is pushed before each step and popped after it, with at most 256 levels.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewPathMatcher {
    /**
     * One stack shared by all nested calls on this instance; counts[d] is the number of matches
     * seen so far at path level d.
     */
    private final MatchState state = new MatchState();

    public final void match(View root, List<PathElement> path, MatchCallback callback) {
        if (path.isEmpty()) {
            return;
        }
        if (state.counts.length == state.depth) {
            PathMatchLog.warnPathTooDeep();
            return;
        }
        PathElement head = path.get(0);
        List<PathElement> tail = path.subList(1, path.size());
        // Push a level and reset its count so that index is counted from zero.
        MatchState matchState = state;
        int depth = matchState.depth;
        matchState.depth = depth + 1;
        matchState.counts[depth] = 0;
        View view = findMatch(head, root, depth);
        state.depth--;
        if (state.depth < 0) {
            throw new ArrayIndexOutOfBoundsException(state.depth);
        }
        if (view != null) {
            matchChildren(view, tail, callback);
        }
    }

    private void matchChildren(View view, List<PathElement> path, MatchCallback callback) {
        if (path.isEmpty()) {
            callback.onMatch(view);
        } else if (view instanceof ViewGroup) {
            if (state.counts.length == state.depth) {
                PathMatchLog.warnChildPathTooDeep();
                return;
            }
            ViewGroup parent = (ViewGroup) view;
            PathElement head = path.get(0);
            List<PathElement> tail = path.subList(1, path.size());
            int childCount = parent.getChildCount();
            MatchState matchState = state;
            int depth = matchState.depth;
            matchState.depth = depth + 1;
            matchState.counts[depth] = 0;
            // counts[depth] keeps running across all children, so an element with index n picks
            // the n-th matching child, counting from zero, not the n-th child.
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View child = parent.getChildAt(childIndex);
                View matched = findMatch(head, child, depth);
                if (matched != null) {
                    matchChildren(matched, tail, callback);
                }
                // Once the indexed match has been handled, no later sibling can match. For
                // example, with index 1 and children A, B and C all matching, A raises the count
                // to 1 and is skipped. B is returned at count 2, and 2 > 1 ends the loop before C.
                if (head.index >= 0 && state.counts[depth] > head.index) {
                    break;
                }
            }
            state.depth--;
            if (state.depth < 0) {
                throw new ArrayIndexOutOfBoundsException(state.depth);
            }
        }
    }

    private View findMatch(PathElement matchElement, View rootView, int stackDepth) {
        int prevSiblingsCount = state.counts[stackDepth];
        boolean matchesClass = true;
        if (matchElement.viewClass != null) {
            // The class matches if the view's class or any of its superclasses has the given name
            matchesClass = false;
            // For a subclass of TextView, the name android.widget.TextView matches on the second
            // step. An anonymous class has a null canonical name, so the walk simply moves on to
            // its superclass.
            Class<?> viewType = rootView.getClass();
            while (true) {
                if (matchElement.viewClass.equals(viewType.getCanonicalName())) {
                    matchesClass = true;
                    break;
                }
                if (viewType == Object.class) {
                    break;
                }
                viewType = viewType.getSuperclass();
            }
        }
        // -1 for id and index, and null for the class and the strings, mean that criterion is
        // ignored.
        boolean matchesId = -1 == matchElement.id || rootView.getId() == matchElement.id;
        boolean matchesContentDescription = matchElement.contentDescription == null || matchElement.contentDescription.equals(rootView.getContentDescription());
        // The tag is compared through its toString, so a view without a tag never matches a
        // non-null tag.
        boolean matchesTag = matchElement.tag == null || (rootView.getTag() != null && matchElement.tag.equals(rootView.getTag().toString()));
        if (matchesClass && matchesId && matchesContentDescription && matchesTag) {
            state.counts[stackDepth] = prevSiblingsCount + 1;
            if (matchElement.index == -1 || matchElement.index == prevSiblingsCount) {
                return rootView;
            }
        }
        // In prefix mode 1, when this view is not returned, its descendants are searched
        // depth-first with the same counter at the same level, and the first one returned is used.
        if (matchElement.prefixMode == 1 && (rootView instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View result = findMatch(matchElement, viewGroup.getChildAt(i), stackDepth);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }
        return null;
    }

    public interface MatchCallback {
        void onMatch(View view);
    }

    public static final class PathElement {
        public final String contentDescription;
        public final int id;
        public final int index;
        public final int prefixMode;
        public final String tag;
        public final String viewClass;

        public PathElement(int prefixMode, String viewClass, int index, int id, String contentDescription, String tag) {
            this.prefixMode = prefixMode;
            this.viewClass = viewClass;
            this.index = index;
            this.id = id;
            this.contentDescription = contentDescription;
            this.tag = tag;
        }

        @Override
        public final String toString() {
            try {
                JSONObject ret = new JSONObject();
                if (1 == this.prefixMode) {
                    ret.put("prefix", "shortest");
                }
                if (this.viewClass != null) {
                    ret.put("view_class", this.viewClass);
                }
                // Only a non-negative index or id is written, so the -1 wildcard values are left
                // out of the JSON.
                if (this.index >= 0) {
                    ret.put("index", this.index);
                }
                if (this.id >= 0) {
                    ret.put("id", this.id);
                }
                if (this.contentDescription != null) {
                    ret.put("contentDescription", this.contentDescription);
                }
                if (this.tag != null) {
                    ret.put("tag", this.tag);
                }
                return ret.toString();
            } catch (JSONException e) {
                throw new RuntimeException("Can't serialize PathElement to String", e);
            }
        }
    }

    static final class MatchState {
        /**
         * 256 is the deepest path level; match and matchChildren log a warning and stop when depth
         * reaches it.
         */
        final int[] counts = new int[256];
        int depth = 0;

        public MatchState() {
        }
    }
}
