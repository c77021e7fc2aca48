/*
 * Declares an empty class in the city package, with no members.
 */
package com.LansaLix.plugins.MLUnit.city;

public class CityConst {
}
