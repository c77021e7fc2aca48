package com.LansaLix.plugins.MLUnit.city;

import java.io.Serializable;

/**
 * An entry of a shop's ShopReviews list; Shop only holds the list, no member of it is read.
 */
public class ShopReviews implements Serializable {
}
