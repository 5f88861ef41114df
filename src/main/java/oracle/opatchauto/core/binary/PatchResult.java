/*
 * Mutable record of one patch's outcome. The constructors fix the location and the ID, and the
 * setters fill in the result, reason and log location later, each null until set.
 */
package oracle.opatchauto.core.binary;

/**
 * The outcome of one patch: its location or ID, the result, the reason and the log to look at.
 */
public class PatchResult {
  public enum Result { SUCCESS, FAILURE, SKIPPED }

  private String patchLocn;
  private String patchId;
  /**
   * Null until one of the setResultAs methods runs; each call replaces the earlier result.
   */
  private Result result;
  private String reason;
  private String logLocn;

  public PatchResult(String patchLocn) {
    // A result built from a location alone gets an empty ID, not null.
    this(patchLocn, "");
  }

  public PatchResult(String patchLocn, String patchId) {
    this.patchLocn = patchLocn;
    this.patchId = patchId;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setLogLocn(String logLocn) {
    this.logLocn = logLocn;
  }

  public void setResultAsSuc() {
    this.result = Result.SUCCESS;
  }

  public void setResultAsFail() {
    this.result = Result.FAILURE;
  }

  public void setResultAsSkip() {
    this.result = Result.SKIPPED;
  }

  public String getPatchLocn() {
    return this.patchLocn;
  }

  public String getPatchId() {
    return this.patchId;
  }

  public Result getResult() {
    return this.result;
  }

  public String getReason() {
    return this.reason;
  }

  public String getLogLocn() {
    return this.logLocn;
  }
}
