/*
 * Holds a home's path, owner, type and version, fixed at construction, plus an optional inventory
 * pointer. CommandUtils uses the owner to pick a staged patch folder, maps the type to a bundle
 * target type, and builds opatch paths and options from the rest.
 */
package model.common;

/**
 * An Oracle home to patch: a target of the planner and a vertex of its config graph.
 */
public class OracleHome {
  private final String path;
  private final String owner;
  private final String homeType;
  private final String version;
  /**
   * The only mutable field, and null until it is set.
   */
  private String invPtrLoc;

  public OracleHome(String path, String owner, String homeType, String version) {
    this.path = path;
    this.owner = owner;
    this.homeType = homeType;
    this.version = version;
  }

  public String getPath() {
    return this.path;
  }

  public String getOwner() {
    return this.owner;
  }

  /** The kind of home, such as crs, has or rac_database. */
  public String getHomeType() {
    return this.homeType;
  }

  public String getVersion() {
    return this.version;
  }

  /** The inventory pointer file (oraInst.loc) opatch is to use, or null for its default. */
  public String getInvPtrLoc() {
    return this.invPtrLoc;
  }

  public void setInvPtrLoc(String invPtrLoc) {
    this.invPtrLoc = invPtrLoc;
  }
}
