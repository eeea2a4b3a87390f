/*
 * Customizes WebView browser-UI events. It grants geolocation to any requesting origin and shows
 * page alerts as a native dialog.
 */
package com.renrirex.feature.sandbox;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.renrirex.sdk.R;

import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {


    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants location access, with retain set to false so the grant is not remembered.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        new AlertDialog.Builder(view.getContext(), R.style.bw_dialog)
                .setMessage(message).setPositiveButton(R.string.txt_sure, null).setCancelable(false).show();

        // The alert is confirmed right after the dialog is shown, so page script resumes without
        // waiting for the button. Returning true stops the WebView from showing its default
        // dialog.
        if (result != null) {
            result.confirm();
        }
        return true;
    }
}
