/*
 * A text watcher that, after every edit, passes the field's whole text to the stored item's a
 * method.
 */
package com.pspdfkit.framework.ui.documentinfo;

import android.text.Editable;

import com.pspdfkit.framework.ah;

class a extends ah {
    final d a;

    public void afterTextChanged(Editable editable) {
        this.a.a(editable.toString());
    }

    a(b adapter, d documentItem) {
        this.a = documentItem;
    }
}
