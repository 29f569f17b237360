package com.pspdfkit.framework.views.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.AnnotationHolder2;
import com.pspdfkit.framework.DocumentSource;
import com.pspdfkit.framework.GlobalServices;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.Observable;
import io.reactivex.internal.operators.maybe.MaybeFlatten;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.MediaSessionCompat$Token;
import o._hasAnnotation;
import o.findCreatorBinding;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.forIgnoreUnknown;
import o.nopInstance;
import o.pageLeft;
import o.recomputeScrollPosition;

public class AnnotationToolState implements Parcelable {

    private final AnnotationTool tool;

    private final AnnotationToolVariant variant;

    /** NOTE: May be {@code null}. */
    private final AnnotationHolder2 formData;

    /** NOTE: May be {@code null}. */
    private final TextSelection textSelection;

    private final List<AnnotationHolder2> annotations;

    /**
     * The annotation list must not be null, since its size is read. Each entry is wrapped in an
     * AnnotationHolder2, and a null formData stays null.
     */
    public AnnotationToolState(AnnotationTool tool, AnnotationToolVariant variant,
                               List<recomputeScrollPosition> annotations,
                               forIgnoreUnknown formData, TextSelection textSelection) {
        this.tool = tool;
        this.variant = variant;
        this.formData = formData != null ? new AnnotationHolder2(formData.write) : null;
        this.textSelection = textSelection;
        this.annotations = new ArrayList<>(annotations.size());
        for (recomputeScrollPosition annotation : annotations) {
            this.annotations.add(new AnnotationHolder2(annotation));
        }
    }

    /**
     * Parcelable needs this to rebuild states through the Parcel constructor.
     */
    public static final Creator<AnnotationToolState> CREATOR = new Creator<AnnotationToolState>() {
        @Override
        public AnnotationToolState createFromParcel(Parcel source) {
            return new AnnotationToolState(source);
        }

        @Override
        public AnnotationToolState[] newArray(int size) {
            return new AnnotationToolState[size];
        }
    };

    public AnnotationTool getTool() {
        return tool;
    }

    public AnnotationToolVariant getVariant() {
        return variant;
    }

    public TextSelection getTextSelection() {
        return textSelection;
    }

    public boolean hasAnnotations() {
        return !annotations.isEmpty();
    }

    public boolean hasFormData() {
        return formData != null;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tool travels as its enum name, with null written as a null string. The Parcel
        // constructor turns it back with valueOf, so a name that no longer matches a constant
        // throws IllegalArgumentException on read.
        dest.writeString(tool == null ? null : tool.name());
        // Fields are written in exactly the order the Parcel constructor reads them. Reordering
        // one side without the other misaligns every following field.
        dest.writeParcelable(variant, 0);
        dest.writeTypedList(annotations);
        dest.writeParcelable(formData, flags);
        dest.writeParcelable(textSelection, flags);
    }


    /** Resolves the held annotation against the given document; empty when there is no document. */
    private static _hasAnnotation fetchAnnotation(DocumentSource documentSource, AnnotationHolder2 holder) throws Exception {
        if (documentSource == null) {
            // There is none if the documentSource is gone.
            return nopInstance.write();
        }
        return holder.getAnnotation(documentSource);
    }

    /** Loads the form element of a widget annotation; empty for other annotations or without a document. */
    private static _hasAnnotation fetchFormField(recomputeScrollPosition annotation) throws Exception {
        // Only widget annotations have a form element. Every other type yields an empty result.
        if (annotation.AudioAttributesImplBaseParcelizer() == AnnotationType.WIDGET) {
            pageLeft loopedPDFWidgetAnnotation = (pageLeft) annotation;
            DocumentSource documentSource = loopedPDFWidgetAnnotation.RemoteActionCompatParcelizer;

            if (documentSource != null) {
                return documentSource.getInternalFormProvider().write(loopedPDFWidgetAnnotation);
            }
        }
        // If we can't find the widget, we also can't feed the form field at this point.
        return nopInstance.write();
    }

    /**
     * Resolves the stored form data annotation against the given document and loads the form element
     * of its widget. Empty when there is no form data or no document.
     */
    public nopInstance<forIgnoreUnknown> loadFormData(DocumentSource documentSource) {
        // Both checks return empty rather than failing, so callers only need to handle an empty
        // result.
        if (formData == null || documentSource == null) {
            return nopInstance.write();
        }

        nopInstance formDataAnnotation = formData.getAnnotation(documentSource);
        findKeyDeserializer mapper = (findKeyDeserializer<recomputeScrollPosition, _hasAnnotation>) annotation -> fetchFormField(annotation);
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(mapper, "mapper is null");
        nopInstance formField = new MaybeFlatten<>(formDataAnnotation, mapper);
        // Pass the result through the static hook when one is set.
        findKeyDeserializer hook = MediaSessionCompat$Token.MediaSessionCompat$Token;
        return hook != null
                ? (nopInstance) MediaSessionCompat$Token.IconCompatParcelizer(hook, formField) : formField;
    }

    /**
     * Resolves all held annotations against the given document. Without a document each annotation
     * resolves to nothing.
     */
    public findCreatorBinding<List<recomputeScrollPosition>> loadAnnotations(final DocumentSource documentSource) {
        // The empty case returns at once, without scheduling any work.
        if (annotations.isEmpty()) {
            // No annotations.
            return findCreatorBinding.read(Collections.<recomputeScrollPosition>emptyList());
        } else {
            // Annotations that resolve to nothing are dropped by flatMapMaybe, so the emitted list
            // can be shorter than the held list.
            return Observable.fromIterable(annotations)
                    .subscribeOn(GlobalServices.getNgManager().getScheduler())
                    // Resolve each held annotation against the document.
                    .flatMapMaybe(annotation -> fetchAnnotation(documentSource, annotation))
                    .toList();
        }
    }

    /**
     * Reads in the same order writeToParcel writes: tool name, variant, annotations, form data,
     * text selection.
     */
    protected AnnotationToolState(Parcel in) {
        String atoolName = in.readString();
        tool = atoolName == null ? null : AnnotationTool.valueOf(atoolName);
        variant = in.readParcelable(AnnotationToolVariant.class.getClassLoader());
        annotations = in.createTypedArrayList(AnnotationHolder2.CREATOR);
        formData = in.readParcelable(AnnotationHolder2.class.getClassLoader());
        textSelection = in.readParcelable(TextSelection.class.getClassLoader());
    }
}
