/*
 * A GenericPatch kind with no fields of its own; PatchPackageFactory makes one when a subpatch
 * entry's composite attribute parses as true.
 */
package model.patchmodel;

import java.util.List;

/**
 * A patch made of sub-patches, applied together by one opatch run.
 */
public class CompositePatch extends GenericPatch {
  public CompositePatch(String patchId, String patchLocation, List<String> applicableTargets,
      String minimumOPatchVersion) {
    super(patchId, patchLocation, applicableTargets, minimumOPatchVersion);
  }
}
