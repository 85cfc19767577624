/*
 * Detects macOS by checking whether the os.name system property starts with Mac.
 */
package com.selradex;

public class GoOsManager {
  public static boolean isMac() {
    return System.getProperty("os.name").startsWith("Mac");
  }
}
