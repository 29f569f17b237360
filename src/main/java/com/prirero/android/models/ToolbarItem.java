/*
 * Describes one toolbar item that Jackson reads from JSON. Its "type" string goes through
 * ToolbarItemType.fromString. Its "on" list holds the NavEvents the item runs, and a segmented
 * control's "elements" each carry their own title and events. Lists default to empty, so an item
 * without them has nothing to run or show.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An item of a screen's toolbar: a (image) button, a space or a segmented control.
 */
public class ToolbarItem implements Serializable {

    private static final long serialVersionUID = 2871603993092373522L;

    public enum ToolbarItemType {
        Button,
        ImageButton,
        Space,
        SegmentedControl;

        /**
         * Reads "button", "image_button", "ImageButton"...; anything else gives null.
         */
        @JsonCreator
        public static ToolbarItemType fromString(String value) {
            if (value == null) return null;
            // Underscores are dropped before a case-insensitive name match, so "image_button"
            // becomes "imagebutton" and matches ImageButton.
            String name = value.replace("_", "");
            for (ToolbarItemType type : values()) {
                if (type.name().equalsIgnoreCase(name)) return type;
            }
            // An unknown type string gives a null itemType, so callers must handle null as well as
            // the four constants.
            return null;
        }
    }

    @JsonProperty("type")
    private ToolbarItemType itemType;

    @JsonProperty("title")
    private String title;

    @JsonProperty("image")
    private String image;

    /**
     * An int that reads as 0 when the JSON leaves "width" out.
     */
    @JsonProperty("width")
    private int width;

    @JsonProperty("on")
    private List<NavEvent> events = new ArrayList<>();

    /**
     * Filled from "elements" whatever the item type, so the type alone decides whether these are
     * used.
     */
    @JsonProperty("elements")
    private List<SegmentedControlElement> elements = new ArrayList<>();

    public ToolbarItemType getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public List<NavEvent> getEvents() {
        return events;
    }

    public List<SegmentedControlElement> getElements() {
        return elements;
    }

    /**
     * One segment of a segmented control: its label and the NavEvents run for it, separate from
     * the item's own events.
     */
    public static class SegmentedControlElement implements Serializable {

        private static final long serialVersionUID = -3306839925412003946L;

        @JsonProperty("title")
        private String title;

        @JsonProperty("on")
        private List<NavEvent> events = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public List<NavEvent> getEvents() {
            return events;
        }
    }
}
