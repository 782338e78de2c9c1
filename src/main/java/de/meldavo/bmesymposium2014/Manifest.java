/*
 * Holds the app's custom permission name as a string constant.
 */
package de.meldavo.bmesymposium2014;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE = "de.meldavo.bmesymposium2014.permission.C2D_MESSAGE";
    } 
}
