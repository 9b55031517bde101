/*
 * Keeps a MultiRowsRadioGroup working across rows. When a row is added directly to the group,
 * every radio button in it gets an id and a check listener, and any button already checked becomes
 * the group's selection. When a row is removed, its buttons' listeners are cleared.
 */
package com.melvinor.odia.talking.battery;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.ArrayList;

// wires up the radio buttons of rows added to or removed from a MultiRowsRadioGroup
class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final MultiRowsRadioGroup radioGroup;

    RadioGroupHierarchyListener(MultiRowsRadioGroup group) {
        radioGroup = group;
    }

    @Override
    @SuppressLint("NewApi")
    public void onChildViewAdded(View parent, View child) {

        // Only direct ViewGroup children of this group count as rows; other additions are ignored.
        if (parent != radioGroup || !(child instanceof ViewGroup)) {
            return;
        }

        ArrayList<RadioButton> buttons = radioGroup.findRadioButtons((ViewGroup) child);

        RadioButton button;
        for (int index = 0; index < buttons.size(); ++index) {
            button = buttons.get(index);

            int id = button.getId();
            // check(id) needs a real id, so a button without one gets a generated id on API 17 and
            // above, or its hash code on older versions.
            if (id == View.NO_ID) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    id = View.generateViewId();
                } else {
                    id = button.hashCode();
                }

                button.setId(id);
            }

            // A button that arrives checked becomes the group's selection.
            if (button.isChecked()) {
                radioGroup.check(id);
            }

            button.setOnCheckedChangeListener(new RadioButtonCheckListener(this, button));
        }

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent != radioGroup) {
            return;
        }

        if (child instanceof ViewGroup) {
            ArrayList<RadioButton> buttons = radioGroup.findRadioButtons((ViewGroup) child);

            for (int index = 0; index < buttons.size(); ++index) {
                RadioButton button = buttons.get(index);
                // Clearing the listener stops a removed row's buttons from changing the group's
                // selection.
                button.setOnCheckedChangeListener(null);
            }

        }
    }
}
