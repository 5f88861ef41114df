/*
 * Picks the highest dotted version in a list by comparing its parts as numbers, from left to
 * right.
 */
package oracle.osysmodel.driver.sdk.productdriver;

import java.util.List;

/**
 * Version helpers of the installer's product driver.
 */
public class OUIDriver {

  private OUIDriver() {}

  /**
   * The highest of the dotted versions, compared number by number (12.2.0.1.10 is above
   * 12.2.0.1.9); null entries are skipped, and only nulls give null.
   */
  public static String getMaxMinVersion(List<String> versions) {
    String max = null;
    for (String version : versions) {
      // The strict comparison keeps the first of equal versions, so "12.2" stays ahead of a later
      // "12.2.0".
      if (version != null && (max == null || compare(version, max) > 0)) {
        max = version;
      }
    }
    return max;
  }

  private static int compare(String a, String b) {
    String[] as = a.split("\\.");
    String[] bs = b.split("\\.");
    for (int i = 0; i < Math.max(as.length, bs.length); i++) {
      // A missing part counts as 0, so "12.2" and "12.2.0" compare equal; a non-numeric part
      // throws NumberFormatException.
      long x = i < as.length ? Long.parseLong(as[i]) : 0;
      long y = i < bs.length ? Long.parseLong(bs[i]) : 0;
      if (x != y) {
        return Long.compare(x, y);
      }
    }
    return 0;
  }
}
