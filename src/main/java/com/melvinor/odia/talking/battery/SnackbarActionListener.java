/*
 * Wraps a snackbar action: a tap dismisses the bar first and then passes the same view to the
 * caller's listener.
 */
package com.melvinor.odia.talking.battery;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarActionListener implements View.OnClickListener {

    private final View.OnClickListener listener;
    private final Snackbar snackbar;

    SnackbarActionListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first hides the bar even if the forwarded handler recreates the activity.
        this.snackbar.dismiss();
        this.listener.onClick(view);
    }
}
