/*
 * Builds six fixed toolbar layouts once, at class initialization, that spread the same annotation
 * tools over 4, 5, 6, 8, 10 or 26 top-level entries. An entry made from one id stands alone, while
 * an entry given an id array gathers those tool ids under a group id. The static block fills the
 * lists, and ToolbarPresetsProvider.getGroupPreset reads them back by slot count. Each wider
 * layout takes tools out of groups and gives them their own entries, ending with LIST_20, where no
 * tool is grouped.
 */
package o;

import com.pspdfkit.ui.toolbar.grouping.presets.MenuItem;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

// Toolbar item groupings, one list per number of available toolbar slots.
public final class ToolbarPresets {
    /**
     * Every preset offers the same 26 tools, each exactly once; only the grouping differs. Adding
     * or removing a tool means editing every list, or some slot counts would lose it. Apart from
     * LIST_20, a list's group count equals the number in its name, which is also the smallest slot
     * count ToolbarPresetsProvider maps to it. getGroupPreset hands these static instances out as they
     * are, so a change made through a returned list shows up in every later toolbar.
     */
    public static final List<MenuItem> LIST_4 = new ArrayList<>(4);
    /**
     * Capacities 4, 5, 6, 8 and 10 equal the number of add calls each of these lists gets in the
     * static block, so they fill without resizing.
     */
    public static final List<MenuItem> LIST_5 = new ArrayList<>(5);
    public static final List<MenuItem> LIST_6 = new ArrayList<>(6);
    public static final List<MenuItem> LIST_8 = new ArrayList<>(8);
    public static final List<MenuItem> LIST_10 = new ArrayList<>(10);

    /**
     * LIST_20 receives 26 single entries, more than its initial capacity of 20, so ArrayList
     * enlarges the backing array while the static block runs.
     */
    public static final List<MenuItem> LIST_20 = new ArrayList<>(20);

    static {
        // LIST_4 puts every tool other than drawing, eraser, picker, undo and redo into one markup
        // group of 13. That is the five text markup tools, then note, free text, callout and
        // signature, then image, stamp, camera and sound.
        LIST_4.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_markup, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout, R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction,
                R.id.pspdf__annotation_creation_toolbar_item_note, R.id.pspdf__annotation_creation_toolbar_item_freetext, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout, R.id.pspdf__annotation_creation_toolbar_item_signature,
                R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera, R.id.pspdf__annotation_creation_toolbar_item_sound
        }));
        // This ten-tool drawing group, the nine ink and shape tools plus the eraser, is repeated
        // unchanged in LIST_5 and LIST_6. LIST_8 and LIST_10 instead take the eraser out as its
        // own entry.
        LIST_4.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_drawing, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink, R.id.pspdf__annotation_creation_toolbar_item_line,
                R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square, R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon,
                R.id.pspdf__annotation_creation_toolbar_item_polyline, R.id.pspdf__annotation_creation_toolbar_item_eraser}));
        // The picker is a single, ungrouped entry in all six lists.
        LIST_4.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker));
        // Undo and redo share one group id here and in LIST_5 and LIST_6, so four slots hold the
        // 26 tools as 13 + 10 + 1 + 2.
        LIST_4.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo_redo, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_undo, R.id.pspdf__annotation_creation_toolbar_item_redo}));

        // In LIST_5, LIST_6 and LIST_8, markup keeps only the five text markup tools; LIST_10 adds
        // the callout to this set.
        LIST_5.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_markup, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction
        }));
        // The eight tools dropped from markup form a new writing group, giving 5 + 8 + 10 + 1 + 2
        // = 26 tools in five entries.
        LIST_5.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_writing, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_note, R.id.pspdf__annotation_creation_toolbar_item_freetext, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                R.id.pspdf__annotation_creation_toolbar_item_signature, R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp,
                R.id.pspdf__annotation_creation_toolbar_item_camera, R.id.pspdf__annotation_creation_toolbar_item_sound
        }));
        // Same ten tools in the same order as the LIST_4 drawing group; only the markup split
        // separates four slots from five.
        LIST_5.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_drawing, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square,
                R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline,
                R.id.pspdf__annotation_creation_toolbar_item_eraser
        }));
        // Picker and the undo/redo group keep the form and position they have in LIST_4.
        LIST_5.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker));
        LIST_5.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo_redo, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_undo, R.id.pspdf__annotation_creation_toolbar_item_redo
        }));

        // LIST_6 keeps the markup and drawing groups of LIST_5; its sixth slot comes from
        // splitting the writing group in two.
        LIST_6.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_markup, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction
        }));
        // Writing shrinks to note, free text, callout and signature, and the four media tools it
        // held in LIST_5 move to the multimedia group below.
        LIST_6.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_writing, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_note, R.id.pspdf__annotation_creation_toolbar_item_freetext, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                R.id.pspdf__annotation_creation_toolbar_item_signature
        }));
        // Drawing now sits between writing and multimedia, so the media tools follow the shapes
        // here, where in LIST_4 and LIST_5 they come before them.
        LIST_6.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_drawing, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square,
                R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline,
                R.id.pspdf__annotation_creation_toolbar_item_eraser
        }));
        // Multimedia gathers image, stamp, camera and sound, making 5 + 4 + 10 + 4 + 1 + 2 = 26
        // tools in six entries.
        LIST_6.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_multimedia, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera,
                R.id.pspdf__annotation_creation_toolbar_item_sound
        }));
        LIST_6.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker));
        // LIST_6 is the widest preset that still groups undo and redo; from eight slots up they
        // are separate entries.
        LIST_6.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo_redo, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_undo, R.id.pspdf__annotation_creation_toolbar_item_redo}));

        // LIST_8 reuses the LIST_6 markup, writing and multimedia groups. Its two extra slots come
        // from standing the eraser alone and from splitting undo/redo.
        LIST_8.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_markup, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction
        }));
        // Same four-tool writing group as LIST_6.
        LIST_8.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_writing, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_note, R.id.pspdf__annotation_creation_toolbar_item_freetext, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                R.id.pspdf__annotation_creation_toolbar_item_signature
        }));
        // Drawing loses the eraser here, leaving nine tools; the eraser reappears below as its own
        // entry.
        LIST_8.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_drawing, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square,
                R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline
        }));
        // Same multimedia group as LIST_6, still placed after drawing.
        LIST_8.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_multimedia, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera,
                R.id.pspdf__annotation_creation_toolbar_item_sound
        }));
        // The eraser taken out of drawing stands between multimedia and picker.
        LIST_8.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser));
        LIST_8.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker));
        // Undo and redo replace the single undo/redo group id used by the narrower presets, so 5 +
        // 4 + 9 + 4 + 1 + 1 + 1 + 1 = 26 tools fill eight entries.
        LIST_8.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo));
        LIST_8.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redo));

        // LIST_10's markup group has six tools because the callout moves in here; LIST_10 has no
        // writing group.
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_markup, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout
        }));
        // Note, free text and signature each become their own entry, so the one writing slot of
        // LIST_8 turns into three, which takes eight entries to ten.
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_note));
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext));
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_signature));
        // Same nine-tool drawing group, without the eraser, as in LIST_8.
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_drawing, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square,
                R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline
        }));
        // Multimedia is the same four-tool group as in LIST_6 and LIST_8.
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_multimedia, new int[]{
                R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera,
                R.id.pspdf__annotation_creation_toolbar_item_sound
        }));
        // The last four entries match LIST_8, which gives 6 + 3 + 9 + 4 + 4 = 26 tools in ten
        // entries.
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser));
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker));
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo));
        LIST_10.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redo));

        // LIST_20 has no groups: all 26 tools are single entries in the order LIST_8 shows them
        // once its groups are flattened. getGroupPreset also returns it for any capacity below 4
        // and for any capacity of at least 10 that reaches threshold.
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_highlight));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_squiggly));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_strikeout));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_underline));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redaction));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_note));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext_callout));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_signature));
        // The ink and shape tools follow signature here, as in LIST_6 to LIST_10, and not the
        // media tools, as in LIST_4 and LIST_5.
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_ink_pen));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_magic_ink));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_line));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_line_arrow));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_square));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_circle));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_polygon));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_polyline));
        // The four media tools come after the shapes, matching the multimedia group's place in the
        // wider presets.
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_image));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_stamp));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_camera));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_sound));
        // Eraser, picker, undo and redo close the list, each on its own, as in LIST_8 and LIST_10.
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo));
        LIST_20.add(new MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redo));
    }
}
