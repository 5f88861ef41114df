/*
 * Base of the translated commands: it keeps the action it was built from, and each subclass turns
 * a CommandContext into the lines to run, as Example prints them.
 */
package oracle.oplan.sdk.cmdtranslator.commands;

import java.util.List;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.oplan.sdk.cmdtranslator.CommandContext;

/**
 * A plan action translated into shell command lines.
 */
public abstract class SimpleShellCommand {
  /**
   * The action this command was built from, fixed at construction.
   */
  protected final ActionType automationAction;

  public SimpleShellCommand(ActionType automationAction) {
    this.automationAction = automationAction;
  }

  public abstract List<String> getShellCommands(CommandContext context);
}
