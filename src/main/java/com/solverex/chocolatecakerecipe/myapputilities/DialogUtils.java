/*
 * The two public methods differ only in their message and share one builder: a dialog with that
 * text and a single Try again button that calls the caller's listener, which DownloadTest uses to
 * download again. The dialog is shown at once, and the button also dismisses it, as AlertDialog
 * buttons do.
 */
package com.solverex.chocolatecakerecipe.myapputilities;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Download error alerts; the button of each runs the given listener, which tries again.
 */
public class DialogUtils {

    public static void timeoutErrorAlert(Context context, DialogInterface.OnClickListener onClickTryAgain) {
        alert(context, "The server is taking too long to answer.", onClickTryAgain);
    }

    public static void internetConnectionErrorAlert(Context context, DialogInterface.OnClickListener onClickTryAgain) {
        alert(context, "No internet connection.", onClickTryAgain);
    }

    private static void alert(Context context, String message, DialogInterface.OnClickListener onClickTryAgain) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("Try again", onClickTryAgain).show();
    }
}
