/*
 * Ordered list of a run's packages: the first one added is the primary, and lookups by target type
 * walk every Bundle in order.
 */
package oracle.oplan.sdk.patch;

import java.util.ArrayList;
import java.util.List;

import model.patchmodel.Bundle;
import model.patchmodel.GenericPatch;
import model.patchmodel.PatchPackage;

/**
 * The patch packages of one planner run, in the order they were given.
 */
public class PatchesBag {
  private final List<PatchPackage> patchPackages = new ArrayList<PatchPackage>();

  public void addPatchPackage(PatchPackage patchPackage) {
    // There is no duplicate check, so adding a package twice makes its patches appear twice.
    this.patchPackages.add(patchPackage);
  }

  /** The first package given, or null when there is none. */
  public PatchPackage getPrimaryPatchPackage() {
    return this.patchPackages.isEmpty() ? null : this.patchPackages.get(0);
  }

  /** The sub-patches of the packages that apply to the target type. */
  public List<GenericPatch> getPatchesForTargetType(String targetType) {
    List<GenericPatch> patches = new ArrayList<GenericPatch>();
    for (PatchPackage patchPackage : this.patchPackages) {
      // Packages that are not Bundles contribute nothing.
      if (patchPackage instanceof Bundle) {
        for (GenericPatch patch : ((Bundle) patchPackage).getSubPatches()) {
          // An exact, case-sensitive match against bundle names, so "crs" finds nothing where
          // "cluster" does.
          if (patch.getApplicableTargets().contains(targetType)) {
            patches.add(patch);
          }
        }
      }
    }
    return patches;
  }
}
