/*
 * Keeps one list's filter state: the filters to show and a map of selections kept by position
 * rather than by value. The id comes from the owning nav doc, so the same nav doc always gives the
 * same id. hasSelectedFilters and clearSelectedFilters both work on the shared selection map that
 * the getter hands out.
 */
package com.prirero.android.models;

import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.patched.ArrayMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The filters of one list and what is selected: filter position to the positions of its
 * selected choices.
 */
public class FiltersDocument implements Serializable {

    private static final long serialVersionUID = 6436311419829513617L;

    private String id;
    private ArrayList<Filter> availableFilters = new ArrayList<>();
    /**
     * Keys are indices into availableFilters and values are indices into that filter's
     * choicesName, so reordering either list changes what the stored positions point to.
     */
    private ArrayMap<Integer, HashSet<Integer>> selectedFilterChoices = new ArrayMap<>();

    /**
     * For example, a nav doc with id "agenda" gives "filters_agenda".
     */
    public static String generateFilterId(NavDoc navDoc) {
        return "filters_" + navDoc.getId();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<Filter> getAvailableFilters() {
        return availableFilters;
    }

    public void setAvailableFilters(ArrayList<Filter> availableFilters) {
        this.availableFilters = availableFilters;
    }

    public ArrayMap<Integer, HashSet<Integer>> getSelectedFilterChoices() {
        return selectedFilterChoices;
    }

    public void setSelectedFilterChoices(ArrayMap<Integer, HashSet<Integer>> selectedFilterChoices) {
        this.selectedFilterChoices = selectedFilterChoices;
    }

    /**
     * True when some filter has at least one selected choice.
     */
    public boolean hasSelectedFilters() {
        // A null map, which only the setter can cause, counts as nothing selected.
        if (selectedFilterChoices == null) return false;
        for (HashSet<Integer> choices : selectedFilterChoices.values()) {
            // A filter whose key maps to an empty or null set counts as unselected, so leftover
            // keys alone don't make this true.
            if (choices != null && !choices.isEmpty()) return true;
        }
        return false;
    }

    public void clearSelectedFilters() {
        // Empties the map in place, so anyone holding it from the getter sees it cleared;
        // availableFilters is left as it was.
        if (selectedFilterChoices != null) selectedFilterChoices.clear();
    }
}
