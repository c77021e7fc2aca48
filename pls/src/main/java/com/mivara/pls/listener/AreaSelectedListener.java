package com.mivara.pls.listener;

import com.mivara.pls.bean.Area;

/**
 * Province (area) and city (area2) picked in AreaPickerDialog.
 */
public interface AreaSelectedListener {

    void onAreaSelected(Area area, Area area2);
}
