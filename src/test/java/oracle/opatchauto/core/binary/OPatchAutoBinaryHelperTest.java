/*
 * Checks storing and removing system patch copies. Each bundle.xml goes to
 * <home>/.opatchauto_storage/system_patches/<bundle ID>, and a missing source makes the call
 * return false without stopping the other entries. Cleanup removes whole folder trees.
 */
package oracle.opatchauto.core.binary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OPatchAutoBinaryHelperTest {
  @TempDir
  File tmp;

  @Test
  void storesEachBundleXmlAndReportsAMissingSource() throws Exception {
    String home = new File(tmp, "home").getPath();
    String storage = OPatchAutoBinaryHelper.getOPatchAutoStorageLocation(home);
    assertEquals(home + "/.opatchauto_storage/system_patches", storage);
    Path stale = new File(storage, "5000/bundle.xml").toPath();
    Files.createDirectories(stale.getParent());
    // Longer than the new content, so the comparison below fails unless the stored file is fully
    // replaced.
    Files.writeString(stale, "<bundle>a much longer earlier copy that must not survive</bundle>");

    HashMap<String, String> details = new HashMap<String, String>();
    details.put("5000", PatchFixtures.bundle(new File(tmp, "5000")).getPath());
    details.put("6000", new File(tmp, "missing").getPath());

    // False because the source for 6000 is missing, yet 5000 is still stored and no folder is made
    // for 6000.
    assertFalse(OPatchAutoBinaryHelper.storeSystemPatchEntities(home, details));
    assertEquals(PatchFixtures.BUNDLE_XML, Files.readString(stale));
    assertFalse(new File(storage, "6000").exists());
  }

  @Test
  void removesStoredEntitiesWithNestedFolders() throws Exception {
    File stored = new File(tmp, "system_patches/5000");
    Files.createDirectories(new File(stored, "a/b").toPath());
    Files.writeString(new File(stored, "a/b/bundle.xml").toPath(), "x");
    Files.writeString(new File(stored, "bundle.xml").toPath(), "x");

    // A location that does not exist does not turn the result false.
    List<String> locations = List.of(stored.getPath(), new File(tmp, "absent").getPath());
    assertTrue(OPatchAutoBinaryHelper.cleanupSystemPatchEntities(new ArrayList<String>(locations)));
    assertFalse(stored.exists());
  }
}
