/*
 * Full-screen form for building a custom stamp from a text field, date and time switches, a color
 * picker, a preview image and a floating accept button. Edits, switch toggles and color picks all
 * lead to b() or a(String, String). These rebuild the StampPickerItem in c_2 and redraw the
 * preview from the render object b, whose parameter map carries label, date text and color.
 * setCustomStamp must supply a stamp first; until then no handler produces a stamp or preview.
 * Tapping the button hands a copy of c_2 to the listener when its text is non-empty.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pspdfkit.annotations.stamps.PredefinedStampType;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.tevapharm.tevameetings.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import o.CameraUnavailableException;
import o.MediaSessionCompat$Token;
import o.ThreadLocalBufferManager$ThreadLocalBufferManagerHolder;
import o._findAnnotation;
import o.findDeserializationContentConverter;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.infoForAnyChild;
import o.infoForCurrentScrollPosition;

public class bd extends RelativeLayout {
    private tm g;
    private Switch h;
    private Switch i;
    private EditText d;
    private ImageView e;
    private FloatingActionButton j;
    /**
     * Current stamp. a(String, String) replaces it with a newly built item on each rebuild, and it
     * is null until setCustomStamp runs.
     */
    private StampPickerItem c_2;
    /**
     * Render object made from c_2.read(0). Its parameter map holds label, date text and the picked
     * color under key 10. It is kept across rebuilds unless a reset is requested.
     */
    private infoForAnyChild b;
    private final b a_3;
    /**
     * Themed background color, reused by a(boolean, int).
     */
    private int f;

    public bd(Context context, b listener) {
        super(context);
        this.a_3 = listener;

        // Every attribute must be read before the recycle call below.
        TypedArray themeAttributes = ed.a(getContext());
        f = themeAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.ensureContentInsets, Color.WHITE);
        int cornerRadius = infoForCurrentScrollPosition.SearchResultReceiver.addCustomViewsWithGravity;
        int textColor = themeAttributes.getColor(7, CameraUnavailableException.write(getContext(), 2131099935));
        int infoTextColor = themeAttributes.getColor(4, CameraUnavailableException.write(getContext(), 2131099934));
        int acceptButtonColor = themeAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setThumbTintMode, Color.WHITE);
        int acceptButtonColorSelector = infoForCurrentScrollPosition.SearchResultReceiver.setTrackTintList;
        int accentColor = themeAttributes.getColor(1, c.a(getContext(), 2130968802));
        int doneIcon = themeAttributes.getResourceId(0, R.drawable.pspdf__ic_done);

        Drawable doneDrawable = uf.b(getContext(), doneIcon);
        // If the themed icon can't be loaded, the default done icon is tinted with the accept
        // color instead; otherwise the loaded icon is tinted.
        if (doneDrawable == null) {
            doneDrawable = uf.a(getContext(), R.drawable.pspdf__ic_done, acceptButtonColor);
        } else {
            doneDrawable = uf.a(doneDrawable, acceptButtonColor);
        }

        themeAttributes.recycle();

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(f);

        LayoutInflater.from(getContext()).inflate(2131624254, this, true);

        e = (ImageView) findViewById(R.id.pspdf__custom_stamp_creator_dialog_image);
        // Views are set up in this order because later calls read them: a(String, boolean) below
        // needs both d and j.
        a(textColor, infoTextColor);
        LinearLayout linearContainer = (LinearLayout) findViewById(R.id.pspdf__custom_stamp_creator_dialog_linear_container);
        a(linearContainer);

        // Extra bottom padding on pre-Lollipop devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            linearContainer.setPadding(0, 0, 0, uf.a(getContext(), 108));
        }

        a(textColor);
        a(accentColor, doneDrawable);

        // Shows or hides the accept button for the starting text without animating; an empty field
        // hides it.
        a(d.getText().toString().trim(), false);

        // c_2 is still null here, so this does nothing until setCustomStamp supplies a stamp.
        b();
    }

    private void a(int buttonColor, Drawable doneDrawable) {
        j = (FloatingActionButton) findViewById(R.id.pspdf__custom_stamp_creator_dialog_floating_button);
        j.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
        j.setImageDrawable(doneDrawable);
        j.setOnClickListener((view) -> a(view));
    }

    private void b(CompoundButton buttonView, boolean isChecked) {
        b();
    }

    /**
     * Maps the switches to the date text drawn on the stamp. Both off gives null, date only gives
     * the locale's date, time only gives the locale's time, and both on give what uf.g returns.
     * For example, date on and time off yields just today's date.
     */
    private String getDate() {
        if (!h.isChecked() && !i.isChecked()) {
            return null;
        } else if (h.isChecked() && !i.isChecked()) {
            return DateFormat.getDateFormat(getContext()).format(Calendar.getInstance().getTime());
        } else if (!h.isChecked() && i.isChecked()) {
            return DateFormat.getTimeFormat(getContext()).format(Calendar.getInstance().getTime());
        }
        return uf.g(getContext());
    }

    public StampPickerItem getCustomStamp() {
        return c_2;
    }

    public boolean getDateSwitchState() {
        return h.isChecked();
    }

    public boolean getTimeSwitchState() {
        return i.isChecked();
    }

    /**
     * The preview is first built with reset render parameters, so b is recreated from the new
     * stamp, and b() then rebuilds it with the current switches. Filling the field fires the text
     * stream, which rebuilds again. Forcing both switches on rebuilds once more for any switch
     * whose state changes. The last call syncs the button without animating.
     */
    public void setCustomStamp(StampPickerItem customStamp) {
        c_2 = customStamp;

        if (c_2.MediaBrowserCompat$CustomActionResultReceiver != null) {
            g.b(c_2.MediaBrowserCompat$CustomActionResultReceiver);
        }

        o2 stampDrawable = a(customStamp.IconCompatParcelizer, customStamp.AudioAttributesCompatParcelizer, true);
        e.setImageDrawable(stampDrawable);

        b();

        // Set the text and switches to reflect the custom stamp if it has a text.
        if (c_2 != null && c_2.IconCompatParcelizer != null) {
            d.setText(c_2.IconCompatParcelizer.trim());
        }

        h.setChecked(true);
        i.setChecked(true);

        a(d.getText().toString().trim(), false);
    }

    public void setDateSwitchState(boolean isChecked) {
        h.setChecked(isChecked);
    }

    public void setTimeSwitchState(boolean isChecked) {
        i.setChecked(isChecked);
    }

    /**
     * Runs only after edits pause for 200 ms, so the button animation is not restarted on every
     * keystroke.
     */
    private void b(String text) throws Exception {
        // Animate tickButton appearance.
        a(text.trim(), true);
    }

    /**
     * Rebuilds c_2 with the date text derived from the switches, then redraws the preview while
     * keeping the current render object, so a picked color survives.
     */
    private void b() {
        if (c_2 != null) {
            String date = getDate();
            a(c_2.IconCompatParcelizer, date);
            final o2 stampDrawable = a(c_2.IconCompatParcelizer, c_2.AudioAttributesCompatParcelizer, false);
            e.setImageDrawable(stampDrawable);
        }
    }

    private void a(View view) {
        // Needs a listener, a stamp and non-empty stamp text. The listener receives a new
        // StampPickerItem built from c_2's fields, separate from the one this view keeps
        // replacing.
        if (a_3 != null && c_2 != null && !TextUtils.isEmpty(c_2.IconCompatParcelizer)) {
            a_3.a(
                    new StampPickerItem(c_2.read,
                            c_2.IconCompatParcelizer,
                            c_2.AudioAttributesCompatParcelizer,
                            c_2.RemoteActionCompatParcelizer,
                            c_2.write,
                            c_2.MediaBrowserCompat$CustomActionResultReceiver,
                            c_2.AudioAttributesImplApi21Parcelizer,
                            c_2.AudioAttributesImplApi26Parcelizer,
                            c_2.MediaBrowserCompat$ItemReceiver)
            );
        }
    }

    private void a(int textColor) {
        h = (Switch) findViewById(R.id.pspdf__custom_stamp_creator_dialog_color_date_switch);
        // Each switch is checked before its listener is attached, so setting the starting state
        // triggers no rebuild.
        h.setChecked(true);
        h.setOnCheckedChangeListener((buttonView, isChecked) -> a(buttonView, isChecked));
        a(h, textColor);

        i = (Switch) findViewById(R.id.pspdf__custom_stamp_creator_dialog_color_time_switch);
        i.setChecked(true);
        i.setOnCheckedChangeListener((buttonView, isChecked) -> b(buttonView, isChecked));
        a(i, textColor);
    }

    private void a(CompoundButton buttonView, boolean isChecked) {
        b();
    }

    private void a(LinearLayout linearContainer) {
        g = new tm(getContext(), gg.e, false);
        g.setId(R.id.pspdf__custom_stamp_creator_dialog_color_picker);
        // Only the constructor calls this, while c_2 is still null, so setCustomStamp sets the
        // selection later.
        if (c_2 != null && c_2.MediaBrowserCompat$CustomActionResultReceiver != null) {
            g.b(c_2.MediaBrowserCompat$CustomActionResultReceiver);
        }
        g.setShowSelectionIndicator(true);
        g.setOnColorPickedListener((view, color) -> a(view, color));

        // Margins around the color picker.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = uf.a(getContext(), 16);
        layoutParams.setMargins(margin, margin, margin, 0);
        g.setLayoutParams(layoutParams);

        linearContainer.addView(g, 1);
    }

    private void a(tm colorPicker, int color) {
        // Colors picked before a render object exists are dropped.
        if (b == null) {
            return;
        }

        // Key 10 is the entry a(String, String) reads back as the stamp color. The rebuild reuses
        // the stamp's AudioAttributesCompatParcelizer value as date text, so the date is not
        // recomputed from the switches.
        b.write.a(10, Integer.valueOf(uf.d(color)));
        a(d.getText().toString().trim(), c_2.AudioAttributesCompatParcelizer);
    }

    private void a(int textColor, int hintColor) {
        d = (EditText) findViewById(R.id.pspdf__custom_stamp_creator_dialog_text);
        d.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        d.setOnEditorActionListener((textView, actionId, keyEvent) -> a(textView, actionId, keyEvent));
        // Each change rebuilds the stamp at once through a(String). The button update in b(String)
        // waits until no change has arrived for 200 ms.
        a(d)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((s) -> a(s))
                .debounce(200L, TimeUnit.MILLISECONDS)
                .subscribe((s) -> b(s));
        d.setTextColor(textColor);
        d.setHintTextColor(hintColor);
    }

    private boolean a(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes the editor action once yf.a has run on the field and focus is
        // cleared.
        yf.a(d);
        d.clearFocus();
        return true;
    }

    private void a(String text) throws Exception {
        if (c_2 != null) {
            a(text.trim(), c_2.AudioAttributesCompatParcelizer);
        }
    }

    private Observable<String> a(final EditText editText) {
        // The text watcher is added on subscription, and each afterTextChanged emits the field's
        // full current text.
        return Observable.create(emitter -> a(editText, emitter));
    }

    private void a(final EditText editText, final _findAnnotation emitter) throws Exception {
        editText.addTextChangedListener(new ah() {
            @Override
            public void afterTextChanged(Editable s) {
                emitter.read(s.toString());
            }
        });
    }

    /**
     * When rectangleCorners is true, the plain background color is set. Otherwise uf.a gets the
     * background color and eight radius values: the first four 0, the last four cornerRadius.
     */
    public void a(boolean rectangleCorners, int cornerRadius) {
        if (rectangleCorners) {
            setBackgroundColor(f);
        } else {
            uf.a(
                    this,
                    f,
                    new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}
            );
        }
    }

    public void a() {
        d.requestFocus();
        yf.b(d, null);
    }

    /**
     * Changes the button only when its visibility disagrees with the text, so repeated calls don't
     * restart an animation. Empty text hides a button that isn't GONE, and non-empty text shows
     * one that isn't VISIBLE. For example, callers trim "  " to "", which hides a visible button.
     * Animated changes run a 100 ms zc scale animation as a Completable subscribed on the main
     * thread.
     */
    private void a(String text, boolean animated) {
        if (TextUtils.isEmpty(text) && j.getVisibility() != View.GONE) {
            // Hide the FAB.
            if (animated) {
                ThreadLocalBufferManager$ThreadLocalBufferManagerHolder animation = ThreadLocalBufferManager$ThreadLocalBufferManagerHolder.read(new zc(j, zc.a.SCALE_DOWN, 100L));
                findDeserializationContentConverter scheduler = AndroidSchedulers.mainThread();
                findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
                ThreadLocalBufferManager$ThreadLocalBufferManagerHolder subscribedAnimation = new CompletableSubscribeOn(animation, scheduler);
                // When the global assembly hook is set, it wraps the Completable before C_() is
                // called on it.
                findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaBrowserCompat$ItemReceiver;
                (assemblyHook != null
                        ? (ThreadLocalBufferManager$ThreadLocalBufferManagerHolder) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribedAnimation)
                        : subscribedAnimation).C_();
            } else {
                // Any view animation is cleared before the visibility is set directly.
                j.clearAnimation();
                j.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(text) && j.getVisibility() != View.VISIBLE) {
            // The FAB is currently invisible. Scale up and show the FAB.
            if (animated) {
                ThreadLocalBufferManager$ThreadLocalBufferManagerHolder animation = ThreadLocalBufferManager$ThreadLocalBufferManagerHolder.read(new zc(j, zc.a.SCALE_UP, 100L));
                findDeserializationContentConverter scheduler = AndroidSchedulers.mainThread();
                findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
                ThreadLocalBufferManager$ThreadLocalBufferManagerHolder subscribedAnimation = new CompletableSubscribeOn(animation, scheduler);
                findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaBrowserCompat$ItemReceiver;
                (assemblyHook != null
                        ? (ThreadLocalBufferManager$ThreadLocalBufferManagerHolder) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribedAnimation)
                        : subscribedAnimation).C_();
            } else {
                j.clearAnimation();
                j.setVisibility(View.VISIBLE);
            }
        }
    }

    private void a(Switch switchWidget, int color) {
        // Enabled and default states share one color, so the label color stays the same when the
        // switch is disabled.
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{}};
        int[] colors = new int[]{color, color};
        switchWidget.setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Builds a new custom stamp from the given label and date text, copying two fields from the
     * old stamp and reading the color from key 10 (default 0). If c_2 or b is null, c_2 becomes
     * null instead. The preview is then redrawn without resetting b.
     */
    private void a(String stampLabel, String stampDate) {
        StampPickerItem customStampItem = null;
        if (c_2 != null && b != null) {
            StampPickerItem.RemoteActionCompatParcelizer customStampItemBuilder =
                    StampPickerItem.IconCompatParcelizer(getContext(), PredefinedStampType.CUSTOM);
            customStampItemBuilder.IconCompatParcelizer = stampLabel;
            customStampItemBuilder.read = stampDate;

            customStampItemBuilder.AudioAttributesCompatParcelizer = c_2.RemoteActionCompatParcelizer;
            customStampItemBuilder.AudioAttributesImplApi26Parcelizer = c_2.write;
            // Set the currently selected color.
            customStampItemBuilder.RemoteActionCompatParcelizer = b.write.a(10, 0).intValue();

            customStampItem = customStampItemBuilder.AudioAttributesCompatParcelizer();
        }
        c_2 = customStampItem;
        final o2 stampDrawable = a(stampLabel, stampDate, false);
        e.setImageDrawable(stampDrawable);
    }

    /**
     * Returns null without a stamp. A render object is made from c_2.read(0) when none exists or a
     * reset is requested; otherwise the existing one is reused, so the color under key 10 is kept.
     * Label and date go in under keys 6002 and 6001.
     */
    private o2 a(String stampLabel, String stampDate, boolean resetRenderPrams) {
        if (c_2 == null) {
            return null;
        }
        if (b == null || resetRenderPrams) {
            b = c_2.read(0);
        }

        // Update the renderParams based on the edit text.
        b.write.a(6002, stampLabel);
        b.write.a(6001, stampDate);

        final o2 dwbl = new o2(getContext(), b);
        // sort() orders the edges so width and height are non-negative before they pass through
        // uf.a to size the drawable.
        RectF bounds = b.read((RectF) null);
        bounds.sort();
        dwbl.a((int) uf.a(getContext(), bounds.width()), (int) uf.a(getContext(), bounds.height()));

        return dwbl;
    }

    /**
     * Receives the custom stamp when the user accepts it.
     */
    public interface b {
        void a(StampPickerItem customStampItem);
    }
}
