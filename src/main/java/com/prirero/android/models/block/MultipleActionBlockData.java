/*
 * Describes the actions a block can carry, read from the JSON "actions" object. These are footer
 * buttons on each side, moderator buttons, toolbar actions, a contextual menu, and single script
 * entries for load-previous, profile, autocomplete, toggle, block tap, links, supplementary and
 * attendance. The block data class is typed on its own inner Actions class, so getActions hands
 * callers this structure directly. Only the moderator list has a setter; everything else is just
 * read.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptButton;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.actions.LoadPreviousAction;
import com.prirero.android.modules.feed.data.FeedContextualMenu;
import com.prirero.android.modules.feed.data.FeedToolbarActions;

import java.util.ArrayList;
import java.util.List;

public class MultipleActionBlockData<C extends BlockContent>
        extends BlockData<C, MultipleActionBlockData<C>.Actions> {
    private static final long serialVersionUID = -646761104934668117L;

    @JsonProperty("actions")
    private Actions actions;

    @Override
    public Actions getActions() {
        return actions;
    }

    /**
     * Inner non-static class, so each instance belongs to an enclosing MultipleActionBlockData.
     * The two footer lists, the moderator list and the toolbar actions start non-null, so JSON
     * without those keys yields empty values rather than null. Every other field stays null when
     * its key is absent.
     */
    public class Actions {
        @JsonProperty("footer_left")
        private List<AppScriptButton> leftActions = new ArrayList<AppScriptButton>();

        @JsonProperty("footer_right")
        private List<AppScriptButton> rightActions = new ArrayList<AppScriptButton>();

        @JsonProperty("load_previous")
        private LoadPreviousAction loadPrevious;

        @JsonProperty("profile")
        private AppScriptInfo feedProfile;

        @JsonProperty("autocomplete")
        private AppScriptInfo autocomplete;

        @JsonProperty("toggle")
        private AppScriptInfo toggle;

        @JsonProperty("block")
        private AppScriptInfo blockAction;

        @JsonProperty("links")
        private AppScriptInfo links;

        @JsonProperty("supplementary")
        private AppScriptInfo supplementary;

        @JsonProperty("attendance")
        private AppScriptInfo attendanceAction;

        @JsonProperty("toolbar_actions")
        private FeedToolbarActions feedToolbarActions = new FeedToolbarActions();

        @JsonProperty("contextual_menu")
        private FeedContextualMenu feedContextualMenu;

        @JsonProperty("moderator_actions")
        private List<AppScriptButton> moderatorActions = new ArrayList<>();

        public AppScriptInfo getBlockAction() {
            return blockAction;
        }

        /**
         * Returns the held list itself, not a copy, so changes made by a caller show up in this
         * object.
         */
        public List<AppScriptButton> getLeftActions() {
            return leftActions;
        }

        public List<AppScriptButton> getRightActions() {
            return rightActions;
        }

        public LoadPreviousAction getLoadPrevious() {
            return loadPrevious;
        }

        public AppScriptInfo getFeedProfile() {
            return feedProfile;
        }

        public AppScriptInfo getAutocomplete() {
            return autocomplete;
        }

        public AppScriptInfo getToggle() {
            return toggle;
        }

        public AppScriptInfo getLinks() {
            return links;
        }

        public AppScriptInfo getSupplementary() {
            return supplementary;
        }

        public AppScriptInfo getAttendanceAction() {
            return attendanceAction;
        }

        public FeedToolbarActions getFeedToolbarActions() {
            return feedToolbarActions;
        }

        public FeedContextualMenu getFeedContextualMenu() {
            return feedContextualMenu;
        }

        public List<AppScriptButton> getModeratorActions() {
            return moderatorActions;
        }

        /**
         * Replaces the whole list; passing null makes getModeratorActions return null.
         */
        public void setModeratorActions(List<AppScriptButton> moderatorActions) {
            this.moderatorActions = moderatorActions;
        }
    }
}
