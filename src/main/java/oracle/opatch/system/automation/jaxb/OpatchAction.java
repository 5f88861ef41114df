package oracle.opatch.system.automation.jaxb;

/**
 * An action carried out by the opatch command line tool.
 */
public class OpatchAction extends ActionType {
}
