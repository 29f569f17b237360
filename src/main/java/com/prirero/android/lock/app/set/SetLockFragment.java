/*
 * Shows a full-screen, non-cancelable dialog where the user sets and confirms a PIN or password,
 * acting as the view half of a presenter contract. The presenter pushes the title, hints, keyboard
 * type, errors and toasts through the show methods, and it receives both field values when the
 * confirm field reports Done or Enter. Each keystroke in either field spins the knob to a random
 * new angle, which carries over from one spin to the next through shared rotation state. A
 * successful dismiss plays a green blink, then slides the panels out, and only then closes the
 * dialog and notifies the caller.
 */
package com.prirero.android.lock.app.set;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;
import com.tevapharm.tevameetings.R;

import java.util.Random;

import app.ViewBlurrer;
import common.AppLockManager;
import o.DeviceUtils;
import o.LockContract;
import o.PasswordPresenter;
import o.MainApplication;

public class SetLockFragment extends DialogFragment implements LockContract.View {

    private static final int BLUR_RADIUS = 25;
    private static final float BLUR_DOWNSCALE_FACTOR = 0.3f;
    private static final int MIN_RAND = 1;
    private static final int MAX_RAND = 10;
    private static final String TOOL_BAR = "tool_bar";
    private static final String BACKGROUND_COLOR = "background_color";
    /**
     * Works out to 36, so every knob spin is a whole multiple of 36 degrees.
     */
    private static final int STEP_DEGREES = 360 / 10;

    private LockContract.Presenter actionListener;

    private FrameLayout coordinator;
    private TextView title;
    private TextView subtitle;
    private TextInputLayout passwordTextInputLayout;
    private TextInputLayout passwordConfirmTextInputLayout;
    private TextInputEditText passwordTextInputEditText;
    private TextInputEditText passwordConfirmTextInputEditText;
    private View lockDialBackground;
    private View dial;
    private View knob;
    private View top;
    private View bottom;
    private View circle;
    private View blink;

    private String navigationBarColor;

    /**
     * Holds the knob's current angle. Each spin starts here and writes its end angle back, so
     * consecutive spins pick up where the last one stopped.
     */
    private int fromDegrees = 0;
    private MainApplication prireRoApplication = MainApplication.instance;
    private ThemeHelper themeHelper = ThemeHelper.getInstance();

    /**
     * Set while a knob rotation is running, so keystrokes typed during a spin don't start another
     * one.
     */
    private boolean isSpinning;

    public static SetLockFragment newInstance() {
        return new SetLockFragment();
    }

    /**
     * Builds the default presenter only when none is set yet, so a presenter passed to
     * setActionListener before this call is kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLockManager repository = AppLockManager.getInstance();
        setDialogFullScreen();
        if (actionListener == null) {
            actionListener = new PasswordPresenter(repository, this);
        }
    }

    private void setDialogFullScreen() {
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen);
    }

    /**
     * Binds every view before it wires listeners or sets backgrounds, because those steps
     * dereference the bound fields. The toolbar color is read through a chain of keyed theme
     * lookups and stored for the blur fallback. setCancelable(false) blocks back-press and
     * outside-touch dismissal, which leaves dismiss(listener) as the way out.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131624088, container, false);
        coordinator = view.findViewById(R.id.coordinator);
        title = view.findViewById(R.id.lock_title);
        subtitle = view.findViewById(R.id.lock_description);
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout);
        passwordConfirmTextInputLayout = view.findViewById(R.id.passwordConfirmTextInputLayout);
        passwordTextInputEditText = view.findViewById(R.id.password);
        passwordConfirmTextInputEditText = view.findViewById(R.id.password_confirm);
        lockDialBackground = view.findViewById(R.id.dialBackground);
        dial = view.findViewById(R.id.dial);
        knob = view.findViewById(R.id.knob);
        top = view.findViewById(R.id.top);
        bottom = view.findViewById(R.id.bottom);
        circle = view.findViewById(R.id.lockCircle);
        blink = view.findViewById(R.id.blink);
        navigationBarColor = themeHelper.getTheme().getDefault().get(TOOL_BAR).get(BACKGROUND_COLOR).asText();
        initListeners();
        initBlurredBackground();
        setLockCircleImages();
        setSoftKeyboardInputMode();
        setCancelable(false);
        return view;
    }

    private void initBlurredBackground() {
        MainApplication application = MainApplication.instance;
        // Lazily create the shared blur helper backed by RenderScript
        if (ViewBlurrer.instance == null) {
            (ViewBlurrer.instance = new ViewBlurrer()).renderScript = RenderScript.create(application);
        }
        // Blurs a snapshot of the host activity's main layout and uses it as this dialog's
        // backdrop. If the blur step throws IllegalArgumentException, the backdrop falls back to a
        // solid fill of the toolbar color.
        try {
            ViewBlurrer blurHelper = ViewBlurrer.instance;
            if (blurHelper == null) {
                throw new RuntimeException("BlurKit not initialized!");
            }
            Bitmap blurredBitmap = blurHelper.createBlurredBitmap(getActivity().findViewById(R.id.main_constraint_layout));
            Drawable blurredBackground = new BitmapDrawable(getResources(), blurredBitmap);
            coordinator.setBackground(blurredBackground);
        } catch (IllegalArgumentException e) {
            coordinator.setBackground(new ColorDrawable(Color.parseColor(navigationBarColor)));
        }
    }

    /**
     * Decodes the dial and knob images and wraps each one in a circular rounded drawable, so both
     * show as discs whatever the bitmap's shape.
     */
    private void setLockCircleImages() {
        Bitmap dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial);
        RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(getResources(), dialBitmap);
        circleDrawable.setCircular(true);
        dial.setBackgroundDrawable(circleDrawable);

        Bitmap knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);
        circleDrawable = RoundedBitmapDrawableFactory.create(getResources(), knobBitmap);
        circleDrawable.setCircular(true);
        knob.setBackgroundDrawable(circleDrawable);
    }

    private void setSoftKeyboardInputMode() {
        // Adjust and state bits live in separate fields, so OR-ing them sets both. They apply to
        // the host activity's window, not the dialog's.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
    }

    private void initListeners() {
        // Reacts to the keyboard Done action or any Enter key event and hands the raw text of both
        // fields to the presenter. Returning false leaves the event unconsumed, so the keyboard's
        // default handling still runs.
        passwordConfirmTextInputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                String password = passwordTextInputEditText.getText().toString();
                String passwordConfirm = passwordConfirmTextInputEditText.getText().toString();

                actionListener.onConfirm(password, passwordConfirm);
            }
            return false;
        });

        passwordTextInputEditText.addTextChangedListener(textWatcher);
        passwordConfirmTextInputEditText.addTextChangedListener(confirmTextWatcher);
    }

    /**
     * The presenter is resumed before the entry animation starts, so it can fill in the texts and
     * keyboard type as the panels slide in.
     */
    @Override
    public void onResume() {
        super.onResume();
        actionListener.onResume();
        slideInTopWithBottom();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The circle and bottom animations start from the top animation's start callback, so all three
     * panels move in together.
     */
    private void slideInTopWithBottom() {
        Animation slideIn = AnimationUtils.loadAnimation(prireRoApplication, R.anim.slide_in_top);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                slideInLockCircle();
                slideInBottom();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        top.startAnimation(slideIn);
    }

    private void slideInLockCircle() {
        Animation slideInLockCircle = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_circle_slide_in);
        circle.startAnimation(slideInLockCircle);
    }

    private void slideInBottom() {
        Animation slideInBottom = AnimationUtils.loadAnimation(prireRoApplication, R.anim.slide_in_bottom);
        bottom.startAnimation(slideInBottom);
    }

    /**
     * setInputType can replace a field's transformation method, so masking is set after it on each
     * field. For PIN this keeps the number-only keypad while the digits stay hidden. Any other
     * lock type gets the same text-password setup as PASSWORD.
     */
    private void setKeyboardLayout(LockType lockType) {
        switch (lockType) {
            case PIN:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case PASSWORD:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            default:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
        }
    }

    /**
     * Runs three steps in order: a green blink, then the slide-out, then the close. The keyboard
     * is hidden while getView() still returns the dialog's view. The status bar is reset to the
     * default theme, and the listener is told after dismiss(). If the fragment had no activity
     * when this was called, the animations still play but the dialog isn't closed and the listener
     * is never called.
     */
    @Override
    public void dismiss(LockContract.View.DismissListener listener) {
        PrireRoActivity parentActivity = (PrireRoActivity) super.getActivity();
        blinkGreenOneTime(() -> {
            slideOutTopWithBottom(() -> {
                if (parentActivity != null) {
                    hideKeyboard();
                    parentActivity.updateStatusBarColor(ThemeHelper.getInstance().getTheme().getDefault());
                    dismiss();
                    listener.onDismissed();
                }
            });
        });
    }

    /**
     * Paints the blink view as a circle with a fixed ARGB tint and shows it for one animation
     * pass. It hides the view again before running the follow-up action, so the action sees the
     * blink already gone.
     */
    private void blinkGreenOneTime(LockContract.View.Action action) {
        blink.setBackground(getResources().getDrawable(R.drawable.circle));
        blink.setBackgroundTintList(ColorStateList.valueOf(0xFF4CD964));
        blink.setVisibility(View.VISIBLE);
        Animation blinkGreen = AnimationUtils.loadAnimation(prireRoApplication, R.anim.blink_green);
        blinkGreen.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blink.setVisibility(View.GONE);
                action.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        blink.startAnimation(blinkGreen);
    }

    /**
     * The circle and bottom slide out alongside the top panel. When the top animation ends, all
     * three are set GONE so they don't reappear at their laid-out positions, and then the caller's
     * action runs.
     */
    private void slideOutTopWithBottom(LockContract.View.Action action) {
        Animation slideOut = AnimationUtils.loadAnimation(prireRoApplication, R.anim.slide_out_top);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                slideOutLockCircle();
                slideOutBottom();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                circle.setVisibility(View.GONE);
                action.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        top.startAnimation(slideOut);
    }

    private void slideOutLockCircle() {
        Animation slideOutLockCircle = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_circle_slide_out);
        circle.startAnimation(slideOutLockCircle);
    }

    private void slideOutBottom() {
        Animation slideOutBottom = AnimationUtils.loadAnimation(prireRoApplication, R.anim.slide_out_bottom);
        bottom.startAnimation(slideOutBottom);
    }

    /**
     * nextInt(10) yields 0 to 9, so after subtracting MIN_RAND the multiplier ranges from -1 to 8.
     * The coin flip picks the sign. For example, from 72 degrees with multiplier 3 and true, the
     * target is 72 + 108 = 180. With false, it is 72 - 108 = -36. A multiplier of 0 gives a
     * zero-degree rotation.
     */
    private void spinCircle() {
        if (!isSpinning) {
            Random rand = new Random();
            int multiplier = rand.nextInt(MAX_RAND) - MIN_RAND;
            int toDegrees;
            boolean randomRotation = rand.nextBoolean();
            if(randomRotation) toDegrees = fromDegrees + STEP_DEGREES * multiplier;
            else toDegrees = fromDegrees - STEP_DEGREES * multiplier;

            // Pivots at the knob's center, since both pivot values are half of the view's own
            // size.
            Animation rotateAnimation = new RotateAnimation(
                    fromDegrees, toDegrees,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Keeps the knob at its end angle once the animation finishes. Otherwise it would snap
            // back to the layout angle while fromDegrees already holds the new angle.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isSpinning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isSpinning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Updated before the animation starts, so the next spin starts from this target even
            // if the current spin is interrupted.
            fromDegrees = toDegrees;
            knob.startAnimation(rotateAnimation);
        }
    }

    /**
     * Puts the message under the matching field and ignores any other field type. The red blink
     * plays whichever field is named.
     */
    @Override
    public void showError(LockFieldType fieldType, String errorMessage) {
        switch (fieldType) {
            case PASSWORD:
                passwordTextInputLayout.setErrorEnabled(true);
                passwordTextInputLayout.setError(errorMessage);
                break;
            case CONFIRM_PASSWORD:
                passwordConfirmTextInputLayout.setErrorEnabled(true);
                passwordConfirmTextInputLayout.setError(errorMessage);
                break;
            default:
                break;
        }
        blinkRedThreeTimes();
    }

    /**
     * Shows the blink view for the red animation and hides it when the animation ends. Unlike the
     * green blink, it sets no background or tint here, so it uses whatever the blink view
     * currently has.
     */
    private void blinkRedThreeTimes() {
        blink.setVisibility(View.VISIBLE);
        Animation blinkRed = AnimationUtils.loadAnimation(prireRoApplication, R.anim.blink_red);
        blinkRed.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blink.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        blink.startAnimation(blinkRed);
    }

    /**
     * Turns off error display and empties the error text on both fields, so no stale message stays
     * after a retry.
     */
    @Override
    public void clearErrors() {
        passwordTextInputLayout.setErrorEnabled(false);
        passwordTextInputLayout.setError("");
        passwordConfirmTextInputLayout.setErrorEnabled(false);
        passwordConfirmTextInputLayout.setError("");
    }

    private void hideKeyboard() {
        DeviceUtils.hideKeyboard(getActivity(), getView());
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only changes the keyboard type and masking of the two fields. It does not request focus or
     * open the keyboard.
     */
    @Override
    public void showKeyboard(LockType lockType) {
        setKeyboardLayout(lockType);
    }

    @Override
    public void showTitleText(String titleText) {
        title.setText(titleText);
    }

    @Override
    public void showSubtitleText(String subtitleText) {
        subtitle.setText(subtitleText);
    }

    @Override
    public void showPasswordHint(String passwordHint) {
        passwordTextInputLayout.setHint(passwordHint);
    }

    @Override
    public void showPasswordConfirmHint(String passwordConfirmHint) {
        passwordConfirmTextInputLayout.setHint(passwordConfirmHint);
    }

    /**
     * Spins the knob on every change to the first field, whether a character is added or removed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            spinCircle();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Same behavior as the first watcher, but for the confirm field. A separate instance lets
     * onDestroyView detach each watcher from its own field.
     */
    private TextWatcher confirmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            spinCircle();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Affects only the toolbar color read in onCreateView. dismiss still reads its status bar
     * theme from ThemeHelper.getInstance().
     */
    public void setThemeHelper(ThemeHelper themeHelper) {
        this.themeHelper = themeHelper;
    }

    public void setActionListener(LockContract.Presenter actionListener) {
        this.actionListener = actionListener;
    }

    public View getLockDialBackground() {
        return lockDialBackground;
    }

    public TextInputEditText getTextInputEditText() {
        return passwordTextInputEditText;
    }

    /**
     * Replaces only the field reference. Listeners added in initListeners stay on whichever view
     * was bound at the time.
     */
    public void setTextInputEditText(TextInputEditText passwordEditText) {
        this.passwordTextInputEditText = passwordEditText;
    }

    public TextInputEditText getPasswordConfirmEditText() {
        return passwordConfirmTextInputEditText;
    }

    public void setPasswordConfirmEditText(TextInputEditText passwordConfirmEditText) {
        this.passwordConfirmTextInputEditText = passwordConfirmEditText;
    }

    /**
     * The watchers are removed before the fields are cleared, so wiping the entered text does not
     * trigger a knob spin on a view being torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        passwordTextInputEditText.removeTextChangedListener(textWatcher);
        passwordConfirmTextInputEditText.removeTextChangedListener(confirmTextWatcher);
        passwordTextInputEditText.setText(null);
        passwordConfirmTextInputEditText.setText(null);
    }
}
