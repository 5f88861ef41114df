/*
 * Pairs a system patch's folder with the sub-patches read from its bundle.xml, kept in document
 * order.
 */
package model.patchmodel;

import java.util.List;

/**
 * A system patch: a folder with bundle.xml, which lists its sub-patches.
 */
public class Bundle extends PatchPackage {
  private final List<GenericPatch> subPatches;

  public Bundle(String patchLocation, List<GenericPatch> subPatches) {
    super(patchLocation);
    // The list is kept as given, not copied.
    this.subPatches = subPatches;
  }

  public List<GenericPatch> getSubPatches() {
    return this.subPatches;
  }
}
