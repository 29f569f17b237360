/*
 * Static helpers that turn annotations, annotation tools and outline entries into what the UI
 * shows: color palettes, icon drawables, string and color resource ids, and display text. Other
 * helpers test whether an annotation or form element may be shown or edited. A third group writes
 * style values such as line width, font, text size, line ends and redaction settings into an
 * annotation's property store. Type-specific setters return false without writing when the
 * annotation's type does not match; they do not throw. For free text, font and size changes are
 * followed by a relayout when both a Size and a LayoutContext are passed. The only mutable shared
 * state is the lazily cached default font k.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.framework.jni.NativeFormFlags;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;
import com.pspdfkit.utils.Size;
import com.tevapharm.tevameetings.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import shared.AnnotationCreatorProvider;
import shared.AnnotationFont;
import shared.BaseAnnotation;
import shared.BaseFileAnnotation;
import shared.BaseFormElement;
import shared.BaseInkAnnotation;
import shared.BaseLineAnnotation;
import shared.BaseNoteAnnotation;
import shared.BasePolygonAnnotation;
import shared.BasePolylineAnnotation;
import shared.BaseRedactionAnnotation;
import shared.BaseShapeAnnotation;
import shared.BaseSoundAnnotation;
import shared.BaseStampAnnotation;
import shared.BaseTextMarkupAnnotation;
import shared.ContextColors;
import shared.LayoutContext;
import shared.OutlineEntry;
import shared.ValuePair;

/**
 * Every member is static. The cached font k is the only field that changes, and it is read and
 * written only inside a() while holding the class lock.
 */
public class gg {
    /**
     * Null until the first call to a(). After that a() always leaves it non-null, and nothing in
     * this class clears it.
     */
    private static AnnotationFont k;

    /**
     * 18 opaque colors built with Color.rgb. The list is wrapped as unmodifiable because it is
     * shared by every caller, so add or set on it throws UnsupportedOperationException.
     */
    public static final List<Integer> a = Collections.unmodifiableList(Arrays.asList(Color.rgb(255, 255, 255), Color.rgb(188, 198, 203), Color.rgb(130, 141, 147), Color.rgb(85, 93, 97), Color.rgb(0, 0, 0), Color.rgb(109, 80, 52), Color.rgb(192, 39, 76), Color.rgb(223, 71, 79), Color.rgb(245, 164, 42), Color.rgb(254, 232, 49), Color.rgb(158, 214, 0), Color.rgb(63, 179, 60), Color.rgb(8, 204, 180), Color.rgb(34, 147, 251), Color.rgb(75, 100, 227), Color.rgb(143, 91, 255), Color.rgb(226, 67, 252), Color.rgb(253, 99, 145)));
    /**
     * Also 18 entries. The first is 0, which as an ARGB int has zero alpha. The rest match list a,
     * except that a's (109, 80, 52) entry is missing.
     */
    public static final List<Integer> b_3 = Collections.unmodifiableList(Arrays.asList(0, Color.rgb(255, 255, 255), Color.rgb(188, 198, 203), Color.rgb(130, 141, 147), Color.rgb(85, 93, 97), Color.rgb(0, 0, 0), Color.rgb(192, 39, 76), Color.rgb(223, 71, 79), Color.rgb(245, 164, 42), Color.rgb(254, 232, 49), Color.rgb(158, 214, 0), Color.rgb(63, 179, 60), Color.rgb(8, 204, 180), Color.rgb(34, 147, 251), Color.rgb(75, 100, 227), Color.rgb(143, 91, 255), Color.rgb(226, 67, 252), Color.rgb(253, 99, 145)));
    /**
     * Six opaque colors, also shared and read-only.
     */
    public static final List<Integer> c_2 = Collections.unmodifiableList(Arrays.asList(Color.rgb(255, 238, 88), Color.rgb(255, 167, 38), Color.rgb(239, 83, 80), Color.rgb(236, 64, 122), Color.rgb(66, 165, 245), Color.rgb(102, 187, 106)));
    /**
     * Ten colors, ending in a run of greys from (250, 250, 250) down to (33, 33, 33).
     */
    public static final List<Integer> d = Collections.unmodifiableList(Arrays.asList(Color.rgb(244, 67, 54), Color.rgb(139, 195, 74), Color.rgb(33, 150, 243), Color.rgb(252, 237, 140), Color.rgb(233, 30, 99), Color.rgb(250, 250, 250), Color.rgb(224, 224, 224), Color.rgb(158, 158, 158), Color.rgb(66, 66, 66), Color.rgb(33, 33, 33)));
    /**
     * 15 entries that mix raw ARGB ints with Color.rgb values. From the sixth entry on, it repeats
     * most of list d, but the last entry is pure black instead of (33, 33, 33).
     */
    public static final List<Integer> e = Collections.unmodifiableList(Arrays.asList(-8781810, -13281254, -15459505, -13491091, -3563453, Color.rgb(244, 67, 54), Color.rgb(139, 195, 74), Color.rgb(33, 150, 243), Color.rgb(252, 237, 140), Color.rgb(233, 30, 99), -11010038, Color.rgb(224, 224, 224), Color.rgb(158, 158, 158), Color.rgb(66, 66, 66), Color.rgb(0, 0, 0)));

    /**
     * The 12 note icon names offered for selection. Every one is a key in g, while g has one more
     * key, "Key", that is not listed here.
     */
    public static final List<String> f = Collections.unmodifiableList(Arrays.asList("Comment", "RightPointer", "RightArrow", "Check", "Circle", "Cross", "Insert", "NewParagraph", "Note", "Paragraph", "Help", "Star"));
    /**
     * Maps a note icon name to its drawable. Lookups go through Map.get, so names must match
     * exactly, including case; "note" does not find the "Note" entry.
     */
    private static final Map<String, Integer> g = uf.a(qg.a("Comment", Integer.valueOf(R.drawable.pspdf__note_icon_comment)), qg.a("RightPointer", Integer.valueOf(R.drawable.pspdf__note_icon_right_pointer)), qg.a("RightArrow", Integer.valueOf(R.drawable.pspdf__note_icon_right_arrow)), qg.a("Check", Integer.valueOf(R.drawable.pspdf__note_icon_check)), qg.a("Circle", Integer.valueOf(R.drawable.pspdf__note_icon_circle)), qg.a("Cross", Integer.valueOf(R.drawable.pspdf__note_icon_cross)), qg.a("Insert", Integer.valueOf(R.drawable.pspdf__note_icon_insert)), qg.a("NewParagraph", Integer.valueOf(R.drawable.pspdf__note_icon_new_paragraph)), qg.a("Note", Integer.valueOf(R.drawable.pspdf__note_icon_note)), qg.a("Paragraph", Integer.valueOf(R.drawable.pspdf__note_icon_paragraph)), qg.a("Help", Integer.valueOf(R.drawable.pspdf__note_icon_help)), qg.a("Star", Integer.valueOf(R.drawable.pspdf__note_icon_star)), qg.a("Key", Integer.valueOf(R.drawable.pspdf__note_icon_key)));
    /**
     * Drawable that b(String) returns when a name has no entry in g.
     */
    private static final Integer h = Integer.valueOf(R.drawable.pspdf__note_icon_note);
    /**
     * File icon names to drawables; four entries.
     */
    private static final Map<String, Integer> i = uf.a(qg.a("Graph", Integer.valueOf(R.drawable.pspdf__file_icon_graph)), qg.a("Paperclip", Integer.valueOf(R.drawable.pspdf__file_icon_paperclip)), qg.a("PushPin", Integer.valueOf(R.drawable.pspdf__file_icon_push_pin)), qg.a("Tag", Integer.valueOf(R.drawable.pspdf__file_icon_tag)));
    /**
     * Fallback for file icon names missing from i.
     */
    private static final Integer j = Integer.valueOf(R.drawable.pspdf__file_icon_paperclip);

    /**
     * Looks the name up in g and falls back to h. For example, "Star" yields its own drawable,
     * while "Unknown" yields the same drawable as "Note".
     */
    public static int b(String str) {
        Integer num = g.get(str);
        if (num == null) {
            num = h;
        }
        return num.intValue();
    }

    /**
     * Chooses the marker drawable by runtime class. Note and file annotations read their icon name
     * from property key 4000. Sound annotations always get one fixed drawable. Any other
     * annotation throws IllegalArgumentException, so callers must pass only these three kinds.
     */
    public static int c(BaseAnnotation annotation) {
        String str = "Note";
        Integer num;
        if (annotation instanceof BaseNoteAnnotation) {
            // A missing name becomes "Note". An unknown name is handled by b(String), which also
            // ends at the note drawable.
            String iconName = ((BaseNoteAnnotation) annotation).properties.e(4000);
            if (iconName != null) {
                str = iconName;
            }
            return b(str);
        } else if (annotation instanceof BaseFileAnnotation) {
            String fileIconName = ((BaseFileAnnotation) annotation).properties.e(4000);
            // A missing file icon name defaults to "PushPin", but an unrecognized name falls back
            // to j. So null gives the push-pin drawable and "Foo" gives the paperclip drawable.
            if (fileIconName == null) {
                fileIconName = "PushPin";
            }
            num = i.get(fileIconName);
            if (num == null) {
                num = j;
            }
            return num.intValue();
        } else if (annotation instanceof BaseSoundAnnotation) {
            ((BaseSoundAnnotation) annotation).properties.e(4000);
            return R.drawable.pspdf__ic_sound;
        } else {
            throw new IllegalArgumentException("Only note and file annotations are supported.");
        }
    }

    /**
     * Switching on ordinals ties the result to the declaration order of AnnotationType; adding or
     * reordering constants there silently changes the mapping. Unlisted ordinals get the default
     * id. For ordinals 9, 10, 11, 13, 20, 21 and 26, the id returned here is the same one
     * a(Context, BaseAnnotation) uses as fallback text.
     */
    public static int a(AnnotationType annotationType) {
        // Cases are AnnotationType ordinals.
        switch (annotationType.ordinal()) {
            case 3:
                return 2132017556;
            case 6:
                return 2132017566;
            case 4:
                return 2132017567;
            case 5:
                return 2132017569;
            case 8:
                return 2132017557;
            case 11:
                return 2132017438;
            case 13:
                return 2132017449;
            case 9:
                return 2132017447;
            case 10:
                return 2132017432;
            case 20:
                return 2132017441;
            case 21:
                return 2132017442;
            case 7:
                return 2132017555;
            case 26:
                return 2132017443;
            default:
                return 2132017452;
        }
    }

    /**
     * The eraser has no annotation type of its own, so it gets a fixed id. Every other tool is
     * resolved through its ResultReceiver annotation type and a(AnnotationType).
     */
    public static int b(AnnotationTool annotationTool) {
        return annotationTool == AnnotationTool.ERASER ? 2132017433 : a(annotationTool.ResultReceiver);
    }

    /**
     * Same as the three-argument overload with the variant from AnnotationToolVariant.write().
     */
    public static int a(Context context, AnnotationTool annotationTool) {
        return a(context, annotationTool, AnnotationToolVariant.write());
    }

    /**
     * Resolves a default color for the tool through ContextColors.getColor with the given context.
     * Ordinal 20 is the only case that skips the resource lookup and returns 0.
     */
    public static int a(Context context, AnnotationTool annotationTool, AnnotationToolVariant annotationToolVariant) {
        // Cases are AnnotationTool ordinals.
        switch (annotationTool.ordinal()) {
            case 1:
                return ContextColors.getColor(context, 2131099927);
            case 2:
                return ContextColors.getColor(context, 2131099931);
            case 3:
                return ContextColors.getColor(context, 2131099932);
            case 4:
                return ContextColors.getColor(context, 2131099930);
            case 5:
                return ContextColors.getColor(context, 2131099926);
            case 7:
                // Variants are compared with equals, so any variant equal to the highlighter
                // preset gets the same color as tool ordinal 1 and the default case. All other
                // variants of this tool share the color of the ordinal 8 group.
                if (annotationToolVariant.equals(AnnotationToolVariant.AudioAttributesCompatParcelizer(AnnotationToolVariant.Preset.HIGHLIGHTER))) {
                    return ContextColors.getColor(context, 2131099927);
                }
                return ContextColors.getColor(context, 2131099928);
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return ContextColors.getColor(context, 2131099928);
            case 20:
                return 0;
            case 21:
                return ContextColors.getColor(context, 2131099929);
            default:
                return ContextColors.getColor(context, 2131099927);
        }
    }

    /**
     * Returns -16777216 for tool ordinal 21 and 0 for every other tool.
     */
    public static int a(AnnotationTool annotationTool) {
        return annotationTool.ordinal() == 21 ? -16777216 : 0;
    }

    /**
     * False only for ANNOTATION_NOTE; every other property passes.
     */
    public static boolean a(AnnotationProperty annotationProperty) {
        return annotationProperty != AnnotationProperty.ANNOTATION_NOTE;
    }

    /**
     * The cast to ha throws ClassCastException for any other OutlineEntry implementation. When
     * ha.c() is non-null, the entry's own title is ignored even if it is non-empty. The result is
     * then what c.a returns, or a resource string when that is null.
     */
    public static String a(Context context, OutlineEntry outlineEntry) {
        String title;
        if (((ha) outlineEntry).c() == null) {
            title = outlineEntry.getTitle();
            // A null title and an empty title both fall back to the same resource string.
            if (title == null || title.length() == 0) {
                return uf.d(context, 2132017412);
            }
        } else {
            title = c.a(((ha) outlineEntry).c());
            if (title == null) {
                return uf.d(context, 2132017748);
            }
        }
        return title;
    }

    /**
     * Stamps are answered by p2.a. Every other type reads property key 10 through properties.a
     * with 0 as the second argument.
     */
    public static int a(BaseAnnotation annotation) {
        if (annotation.getType() == AnnotationType.STAMP) {
            return p2.a((BaseStampAnnotation) annotation);
        }
        return annotation.properties.a(10, 0).intValue();
    }

    /**
     * A null element returns false instead of throwing. Otherwise both flags are checked: the
     * native form field must not be READONLY, and the widget annotation must not have
     * LOCKEDCONTENTS.
     */
    public static boolean a(BaseFormElement formElement) {
        return formElement != null && !formElement.formField.nativeFormField.getFlags().contains(NativeFormFlags.READONLY) && !formElement.annotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS);
    }

    /**
     * True only for a non-null annotation that is neither HIDDEN nor NOVIEW and is not a reply. A
     * reply is detected either from the inReplyTo field or from the reply UUID on the internal
     * annotation, so a link set on either side excludes it.
     */
    public static boolean m(BaseAnnotation annotation) {
        boolean isReply = false;
        if (annotation == null || annotation.hasFlag(AnnotationFlags.HIDDEN) || annotation.hasFlag(AnnotationFlags.NOVIEW)) {
            return false;
        }
        if (annotation.inReplyTo != null || annotation.internalAnnotation.getInReplyToUuid() != null) {
            isReply = true;
        }
        return !isReply;
    }

    public static boolean n(BaseAnnotation annotation) {
        // Property key 6 is the slot where a(AnnotationCreatorProvider, BaseAnnotation) stores the
        // creator name. equalsIgnoreCase returns false for a null argument, so an annotation with
        // no creator gives false here.
        return "AutoCAD SHX Text".equalsIgnoreCase(annotation.properties.e(6));
    }

    public static boolean l(BaseAnnotation annotation) {
        // Free text and note annotations always give false, as does any annotation for which n is
        // true. Otherwise, when k is true the contents are not checked; when k is false the
        // contents must be non-empty. Example: a read-only ink annotation with empty contents
        // makes k false and then fails the contents test, so the result is false.
        return !(annotation.getType() == AnnotationType.FREETEXT || annotation.getType() == AnnotationType.NOTE) && (!k(annotation) ? !TextUtils.isEmpty(annotation.getContents()) : true) && !n(annotation);
    }

    /**
     * Acts only on ordinal 26, the same ordinal d reads. Other types return false and nothing is
     * written. The int is converted through uf.d before being stored under key 8001.
     */
    public static boolean a(BaseAnnotation annotation, int i) {
        if (annotation.getType().ordinal() != 26) {
            return false;
        }
        ((BaseRedactionAnnotation) annotation).properties.a(8001, (Object) Integer.valueOf(uf.d(i)));
        return true;
    }

    /**
     * Same guard as above; the boolean is stored under key 8003.
     */
    public static boolean a(BaseAnnotation annotation, boolean z) {
        if (annotation.getType().ordinal() != 26) {
            return false;
        }
        ((BaseRedactionAnnotation) annotation).properties.a(8003, (Object) Boolean.valueOf(z));
        return true;
    }

    /**
     * Stores the text under key 8002, which d returns for the same ordinal.
     */
    public static boolean b(BaseAnnotation annotation, String str) {
        if (annotation.getType().ordinal() != 26) {
            return false;
        }
        ((BaseRedactionAnnotation) annotation).properties.a(8002, str);
        return true;
    }

    /**
     * Only OverlayLayoutParams are measured; all other params give 0. The float screen-rect width
     * is truncated by the int cast before it reaches uf.b and uf.a.
     */
    public static int a(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof OverlayLayoutParams) {
            RectF screenRect = ((OverlayLayoutParams) layoutParams).AudioAttributesCompatParcelizer.getScreenRect();
            return (uf.b((int) screenRect.width(), -1, null) * 4) * uf.a((int) screenRect.width(), -1, null);
        }
        return 0;
    }

    public static boolean o(BaseAnnotation annotation) {
        return annotation.getType() == AnnotationType.STAMP;
    }

    /**
     * Builds on m, so a hidden, no-view or reply annotation is never counted here, in addition to
     * read-only ones. A null annotation gives false without throwing.
     */
    public static boolean k(BaseAnnotation annotation) {
        return annotation != null && m(annotation) && !annotation.hasFlag(AnnotationFlags.READONLY);
    }

    public static boolean i(BaseAnnotation annotation) {
        // False only for LINE and SOUND; every other type gives true.
        return (annotation.getType() == AnnotationType.LINE || annotation.getType() == AnnotationType.SOUND) ? false : true;
    }

    public static boolean j(BaseAnnotation annotation) {
        // False for ordinals 3 through 6, whose display text a(Context, BaseAnnotation) builds
        // through the contents-then-marked-text helper, and for ordinal 26, the ordinal the
        // redaction setters accept.
        switch (annotation.getType().ordinal()) {
            case 3:
            case 6:
            case 4:
            case 5:
            case 26:
                return false;
            default:
                return true;
        }
    }

    public static boolean p(BaseAnnotation annotation) {
        // Both conditions are required, so a flagged line annotation still gives false.
        return annotation.isFlagged() && annotation.getType() != AnnotationType.LINE;
    }

    /**
     * Tries, in order, the annotation contents, then the marked text when the annotation is a
     * text-markup annotation, and finally the given fallback. A markup annotation with empty
     * contents but marked text "foo" therefore yields "foo".
     */
    private static String a(BaseAnnotation annotation, String str) {
        String contents = annotation.getContents();
        if (!TextUtils.isEmpty(contents)) {
            return contents;
        }
        if (annotation instanceof BaseTextMarkupAnnotation) {
            contents = ((BaseTextMarkupAnnotation) annotation).getMarkedText();
            if (!TextUtils.isEmpty(contents)) {
                return contents;
            }
        }
        return str;
    }

    /**
     * Builds the list text for an annotation. Most branches return the contents, or a localized
     * fallback when the contents are empty. Some branches add or replace content; those are noted
     * below. The default branch returns "" instead of null, so the result is never null when the
     * string lookups return non-null.
     */
    public static String a(Context context, BaseAnnotation annotation) {
        switch (annotation.getType().ordinal()) {
            case 7: {
                String fallback = uf.d(context, 2132017435);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            case 5:
                return a(annotation, uf.d(context, 2132017451));
            case 6:
                return a(annotation, uf.d(context, 2132017448));
            case 4:
                return a(annotation, uf.d(context, 2132017450));
            case 3:
                return a(annotation, uf.d(context, 2132017436));
            case 19: {
                String fallback = uf.d(context, 2132017446);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            // Joins the stamp's own text from key 6002 and the contents with ": ". For example,
            // stamp text "Approved" and contents "ok" give "Approved: ok". Only "ok" gives "ok",
            // and neither gives the fallback.
            case 13: {
                String fallback = uf.d(context, 2132017449);
                StringBuilder stringBuilder = new StringBuilder();
                boolean hasStampText = false;
                if (annotation instanceof BaseStampAnnotation) {
                    String stampText = ((BaseStampAnnotation) annotation).properties.e(6002);
                    if (!TextUtils.isEmpty(stampText)) {
                        stringBuilder.append(stampText);
                        hasStampText = true;
                    }
                }
                String contents = annotation.getContents();
                if (!TextUtils.isEmpty(contents)) {
                    // The separator is added only when stamp text came first, so text made from
                    // contents alone never starts with ": ".
                    if (hasStampText) {
                        stringBuilder.append(": ");
                    }
                    stringBuilder.append(contents);
                }
                String text = stringBuilder.toString();
                return !TextUtils.isEmpty(text) ? text : fallback;
            }
            case 11: {
                String fallback = uf.d(context, 2132017438);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            case 12: {
                String fallback = uf.d(context, 2132017440);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            // Non-empty contents are returned as they are. Otherwise the fallback is followed by
            // ", " and a count phrase, so the ink text is never empty.
            case 8: {
                String fallback = uf.d(context, 2132017437);
                StringBuilder stringBuilder = new StringBuilder();
                String contents = annotation.getContents();
                if (!TextUtils.isEmpty(contents)) {
                    stringBuilder.append(contents);
                } else {
                    stringBuilder.append(fallback);
                    if (annotation instanceof BaseInkAnnotation) {
                        // Property key 100 is read as a list. When it is missing, an empty list
                        // stands in, so the count is 0 instead of a NullPointerException.
                        // lineCount is passed to uf.a both as its own argument and inside the
                        // format array.
                        List lines = ((BaseInkAnnotation) annotation).properties.a(100, List.class);
                        int lineCount = (lines == null ? new ArrayList<>() : lines).size();
                        stringBuilder.append(", ");
                        stringBuilder.append(uf.a(context, 2131886103, null, lineCount, new Object[]{Integer.valueOf(lineCount)}));
                    }
                }
                return stringBuilder.toString();
            }
            case 9: {
                String fallback = uf.d(context, 2132017447);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            case 10: {
                String fallback = uf.d(context, 2132017432);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            case 20: {
                String fallback = uf.d(context, 2132017441);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            case 21: {
                String fallback = uf.d(context, 2132017442);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            // Link annotations ignore the contents and use property key 2 instead.
            case 2: {
                String fallback = uf.d(context, 2132017439);
                String linkText = annotation.properties.e(2);
                return !TextUtils.isEmpty(linkText) ? linkText : fallback;
            }
            case 18: {
                String fallback = uf.d(context, 2132017434);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            // Ordinals 15 and 16 always return a fixed string, whatever the contents are.
            case 15:
                return uf.d(context, 2132017444);
            case 16:
                return uf.d(context, 2132017445);
            case 26: {
                String fallback = uf.d(context, 2132017443);
                String contents = annotation.getContents();
                return !TextUtils.isEmpty(contents) ? contents : fallback;
            }
            default: {
                String text = annotation.properties.e(2);
                return TextUtils.isEmpty(text) ? "" : text;
            }
        }
    }

    /**
     * Maps each of the 13 keys in g, including "Key", to a string resource id; unknown names give
     * 0. The switch on hashCode narrows the candidates, and the equals check inside each case
     * guards against a different string with the same hash. A null name throws
     * NullPointerException at hashCode.
     */
    public static int a(String str) {
        int index = -1;
        switch (str.hashCode()) {
            case -2099925287:
                if (str.equals("Insert")) {
                    index = 0;
                    break;
                }
                break;
            case -1876924466:
                if (str.equals("NewParagraph")) {
                    index = 1;
                    break;
                }
                break;
            case -1679915457:
                if (str.equals("Comment")) {
                    index = 2;
                    break;
                }
                break;
            case -341710514:
                if (str.equals("Paragraph")) {
                    index = 3;
                    break;
                }
                break;
            case 75327:
                if (str.equals("Key")) {
                    index = 4;
                    break;
                }
                break;
            case 2245473:
                if (str.equals("Help")) {
                    index = 5;
                    break;
                }
                break;
            case 2434066:
                if (str.equals("Note")) {
                    index = 6;
                    break;
                }
                break;
            case 2587250:
                if (str.equals("Star")) {
                    index = 7;
                    break;
                }
                break;
            case 65074408:
                if (str.equals("Check")) {
                    index = 8;
                    break;
                }
                break;
            case 65382432:
                if (str.equals("Cross")) {
                    index = 9;
                    break;
                }
                break;
            case 578064237:
                if (str.equals("RightArrow")) {
                    index = 10;
                    break;
                }
                break;
            case 1802375329:
                if (str.equals("RightPointer")) {
                    index = 11;
                    break;
                }
                break;
            case 2018617584:
                if (str.equals("Circle")) {
                    index = 12;
                    break;
                }
                break;
        }
        switch (index) {
            case 0:
                return 2132017611;
            case 1:
                return 2132017613;
            case 2:
                return 2132017608;
            case 3:
                return 2132017614;
            case 4:
                return 2132017612;
            case 5:
                return 2132017610;
            case 6:
                return 2132017618;
            case 7:
                return 2132017617;
            case 8:
                return 2132017606;
            case 9:
                return 2132017609;
            case 10:
                return 2132017615;
            case 11:
                return 2132017616;
            case 12:
                return 2132017607;
            default:
                return 0;
        }
    }

    /**
     * Converts the int width to float, so 3 is stored as 3.0f. Ordinals 11, 20 and 21 write
     * property key 101 on the shape. Ink uses setLineWidth. Ordinals 7, 9 and 10 write key 101
     * directly. Any other type returns false without writing.
     */
    public static boolean b(BaseAnnotation annotation, int i, Size size, LayoutContext layoutContext) {
        switch (annotation.getType().ordinal()) {
            case 11:
            case 20:
            case 21:
                ((BaseShapeAnnotation) annotation).properties.a(101, (Object) Float.valueOf((float) i));
                return true;
            case 8:
                ((BaseInkAnnotation) annotation).setLineWidth((float) i);
                return true;
            case 7:
            case 9:
            case 10:
                annotation.properties.a(101, (Object) Float.valueOf((float) i));
                // The relayout needs a real FreeTextAnnotation plus a non-null size and
                // layoutContext. If any of these is missing, the width is still stored and true is
                // returned.
                if (!(annotation instanceof FreeTextAnnotation) || size == null || layoutContext == null) {
                    return true;
                }
                a((FreeTextAnnotation) annotation, layoutContext, size);
                return true;
            default:
                return false;
        }
    }

    /**
     * Finds the tool that would create this annotation, paired with the variant from the internal
     * annotation.
     */
    public static ValuePair<AnnotationTool, AnnotationToolVariant> e(BaseAnnotation annotation) {
        AnnotationTool annotationTool = AnnotationTool.NONE;
        if (annotation.getType() != AnnotationType.FREETEXT) {
            // Tools are scanned in declaration order and the first whose ResultReceiver matches
            // the type wins. If several tools share a type, the earliest declared one is chosen.
            // When none match, the result stays NONE.
            AnnotationTool[] values = AnnotationTool.values();
            int length = values.length;
            for (int i = 0; i < length; i++) {
                AnnotationTool candidate = values[i];
                if (annotation.getType() == candidate.ResultReceiver) {
                    annotationTool = candidate;
                    break;
                }
            }
        } else if (annotation instanceof FreeTextAnnotation) {
            // An empty point list means a plain text box and any points mean a callout. A FREETEXT
            // annotation that is not a FreeTextAnnotation instance keeps NONE.
            if (((FreeTextAnnotation) annotation).MediaMetadataCompat().isEmpty()) {
                annotationTool = AnnotationTool.FREETEXT;
            } else {
                annotationTool = AnnotationTool.FREETEXT_CALLOUT;
            }
        }
        return new ValuePair(annotationTool, annotation.internalAnnotation.getVariant());
    }

    /**
     * Callers must handle null, which is returned for every type without line ends and for free
     * text that is not a callout.
     */
    public static ValuePair<LineEndType, LineEndType> g(BaseAnnotation annotation) {
        switch (annotation.getType().ordinal()) {
            case 11:
                return ((BaseLineAnnotation) annotation).getLineEnds();
            case 21:
                return ((BasePolylineAnnotation) annotation).getLineEnds();
            case 7:
                FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                // Property key 1000 is used as an index into FreeTextAnnotationIntent.values(). A
                // stored value outside that range throws ArrayIndexOutOfBoundsException.
                if (FreeTextAnnotation.FreeTextAnnotationIntent.values()[freeTextAnnotation.properties.a(1000, 0).intValue()] == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
                    List list = (List) freeTextAnnotation.properties.a(102, ArrayList.class);
                    // A callout has only one configurable end. It takes the first entry of the
                    // list at key 102, or NONE when the list is missing or empty, and the second
                    // end is always NONE.
                    LineEndType lineEndType = list != null && list.size() != 0 ? (LineEndType) list.get(0) : LineEndType.NONE;
                    return new ValuePair<>(lineEndType, LineEndType.NONE);
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Lines give a fixed-size two-element list from Arrays.asList, and unsupported types give
     * Collections.emptyList(). Neither list supports add or remove.
     */
    public static List<PointF> h(BaseAnnotation annotation) {
        switch (annotation.getType().ordinal()) {
            case 11:
                ValuePair endpoints = ((BaseLineAnnotation) annotation).getEndpoints();
                return Arrays.asList(new PointF[]{(PointF) endpoints.first, (PointF) endpoints.second});
            case 20:
                return ((BasePolygonAnnotation) annotation).getPoints();
            case 21:
                return ((BasePolylineAnnotation) annotation).getPoints();
            case 7:
                return ((FreeTextAnnotation) annotation).MediaMetadataCompat();
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Uses the same type dispatch as g, so a type whose ends g reports as null also fails here
     * with false.
     */
    public static boolean a(BaseAnnotation annotation, LineEndType lineEndType, LineEndType lineEndType2) {
        switch (annotation.getType().ordinal()) {
            case 11:
                ((BaseLineAnnotation) annotation).setLineEnds(lineEndType, lineEndType2);
                return true;
            case 21:
                ((BasePolylineAnnotation) annotation).setLineEnds(lineEndType, lineEndType2);
                return true;
            case 7:
                FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                if (FreeTextAnnotation.FreeTextAnnotationIntent.values()[freeTextAnnotation.properties.a(1000, 0).intValue()] != FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
                    return false;
                }
                // For callouts only the first end type is passed on; the second argument is
                // ignored.
                freeTextAnnotation.read(lineEndType);
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads back the text that b(BaseAnnotation, String) stores under key 8002. Every other type
     * gives null.
     */
    public static String d(BaseAnnotation annotation) {
        if (annotation.getType().ordinal() == 26) {
            return ((BaseRedactionAnnotation) annotation).properties.e(8002);
        }
        return null;
    }

    /**
     * Non-free-text annotations give null. Free text looks up the font name from property key 1001
     * with getFontByName on the object b.p() returns.
     */
    public static AnnotationFont b(BaseAnnotation annotation) {
        if (annotation.getType() != AnnotationType.FREETEXT) {
            return null;
        }
        return b.p().getFontByName(((FreeTextAnnotation) annotation).properties.e(1001));
    }

    /**
     * The font name goes to key 1001, the same key b(BaseAnnotation) reads. A null font throws at
     * font.name. Unlike the text-size setter below, no native synchronization happens here.
     */
    public static boolean a(BaseAnnotation annotation, AnnotationFont font, Size size, LayoutContext layoutContext) {
        if (annotation.getType() != AnnotationType.FREETEXT) {
            return false;
        }
        FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
        freeTextAnnotation.properties.a(1001, (Object) font.name);
        if (!(size == null || layoutContext == null)) {
            a(freeTextAnnotation, layoutContext, size);
        }
        return true;
    }

    /**
     * Stores the size as a float under key 1002 and then synchronizes the internal annotation. The
     * sync runs before the optional relayout, so it happens even when size or layoutContext is
     * null.
     */
    public static boolean a(BaseAnnotation annotation, int i, Size size, LayoutContext layoutContext) {
        if (annotation.getType() != AnnotationType.FREETEXT) {
            return false;
        }
        FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
        freeTextAnnotation.properties.a(1002, (Object) Float.valueOf((float) i));
        freeTextAnnotation.internalAnnotation.synchronizeToNativeObjectIfAttached();
        if (!(size == null || layoutContext == null)) {
            a(freeTextAnnotation, layoutContext, size);
        }
        return true;
    }

    /**
     * Shared relayout step for the line-width, font and text-size setters. It passes null as
     * uf.a's last argument.
     */
    private static void a(FreeTextAnnotation freeTextAnnotation, LayoutContext layoutContext, Size size) {
        uf.a(freeTextAnnotation, layoutContext, size, null);
    }

    /**
     * Never overwrites an existing creator. It also writes nothing when the provider returns null,
     * so property key 6 can remain unset after this call.
     */
    public static void a(AnnotationCreatorProvider creatorProvider, BaseAnnotation annotation) {
        if (annotation.properties.e(6) == null) {
            String annotationCreator = creatorProvider.getAnnotationCreator();
            if (annotationCreator != null) {
                annotation.properties.a(6, annotationCreator);
            }
        }
    }

    /**
     * Returns a boxed Integer because unlisted ordinals yield null, which callers must check.
     */
    public static Integer f(BaseAnnotation annotation) {
        switch (annotation.getType().ordinal()) {
            case 2:
                return R.drawable.pspdf__ic_link;
            case 3:
                return R.drawable.pspdf__ic_highlight;
            case 4:
                return R.drawable.pspdf__ic_strikeout;
            case 5:
                return R.drawable.pspdf__ic_underline;
            case 6:
                return R.drawable.pspdf__ic_squiggly;
            case 7:
                // Reads the intent the same way g does, so a callout and a plain text box get
                // different drawables.
                return FreeTextAnnotation.FreeTextAnnotationIntent.values()[((FreeTextAnnotation) annotation).properties.a(1000, 0).intValue()] == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT ? R.drawable.pspdf__ic_freetext_callout : R.drawable.pspdf__ic_freetext;
            case 8:
                return R.drawable.pspdf__ic_stylus;
            case 13:
                return R.drawable.pspdf__ic_stamp;
            case 9:
                return R.drawable.pspdf__ic_square;
            case 10:
                return R.drawable.pspdf__ic_circle;
            case 20:
                return R.drawable.pspdf__ic_polygon;
            case 21:
                return R.drawable.pspdf__ic_polyline;
            case 11:
                return R.drawable.pspdf__ic_line;
            case 12:
                // Uses the same "Note" default and g lookup as c, so a note shows the same icon in
                // both places.
                String iconName = ((BaseNoteAnnotation) annotation).properties.e(4000);
                if (iconName == null) {
                    iconName = "Note";
                }
                return b(iconName);
            case 15:
                return R.drawable.pspdf__ic_richmedia;
            case 16:
                return R.drawable.pspdf__ic_richmedia;
            case 18:
                return R.drawable.pspdf__ic_file;
            case 17:
                return R.drawable.pspdf__ic_widget;
            case 19:
                return R.drawable.pspdf__ic_sound;
            case 26:
                return R.drawable.pspdf__ic_redaction;
            case 14:
                return R.drawable.pspdf__ic_caret;
            default:
                return null;
        }
    }

    /**
     * Resolves the default font once under the class lock; later calls return the cached value.
     * The fallbacks run in order: "Roboto" by name, then the first available font, then a font
     * named "DroidSans". The warning is logged at most once, because the last fallback always sets
     * k.
     */
    public static AnnotationFont a() {
        AnnotationFont font;
        synchronized (gg.class) {
            if (k == null) {
                k = b.p().getFontByName("Roboto");
                if (k == null) {
                    if (b.p().getAvailableFonts().isEmpty()) {
                        PdfLog.w("PSPDFKit.Text", "Default annotation font could not be loaded");
                    } else {
                        k = (AnnotationFont) b.p().getAvailableFonts().get(0);
                    }
                }
                if (k == null) {
                    File file = new File("/system/fonts/DroidSans.ttf");
                    // The font is named "DroidSans" even when the system font file is absent and
                    // Typeface.SANS_SERIF is used instead.
                    k = new AnnotationFont("DroidSans", file.exists() ? Typeface.createFromFile(file) : Typeface.SANS_SERIF);
                }
            }
            font = k;
        }
        return font;
    }
}
