package com.LansaLix.plugins.MLUnit.city;

import java.io.Serializable;

/**
 * An entry of a shop's ShopItem list; Shop only holds the list, no member of it is read.
 */
public class ShopItem implements Serializable {
}
