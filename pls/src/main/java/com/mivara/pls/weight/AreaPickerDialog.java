/*
 * Two-column area picker shown at the bottom of the screen. The province list is filled once from
 * the given areas. A province tap records that Area in a field and refills the shared city adapter
 * from its child list. A city tap reads the stored province back and reports the pair.
 */
package com.mivara.pls.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivara.pls.R;
import com.mivara.pls.bean.Area;
import com.mivara.pls.listener.AreaSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces on the left; a tap lists the province's cities on the right, and a tap on a city
 * reports both and closes the dialog.
 */
public class AreaPickerDialog extends Dialog {
    /**
     * Last tapped province. The city list stays empty until a province is tapped, so a city row
     * can only exist once this field is set.
     */
    private Area province;

    public AreaPickerDialog(Context context, int themeResId, final List<Area> areas,
                            final AreaSelectedListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_area_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView provinceLv = (ListView) findViewById(R.id.provinceLv);
        ListView cityLv = (ListView) findViewById(R.id.cityLv);
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        provinceLv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names(areas)));
        cityLv.setAdapter(cityAdapter);
        provinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = areas.get(position);
                // Clearing first replaces the previous province's cities instead of appending to
                // them.
                cityAdapter.clear();
                cityAdapter.addAll(names(province.child));
            }
        });
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes province.child, which is the same list the city adapter was
                // filled from.
                listener.onAreaSelected(province, province.child.get(position));
                dismiss();
            }
        });
    }

    /**
     * Maps areas to their name fields in order, so list positions line up with the source list.
     */
    private static List<String> names(List<Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.name);
        }
        return names;
    }
}
