/*
 * Static logging facade: every message goes to one java.util.logging logger, and one process-wide
 * switch decides whether info, debug, severe and stack-trace messages are also echoed to standard
 * output.
 */
package oracle.opatchauto.core.binary;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging for the core classes, on java.util.logging under the logger "oracle.opatchauto.core".
 * console messages always print on standard output; the other messages print there too while
 * console output is enabled, which it is not at the start.
 */
public class OACLogger {
  private static final Logger LOGGER = Logger.getLogger("oracle.opatchauto.core");
  /**
   * One switch for the whole process, so enabling it for one caller echoes every caller's
   * messages.
   */
  private static boolean consoleOutput = false;

  static {
    // The caller attaches its own handlers; standard output is served by the console switch.
    LOGGER.setUseParentHandlers(false);
  }

  private OACLogger() {}

  public static void enableConsoleOutput() {
    consoleOutput = true;
  }

  public static void disableConsoleOutput() {
    consoleOutput = false;
  }

  public static void info(String msg) {
    log(Level.INFO, msg, null);
  }

  public static void debug(String msg) {
    log(Level.FINE, msg, null);
  }

  public static void severe(String msg) {
    log(Level.SEVERE, msg, null);
  }

  public static void printStackTrace(Throwable t) {
    // Logged at FINE with the throwable attached; the trace reaches standard output only while
    // console output is enabled.
    log(Level.FINE, t.toString(), t);
  }

  public static void console(String msg) {
    LOGGER.info(msg);
    System.out.println(msg);
  }

  private static void log(Level level, String msg, Throwable t) {
    LOGGER.log(level, msg, t);
    if (consoleOutput) {
      System.out.println(msg);
      // Only printStackTrace passes a throwable, so only its messages print a trace.
      if (t != null) {
        t.printStackTrace(System.out);
      }
    }
  }
}
