/*
 * Shows a property inspector for the form element being edited, with an option list editor for
 * list boxes and combo boxes. refreshInspector builds views for the selected element. It then
 * either shows the inspector, titled with the field name, or hides it when no views result.
 * Choices made in the editor are written to the element through x9. Updates to the element last
 * shown are copied back into the editor. detachFormManager unregisters this object's listeners,
 * clears formManager and hides the inspector, and hiding the inspector while the same element is
 * still selected finishes editing.
 */
package o;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.ck;
import com.pspdfkit.framework.ek;
import com.pspdfkit.framework.jni.NativeFormChoiceFlags;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.x9;
import com.pspdfkit.ui.inspector.PropertyInspector;
import com.tevapharm.tevameetings.R;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class FormEditingInspector extends InspectorController implements FormManager.OnFormElementEditingModeChangeListener, FormManager.OnFormElementUpdatedListener {
    /**
     * The field is public and is assigned outside this class. While it is null, shouldDisplay
     * returns false and refreshInspector hides the inspector.
     */
    public FormEditingController formManager;
    /**
     * The element whose views were last shown. It is compared by identity, so hiding and updates
     * act only when they concern that same element.
     */
    private FormElement lastFormElement;
    /**
     * Replaced on each refresh of a choice element; onFormElementUpdated copies selection and
     * custom value changes into it.
     */
    private ChoiceOptionsView editor;
    /**
     * When true, refreshInspector applies a fixed dimension resource as the bottom inset;
     * otherwise the inset is 0.
     */
    public boolean showBottomInset;

    public FormEditingInspector(Context context, InspectorCoordinator controller) {
        super(context, controller);
        getPropertyInspector().setId(R.id.pspdf__form_editing_inspector);
        // Touches outside do not cancel the inspector, so it closes only through explicit hide
        // calls.
        getPropertyInspector().setCancelOnTouchOutside(false);
        getPropertyInspector().setTitleBarVisible(true);
    }

    /**
     * Returns an empty list for every type other than LISTBOX and COMBOBOX, which makes
     * refreshInspector hide the inspector.
     */
    private List<InspectorView> createInspectorViews(final FormEditingController formManager, FormElement formElement) {
        // The presented views should depend on the form type.
        List<InspectorView> inspectorViews = new ArrayList<>();

        final FormType formType = formElement.getType();
        if (formType == FormType.LISTBOX || formType == FormType.COMBOBOX) {
            final ChoiceFormElement choiceFormElement = (ChoiceFormElement) formElement;
            final boolean multiSelect = choiceFormElement.getChoiceFormField().nativeFormField.getChoiceFlags()
                    .contains(NativeFormChoiceFlags.MULTI_SELECT);

            String customValue;
            boolean allowCustomValue;
            // Only combo boxes can accept custom text, and only when they are editable; list boxes
            // get neither custom text nor a custom value.
            if (formType == FormType.COMBOBOX) {
                ComboBoxFormElement comboBoxElement = (ComboBoxFormElement) formElement;
                allowCustomValue = comboBoxElement.isEditable();
                customValue = comboBoxElement.widget.nativeWidget.getNativeFormControl().getCustomValue();
            } else {
                customValue = null;
                allowCustomValue = false;
            }

            // Labels are copied in option order, so index i in the editor corresponds to option i
            // of the field.
            List<String> optionList = new ArrayList<>(choiceFormElement.getChoiceFormField().getOptions().size());
            for (FormOption option : choiceFormElement.getChoiceFormField().getOptions()) {
                optionList.add(option.label);
            }

            editor = new ChoiceOptionsView(getContext(),
                    optionList,
                    choiceFormElement.widget.nativeWidget.getNativeFormControl().getSelectedIndexes(),
                    multiSelect,
                    allowCustomValue,
                    customValue,
                    new ChoiceOptionsView.OnSelectionListener() {
                        @Override
                        public void onOptionsSelected(List<Integer> indices) {
                            // The selected indices are written first, and any move to another
                            // element or finishEditing call follows.
                            x9.a(choiceFormElement, indices).C_();
                            // For single selection without custom text, one pick completes the
                            // field. Editing moves to the next element when the configuration's
                            // getLifecycle flag is true and a next element exists; otherwise
                            // editing finishes. Multi-select editors and editors with custom
                            // values stay open.
                            if (!multiSelect && !allowCustomValue) {
                                if (FormEditingInspector.this.formManager != null && FormEditingInspector.this.formManager.getFragment().getConfiguration().getLifecycle() && formManager.hasNextElement()) {
                                    formManager.selectNextFormElement();
                                } else {
                                    formManager.finishEditing();
                                }
                            }
                        }

                        @Override
                        public void onCustomValueChanged(String string) {
                            // Custom text changes are written only for combo boxes and are dropped
                            // for other types.
                            if (formType == FormType.COMBOBOX) {
                                ComboBoxFormElement comboBoxFormElement = (ComboBoxFormElement) choiceFormElement;
                                x9.a(comboBoxFormElement, string).RemoteActionCompatParcelizer(
                                        Functions.RemoteActionCompatParcelizer(),
                                        Functions.AudioAttributesCompatParcelizer);
                            }
                        }
                    });

            // Keyboard input type when we allow custom values.
            if (allowCustomValue) {
                final ComboBoxFormElement comboBoxFormElement = (ComboBoxFormElement) choiceFormElement;
                // The input type and the input filter are both derived from the same combo box
                // element.
                editor.setInputType(ek.a(comboBoxFormElement));
                editor.setFilters(new InputFilter[]{new ck(comboBoxFormElement)});
            }

            inspectorViews.add(editor);
        }

        return inspectorViews;
    }

    public final void refreshInspector() {

        final FormEditingController formManager = this.formManager;
        // A missing manager or a missing selected element leads to the hide branch below.
        if (formManager != null && formManager.getCurrentlySelectedFormElement() != null) {
            final FormElement currentlySelectedFormElement = formManager.getCurrentlySelectedFormElement();

            // Set the contents.
            List<InspectorView> inspectorViews = createInspectorViews(formManager, currentlySelectedFormElement);

            if (inspectorViews.isEmpty()) {
                // When the form element cannot be edited, hide the inspector.
                hideInspector();

            } else {
                getPropertyInspector().setInspectorViews(inspectorViews, true);
                String fieldName = currentlySelectedFormElement.getFormField().name;

                // Try to retrieve mapping name if the field has no name.
                if (TextUtils.isEmpty(fieldName)) {
                    fieldName = currentlySelectedFormElement.getMappingName();
                }

                // Falls back to a string resource when both the field name and the mapping name
                // are null or empty.
                if (TextUtils.isEmpty(fieldName)) {
                    fieldName = uf.d(getContext(), 2132017551);
                }

                getPropertyInspector().setTitle(fieldName);

                getCoordinatorLayout().setDrawUnderBottomInset(true, false);
                getCoordinatorLayout().setBottomInset(showBottomInset ? getContext().getResources().getDimensionPixelSize(2131165719) : 0);

                // Show the inspector.
                lastFormElement = currentlySelectedFormElement;
                // The argument is true only while the inspector is not yet visible.
                showInspector(!isInspectorVisible());
            }
        } else {
            hideInspector();
        }
    }

    public final void detachFormManager() {
        if (formManager != null) {
            // Both listeners are removed before the field is cleared, because the manager can no
            // longer be reached here afterwards.
            formManager.getFormManager().removeOnFormElementEditingModeChangeListener(this);
            formManager.getFormManager().removeOnFormElementUpdatedListener(this);
            formManager = null;
        }

        // The inspector is hidden even when no manager was attached.
        hideInspector();
    }

    @Override
    public final boolean shouldDisplay() {
        return formManager != null;
    }

    @Override
    public final void onInspectorShown(PropertyInspector propertyInspector) {
        super.onInspectorShown(propertyInspector);

        // Showing triggers a rebuild, so the views reflect the element selected at that moment.
        refreshInspector();
    }

    @Override
    public final void onInspectorHidden(PropertyInspector propertyInspector) {
        super.onInspectorHidden(propertyInspector);

        // Editing finishes only if the element shown is still the selected one. If the selection
        // has already moved on, editing of the new element continues.
        if (formManager != null && formManager.getCurrentlySelectedFormElement() != null && formManager.getCurrentlySelectedFormElement() == lastFormElement) {
            formManager.finishEditing();
        }
    }

    @Override
    public void onEnterFormElementEditingMode(FormEditingController formManager) {
    }

    @Override
    public void onExitFormElementEditingMode(FormEditingController formManager) {
        hideInspector();
    }

    @Override
    public void onChangeFormElementEditingMode(FormEditingController formManager) {
        // A selection change while in editing mode rebuilds the inspector for the new element.
        refreshInspector();
    }

    @Override
    public void onFormElementUpdated(final FormElement formElement) {

        // Updates are ignored when the inspector is not displayed, when no manager is attached,
        // before any editor exists, or when they concern an element other than the one shown.
        if (isDisplayed() && formManager != null && editor != null && lastFormElement == formElement) {
            FormType formType = formElement.getType();
            if (formType == FormType.LISTBOX || formType == FormType.COMBOBOX) {
                editor.setSelectedOptions(((ChoiceFormElement) formElement).widget.nativeWidget.getNativeFormControl()
                        .getSelectedIndexes(), false);
                if (formType == FormType.COMBOBOX) {
                    editor.setCustomValue(((ComboBoxFormElement) formElement).widget.nativeWidget.getNativeFormControl()
                            .getCustomValue());
                }
            }
        }

    }
}
