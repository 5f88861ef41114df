/*
 * Wraps one home path in a public final field named ORACLE_HOME, set once at construction.
 */
package oracle.opatchauto.core.binary;

/**
 * A target of a patching session: the Oracle home it lives in.
 */
public class OracleTarget {
  public final String ORACLE_HOME;

  public OracleTarget(String oracleHome) {
    this.ORACLE_HOME = oracleHome;
  }
}
