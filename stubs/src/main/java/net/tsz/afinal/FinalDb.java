// Stand-in for afinal: FinalDb, of which the code uses only the type (a static field never set).
package net.tsz.afinal;

public class FinalDb {
}
