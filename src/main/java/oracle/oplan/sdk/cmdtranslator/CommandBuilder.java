/*
 * One builder per action kind, returning a command of type T; Example calls it with a null
 * strategy.
 */
package oracle.oplan.sdk.cmdtranslator;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Makes the command for a plan's action, or null when the action is not its kind.
 */
public interface CommandBuilder<T> {
  T getCommand(ActionType action, Strategy strategy);
}
