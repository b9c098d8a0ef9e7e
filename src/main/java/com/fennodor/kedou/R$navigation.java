/*
 * Holds one navigation identifier: package 0x7f, type 0x0e, entry 0.
 */
package com.fennodor.kedou;

public final class R$navigation {
  public static final int mobile_navigation = 0x7f0e0000;
  
  private R$navigation() {}
}
