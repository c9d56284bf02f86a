/*
 * Holds two permission name strings under this app's package prefix, as constants.
 */
package com.melrinor.catpan_jpn;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.melrinor.catpan_jpn.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE="com.melrinor.catpan_jpn.permission.RECEIVE_ADM_MESSAGE";
  }
}
