package com.mivara.pls.weight.picker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import java.util.List;

/**
 * Lists the clock-in values of the training page, one per row; the value picked stays checked the
 * next time the picker opens, while the app runs.
 */
public class ClockPickerDialog extends DialogFragment {
    private static Integer chosen;
    private List<Integer> clocks;

    public ClockPickerDialog(List<Integer> clocks) {
        this.clocks = clocks;
    }

    public void showPicker(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = new String[clocks.size()];
        for (int i = 0; i < clocks.size(); i++) {
            items[i] = clocks.get(i) + "日";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("打卡记录")
                .setSingleChoiceItems(items, clocks.indexOf(chosen), (dialog, which) -> {
                    chosen = clocks.get(which);
                    dialog.dismiss();
                })
                .create();
    }
}
