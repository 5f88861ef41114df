package oracle.oplan.sdk.intg;

/**
 * The planner's integration with the program around it, handed to the SDK's factories.
 */
public interface OPlanIntgFactory {
}
