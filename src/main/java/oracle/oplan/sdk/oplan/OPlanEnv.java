/*
 * Run settings the caller fills in before translation: the execution mode, whether the target runs
 * Windows, the patch packages, optional parameters, named properties and staged folders by owner.
 * The maps and the bag are final and handed out directly, so callers change them in place.
 * Replacing the whole object through OPlan.setOPlanEnv drops everything stored in the old one.
 */
package oracle.oplan.sdk.oplan;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import oracle.oplan.sdk.ExecutionMode;
import oracle.oplan.sdk.OPlanAccessOptParamKeys;
import oracle.oplan.sdk.patch.PatchesBag;

/**
 * What the planner's caller tells it about the run.
 */
public class OPlanEnv {
  /**
   * The property name behind getMinimumOPatchVersion.
   */
  private static final String MINIMUM_OPATCH_VERSION = "MinimumOPatchVersion";

  private ExecutionMode executionMode = ExecutionMode.STANDALONE;
  /**
   * False until set, so the path helpers build Unix paths by default.
   */
  private boolean targetOnWindows;
  private final PatchesBag patchesBag = new PatchesBag();
  /**
   * EnumMap keeps entries in the keys' declaration order and rejects null keys.
   */
  private final Map<OPlanAccessOptParamKeys, String> optionalParam =
      new EnumMap<OPlanAccessOptParamKeys, String>(OPlanAccessOptParamKeys.class);
  private final Map<String, String> properties = new HashMap<String, String>();
  private final Map<String, String> stagedPatchLocations = new HashMap<String, String>();

  public ExecutionMode getExecutionMode() {
    return this.executionMode;
  }

  public void setExecutionMode(ExecutionMode executionMode) {
    this.executionMode = executionMode;
  }

  public boolean isTargetOnWindows() {
    return this.targetOnWindows;
  }

  public void setTargetOnWindows(boolean targetOnWindows) {
    this.targetOnWindows = targetOnWindows;
  }

  public PatchesBag getPatchesBag() {
    return this.patchesBag;
  }

  /** The optional parameters, which the caller puts in. */
  public Map<OPlanAccessOptParamKeys, String> getOptionalParam() {
    return this.optionalParam;
  }

  /** For EM runs: home owner to the folder where the patch is staged for that owner. */
  public Map<String, String> getStagedPatchLocations() {
    return this.stagedPatchLocations;
  }

  public void setProperty(String name, String value) {
    // A second value for the same name replaces the first.
    this.properties.put(name, value);
  }

  /** The property "MinimumOPatchVersion": set by the caller, and raised by the version command. */
  public String getMinimumOPatchVersion() {
    // Null when the property was never set.
    return this.properties.get(MINIMUM_OPATCH_VERSION);
  }
}
