/*
 * Immutable record of one sub-patch read from bundle.xml, shared by CompositePatch and
 * OPatchSingleton. PatchesBag and PatchFactory select patches by exact match against
 * getApplicableTargets, and CommandUtils sorts them by their ID parsed as a number.
 */
package model.patchmodel;

import java.util.List;

/**
 * One patch of a bundle: its ID, its folder and the target types it applies to.
 */
public abstract class GenericPatch {
  private final String patchId;
  private final String patchLocation;
  /**
   * Bundle names such as "cluster", matched exactly, not home types such as "crs".
   */
  private final List<String> applicableTargets;
  private final String minimumOPatchVersion;

  protected GenericPatch(String patchId, String patchLocation, List<String> applicableTargets,
                         String minimumOPatchVersion) {
    this.patchId = patchId;
    this.patchLocation = patchLocation;
    this.applicableTargets = applicableTargets;
    this.minimumOPatchVersion = minimumOPatchVersion;
  }

  public String getPatchId() {
    return this.patchId;
  }

  public String getPatchLocation() {
    return this.patchLocation;
  }

  public List<String> getApplicableTargets() {
    return this.applicableTargets;
  }

  /** Null when bundle.xml gives none. */
  public String getMinimumOPatchVersion() {
    return this.minimumOPatchVersion;
  }
}
