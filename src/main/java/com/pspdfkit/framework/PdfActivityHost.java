/*
 * Contract for a host that supplies an activity, a parameters bundle and the PDF view, and that
 * applies activity configuration.
 */
package com.pspdfkit.framework;

import android.os.Bundle;
import android.view.View;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;

import o.BaseActivity;
import shared.BaseHost;

public interface PdfActivityHost extends BaseHost {
    BaseActivity getHostingActivity();

    Bundle getPdfParameters();

    void performApplyConfiguration(PdfActivityConfiguration pdfActivityConfiguration);

    void setPdfView(View view);
}
