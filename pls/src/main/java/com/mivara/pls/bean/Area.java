package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

public class Area {
    public String areaid = "";//是	地区id
    public String name = "";//是	地区名称
    public List<Area> child = new ArrayList<>();//否	子菜单
}
