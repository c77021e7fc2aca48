/*
 * Area count and area list; each Area may nest its own child areas.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class AreaList {
    public String count = "";//	地区数量
    public List<Area> area = new ArrayList<>();//	地区列表
}
