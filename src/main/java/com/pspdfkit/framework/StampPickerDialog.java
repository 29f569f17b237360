/*
 * Dialog fragment that hosts a StampPickerView2 for choosing stamps. Fragment fields hold the
 * stamp list, custom stamp, switch states, page index and touch point until the view exists.
 * setupDialog copies those fields into the view, and onSaveInstanceState prefers the live view's
 * state over the fields. onCreateDialog reads them back after recreation. The static helpers find
 * the single instance by a fixed tag, so there is at most one picker per fragment manager.
 */
package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog used to pick stamps.
 */
public class StampPickerDialog extends AppCompatDialogFragment {

    public interface StampPickerMode {}

    /**
     * Bundle keys under which onSaveInstanceState stores the state that onCreateDialog restores.
     */
    private static final String STATE_PAGE_INDEX = "STATE_PAGE_INDEX";
    private static final String STATE_TOUCH_POINT = "STATE_TOUCH_POINT";
    private static final String STATE_CUSTOM_STAMP = "STATE_CUSTOM_STAMP";
    private static final String STATE_DATE_SWITCH = "STATE_DATE_SWITCH";
    private static final String STATE_TIME_SWITCH = "STATE_TIME_SWITCH";
    private static final String STATE_STAMPS_LIST = "STATE_STAMPS_LIST";
    private static final String STATE_STAMP_CREATOR_OPEN = "STATE_STAMP_CREATOR_OPEN";

    private boolean creatorOpen = false;

    private static final String FRAGMENT_TAG = "com.pspdfkit.ui.dialog.stamps.StampPickerDialog.FRAGMENT_TAG";

    /**
     * Null means the switch state was never set, so setupDialog leaves the view's default in
     * place.
     */
    @Nullable private Boolean dateSwitchOn;
    @Nullable private Boolean timeSwitchOn;
    private List<StampPickerItem> stamps;
    private StampPickerItem customStamp;
    private PointF touchPoint;

    StampPickerMode mode;
    private StampPickerView2 stampView;
    /**
     * -1 means no page is set, and it is also the default used when restoring.
     */
    private int pageIndex = -1;

    public void refreshStamps(){
        if(stampView!=null) stampView.showCustomStamp();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getBoolean returns false for a missing key, so after any restore both switch
            // fields are non-null and are applied even if the view was never saved.
            pageIndex = savedInstanceState.getInt(STATE_PAGE_INDEX, -1);
            touchPoint = savedInstanceState.getParcelable(STATE_TOUCH_POINT);
            customStamp = savedInstanceState.getParcelable(STATE_CUSTOM_STAMP);
            dateSwitchOn = savedInstanceState.getBoolean(STATE_DATE_SWITCH);
            timeSwitchOn = savedInstanceState.getBoolean(STATE_TIME_SWITCH);
            stamps = savedInstanceState.getParcelableArrayList(STATE_STAMPS_LIST);
            creatorOpen = savedInstanceState.getBoolean(STATE_STAMP_CREATOR_OPEN);
        }
        // The style must be set before super.onCreateDialog builds the dialog for the frame and
        // theme to take effect.
        setStyle(STYLE_NO_FRAME, R.style.PSPDFKit_Dialog_Light_Panel_Dim);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE_INDEX, pageIndex);
        if (touchPoint != null) {
            outState.putParcelable(STATE_TOUCH_POINT, touchPoint);
        }
        if (stampView != null) {
            outState.putBoolean(STATE_DATE_SWITCH, stampView.getDateSwitchState());
            outState.putBoolean(STATE_TIME_SWITCH, stampView.getTimeSwitchState());
            outState.putBoolean(STATE_STAMP_CREATOR_OPEN, stampView.isCustomStampShowing());
            outState.putParcelable(STATE_CUSTOM_STAMP, stampView.getCustomStampAnnotation());
            // The items are copied into an ArrayList because putParcelableArrayList accepts only
            // that type.
            outState.putParcelableArrayList(STATE_STAMPS_LIST, new ArrayList<>(stampView.getItems()));
        } else {
            // Without a view, the switch states and creator-open flag are not saved, so only the
            // cached stamps and custom stamp survive.
            if (customStamp != null) outState.putParcelable(STATE_CUSTOM_STAMP, customStamp);
            if (stamps != null) outState.putParcelableArrayList(STATE_STAMPS_LIST, new ArrayList<>(stamps));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            final TypedArray ta = StampPickerView2.readStyleAttributes(getContext());
            // Style attribute indices 5 and 6 hold the configured dialog dimensions.
            int dialogWidthDP = ta.getDimensionPixelSize(5, PageLabelFormatter.dpToPx(getContext(), 560));
            int dialogHeightDP = ta.getDimensionPixelSize(6, PageLabelFormatter.dpToPx(getContext(), 480));
            ta.recycle();

            int screenWidth   = getResources().getDisplayMetrics().widthPixels;
            int screenHeight  = getResources().getDisplayMetrics().heightPixels;

            // The screen width is compared with the configured height value; when it is smaller,
            // the dialog fills the screen. Example: 400px width against a 480dp-derived value
            // gives fullscreen.
            boolean isFullscreen = (screenWidth < dialogHeightDP);
            boolean isTabletLandscape = (screenHeight < dialogWidthDP);
            // Fullscreen sets both layout dimensions to MATCH_PARENT. When the screen height is
            // below the configured width value, only the second dimension becomes MATCH_PARENT.
            dialog.getWindow().setLayout(isFullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : dialogHeightDP, isFullscreen || isTabletLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : dialogWidthDP);
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            if (stampView != null) {
                // The view learns the fullscreen decision here because it is only known once the
                // window is sized.
                stampView.setFullscreen(isFullscreen);
            }
        }
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Back first leaves the custom stamp creator for the list, and dismisses only when the
        // list is already showing.
        stampView = new StampPickerView2(getContext(), creatorOpen, new StampPickerView2.StampPickerListener() {
            @Override
            public void onBack() {
                if(stampView != null){
                    if (stampView.isCustomStampShowing()) {
                        stampView.showStampList();
                    } else {
                        dismiss();
                    }
                }
            }
        });
        // Values cached before the view existed, or restored from saved state, are pushed into the
        // new view.
        if (dateSwitchOn != null) stampView.setDateSwitchState(dateSwitchOn);
        if (timeSwitchOn != null) stampView.setTimeSwitchState(timeSwitchOn);
        if (stamps != null) stampView.setItems(stamps);
        if (customStamp != null) stampView.setCustomStampAnnotation(customStamp);
        dialog.setContentView(stampView);
    }

    /**
     * Find the dialog if it is already shown.
     */
    public static StampPickerDialog findDialog(@NonNull FragmentManager fragmentManager) {
        return (StampPickerDialog) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Displays the dialog or sets its {@link StampPickerMode}.
     */
    public static StampPickerDialog showDialog(@NonNull FragmentManager fragmentManager, StampPickerMode mode) {
        // An existing fragment is reused, so repeated calls update the mode instead of stacking
        // dialogs.
        StampPickerDialog dialogFragment = (StampPickerDialog) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (dialogFragment == null) {
            dialogFragment = new StampPickerDialog();
            dialogFragment.setArguments(new Bundle());
        }
        dialogFragment.mode = mode;
        // show is skipped when the fragment is already added, which avoids adding the same
        // fragment twice.
        if (!dialogFragment.isAdded()) dialogFragment.show(fragmentManager, FRAGMENT_TAG);
        return dialogFragment;
    }

    /**
     * Sets the {@link StampPickerMode} for the dialog, but only if it is already shown.
     *
     * @param fragmentManager The fragment manager used to find the dialog
     * @param mode The new mode to set
     * @return the {@link StampPickerDialog} or null if it was not found
     */
    public static StampPickerDialog setModeIfShown(@NonNull FragmentManager fragmentManager, StampPickerMode mode) {
        // Unlike showDialog, this never creates or shows a dialog and returns null when none
        // exists.
        StampPickerDialog dialogFragment = (StampPickerDialog) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (dialogFragment != null) {
            dialogFragment.mode = mode;
        }
        return dialogFragment;
    }

    public void setCustomStamp(StampPickerItem customStamp) {
        this.customStamp = customStamp;
        // Both setters cache the value for later view creation and saving, and also update the
        // live view if there is one.
        if (stampView != null) stampView.setCustomStampAnnotation(customStamp);
    }

    public void setStamps(List<StampPickerItem> stamps) {
        this.stamps = stamps;
        if (stampView != null) stampView.setItems(stamps);
    }

    public PointF getTouchPoint() {
        return touchPoint;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTouchPoint(PointF touchPoint) {
        this.touchPoint = touchPoint;
    }

}
