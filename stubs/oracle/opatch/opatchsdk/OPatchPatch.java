/*
 * Stand-in for the patch tool's Java SDK (see README): a small working replacement of the part of
 * that API which this library calls. It reads patch folders as design.md lays them out: a patch is
 * a folder holding etc/config/inventory.xml, named by its patch ID; a composite patch also has
 * sub-patch folders.
 */
package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds patches by the presence of etc/config/inventory.xml and searches only one level down
 * otherwise; composite status and sub-patch IDs come from patch subfolders, sorted by name.
 */
public class OPatchPatch {
  private final File location;

  private OPatchPatch(File location) {
    this.location = location;
  }

  /**
   * The patch at location, else each direct subfolder that is a patch, in name order.
   *
   * @throws OPatchException when no patch is found there
   */
  public static OPatchPatch[] getPatchesNoSymbolResolve(String location) throws OPatchException {
    File dir = new File(location);
    List<OPatchPatch> patches = new ArrayList<OPatchPatch>();
    if (isPatch(dir)) {
      patches.add(new OPatchPatch(dir));
    } else {
      for (File sub : subPatchFolders(dir)) {
        patches.add(new OPatchPatch(sub));
      }
    }
    if (patches.isEmpty()) {
      throw new OPatchException("No patch found at " + location);
    }
    return patches.toArray(new OPatchPatch[0]);
  }

  public boolean isComposite() {
    return !subPatchFolders(this.location).isEmpty();
  }

  public String getPatchLocation() {
    return this.location.getPath();
  }

  public List<String> getSubPatchIds() {
    List<String> ids = new ArrayList<String>();
    for (File sub : subPatchFolders(this.location)) {
      ids.add(sub.getName());
    }
    return ids;
  }

  private static boolean isPatch(File dir) {
    return new File(dir, "etc" + File.separator + "config" + File.separator + "inventory.xml").isFile();
  }

  private static List<File> subPatchFolders(File dir) {
    List<File> folders = new ArrayList<File>();
    File[] children = dir.listFiles(File::isDirectory);
    if (children != null) {
      Arrays.sort(children);
      for (File child : children) {
        if (isPatch(child)) {
          folders.add(child);
        }
      }
    }
    return folders;
  }
}
