/*
 * Builds and keeps the form model for a document made of several document sources, indexed by
 * source. The constructor turns each native form field into a field model stored under its fully
 * qualified name, gives each field element models for its widget annotations, and then links the
 * elements of each source into a tab order. Element models are cached per source under an integer
 * read from the annotation's properties, the same number the native tab order lists, so later
 * calls reuse them. The tab order forms one doubly linked chain across sources that skips sources
 * with no ordered elements.
 */
package o;

import android.util.SparseArray;

import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.i;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.framework.jni.NativeFormManager;
import com.pspdfkit.framework.jni.NativeTabOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FormFieldTable {
    final ha documentSource;
    private final int documentCount;
    private final NativeFormManager formManager;
    /**
     * Holds one map per source from fully qualified name to field; fields left without widgets are
     * removed from it.
     */
    List<Map<String, FormFieldModel>> fieldMaps;
    List<FormFieldModel> allElements;
    /**
     * Holds, per source, the element models keyed by the integer read from each widget
     * annotation's properties; buildTabOrder looks widget IDs up here.
     */
    List<SparseArray<FormElementModel>> elementsById;
    List<FormElementModel> uniqueElements;
    /**
     * Holds, per source, the elements in tab order; it starts as empty lists so linkAcrossPages
     * can read any index before that source is built.
     */
    private List<List<FormElementModel>> tabOrderedPages;

    FormFieldTable(ha documentSource, NativeFormManager formManager) {
        this.documentSource = documentSource;
        this.formManager = formManager;
        this.documentCount = documentSource.getDocumentSources().size();
        this.fieldMaps = new ArrayList(this.documentCount);
        this.allElements = new ArrayList();
        this.elementsById = new ArrayList(this.documentCount);
        this.uniqueElements = new ArrayList();
        this.tabOrderedPages = new ArrayList(this.documentCount);
        for (int i = 0; i < this.documentCount; i++) {
            this.fieldMaps.add(new HashMap());
            this.elementsById.add(new SparseArray<>());
            this.tabOrderedPages.add(Collections.emptyList());
        }
        ArrayList<ArrayList<NativeFormField>> formFields = this.formManager.getFormFields();
        if (formFields != null) {
            for (int i2 = 0; i2 < formFields.size(); i2++) {
                ArrayList<NativeFormField> arrayList = formFields.get(i2);
                Map<String, FormFieldModel> map = this.fieldMaps.get(i2);
                for (NativeFormField nativeFormField : arrayList) {
                    FormFieldModel field = createElement(this.documentSource, i2, nativeFormField);
                    map.put(field.fullyQualifiedName, field);
                    this.allElements.add(field);
                }
            }
        }
        for (int i3 = 0; i3 < this.documentCount; i3++) {
            Map<String, FormFieldModel> map2 = this.fieldMaps.get(i3);
            addToPage(map2 != null ? new ArrayList(map2.values()) : Collections.emptyList(), i3);
        }
        for (int i4 = 0; i4 < this.documentCount; i4++) {
            buildTabOrder(i4);
        }
    }

    // Creates the field model matching the native form field type.
    private static FormFieldModel createElement(ha documentSource, int i, NativeFormField nativeFormField) {
        // Ordinals 1 to 7 pick a specialized model, and any other ordinal falls back to the base
        // FormFieldModel; only the signature model also receives the document source.
        switch (nativeFormField.getType().ordinal()) {
            case 1:
                return new PushButtonFieldModel(i, nativeFormField);
            case 2:
                return new CheckBoxFieldModel(i, nativeFormField);
            case 3:
                return new RadioButtonFieldModel(i, nativeFormField);
            case 4:
                return new TextFieldModel(i, nativeFormField);
            case 5:
                return new ListBoxFieldModel(i, nativeFormField);
            case 6:
                return new ComboBoxFieldModel(i, nativeFormField);
            case 7:
                return new SignatureFieldModel(documentSource, i, nativeFormField);
            default:
                return new FormFieldModel(i, nativeFormField);
        }
    }

    /**
     * Returns the cached or newly registered field and always runs addToPage on it, so its element
     * list is rebuilt from the current widget annotations; a field with no widgets is dropped from
     * the maps but still returned.
     */
    final FormFieldModel getOrCreateElement(int i, NativeFormField nativeFormField) {
        FormFieldModel field = this.fieldMaps.get(i).get(nativeFormField.getFQN());
        if (field == null) {
            field = createElement(this.documentSource, i, nativeFormField);
            this.fieldMaps.get(i).put(field.fullyQualifiedName, field);
            this.allElements.add(field);
        }
        addToPage(Collections.singletonList(field), i);
        return field;
    }

    /**
     * For each field, asks the annotation provider for its widget annotations and maps each one to
     * an element model, reusing an element already cached under the same key in this source's
     * SparseArray.
     */
    private void addToPage(List<FormFieldModel> list, int pageIndex) {
        if (list.isEmpty()) {
            return;
        }
        SparseArray<FormElementModel> sparseArray = this.elementsById.get(pageIndex);
        for (FormFieldModel field : list) {
            List<FormWidgetAnnotation> annotations = ((i) this.documentSource.getAnnotationProvider()).a(field);
            ArrayList arrayList = new ArrayList(annotations.size());
            for (FormWidgetAnnotation annotation : annotations) {
                if (annotation != null) {
                    // Reusing a cached element keeps its identity and its tab-order links when a
                    // field is processed again through getOrCreateElement.
                    FormElementModel element = sparseArray.get(annotation.properties.a(0, Integer.MIN_VALUE).intValue());
                    if (element == null) {
                        switch (field.type.ordinal()) {
                            case 1:
                                element = new PushButtonElementModel((PushButtonFieldModel) field, annotation);
                                break;
                            case 2:
                                element = new CheckBoxElementModel((CheckBoxFieldModel) field, annotation);
                                break;
                            case 3:
                                element = new RadioButtonElementModel((RadioButtonFieldModel) field, annotation);
                                break;
                            case 4:
                                element = new TextElementModel((TextFieldModel) field, annotation);
                                break;
                            case 5:
                                element = new ListBoxElementModel((ListBoxFieldModel) field, annotation);
                                break;
                            case 6:
                                element = new ComboBoxElementModel((ComboBoxFieldModel) field, annotation);
                                break;
                            case 7:
                                element = new SignatureElementModel((SignatureFieldModel) field, annotation);
                                break;
                            default:
                                element = new GenericElementModel(field, annotation);
                                break;
                        }
                        sparseArray.put(annotation.properties.a(0, Integer.MIN_VALUE).intValue(), element);
                        this.uniqueElements.add(element);
                    }
                    arrayList.add(element);
                }
            }
            // A field with no usable widget is dropped from both allElements and this source's
            // map, so it is not looked up later.
            if (arrayList.isEmpty()) {
                this.allElements.remove(field);
                this.fieldMaps.get(pageIndex).remove(field.fullyQualifiedName);
            } else {
                // The read-only list replaces any earlier one, so a second pass keeps only the
                // widgets reported this time.
                field.elements = Collections.unmodifiableList(arrayList);
            }
        }
    }

    /**
     * Rebuilds the tab order of source i from the native widget ID list and relinks it to its
     * neighbors; a null or empty list leaves the earlier order in place.
     */
    final void buildTabOrder(int i) {
        NativeTabOrder tabOrderForProvider = this.formManager.getTabOrderForProvider(i);
        if (tabOrderForProvider.getWidgetIDs() == null || tabOrderForProvider.getWidgetIDs().isEmpty()) {
            return;
        }
        SparseArray<FormElementModel> sparseArray = this.elementsById.get(i);
        ArrayList arrayList = new ArrayList(tabOrderForProvider.getWidgetIDs().size());
        FormElementModel previous = null;
        // IDs without a cached element are skipped: with IDs 5, 9, 7 and no element for 9, the
        // chain is 5 then 7.
        for (Integer num : tabOrderForProvider.getWidgetIDs()) {
            FormElementModel element = sparseArray.get(num.intValue());
            if (element != null) {
                // The first element gets a null previous link here; the cross-source linking below
                // sets it again when an earlier source has elements.
                element.previousElement = previous;
                if (previous != null) {
                    previous.nextElement = element;
                }
                arrayList.add(element);
                previous = element;
            }
        }
        this.tabOrderedPages.set(i, arrayList);
        // Linking on both sides joins this source to the nearest non-empty source before and after
        // it, whichever of them was built first.
        linkAcrossPages(i - 1, i);
        linkAcrossPages(i, i + 1);
    }

    // Links the last element of the nearest non-empty page at or before i with the first
    // element of the nearest non-empty page at or after i2.
    private void linkAcrossPages(int i, int i2) {
        if (i < 0 || i2 >= this.documentCount) {
            return;
        }
        // Example: sources 0 and 2 have elements and 1 is empty; linking 1 to 2 walks back from 1
        // to 0 and joins the last element of 0 to the first of 2.
        List<FormElementModel> list = this.tabOrderedPages.get(i);
        while (i > 0 && list.isEmpty()) {
            i--;
            list = this.tabOrderedPages.get(i);
        }
        if (list.isEmpty()) {
            return;
        }
        List<FormElementModel> list2;
        do {
            list2 = this.tabOrderedPages.get(i2);
            i2++;
        } while (i2 < this.documentCount && list2.isEmpty());
        if (list2.isEmpty()) {
            return;
        }
        FormElementModel last = list.get(list.size() - 1);
        FormElementModel first = list2.get(0);
        last.nextElement = first;
        first.previousElement = last;
    }
}
