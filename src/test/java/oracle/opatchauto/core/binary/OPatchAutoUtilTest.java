/*
 * Checks OPatchAutoUtil's helpers on folders built by PatchFixtures. It covers classifying
 * one-off, composite and system patches, and listing a bundle's sub-patch folders by target type.
 * It also covers building PatchResult values, printing help files, and the file helpers for
 * copying, counting, deleting and choosing log folders.
 */
package oracle.opatchauto.core.binary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import oracle.opatchauto.core.binary.PatchResult.Result;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OPatchAutoUtilTest {
  @TempDir
  File tmp;

  private String path(String name) {
    return new File(tmp, name).getPath();
  }

  @Test
  void classifiesPatchLocations() throws Exception {
    String oneOff = PatchFixtures.patch(new File(tmp, "oneoff")).getPath();
    String bundle = PatchFixtures.bundle(new File(tmp, "bundle")).getPath();
    // Sub-patch 900 of the bundle is the composite one.
    String composite = path("bundle/900");

    assertTrue(OPatchAutoUtil.isOneOff(oneOff));
    assertFalse(OPatchAutoUtil.isComposite(oneOff));
    assertFalse(OPatchAutoUtil.isSystemPatch(oneOff));
    assertTrue(OPatchAutoUtil.isComposite(composite));
    assertTrue(OPatchAutoUtil.isSystemPatch(bundle));
    assertFalse(OPatchAutoUtil.isOneOff(bundle));
    // One entry per sub-patch of the bundle; an absent folder gives null rather than an empty
    // array.
    assertEquals(3, OPatchAutoUtil.getOpatchPatch(bundle).length);

    // Absent folders are neither one-offs nor composites, and no exception is thrown.
    assertFalse(OPatchAutoUtil.isOneOff(path("absent")));
    assertFalse(OPatchAutoUtil.isComposite(path("absent")));
    assertNull(OPatchAutoUtil.getOpatchPatch(path("absent")));
  }

  @Test
  void listsSubPatchesByTargetTypeWithAlternateNames() throws Exception {
    String bundle = PatchFixtures.bundle(new File(tmp, "bundle")).getPath();
    // With no type, all sub-patch folders come back in bundle.xml order: 1002, 900, 1003.
    assertEquals(List.of(path("bundle/1002"), path("bundle/900"), path("bundle/1003")),
        OPatchAutoUtil.getSubPatchesInSystemPatch(bundle));
    assertEquals(List.of(path("bundle/1002"), path("bundle/900")), OPatchAutoUtil.getSubPatchesInSystemPatch(bundle, "cluster"));
    assertEquals(List.of(path("bundle/1003")), OPatchAutoUtil.getSubPatchesInSystemPatch(bundle, "rac_database"));
    // "has" and "siha" give different lists, so the two names are not treated as one.
    assertEquals(List.of(path("bundle/1002"), path("bundle/1003")), OPatchAutoUtil.getSubPatchesInSystemPatch(bundle, "has"));
    assertEquals(List.of(path("bundle/1003")), OPatchAutoUtil.getSubPatchesInSystemPatch(bundle, "siha"));
    // A sub-patch folder with a null type gives an empty list, not an exception.
    assertEquals(List.of(), OPatchAutoUtil.getSubPatchesInSystemPatch(path("bundle/1002"), null));
  }

  @Test
  void aBundleXmlWithoutSubPatchesIsNoSystemPatch() throws Exception {
    tmp.mkdirs();
    Files.writeString(new File(tmp, "bundle.xml").toPath(), "<bundle/>");
    assertFalse(OPatchAutoUtil.isSystemPatch(tmp.getPath()));
    // Malformed XML also gives false instead of throwing.
    Files.writeString(new File(tmp, "bundle.xml").toPath(), "<bundle>");
    assertFalse(OPatchAutoUtil.isSystemPatch(tmp.getPath()));
  }

  @Test
  void buildsPatchResults() {
    PatchResult ok = OPatchAutoUtil.buildSuccessfulPRwithID("42", "ok.log");
    // A result built from an ID alone has an empty location.
    assertEquals(List.of(Result.SUCCESS, "", "42", "ok.log"), List.of(ok.getResult(), ok.getPatchLocn(), ok.getPatchId(), ok.getLogLocn()));

    PatchResult failed = OPatchAutoUtil.buildFailedPR("/p", "x".repeat(600));
    assertEquals(Result.FAILURE, failed.getResult());
    // Reasons longer than 500 characters are cut to 500 and marked with " ..."; exactly 500 is
    // kept whole.
    assertEquals("x".repeat(500) + " ...", failed.getReason());
    assertEquals("x".repeat(500), OPatchAutoUtil.buildFailedPR("/p", "x".repeat(500)).getReason());
    assertEquals("Copy failed: java.io.IOException: disk",
        OPatchAutoUtil.buildFailedPR("/p", "Copy failed: ", new IOException("disk"), "f.log").getReason());

    PatchResult skipped = OPatchAutoUtil.buildSkippedPR("/p", "already applied");
    assertEquals(List.of(Result.SKIPPED, "/p", "already applied"), List.of(skipped.getResult(), skipped.getPatchLocn(), skipped.getReason()));
    // A skipped result gets no log location.
    assertNull(skipped.getLogLocn());
  }

  @Test
  void printsAHelpFileWithoutCommentLines() {
    String nl = System.lineSeparator();
    // Comment lines of help.txt are dropped and the rest is printed, followed by a line separator;
    // a missing file prints a not-found line instead of throwing.
    assertEquals("\nUsage: patch apply\n  -analyze  only checks\n" + nl, PatchFixtures.printed(() -> OPatchAutoUtil.printOutFile("help.txt")));
    assertEquals("File not found : absent.txt" + nl, PatchFixtures.printed(() -> OPatchAutoUtil.printOutFile("absent.txt")));
  }

  @Test
  void fileHelpers() throws Exception {
    File source = new File(tmp, "a.txt");
    Files.writeString(source.toPath(), "payload ".repeat(300));
    File copy = new File(tmp, "b.txt");
    // The older content is longer, so an exact match shows the copy replaced the whole file.
    Files.writeString(copy.toPath(), "an older and longer content ".repeat(20));
    assertTrue(OPatchAutoUtil.copyFile(source, copy));
    assertEquals(Files.readString(source.toPath()), Files.readString(copy.toPath()));
    // A missing source gives false rather than an exception.
    assertFalse(OPatchAutoUtil.copyFile(new File(tmp, "absent"), new File(tmp, "c.txt")));

    new File(tmp, "tree/x/y").mkdirs();
    new File(tmp, "tree/z").mkdirs();
    Files.writeString(new File(tmp, "tree/x/y/f").toPath(), "f");
    // Counts only the immediate subfolders, x and z, not y; an absent folder gives -1.
    assertEquals(2, OPatchAutoUtil.noOfDirs(path("tree")));
    assertEquals(-1, OPatchAutoUtil.noOfDirs(path("absent")));
    assertTrue(new FilterDirectories().accept(new File(tmp, "tree")));
    assertFalse(new FilterDirectories().accept(source));
    assertTrue(OPatchAutoUtil.checkValidLocn(path("tree")));
    assertFalse(OPatchAutoUtil.checkValidLocn(source.getPath()));
    new File(tmp, "kept").mkdirs();
    Files.writeString(new File(tmp, "kept/f").toPath(), "f");
    // A link inside the tree to a folder outside it checks that deletion removes the link without
    // following it.
    Files.createSymbolicLink(new File(tmp, "tree/link").toPath(), new File(tmp, "kept").toPath());
    assertTrue(OPatchAutoUtil.deleteFileOrDirectory(path("tree")));
    assertFalse(new File(tmp, "tree").exists());
    assertTrue(new File(tmp, "kept/f").exists());

    String logDir = OPatchAutoUtil.getCustomLogDirForCore(tmp.getPath());
    // The log folder is <dir>/cfgtoollogs/opatchauto/core, and the call creates it.
    assertEquals(path("cfgtoollogs/opatchauto/core"), logDir);
    assertTrue(new File(logDir).isDirectory());
    // When the given path is a file, the system temporary folder is returned instead.
    assertEquals(System.getProperty("java.io.tmpdir"), OPatchAutoUtil.getCustomLogDirForCore(source.getPath()));
  }
}
