/*
 * Keys of OPlanEnv's optional-parameter map, which keeps one string value per key.
 */
package oracle.oplan.sdk;

/**
 * Keys of the optional parameters a caller gives the planner.
 */
public enum OPlanAccessOptParamKeys {
  opatchCustomLogDir
}
