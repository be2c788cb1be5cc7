/*
 * Holds the app's custom permission name for JPush message delivery.
 */
package com.evnorix.education;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.evnorix.education.permission.JPUSH_MESSAGE";
  }
}
