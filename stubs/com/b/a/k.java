// Stand-in for the message bar library that BillingHelper.showMessage builds: shown here as a Toast
// whose view carries the message, the colours and the icon.
package com.b.a;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

public class k {

    private final Activity activity;
    private String message;
    private int textColor;
    private int backgroundColor;
    private int duration;
    private int icon;

    public k(Activity activity) {
        this.activity = activity;
    }

    public k a(String message) {
        this.message = message;
        return this;
    }

    public k a(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public k b(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public k d(int duration) {
        this.duration = duration;
        return this;
    }

    public k c(int icon) {
        this.icon = icon;
        return this;
    }

    public void a() {
        TextView view = new TextView(activity);
        view.setText(message);
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }
}
