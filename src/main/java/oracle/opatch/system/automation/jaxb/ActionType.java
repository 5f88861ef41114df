/*
 * Holds an action's type string, such as "version" or "CheckSystemSpace", which is null until set.
 */
package oracle.opatch.system.automation.jaxb;

/**
 * An action of a patching plan; its type names what it does.
 */
public class ActionType {
  protected String type;

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
