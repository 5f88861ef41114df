/*
 * Holds only the root home, set once; Example builds it from the home being patched and hands it
 * to OPlan.
 */
package oracle.oplan.sdk.oplan;

import model.common.OracleHome;

/**
 * The configuration of the system being patched; its root is the top target.
 */
public class ConfigGraph {
  private final OracleHome rootVertex;

  public ConfigGraph(OracleHome rootVertex) {
    this.rootVertex = rootVertex;
  }

  public OracleHome getRootVertex() {
    return this.rootVertex;
  }
}
