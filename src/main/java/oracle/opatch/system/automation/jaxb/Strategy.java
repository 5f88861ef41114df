package oracle.opatch.system.automation.jaxb;

/**
 * The patching strategy of a plan, handed to the command builders.
 */
public class Strategy {
}
