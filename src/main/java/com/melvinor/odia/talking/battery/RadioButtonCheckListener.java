package com.melvinor.odia.talking.battery;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Checks a row's button in its MultiRowsRadioGroup when it becomes checked, so the group unchecks
 * the others and its listener hears it.
 */
class RadioButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RadioGroupHierarchyListener owner;
    final RadioButton button;

    RadioButtonCheckListener(RadioGroupHierarchyListener listener, RadioButton radioButton) {
        owner = listener;
        button = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a button becoming checked is acted on. A same-id check returns early inside
        // RadioGroup, so unchecks made by the group cause no loop.
        if (isChecked) {
            owner.radioGroup.check(button.getId());
        }
    }
}
