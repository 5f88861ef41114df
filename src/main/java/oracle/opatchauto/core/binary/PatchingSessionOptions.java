package oracle.opatchauto.core.binary;

import java.io.File;

/**
 * Per-target option holder for one patching session. All mode flags start false and the inventory
 * pointer defaults to the target's Oracle home. Callers change them through the setters after
 * construction.
 */
public class PatchingSessionOptions {
  private OracleTarget target;
  private boolean isOhInstanceUp;
  private boolean analyze;
  private boolean hasPatchLocn;
  private boolean hasPatchDir;
  private boolean isFileBusyPatchingMode;
  private boolean stopOnPrereqFailure, stopOnPatchFailure;
  private String invPtrLoc;

  /**
   * Constructor for the patching session options class.
   * 
   * @param oracleTarget: The oracleTarget for which the options are being held in this object.
   */
  public PatchingSessionOptions(OracleTarget oracleTarget) {
    // The target is kept by reference. oracleTarget must not be null, since its ORACLE_HOME is
    // read below.
    this.target = oracleTarget;
    
    this.analyze = false;
    this.stopOnPrereqFailure = false;
    this.stopOnPatchFailure = false;
    this.isOhInstanceUp = false;
    // For ORACLE_HOME /u01/oh the default is /u01/oh/oraInst.loc, and setInvPtrLocn replaces it.
    this.invPtrLoc = oracleTarget.ORACLE_HOME + File.separator + "oraInst.loc";
    this.hasPatchDir = false;
    this.hasPatchLocn = false;
    this.isFileBusyPatchingMode = false;
  }
  
  /**
   * This method is used to retrieve the target of this object.
   * @return: Returns the oracle target  object.
   */
  public OracleTarget getTarget() {
    return this.target;
  }
  
  /**
   * This method is used to set the value of the isOHInstanceUp field of this object.
   * @param isOhInstanceUp: Boolean value indicating whether the Oracle Home for this target has an instance that is Up.
   */
  public void setOHInstanceRunning(boolean isOhInstanceUp) {
    this.isOhInstanceUp = isOhInstanceUp;
  }
  
  /**
   * This method is used to retrieve the value of the isOHInstanceUp field of this object.
   * @return: Returns a boolean value indicating whether the Oracle Home for this target has an instance that is Up.
   */
  public boolean isOhInstanceRunning() {
    return this.isOhInstanceUp;
  }
  
  /**
   * This method is used to set the Analyze field of this method.
   * @param analyze: Boolean value indicating whether OPatchAuto is being executed in the analyze mode.
   */
  public void setAnalyze(boolean analyze) {
    this.analyze = analyze;
  }
  
  /**
   * This method is used to retrieve the Analyze field of this method.
   * @return: Boolean value indicating whether OPatchAuto is being executed in the analyze mode.
   */
  public boolean getAnalyze() {
    return this.analyze;
  }
  
  /**
   * This method is used to set the HasPatchLocn field of this object.
   * @param hasPatchLocn: Boolean value indicating whether the user has indicated a location for a Patch.
   */
  public void setHasPatchLocn(boolean hasPatchLocn) {
    this.hasPatchLocn = hasPatchLocn;
  }
  
  /**
   * This method is used to retrieve the HasPatchLocn field of this object.
   * @return: Boolean value indicating whether the user has indicated a location for a Patch.
   */
  public boolean getHasPatchLocn() {
    return this.hasPatchLocn;
  }
  
  /**
   * This method is used to set the HasPatchDir field of this object.
   * @param hasPatchDir: Boolean value indicating whether the user has indicated a Patch Directory.
   */
  public void setHasPatchDir(boolean hasPatchDir) {
    this.hasPatchDir = hasPatchDir;
  }
  
  /**
   * This method is used to retrieve the HasPatchDir field of this object.
   * @return: Boolean value indicating whether the user has indicated a Patch Directory.
   */
  public boolean getHasPatchDir() {
    return this.hasPatchDir;
  }
  
  /**
   * This method is used to set the IsFileBusyPatchingModeField of this object.
   * @param isFileBusyPatchingMode: Boolean value indicating whether File Busy Patching Mode is to be used
   */
  public void setIsFileBusyPatchingMode(boolean isFileBusyPatchingMode) {
    this.isFileBusyPatchingMode = isFileBusyPatchingMode;
  }
  
  /**
   * This method is used to retrieve the IsFileBusyPatchingModeField of this object
   * @return: Boolean value indicating whether File Busy Patching Mode is to be used
   */
  public boolean getIsFileBusyPatchingMode() {
    return this.isFileBusyPatchingMode;
  }
  
  /**
   * This method is used to set the StopOnError option while applying the patches.
   * @param stopOnError: Boolean value indicating whether OPatchAuto is supposed to continue with other
   * patches after a patch has failed. If true OPatchAuto will exit and if its False, OPatchAuto will continue with 
   * other patches
   */
  public void setStopOnPatchFailure(boolean stopOnError) {
    this.stopOnPatchFailure = stopOnError;
  }
  
  /**
   * This method is used to retrieve the StopOnError option while applying the patches.
   * @return: Boolean value indicating whether OPatchAuto is supposed to continue with other
   * patches after a patch has failed. If true OPatchAuto will exit and if its False, OPatchAuto will continue with 
   * other patches
   */
  public boolean getStopOnPatchFailure() {
    return this.stopOnPatchFailure;
  }
  
  /**
   * This method is used to set the StopOnPrereqError option while applying the patches.
   * @param stopOnError: Boolean value indicating whether OPatchAuto is supposed to continue with other
   * patches after a prereq has failed. If true OPatchAuto will exit and if its False, OPatchAuto will continue with 
   * other patches w/o patching the failed patches
   */
  public void setStopOnPrereqFailure(boolean stopOnError) {
    this.stopOnPrereqFailure = stopOnError;
  }
  
  /**
   * This method is used to retrieve the StopOnPrereqError option while applying the patches.
   * @return: Boolean value indicating whether OPatchAuto is supposed to continue with other
   * patches after a prereq has failed. If true OPatchAuto will exit and if its False, OPatchAuto will continue with 
   * other patches w/o patching the failed patches
   */
  public boolean getStopOnPrereqFailure() {
    return this.stopOnPrereqFailure;
  }
  
  /**
   * This method is used to set the Inventory Location (to be used by OPatch).
   * @param invPtrLoc: The location of the inventory (oraInst.loc) which should be used by OPatch
   */
  public void setInvPtrLocn(String invPtrLoc) {
    // Stored as given, with no check that the file exists. getOptionDetails and getInvPtrLocn
    // report this value.
    this.invPtrLoc = invPtrLoc;
  }
  
  /**
   * This method is used to retrieve the Inventory Location that is used by this target.
   * @return: Returns the ptr to the inventory (oraInst.loc) file that should be used by OPatch
   */
  public String getInvPtrLocn() {
    return this.invPtrLoc;
  }
  
  /**
   * This method is used to enable the console output of OPatchAuto
   * @param: None
   * @return: void
   */
  public void enableConsoleOutput() {
    // No field of this object changes. The setting lives in OACLogger, so it is not limited to
    // this target.
    OACLogger.enableConsoleOutput();
  }
  
  /**
   * This method is used to disable the console output of OPatchAuto
   * @param: void
   * @return: void
   */
  public void disableConsoleOutput() {
    OACLogger.disableConsoleOutput();
  }
  
  /**
   * Text summary of the options, one "name : value" line each, e.g. "Analyze     : false". The
   * target, hasPatchLocn and hasPatchDir are not included.
   */
  protected String getOptionDetails() {
    StringBuffer summary = new StringBuffer();

    //Session Options
    summary.append("Analyze     : " + this.analyze + "\n");
    summary.append("Inventory   : " + this.invPtrLoc + "\n");
    summary.append("StopOnPrereqFailure : " + this.stopOnPrereqFailure + "\n");
    summary.append("StopOnPatchFailure  : " + this.stopOnPatchFailure + "\n");
    summary.append("IsFileBusyPatchingMode  : " + this.isFileBusyPatchingMode + "\n");
    summary.append("IsOhInstance Running   : " + this.isOhInstanceUp + "\n");

    
    return summary.toString();
  }
}
