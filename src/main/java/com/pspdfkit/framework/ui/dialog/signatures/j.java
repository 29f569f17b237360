/*
 * A password form for signing that reports the typed password, or a cancel, to a b listener, and
 * can swap itself for a throbber. The sign button is enabled only while the trimmed text is
 * non-empty, and this is rechecked on every edit. a() restores the form and clears the error, and
 * c() hides the form and shows the throbber. a(String) and b() put an error on the password field.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.ah;
import com.tevapharm.tevameetings.R;

import compat.InputEditText;

public class j extends FrameLayout {
    private b a;
    private InputEditText c;
    private TextView e;
    private View b;
    private View d;

    public interface b {
        void onPasswordCanceled();

        void onPasswordEntered(String str);
    }

    public j(Context context) {
        super(context);
        a(context);
    }

    private void a(Context context) {
        View view = LayoutInflater.from(context).inflate(2131624307, this, true);
        this.b = view.findViewById(R.id.pspdf__signature_text_container);
        this.c = (InputEditText) view.findViewById(R.id.pspdf__signature_password_edittext);
        // The watcher reads e, which is assigned after it is added. This works because it only
        // runs on later text changes. Text made only of whitespace counts as empty.
        this.c.addTextChangedListener(new ah() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean empty = s.toString().trim().length() == 0;
                if (empty) {
                    j.this.e.setEnabled(false);
                } else {
                    j.this.e.setEnabled(true);
                }
            }
        });
        this.d = view.findViewById(R.id.pspdf__signature_throbber);
        this.e = (TextView) view.findViewById(R.id.pspdf__signature_sign_button);
        this.e.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                j.this.a(view);
            }
        });
        view.findViewById(R.id.pspdf__signature_sign_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                j.this.b(view);
            }
        });
    }

    private void a(View view) {
        if (this.a != null) {
            // Passes the raw, untrimmed text even though the button check trims it. Nothing
            // happens without a listener.
            this.a.onPasswordEntered(this.c.getText().toString());
        }
    }

    private void b(View view) {
        if (this.a != null) {
            this.a.onPasswordCanceled();
        }
    }

    /**
     * Shows the form and clears any error. The throbber is hidden.
     */
    public void a() {
        this.d.setVisibility(8);
        this.b.setVisibility(0);
        this.c.setError((CharSequence) null);
    }

    public void c() {
        this.d.setVisibility(0);
        // INVISIBLE rather than GONE keeps the form's space in the layout while the throbber
        // shows.
        this.b.setVisibility(4);
    }

    public void setListener(b listener) {
        this.a = listener;
    }

    public void a(String message) {
        this.c.setError(message);
    }

    public void b() {
        this.c.setError("Invalid password.");
    }
}
