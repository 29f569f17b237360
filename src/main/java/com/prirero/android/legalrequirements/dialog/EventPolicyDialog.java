/*
 * Shows a non-cancelable dialog listing legal requirements and reports when the user has accepted
 * every one of them. The requirement list arrives through the fragment arguments under
 * LEGAL_REQUIREMENTS_ARG and is read in onCreate. onCreateView then builds the checkbox layout,
 * appends the inflated OK/Cancel bar and wires the buttons, so the button fields exist only after
 * that step. Each checkbox click comes back through onPolicyCheckBoxClicked, which enables OK once
 * all requirements are accepted. Pressing OK checks acceptance again, stores the accepted ids,
 * notifies the PolicyDialogListener and dismisses.
 */
package com.prirero.android.legalrequirements.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.prirero.android.legalrequirements.PrireRoPolicyCreator;
import com.prirero.android.legalrequirements.data.LegalRequirement;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import o.ServiceLocator;
import o.TranslationLookup;

public class EventPolicyDialog extends DialogFragment implements PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {

    /**
     * Fired when OK is pressed with every requirement accepted, after the accepted ids have been
     * stored.
     */
    public interface PolicyDialogListener {
        void onAllPoliciesAccepted();
    }

    public static final String LEGAL_REQUIREMENTS_ARG = "legal_requirements";

    private ArrayList<LegalRequirement> legalRequirements = new ArrayList<>();
    private final TranslationLookup translator = ServiceLocator.translator();
    /**
     * Set only through newInstance and not kept in the arguments, so a fragment the system
     * recreates has no listener; the OK handler checks for null.
     */
    private PolicyDialogListener policyDialogListener;
    private LinearLayout prireRoPolicyLayout;
    private Button okButton;
    private Button cancelButton;

    public static EventPolicyDialog newInstance(PolicyDialogListener policyDialogListener) {
        EventPolicyDialog eventPolicyDialog = new EventPolicyDialog();
        eventPolicyDialog.setPolicyDialogListener(policyDialogListener);

        return eventPolicyDialog;
    }

    private void setPolicyDialogListener(PolicyDialogListener policyDialogListener) {
        this.policyDialogListener = policyDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog);

        if (getArguments() != null) {
            // If the arguments lack this key, the list becomes null, which hasPrireRoPolicies
            // treats as having no requirements.
            legalRequirements = (ArrayList<LegalRequirement>) getArguments().getSerializable(LEGAL_REQUIREMENTS_ARG);
        }

        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // the dialog is not cancelable, but back press still dismisses it
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                EventPolicyDialog.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_policy, container, false);

        // This assigns prireRoPolicyLayout, and only when legalRequirements is non-empty. The next
        // steps depend on it.
        createPrireRoPolicyViewIfNecessary();

        ScrollView policyContainer = rootView.findViewById(R.id.policy_container);

        // The bottom bar goes inside the policy layout below the checkboxes, so it scrolls with
        // them. initBottomBar must run before initListeners because it assigns okButton and
        // cancelButton.
        prireRoPolicyLayout.addView(initBottomBar());
        policyContainer.addView(prireRoPolicyLayout);

        initListeners();

        return rootView;
    }

    private void initListeners() {

        cancelButton.setOnClickListener(v -> dismiss());

        okButton.setOnClickListener(v -> {
            // Acceptance is checked again here rather than relying on the enabled flag, since
            // nothing in this class sets the button's starting state. An empty requirement list
            // passes this check.
            if (areAllPrireRoPolicesAccepted()) {

                storeEventLegalRequirementsAcceptedIds();

                if (policyDialogListener != null) {
                    policyDialogListener.onAllPoliciesAccepted();
                }

                dismiss();
            } else {
                String warningMessage = translator.translate("login.legal_requirements.error");
                Toast.makeText(getActivity(), warningMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void storeEventLegalRequirementsAcceptedIds() {
        // collect the ids of the accepted requirements
        Predicate<LegalRequirement> isAccepted = LegalRequirement::isAccepted;
        Function<LegalRequirement, String> toId = LegalRequirement::getId;
        // Only accepted requirements pass the filter. The HashSet below drops repeated ids, so two
        // requirements sharing id "a" store a single "a".
        final List<String> eventLegalRequirementAcceptedIds = legalRequirements.stream().filter(isAccepted).map(toId)
                .collect(Collectors.toList());

        ServiceLocator.legalDocumentRepository().storeEventLegalRequirementsAcceptedIds(new HashSet<>(eventLegalRequirementAcceptedIds));
    }

    private void createPrireRoPolicyViewIfNecessary() {
        if (hasPrireRoPolicies()) {
            // With at least one requirement, the creator builds the checkbox view and reports
            // clicks back to this fragment; the cast expects a LinearLayout. Without requirements,
            // an empty vertical layout is used so the bottom bar still has a parent.
            prireRoPolicyLayout = (LinearLayout) new PrireRoPolicyCreator(requireActivity(), this).createPrireRoPolicyView(legalRequirements);
        } else {
            prireRoPolicyLayout = new LinearLayout(requireActivity());
            prireRoPolicyLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private View initBottomBar() {

        View bottomBar = getLayoutInflater().inflate(R.layout.layout_policy_dialog_bottom_bar, null);

        cancelButton = bottomBar.findViewById(R.id.cancel_button);
        okButton = bottomBar.findViewById(R.id.ok_button);

        return bottomBar;
    }

    private boolean hasPrireRoPolicies() {
        return legalRequirements != null && legalRequirements.size() > 0;
    }

    @Override
    public void onPolicyCheckBoxClicked() {
        enableOkButtonWhenAllRequirementsAreChecked();
    }

    private void enableOkButtonWhenAllRequirementsAreChecked() {
        if (areAllPrireRoPolicesAccepted()) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    private boolean areAllPrireRoPolicesAccepted() {
        boolean areAllPrireRoPoliciesAccepted = true;
        // Once any requirement is unaccepted, the flag stays false for the rest of the loop:
        // accepted, unaccepted, accepted gives true, false, false. An empty list returns true.
        for (LegalRequirement legalRequirement : legalRequirements) {
            if (!legalRequirement.isAccepted() || !areAllPrireRoPoliciesAccepted) {
                areAllPrireRoPoliciesAccepted = false;
            }
        }

        return areAllPrireRoPoliciesAccepted;
    }

    @Override
    public void onDestroyView() {

        // Drops the listener when the view goes, so a later OK press skips the callback.
        setPolicyDialogListener(null);
        super.onDestroyView();
    }

}
