/*
 * Base for scan screens that turn a scanned string into either an invitation or an activation
 * code. runScanEvents picks an invitation when the text contains "invite" and has both email and
 * invitationToken parameters. Otherwise it takes a code from an app-scheme link or from a URL's
 * "code" query parameter, and falls back to the raw text. Subclasses supply the two abstract
 * handlers. onResume marks the screen as an activation scan and shows the action bar, and
 * setNavMenu sets its translated title.
 */
package com.prirero.android.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.ActionBar;

import o.BaseActivity;
import common.Logger;
import common.ScanNavView;
import o.MainApplication;
import o.ServiceLocator;

public abstract class ActivateScanFragment extends ScanNavFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No standard toolbar on this screen
        hasToolbar = false;
        View view = inflateFragmentView(inflater, container, R.layout.fragment_scan);
        navView = new ScanNavView(this, navDoc, view);
        return view;
    }

    @Override
    public boolean providesOptionsMenu() {
        return true;
    }

    @Override
    public void onResume() {
        // Set before super.onResume() runs.
        isActivationScanFragment = true;

        BaseActivity ba = (BaseActivity) requireActivity();
        ActionBar actionBar = ba.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        super.onResume();
    }

    @Override
    public void setNavMenu() {
        super.setNavMenu();
        BaseActivity ba = (BaseActivity) requireActivity();
        ActionBar actionBar = ba.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ServiceLocator.translator().translate("instantiation.scan.title"));
        }
    }

    @Override
    protected void runScanEvents(String result) {
        /* First check if it is an invitation link */
        final String scheme = MainApplication.instance.getUrlScheme();
        String activationCode = null;
        String email = null;
        String token = null;
        // The invite test comes first, so an app-scheme link containing "invite" is treated as an
        // invitation.
        if (result.contains("invite")) {
            email = Uri.parse(result).getQueryParameter("email");
            token = Uri.parse(result).getQueryParameter("invitationToken");
        } else if (result.startsWith(scheme)) {
            activationCode = result.replace(scheme + "://act?", "");
        } else {//may be url with activation code
            String activationCodeFromUrl = getCodeFromUrl(result);
            if (activationCodeFromUrl != null) {
                activationCode = activationCodeFromUrl;
            }
        }
        if (email != null && token != null) {
            onInvitationEmailScanned(token, email);
        } else {
            // If an invite link lacks email or token, or no code was found, the raw scanned text
            // is passed as the code.
            onActivationCodeScanned(activationCode == null ? result : activationCode);
        }
    }

    protected String getCodeFromUrl(String url) {
        String param = null;
        try {
            String query = new URL(url).getQuery();
            if (query == null) return null;
            String[] params = query.split("&");
            Map<String, String> map = new HashMap<>();
            for (String str : params) {
                // For "a=b=c" the value kept is "b", the text up to the next '='.
                map.put(str.split("=")[0], str.split("=")[1]);
            }
            param = map.get("code");
        } catch (Exception e) {
            Logger.logException(TAG, "Impossible to parse url with activation code", e);
        }
        return param;
    }

    public abstract void onActivationCodeScanned(String code);

    public abstract void onInvitationEmailScanned(String token, String email);
}
