package oracle.oplan.core.patch.impl;

import oracle.oplan.sdk.intg.OPlanIntgFactory;

/**
 * The planner core's own integration factory.
 */
public class OPlanCoreIntgFactory implements OPlanIntgFactory {
}
