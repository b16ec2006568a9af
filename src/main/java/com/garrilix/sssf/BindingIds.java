/*
 * Integer ids for bindable property names, several of which match entries in the mapper's
 * id-to-name table.
 */
package com.garrilix.sssf;

public class BindingIds {
    public static final int textId = 13;
    public static final int tagId = 16;
    public static final int item = 7;
    public static final int click = 2;
    public static final int all = 0;
    public static final int errorDescription = 5;
    public static final int callback = 1;
}
