/*
 * Wraps a list of KnowLedgeNoChild that stays null until it is assigned.
 */
package com.mivara.pls.bean;

import java.util.List;

public class KnowLedgeChildren {
    public List<KnowLedgeNoChild> mKnowLedges = null;
}
