/*
 * Holds a list of knowledge entries plus a separate overall training entry that is null by
 * default.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

public class TrainList {
    public List<KnowBean> know_list = new ArrayList<>();
    public KnowBean all_train = null;
}
