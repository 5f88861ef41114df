/*
 * Process-wide planner state reached through getInstance, holding the environment and the config
 * graph that the command helpers read.
 */
package oracle.oplan.sdk.oplan;

/**
 * The planner. Its caller sets the environment and the config graph before commands are
 * translated.
 */
public class OPlan {
  /**
   * Created when the class loads, so every caller shares one instance.
   */
  private static final OPlan INSTANCE = new OPlan();

  private OPlanEnv oplanEnv = new OPlanEnv();
  /**
   * Null until setConfigGraph runs.
   */
  private ConfigGraph configGraph;

  private OPlan() {}

  public static OPlan getInstance() {
    return INSTANCE;
  }

  public OPlanEnv getOPlanEnv() {
    return this.oplanEnv;
  }

  public void setOPlanEnv(OPlanEnv oplanEnv) {
    this.oplanEnv = oplanEnv;
  }

  public ConfigGraph getConfigGraph() {
    return this.configGraph;
  }

  public void setConfigGraph(ConfigGraph configGraph) {
    this.configGraph = configGraph;
  }
}
