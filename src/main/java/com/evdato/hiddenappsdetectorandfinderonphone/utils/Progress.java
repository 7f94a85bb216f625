package com.evdato.hiddenappsdetectorandfinderonphone.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Progress {
    private static ProgressDialog progressDialog;

    public static void ShowProgress(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // Also called from worker threads: the dialog posts its dismissal to its own thread.
    public static void CloseProgress() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
