/*
 * Run modes read from OPlanEnv, whose default is STANDALONE.
 */
package oracle.oplan.sdk;

/**
 * Who runs the planned commands: the patching tool itself, or EM's daemon.
 */
public enum ExecutionMode {
  STANDALONE,
  EM
}
