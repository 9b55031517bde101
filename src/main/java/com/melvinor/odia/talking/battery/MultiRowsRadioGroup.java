/*
 * A RadioGroup unchecks only buttons that are its direct children. This group also manages buttons
 * nested in row layouts. Both constructors attach a RadioGroupHierarchyListener. findRadioButtons
 * walks the child tree depth first and returns every RadioButton in layout order. Nested groups
 * that are not RadioButtons are searched rather than added.
 */
package com.melvinor.odia.talking.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * A RadioGroup whose buttons may sit in rows (nested layouts): one button across all rows is
 * checked.
 */
public class MultiRowsRadioGroup extends RadioGroup {

    public MultiRowsRadioGroup(Context context) {
        super(context);
        setOnHierarchyChangeListener(new RadioGroupHierarchyListener(this));
    }

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new RadioGroupHierarchyListener(this));
    }

    /** The RadioButtons inside group, at any depth. */
    ArrayList<RadioButton> findRadioButtons(ViewGroup group) {
        ArrayList<RadioButton> buttons = new ArrayList<>();
        for (int index = 0; index < group.getChildCount(); ++index) {
            View child = group.getChildAt(index);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                // Recursion reaches rows inside rows. Buttons keep their layout order.
                buttons.addAll(findRadioButtons((ViewGroup) child));
            }
        }
        return buttons;
    }
}
