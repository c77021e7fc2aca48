/*
 * Knowledge category summary; unlike most of the other beans, its fields start null rather than
 * empty.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class KnowBean implements Serializable {
    public String id;
    public String title;
    public String img;
    public String img_small;
    public String finished_num;
    public String total;
}
