/*
 * Builds patch folders on disk for the tests and captures what code prints. patch marks a folder
 * as a patch by writing etc/config/inventory.xml in it. bundle calls patch for each sub-patch
 * folder, nesting two patches under 900, and then writes BUNDLE_XML beside them. printed redirects
 * System.out into a buffer for the length of one run.
 */
package oracle.opatchauto.core.binary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Patch folders laid out as design.md says, built in the tests' temp folders, and what a run prints.
 */
public class PatchFixtures {
  /** 1002: cluster and has, min 12.2.0.1.9; 900: composite, cluster, min 12.2.0.1.10; 1003: rac_database and siha. */
  public static final String BUNDLE_XML = "<bundle>\n"
      + "  <subpatch id=\"1002\" location=\"1002\" min_opatch_version=\"12.2.0.1.9\">\n"
      + "    <target_type>cluster</target_type>\n    <target_type>has</target_type>\n  </subpatch>\n"
      + "  <subpatch id=\"900\" location=\"900\" composite=\"true\" min_opatch_version=\"12.2.0.1.10\">\n"
      + "    <target_type>cluster</target_type>\n  </subpatch>\n"
      + "  <subpatch id=\"1003\" location=\"1003\">\n"
      + "    <target_type>rac_database</target_type>\n    <target_type>siha</target_type>\n  </subpatch>\n"
      + "</bundle>\n";

  /**
   * mkdirs also creates dir itself, so dir need not exist yet; returning dir lets bundle and the
   * tests chain calls.
   */
  public static File patch(File dir) throws IOException {
    File config = new File(dir, "etc/config");
    config.mkdirs();
    Files.writeString(new File(config, "inventory.xml").toPath(), "<inventory/>");
    return dir;
  }

  /** A system patch with BUNDLE_XML and its sub-patch folders. */
  public static File bundle(File dir) throws IOException {
    patch(new File(dir, "1002"));
    patch(new File(dir, "900"));
    // The patch folders 900/1 and 900/2 give 900 patch subfolders, which is what makes it
    // composite when the folders are read as patches.
    patch(new File(dir, "900/1"));
    patch(new File(dir, "900/2"));
    patch(new File(dir, "1003"));
    Files.writeString(new File(dir, "bundle.xml").toPath(), BUNDLE_XML);
    return dir;
  }

  /** What run prints on standard output. */
  public static String printed(Runnable run) {
    // The old stream is kept so the finally block can restore it even when run throws.
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // Autoflush is on so that println output reaches the buffer without an explicit flush.
    System.setOut(new PrintStream(buffer, true));
    try {
      run.run();
    } finally {
      System.setOut(out);
    }
    // The bytes are decoded with the platform default charset.
    return buffer.toString();
  }
}
