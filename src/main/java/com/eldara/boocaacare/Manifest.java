/*
 * Holds the app's push-message permission name as a constant.
 */
package com.eldara.boocaacare;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.eldara.boocaacare.permission.JPUSH_MESSAGE";
  }
}
