/*
 * Unchecked; CommandUtils throws it when a staged patch cannot be read.
 */
package oracle.oplan.sdk.oplan;

/**
 * The planner cannot go on with what it was given.
 */
public class OPlanInternalException extends RuntimeException {
  public OPlanInternalException(String message) {
    super(message);
  }
}
