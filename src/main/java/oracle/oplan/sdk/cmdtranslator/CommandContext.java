/*
 * Carries the targets a command is translated for and the patch IDs it works on. Commands look
 * targets up by class, and CommandUtils.storePatchIDsInContext replaces the ID list.
 */
package oracle.oplan.sdk.cmdtranslator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a command is translated for: its targets, and the IDs of the patches it works on.
 */
public class CommandContext {
  private final List<Object> targets;
  /**
   * Starts empty, not null, so readers can iterate before any IDs are stored.
   */
  private List<String> patchIds = new ArrayList<String>();

  public CommandContext(Object... targets) {
    // A fixed-size view over the varargs array, so no target can be added later.
    this.targets = Arrays.asList(targets);
  }

  /** The first target of the class, or null when there is none. */
  public <T> T getFirstTarget(Class<T> targetClass) {
    for (Object target : this.targets) {
      if (targetClass.isInstance(target)) {
        return targetClass.cast(target);
      }
    }
    return null;
  }

  public List<String> getPatchIds() {
    return this.patchIds;
  }

  public void setPatchIds(List<String> patchIds) {
    this.patchIds = patchIds;
  }
}
