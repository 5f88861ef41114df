/*
 * Base type that keeps the folder a package was read from; PatchesBag holds these and looks inside
 * only the Bundles.
 */
package model.patchmodel;

/**
 * What a patch folder given to the planner holds, read by PatchPackageFactory.
 */
public abstract class PatchPackage {
  private final String patchLocation;

  protected PatchPackage(String patchLocation) {
    this.patchLocation = patchLocation;
  }

  /** The folder the package was read from. */
  public String getPatchLocation() {
    return this.patchLocation;
  }
}
