/*
 * Checks BundlePatchRollbackValidator against a bundle.xml stored as bundle 5000 in the home's
 * storage folder. A sub-patch passes only when the other sub-patches of its bundle are rolled back
 * with it, and IDs outside any stored bundle pass. A target type narrows which sub-patches of the
 * bundle count.
 */
package oracle.opatchauto.core.binary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.opatchauto.core.binary.BundlePatchRollbackValidator.ValidationResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BundlePatchRollbackValidatorTest {
  @TempDir
  File home;

  @BeforeEach
  void storeBundle() throws Exception {
    // A stored copy holds the bundle.xml alone.
    File stored = new File(OPatchAutoBinaryHelper.getOPatchAutoStorageLocation(home.getPath()), "5000");
    stored.mkdirs();
    Files.writeString(new File(stored, "bundle.xml").toPath(), PatchFixtures.BUNDLE_XML);
  }

  private List<String> summary(List<ValidationResult> results) {
    List<String> lines = new ArrayList<String>();
    for (ValidationResult r : results) {
      lines.add(r.getPatchId() + " " + r.getBundlePatchId() + " " + r.isPassed() + " " + r.getFailureReason());
    }
    return lines;
  }

  @Test
  void failsAPartOfABundleAndPassesUnknownIds() {
    // With no target type, 1002 needs both 900 and 1003, and 777 matches no stored bundle.
    List<ValidationResult> results = new BundlePatchRollbackValidator().validate(List.of("1002", "777"), home.getPath(), null);
    // A passed result carries an empty failure reason, which is why each summary ends in "true "
    // with a trailing space.
    assertEquals(List.of("1002 5000 false Dependent patch ids [900, 1003, 1003] are missing in rollback patch id list,"
        + " as patch id supplied is part of bundle patch 5000", "777 null true "), summary(results));
  }

  @Test
  void aTargetTypeLimitsTheBundleToItsPatches() {
    List<ValidationResult> results = new BundlePatchRollbackValidator().validate(List.of("1002", "900"), home.getPath(), "cluster");
    // Limited to "cluster", the bundle's set is 1002 and 900, so naming both passes.
    assertEquals(List.of("1002 5000 true ", "900 5000 true "), summary(results));
    // With "cluster", 1003 belongs to no bundle, so it is reported like an unknown ID, with bundle
    // null.
    results = new BundlePatchRollbackValidator().validate(List.of("1003"), home.getPath(), "cluster");
    assertEquals(List.of("1003 null true "), summary(results));
  }
}
