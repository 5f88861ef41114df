/*
 * A GenericPatch kind with no fields of its own; PatchPackageFactory makes one for every subpatch
 * entry not marked composite.
 */
package model.patchmodel;

import java.util.List;

/**
 * A single patch applied by one opatch run.
 */
public class OPatchSingleton extends GenericPatch {
  public OPatchSingleton(String patchId, String patchLocation, List<String> applicableTargets,
      String minimumOPatchVersion) {
    super(patchId, patchLocation, applicableTargets, minimumOPatchVersion);
  }
}
