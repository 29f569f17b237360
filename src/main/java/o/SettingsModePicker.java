/*
 * A settings card lets the user choose page transition, page layout, scroll direction, theme and
 * whether the screen stays awake. Each choice is held in a field and mirrored as activated/enabled
 * state on the mode buttons. User input comes in through the static apply methods, which pass a
 * notify flag of true and so reach the registered ModeChangeListener. The public setters pass
 * false, so the host can sync the card without an echo back to itself. Continuous scrolling
 * outranks the layout choice: every mode change ends by re-checking it, so the layout buttons stay
 * forced to auto and disabled while it holds.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.configuration.settings.SettingsMenuItemType;
import com.pspdfkit.configuration.theming.ThemeMode;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.lj;
import com.pspdfkit.utils.PdfLog;
import com.tevapharm.tevameetings.R;

import java.util.EnumSet;

/**
 * The mode fields start null, so the first setter call with any non-null value always counts as a
 * change and refreshes its buttons.
 */
public class SettingsModePicker extends CardView {

    /**
     * Null until setOnModeChangedListener is called; every notification checks for null first, so
     * changes made earlier are simply not reported.
     */
    private SettingsModePicker.ModeChangeListener listener;
    private PageScrollMode scrollMode;
    private PageScrollDirection scrollDirection;
    private PageLayoutMode layoutMode;
    private ThemeMode themeMode;
    /**
     * Only 0 and Long.MAX_VALUE let the screen-awake row show; the default 0 means the row counts
     * as showable before setScreenTimeoutMode is ever called.
     */
    private long screenTimeout = 0L;
    private ModePickerButton jumpButton;
    private ModePickerButton continuousButton;
    private ModePickerButton singleButton;
    private ModePickerButton doubleButton;
    private ModePickerButton autoLayoutButton;
    private ModePickerButton horizontalScrollButton;
    private ModePickerButton verticalScrollButton;
    private ModePickerButton defaultThemeButton;
    private ModePickerButton nightThemeButton;
    private View screenAwakeSeparator;
    private LinearLayout screenAwakeContainer;
    private SettingsSwitch screenAwakeSwitch;
    /**
     * Subtracted from every character in decode, after the per-call offset has been added.
     */
    private static int decodeKey = 52;

    /**
     * All three constructors call initViews, so every button field is bound before any setter or
     * apply method can run.
     */
    public SettingsModePicker(Context context) {
        super(context);
        this.initViews();
    }

    public SettingsModePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SettingsModePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    /**
     * The apply methods take the picker as an argument and pass notify = true, so unlike the
     * public setters they report a real change to the listener.
     */
    public static void applyThemeMode(SettingsModePicker token, ThemeMode mode) {
        token.setThemeModeInternal(mode, true);
    }

    public static void applyTransitionMode(SettingsModePicker token, PageScrollMode mode) {
        token.setTransitionModeInternal(mode, true);
    }

    public static void applyScrollDirection(SettingsModePicker token, PageScrollDirection direction) {
        token.setScrollDirectionInternal(direction, true);
    }

    public static void applyLayoutMode(SettingsModePicker token, PageLayoutMode mode) {
        token.setLayoutModeInternal(mode, true);
    }

    /**
     * Maps the switch to the two timeout values the picker understands: on becomes Long.MAX_VALUE
     * and off becomes 0. It only notifies; the screenTimeout field and the switch are left as they
     * are.
     */
    public static void applyScreenTimeout(SettingsModePicker token, boolean turnOn) {
        if (token.listener != null) {
            token.listener.OnScreenTimeoutChange(turnOn ? Long.MAX_VALUE : 0L);
        }
    }

    // Continuous scrolling forces the automatic page layout and locks the layout buttons.
    private boolean updateTransitionButtons() {
        if (this.scrollMode == PageScrollMode.CONTINUOUS) {
            this.singleButton.setActivated(false);
            this.doubleButton.setActivated(false);
            this.autoLayoutButton.setActivated(true);
            this.singleButton.setEnabled(false);
            this.doubleButton.setEnabled(false);
            this.autoLayoutButton.setEnabled(false);
            // Returning true tells setTransitionModeInternal not to run updateLayoutButtons, which
            // would enable these buttons again.
            return true;
        }
        return false;
    }

    /**
     * Exactly one of the two buttons is activated for PER_PAGE or CONTINUOUS; while scrollMode is
     * still null, neither is.
     */
    private void updateTransitionButtonStates() {
        this.jumpButton.setActivated(this.scrollMode == PageScrollMode.PER_PAGE);
        this.continuousButton.setActivated(this.scrollMode == PageScrollMode.CONTINUOUS);
    }

    private void updateThemeButtons() {
        this.defaultThemeButton.setActivated(this.themeMode == ThemeMode.DEFAULT);
        this.nightThemeButton.setActivated(this.themeMode == ThemeMode.NIGHT);
    }

    /**
     * Button refresh and notification run only on a real change. The continuous-lock check below
     * still runs on every call.
     */
    private void setTransitionModeInternal(PageScrollMode mode, boolean notify) {
        if (this.scrollMode != mode) {
            this.scrollMode = mode;
            this.updateTransitionButtonStates();
            if (notify && this.listener != null) {
                this.listener.OnScrollModeChange(this.scrollMode);
            }
        }
        // Leaving continuous mode has to restore the layout buttons. For example, going from
        // CONTINUOUS to PER_PAGE with layoutMode DOUBLE gives false here, then updateLayoutButtons
        // activates the double button and enables all three.
        if (!this.updateTransitionButtons()) {
            this.updateLayoutButtons();
        }
    }

    private void setLayoutModeInternal(PageLayoutMode mode, boolean notify) {
        if (layoutMode != mode) {
            layoutMode = mode;
            updateLayoutButtons();

            if (notify && this.listener != null) {
                this.listener.OnPageLayoutChange(mode);
            }
        }
        // updateLayoutButtons has just enabled every layout button; this call disables them again
        // if scrolling is continuous, so the order of these two steps matters.
        updateTransitionButtons();
    }

    private void setScrollDirectionInternal(PageScrollDirection direction, boolean notify) {
        if (this.scrollDirection != direction) {
            this.scrollDirection = direction;
            // Any value other than HORIZONTAL, including VERTICAL, gets the vertical continuous
            // icon.
            if (direction != PageScrollDirection.HORIZONTAL) {
                this.continuousButton.setIcon(ResourceUtils.getDrawable(getContext(), R.drawable.pspdf__ic_settings_continuous_vertical));
            } else {
                this.continuousButton.setIcon(ResourceUtils.getDrawable(getContext(), R.drawable.pspdf__ic_settings_continuous_horizontal));
            }
            this.updateScrollDirectionButtons();
            if (notify && this.listener != null) {
                this.listener.OnScrollDirectionChange(direction);
            }
        }
        // A direction change does not touch the layout buttons, but the continuous lock is
        // re-applied here as in the other setters.
        this.updateTransitionButtons();
    }

    /**
     * Builds an icon that switches between two colour resources, looked up by raw id, depending on
     * whether the button is activated. The theme decides the final argument passed to lj.a.
     */
    private StateListDrawable createThemeDrawable(ThemeMode mode) {
        int activatedColor = ResourceUtils.getColor(getContext(), 2131100012);
        int normalColor = ResourceUtils.getColor(getContext(), 2131100013);
        StateListDrawable stateListDrawable = new StateListDrawable();

        // Branches on the enum's declaration position, not its name, so the mapping depends on the
        // order of ThemeMode's constants.
        int ordinal = mode.ordinal();
        if (ordinal == 0) {
            // A StateListDrawable uses the first state set that matches, so the activated entry
            // must come before the empty set, which matches everything.
            stateListDrawable.addState(new int[]{android.R.attr.state_activated}, lj.a(this.getContext(), activatedColor, -1));
            stateListDrawable.addState(new int[0], lj.a(this.getContext(), normalColor, -1));
        } else if (ordinal == 1) {
            stateListDrawable.addState(new int[]{android.R.attr.state_activated}, lj.a(this.getContext(), activatedColor, -16777216));
            stateListDrawable.addState(new int[0], lj.a(this.getContext(), normalColor, -16777216));
        } else {
            // Any other ordinal is logged and gives null; initViews then passes that null to
            // setImageDrawable, leaving the icon empty.
            PdfLog.e("PSPDFKit.SettingsModePicker", "Theme %s mode not handled", mode);
            return null;
        }
        return stateListDrawable;
    }

    private void updateScrollDirectionButtons() {
        horizontalScrollButton.setActivated(scrollDirection == PageScrollDirection.HORIZONTAL);
        verticalScrollButton.setActivated(scrollDirection == PageScrollDirection.VERTICAL);
    }

    /**
     * Like the other setters, it notifies only on a real change and ends by re-applying the
     * continuous lock on the layout buttons.
     */
    private void setThemeModeInternal(ThemeMode mode, boolean notify) {
        if (this.themeMode != mode) {
            themeMode = mode;
            updateThemeButtons();

            if (notify && this.listener != null) {
                this.listener.OnThemeChange(mode);
            }
        }
        updateTransitionButtons();
    }

    /**
     * It both reflects layoutMode and enables all three buttons, so callers must follow it with
     * updateTransitionButtons whenever continuous mode may be active.
     */
    private void updateLayoutButtons() {
        this.singleButton.setActivated(this.layoutMode == PageLayoutMode.SINGLE);
        this.doubleButton.setActivated(this.layoutMode == PageLayoutMode.DOUBLE);
        this.autoLayoutButton.setActivated(this.layoutMode == PageLayoutMode.AUTO);
        this.singleButton.setEnabled(true);
        this.doubleButton.setEnabled(true);
        this.autoLayoutButton.setEnabled(true);
    }

    /**
     * Inflates the card's layout into this view, binds every control by id, and gives each button
     * a click listener built from this picker and the single mode that button stands for.
     */
    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(2131624332, this, true);
        this.jumpButton = (ModePickerButton)this.findViewById(R.id.pspdf__transition_jump_button);
        this.continuousButton = (ModePickerButton)this.findViewById(R.id.pspdf__transition_continuous_button);
        this.singleButton = (ModePickerButton)this.findViewById(R.id.pspdf__layout_single_button);
        this.doubleButton = (ModePickerButton)this.findViewById(R.id.pspdf__layout_double_button);
        this.autoLayoutButton = (ModePickerButton)this.findViewById(R.id.pspdf__layout_auto_button);
        this.horizontalScrollButton = (ModePickerButton)this.findViewById(R.id.pspdf__scroll_horizontal_button);
        this.verticalScrollButton = (ModePickerButton)this.findViewById(R.id.pspdf__scroll_vertical_button);
        this.defaultThemeButton = (ModePickerButton)this.findViewById(R.id.pspdf__theme_default_button);
        this.nightThemeButton = (ModePickerButton)this.findViewById(R.id.pspdf__theme_night_button);
        this.screenAwakeSeparator = this.findViewById(R.id.pspdf__screen_awake_separator);
        this.screenAwakeContainer = (LinearLayout)this.findViewById(R.id.pspdf__screen_awake_container);
        this.screenAwakeSwitch = (SettingsSwitch)this.findViewById(R.id.pspdf__screen_awake_switch);
        // The mode is fixed per button here, so a click always selects that button's own mode,
        // never a toggle.
        this.jumpButton.setOnClickListener(new TransitionModeClickListener(this, PageScrollMode.PER_PAGE));
        this.continuousButton.setOnClickListener(new TransitionModeClickListener(this, PageScrollMode.CONTINUOUS));
        this.singleButton.setOnClickListener(new LayoutModeClickListener(this, PageLayoutMode.SINGLE));
        this.doubleButton.setOnClickListener(new LayoutModeClickListener(this, PageLayoutMode.DOUBLE));
        this.autoLayoutButton.setOnClickListener(new LayoutModeClickListener(this, PageLayoutMode.AUTO));
        this.horizontalScrollButton.setOnClickListener(new ScrollDirectionClickListener(this, PageScrollDirection.HORIZONTAL));
        this.verticalScrollButton.setOnClickListener(new ScrollDirectionClickListener(this, PageScrollDirection.VERTICAL));
        this.defaultThemeButton.setOnClickListener(new ThemeModeClickListener(this, ThemeMode.DEFAULT));
        this.nightThemeButton.setOnClickListener(new ThemeModeClickListener(this, ThemeMode.NIGHT));
        // The theme icons are generated in code rather than taken from the layout; a button with
        // no icon view is skipped.
        if (this.defaultThemeButton.iconView != null) {
            this.defaultThemeButton.iconView.setImageDrawable(this.createThemeDrawable(ThemeMode.DEFAULT));
        }
        if (this.nightThemeButton.iconView != null) {
            this.nightThemeButton.iconView.setImageDrawable(this.createThemeDrawable(ThemeMode.NIGHT));
        }
        // This listener is detached and re-attached around every programmatic setChecked in
        // setScreenTimeoutMode.
        this.screenAwakeSwitch.setOnCheckedChangeListener(new ScreenAwakeCheckedChangeListener(this));
    }

    public void setOnModeChangedListener(SettingsModePicker.ModeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The setters run their argument through c.a with a label, then apply the value with notify =
     * false, so buttons update but the listener is not called.
     */
    public void setPageLayoutMode(PageLayoutMode mode) {
        c.a(mode, "layout");
        this.setLayoutModeInternal(mode, false);
    }

    /**
     * The switch is shown unchecked for 0, shown checked for Long.MAX_VALUE, and hidden for any
     * other timeout. A later setItemsVisibility call can still hide it.
     */
    public void setScreenTimeoutMode(long screenTimeoutMode) {
        screenTimeout = screenTimeoutMode;

        if (screenTimeoutMode == 0) {
            screenAwakeSeparator.setVisibility(View.VISIBLE);
            screenAwakeContainer.setVisibility(View.VISIBLE);
            // The change listener is removed before setChecked, so this programmatic update does
            // not reach the listener attached in initViews.
            screenAwakeSwitch.setOnCheckedChangeListener(null);
            screenAwakeSwitch.setChecked(false);
            screenAwakeSwitch.setOnCheckedChangeListener(new ScreenAwakeCheckedChangeListener(this));
        } else {
            if (screenTimeoutMode == Long.MAX_VALUE) {
                screenAwakeSeparator.setVisibility(View.VISIBLE);
                screenAwakeContainer.setVisibility(View.VISIBLE);
                screenAwakeSwitch.setOnCheckedChangeListener(null);
                // Inside this branch the timeout is Long.MAX_VALUE, so the switch is always set to
                // checked.
                screenAwakeSwitch.setChecked(screenTimeoutMode != 0);
                screenAwakeSwitch.setOnCheckedChangeListener(new ScreenAwakeCheckedChangeListener(this));
            } else {
                // For any other timeout the row is hidden and the switch is left without a change
                // listener until a later call attaches one again.
                screenAwakeSeparator.setVisibility(View.GONE);
                screenAwakeContainer.setVisibility(View.GONE);
                screenAwakeSwitch.setOnCheckedChangeListener(null);
            }
        }
    }

    /**
     * Despite its name, it sets the scroll direction, not the transition mode.
     */
    public void setScrollMode(PageScrollDirection direction) {
        c.a(direction, "scroll");
        setScrollDirectionInternal(direction, false);
    }

    public void setThemeMode(ThemeMode themeMode) {
        // The label passed to c.a is produced at run time by decode and interned; the theme is
        // then applied without notifying.
        c.a(themeMode, decode(true, KeyEvent.normalizeMetaState(0) + 158, 5 - Drawable.resolveOpacity(0, 0),
                5 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                new char[]{}).intern());
        this.setThemeModeInternal(themeMode, false);
    }

    /**
     * Sets the transition (PER_PAGE or CONTINUOUS) without notifying, which also re-applies or
     * releases the lock on the layout buttons.
     */
    public void setTransitionMode(PageScrollMode mode) {
        c.a(mode, "transition");
        this.setTransitionModeInternal(mode, false);
    }

    /**
     * Shows or hides each section's header, container and separator according to whether its item
     * type is in the set; an empty set hides every section.
     */
    public void setItemsVisibility(EnumSet<SettingsMenuItemType> visibleItems) {
        if ((!visibleItems.contains(SettingsMenuItemType.PAGE_TRANSITION))) {
            this.findViewById(R.id.pspdf__transition_header).setVisibility(View.GONE);
            this.findViewById(R.id.pspdf__transition_container).setVisibility(View.GONE);
            // The layout separator is also handled by the next block, which runs after this one
            // and so has the final say.
            this.findViewById(R.id.pspdf__layout_separator).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.pspdf__transition_header).setVisibility(View.VISIBLE);
            this.findViewById(R.id.pspdf__transition_container).setVisibility(View.VISIBLE);
            this.findViewById(R.id.pspdf__layout_separator).setVisibility(View.VISIBLE);
        }

        if ((!visibleItems.contains(SettingsMenuItemType.PAGE_LAYOUT))) {
            this.findViewById(R.id.pspdf__layout_header).setVisibility(View.GONE);
            this.findViewById(R.id.pspdf__layout_container).setVisibility(View.GONE);
            this.findViewById(R.id.pspdf__layout_separator).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.pspdf__layout_header).setVisibility(View.VISIBLE);
            this.findViewById(R.id.pspdf__layout_container).setVisibility(View.VISIBLE);
            // Taken with the block above, the layout separator ends up visible only when both the
            // transition and layout sections are present.
            if (visibleItems.contains(SettingsMenuItemType.PAGE_TRANSITION)) {
                this.findViewById(R.id.pspdf__layout_separator).setVisibility(View.VISIBLE);
            }
        }

        if ((!visibleItems.contains(SettingsMenuItemType.SCROLL_DIRECTION))) {
            this.findViewById(R.id.pspdf__scroll_header).setVisibility(View.GONE);
            this.findViewById(R.id.pspdf__scroll_container).setVisibility(View.GONE);
            this.findViewById(R.id.pspdf__scroll_separator).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.pspdf__scroll_header).setVisibility(View.VISIBLE);
            this.findViewById(R.id.pspdf__scroll_container).setVisibility(View.VISIBLE);
            this.findViewById(R.id.pspdf__scroll_separator).setVisibility(View.VISIBLE);
        }

        if ((!visibleItems.contains(SettingsMenuItemType.THEME))) {
            this.findViewById(R.id.pspdf__theme_header).setVisibility(View.GONE);
            this.findViewById(R.id.pspdf__theme_container).setVisibility(View.GONE);
            this.findViewById(R.id.pspdf__theme_separator).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.pspdf__theme_header).setVisibility(View.VISIBLE);
            this.findViewById(R.id.pspdf__theme_container).setVisibility(View.VISIBLE);
            this.findViewById(R.id.pspdf__theme_separator).setVisibility(View.VISIBLE);
        }

        // The screen-awake row needs both its item type and a timeout of 0 or Long.MAX_VALUE,
        // matching the cases in which setScreenTimeoutMode shows it.
        if (visibleItems.contains(SettingsMenuItemType.SCREEN_AWAKE) && (this.screenTimeout == 0 || this.screenTimeout == Long.MAX_VALUE)) {
            this.screenAwakeContainer.setVisibility(View.VISIBLE);
            this.screenAwakeSeparator.setVisibility(View.VISIBLE);
        } else {
            this.screenAwakeContainer.setVisibility(View.GONE);
            this.screenAwakeSeparator.setVisibility(View.GONE);
        }
    }

    // Decodes an obfuscated string literal.
    private static String decode(boolean reverse, int offset, int length, int rotation, char[] chars) {
        String result;
        // The loop index, the current character and the shift live in shared static fields, so the
        // whole routine holds one lock to keep concurrent calls from overwriting them.
        synchronized (StringDecoderState.lock) {
            char[] decoded = new char[length];
            StringDecoderState.index = 0;
            while (StringDecoderState.index < length) {
                StringDecoderState.current = chars[StringDecoderState.index];
                // Each output character is the input character plus offset minus decodeKey,
                // narrowed to char.
                decoded[StringDecoderState.index] = (char) (StringDecoderState.current + offset);
                decoded[StringDecoderState.index] -= decodeKey;
                StringDecoderState.index++;
            }
            // Rotates left by rotation places: the first rotation characters move to the end. For
            // example, with length 5 and rotation 2, "abcde" becomes "cdeab". A rotation larger
            // than length would make arraycopy throw.
            if (rotation > 0) {
                StringDecoderState.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - StringDecoderState.shift,
                        StringDecoderState.shift);
                System.arraycopy(copy, StringDecoderState.shift, decoded, 0,
                        length - StringDecoderState.shift);
            }
            // Reversal runs after the rotation, so the two steps are not interchangeable.
            if (reverse) {
                char[] reversed = new char[length];
                StringDecoderState.index = 0;
                while (StringDecoderState.index < length) {
                    reversed[StringDecoderState.index] = decoded[length
                            - StringDecoderState.index - 1];
                    StringDecoderState.index++;
                }
                decoded = reversed;
            }
            result = new String(decoded);
        }
        return result;
    }

    /**
     * Receives the user's changes from the apply methods; the public setters never call it.
     */
    public interface ModeChangeListener {
        void OnThemeChange(ThemeMode themeMode);

        void OnScrollModeChange(PageScrollMode pageScrollMode);

        void OnScrollDirectionChange(PageScrollDirection pageScrollDirection);

        void OnPageLayoutChange(PageLayoutMode pageLayoutMode);

        /**
         * Called only from applyScreenTimeout, which passes either 0 or Long.MAX_VALUE.
         */
        void OnScreenTimeoutChange(long j);
    }
}
