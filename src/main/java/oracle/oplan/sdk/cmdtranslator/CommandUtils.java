/*
 * Static helpers shared by the command translators. They map a home type to a bundle target type,
 * order and record patch IDs, choose where a patch is read from for the home's owner, and build
 * opatch paths and options. Every path-building helper asks the planner singleton's environment
 * whether the target runs Windows, so that environment must be set up before they run.
 */
package oracle.oplan.sdk.cmdtranslator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import model.common.OracleHome;
import model.patchmodel.GenericPatch;
import model.patchmodel.PatchPackage;

import oracle.oplan.core.patch.impl.OPlanCoreIntgFactory;
import oracle.oplan.sdk.oplan.OPlan;
import oracle.oplan.sdk.oplan.OPlanInternalException;
import oracle.oplan.sdk.patch.PatchPackageFactory;
import oracle.oplan.sdk.patch.PatchesBag;

/**
 * Helpers shared by the commands.
 */
public class CommandUtils {

  private CommandUtils() {}

  /** The bundle target type for a home type: crs, siha, sidb and rac map to their main names. */
  public static String getApplicabilityTargetType(String homeType) {
    // A null home type throws NullPointerException from the string switch.
    switch (homeType) {
      case "crs":
        return "cluster";
      case "siha":
        return "has";
      case "sidb":
        return "oracle_database";
      case "rac":
        return "rac_database";
      default:
        // Other types, such as "has" or "cluster", pass through unchanged.
        return homeType;
    }
  }

  /** A new list in ascending numeric patch ID order; null gives an empty list. */
  public static List<GenericPatch> sortPatchesById(List<GenericPatch> patches) {
    List<GenericPatch> sorted = new ArrayList<GenericPatch>();
    if (patches != null) {
      sorted.addAll(patches);
      // Numeric order, not text order: "900" sorts before "1002", where string order would put it
      // after. A non-numeric ID, or one beyond the long range, throws NumberFormatException.
      sorted.sort(Comparator.comparingLong(patch -> Long.parseLong(patch.getPatchId())));
    }
    return sorted;
  }

  public static void storePatchIDsInContext(CommandContext context, List<GenericPatch> patches) {
    List<String> ids = new ArrayList<String>();
    for (GenericPatch patch : patches) {
      ids.add(patch.getPatchId());
    }
    // Replaces any IDs the context held before rather than adding to them.
    context.setPatchIds(ids);
  }

  /** The folder staged for the home's owner where the environment records one, else the package's own. */
  public static String getPatchLocationByOHOwner(PatchPackage patchPackage, OracleHome oh) {
    String staged = OPlan.getInstance().getOPlanEnv().getStagedPatchLocations().get(oh.getOwner());
    // Example: with staged locations {u1 → /stage/u1}, a home owned by u1 uses /stage/u1, while a
    // home owned by u2 falls back to the package's own folder.
    return staged != null ? staged : patchPackage.getPatchLocation();
  }

  /** The home's patches, read from the primary package's folder staged for the home's owner. */
  public static List<GenericPatch> getPatchesByOHOwnerForEM(OracleHome oh) {
    // Needs a primary package in the bag unless a staged folder is recorded for the owner;
    // otherwise the null package throws NullPointerException.
    String location = getPatchLocationByOHOwner(OPlan.getInstance().getOPlanEnv().getPatchesBag().getPrimaryPatchPackage(), oh);
    // A fresh bag holds only the staged copy, so other packages in the environment's bag are not
    // searched.
    PatchesBag staged = new PatchesBag();
    try {
      staged.addPatchPackage(PatchPackageFactory.getInstance(new OPlanCoreIntgFactory()).getPatchPackageFromDir(new File(location)));
    } catch (IOException e) {
      throw new OPlanInternalException("Unable to read the patch staged at " + location + ": " + e.getMessage());
    }
    // Filters by the mapped type, so a crs home gets the sub-patches listed for "cluster".
    return staged.getPatchesForTargetType(getApplicabilityTargetType(oh.getHomeType()));
  }

  public static String getOPatchPath(OracleHome oh) {
    if (isTargetOnWindows()) {
      return oh.getPath() + "\\OPatch\\opatch.bat";
    }
    return oh.getPath() + "/OPatch/opatch";
  }

  /** " -invPtrLoc <file>" when the home names an inventory pointer, else empty. */
  public static String getInvPtrOption(OracleHome oh) {
    String invPtrLoc = oh.getInvPtrLoc();
    return (invPtrLoc == null || invPtrLoc.isEmpty()) ? "" : " -invPtrLoc " + invPtrLoc;
  }

  /** The log folder as given when it is absolute, else resolved under the home, in the target's form. */
  public static String getCustomLogDir(String dir, String ohPath) {
    if (isTargetOnWindows()) {
      // Kept as given when it starts with a backslash, or with a drive letter and a backslash,
      // such as C:\logs; "logs" becomes ohPath + "\logs".
      return dir.matches("([A-Za-z]:)?\\\\.*") ? dir : ohPath + "\\" + dir;
    }
    // On other targets, the local JVM's File rules decide what is absolute.
    return new File(dir).isAbsolute() ? dir : new File(ohPath, dir).getPath();
  }

  public static String getGrepCommand(OracleHome oh) {
    return isTargetOnWindows() ? "findstr" : "grep";
  }

  private static boolean isTargetOnWindows() {
    return OPlan.getInstance().getOPlanEnv().isTargetOnWindows();
  }
}
