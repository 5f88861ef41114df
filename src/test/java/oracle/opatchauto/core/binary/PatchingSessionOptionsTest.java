/*
 * Tests PatchingSessionOptions: the inventory pointer it defaults from the target home, the text
 * that getOptionDetails reports after setters are called, and how enabling or disabling console
 * output changes what OACLogger prints to standard output.
 */
package oracle.opatchauto.core.binary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PatchingSessionOptionsTest {

  @Test
  void holdsAndReportsTheOptions() {
    PatchingSessionOptions options = new PatchingSessionOptions(new OracleTarget("/u01/oh"));
    // With no pointer set, the default is the home path with /oraInst.loc appended.
    assertEquals("/u01/oh/oraInst.loc", options.getInvPtrLocn());
    options.setAnalyze(true);
    options.setStopOnPatchFailure(true);
    options.setInvPtrLocn("/etc/oraInst.loc");
    assertEquals("Analyze     : true\nInventory   : /etc/oraInst.loc\nStopOnPrereqFailure : false\n"
        + "StopOnPatchFailure  : true\nIsFileBusyPatchingMode  : false\nIsOhInstance Running   : false\n",
        options.getOptionDetails());
  }

  @Test
  void consoleOutputCanBeSwitchedOnAndOff() {
    PatchingSessionOptions options = new PatchingSessionOptions(new OracleTarget("/u01/oh"));
    // info before enableConsoleOutput and debug after disableConsoleOutput print nothing, while
    // console prints in either state, so only two lines reach the buffer.
    String printed = PatchFixtures.printed(() -> {
      OACLogger.info("hidden");
      options.enableConsoleOutput();
      OACLogger.info("shown");
      options.disableConsoleOutput();
      OACLogger.debug("hidden again");
      OACLogger.console("always");
    });
    String nl = System.lineSeparator();
    assertEquals("shown" + nl + "always" + nl, printed);
  }
}
