/*
 * Plain mutable holder of two integer offsets and two untyped boundary values, with no behavior.
 */
package com.tellaza.defa.utility;

public final class TimeClusterSettings {
  public Object dstEnd;
  public int dstOffset;
  public Object dstStart;
  public int stdOffset;
}
