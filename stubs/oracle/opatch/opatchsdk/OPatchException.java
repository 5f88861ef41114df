/*
 * Stand-in for the patch tool's Java SDK (see README): a small working replacement of the part of
 * that API which this library calls. Thrown when a location holds no patch.
 */
package oracle.opatch.opatchsdk;

/**
 * Exception with only a message.
 */
public class OPatchException extends Exception {
  public OPatchException(String message) {
    super(message);
  }
}
