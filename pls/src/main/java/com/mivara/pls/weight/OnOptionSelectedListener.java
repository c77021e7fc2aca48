package com.mivara.pls.weight;

/**
 * Option picked in OptionDialog. The dialog calls onOptionSelected; listeners of the plan options
 * implement onPlanSelected instead, which onOptionSelected passes the pick on to.
 */
public interface OnOptionSelectedListener {

    default void onOptionSelected(int index, String option) {
        onPlanSelected(index, option);
    }

    default void onPlanSelected(int selectedIndex, String item) {
    }
}
