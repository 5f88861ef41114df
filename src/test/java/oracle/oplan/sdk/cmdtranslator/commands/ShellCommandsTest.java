/*
 * Tests how the version and CheckSystemSpace commands turn an action into shell lines. Before each
 * test, a fresh OPlanEnv is installed on the OPlan singleton, and a bundle is built under a folder
 * named 5000 and registered as the patch package. Each translation first puts a ConfigGraph for
 * the chosen home on OPlan and then asks the command for its lines. Which sub-patches take part
 * depends on the home type, so each test changes the home, the execution mode, the Windows flag or
 * env properties, and then checks the exact strings.
 */
package oracle.oplan.sdk.cmdtranslator.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatchauto.core.binary.PatchFixtures;
import oracle.oplan.core.patch.impl.OPlanCoreIntgFactory;
import oracle.oplan.sdk.ExecutionMode;
import oracle.oplan.sdk.OPlanAccessOptParamKeys;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.oplan.ConfigGraph;
import oracle.oplan.sdk.oplan.OPlan;
import oracle.oplan.sdk.oplan.OPlanEnv;
import oracle.oplan.sdk.oplan.OPlanInternalException;
import oracle.oplan.sdk.patch.PatchPackageFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShellCommandsTest {
  @TempDir
  File tmp;
  String stage;
  OPlanEnv env;

  @BeforeEach
  void plan() throws Exception {
    // The env is replaced before every test, so the properties, Windows flag and execution mode
    // set in one test do not carry into the next.
    env = new OPlanEnv();
    OPlan.getInstance().setOPlanEnv(env);
    stage = PatchFixtures.bundle(new File(tmp, "5000")).getPath();
    env.getPatchesBag().addPatchPackage(
        PatchPackageFactory.getInstance(new OPlanCoreIntgFactory()).getPatchPackageFromDir(new File(stage)));
  }

  private List<String> translate(SimpleShellCommand command, OracleHome oh, CommandContext context) {
    // The graph is replaced before every translation so that the command works against the home it
    // was given.
    OPlan.getInstance().setConfigGraph(new ConfigGraph(oh));
    return command.getShellCommands(context);
  }

  private List<String> translate(String type, String homeType, String version) {
    OpatchAction action = new OpatchAction();
    action.setType(type);
    // Any type other than "version" is built as CheckSystemSpace; the null second argument is not
    // used by these builders in the passing cases.
    SimpleShellCommand command = type.equals("version")
        ? new OPatchVersionCommand.Builder().getCommand(action, null)
        : new OPatchCheckSystemSpaceCommand.Builder().getCommand(action, null);
    OracleHome oh = new OracleHome("/u01/oh", "oracle", homeType, version);
    return translate(command, oh, new CommandContext(oh));
  }

  @Test
  void versionAsksForTheHighestMinimumVersion() {
    // A crs home selects 1002 and 900, the sub-patches that target cluster; 1003 targets only
    // rac_database and siha.
    OracleHome oh = new OracleHome("/u01/oh", "oracle", "crs", "12.2.0.1.0");
    oh.setInvPtrLoc("/etc/oraInst.loc");
    CommandContext context = new CommandContext("a non-home target", oh);
    List<String> cmds = translate(new OPatchVersionCommand(new OpatchAction()), oh, context);
    // -v2c takes the higher minimum of the selected sub-patches, 12.2.0.1.10 from 900 over
    // 12.2.0.1.9 from 1002; -invPtrLoc appears only because the home has one set.
    assertEquals(List.of("/u01/oh/OPatch/opatch version -oh /u01/oh -invPtrLoc /etc/oraInst.loc -v2c 12.2.0.1.10"), cmds);
    assertEquals(List.of("1002", "900"), context.getPatchIds());
    assertEquals("12.2.0.1.10", env.getMinimumOPatchVersion());
  }

  @Test
  void versionFloorsAndTheEnvironmentsMinimum() {
    // A rac home selects 1003, which carries no min_opatch_version, so the value comes from the
    // home's version instead: 12.1.0.2.0 gives 12.1.0.1.0. After that, the environment's minimum
    // of 13.9.0.0.0 is used for an 11.2.0.4.0 home.
    assertEquals(List.of("/u01/oh/OPatch/opatch version -oh /u01/oh -v2c 12.1.0.1.0"), translate("version", "rac", "12.1.0.2.0"));
    env.setProperty("MinimumOPatchVersion", "13.9.0.0.0");
    assertEquals(List.of("/u01/oh/OPatch/opatch version -oh /u01/oh -v2c 13.9.0.0.0"), translate("version", "rac", "11.2.0.4.0"));
  }

  @Test
  void versionWithoutPatchesOrRootVersion() {
    // An oracle_database home matches no sub-patch, and the version command then gives null rather
    // than an empty list.
    assertNull(translate("version", "oracle_database", "12.2.0.1.0"));
    assertThrows(OPlanInternalException.class, () -> translate("version", "crs", null));
  }

  @Test
  void buildersTakeOnlyTheirOwnActions() {
    OpatchAction other = new OpatchAction();
    other.setType("apply");
    ActionType notOpatch = new ActionType();
    notOpatch.setType("version");
    // A builder returns null for an OpatchAction of another type, and also for a plain ActionType
    // even when its type is "version".
    assertNull(new OPatchVersionCommand.Builder().getCommand(other, null));
    assertNull(new OPatchVersionCommand.Builder().getCommand(notOpatch, null));
    assertNull(new OPatchCheckSystemSpaceCommand.Builder().getCommand(other, null));
  }

  @Test
  void checkSystemSpaceWritesTheSortedPatchListThenRunsThePrereq() {
    env.getOptionalParam().put(OPlanAccessOptParamKeys.opatchCustomLogDir, "logs");
    String list = "/tmp/oracle_5000_phBaseFile_patchList";
    // The first echo truncates the list file with > and later ones append with >>. 900 is written
    // before 1002, which is numeric order, not string order. The relative log dir "logs" becomes
    // /u01/oh/logs.
    assertEquals(List.of("echo " + stage + "/900 > " + list, "echo " + stage + "/1002 >> " + list,
        "mkdir -p /u01/oh/logs ; /u01/oh/OPatch/opatch prereq CheckSystemSpace -phBaseFile " + list + " -customLogDir /u01/oh/logs"),
        translate("CheckSystemSpace", "crs", "12.2.0.1.0"));
    // When no sub-patch matches, CheckSystemSpace gives an empty list, unlike version.
    assertEquals(List.of(), translate("CheckSystemSpace", "oracle_database", "12.2.0.1.0"));
    env.setTargetOnWindows(true);
    env.getStagedPatchLocations().put("oracle", "C:\\stage\\5000");
    // On Windows the list file moves into the home's .patch_storage folder, while the echoed patch
    // path still comes from the registered stage.
    assertEquals("echo " + stage + "/900 > /u01/oh\\.patch_storage\\oracle_5000_phBaseFile_patchList",
        translate("CheckSystemSpace", "crs", "12.2.0.1.0").get(0));
  }

  @Test
  void checkSystemSpaceForEmReadsThePatchStagedForTheOwner() throws Exception {
    // In EM mode the patch is read from the folder staged for the home owner "oracle", so the list
    // file is named after "staged". A has home selects only 1002, and the absolute log dir is used
    // unchanged.
    env.setExecutionMode(ExecutionMode.EM);
    String staged = PatchFixtures.bundle(new File(tmp, "staged")).getPath();
    env.getStagedPatchLocations().put("oracle", staged);
    env.getOptionalParam().put(OPlanAccessOptParamKeys.opatchCustomLogDir, "/var/log/op");
    String list = "/tmp/oracle_staged_phBaseFile_patchList";
    // The prereq output is filtered for ZOP into $tmp, and test ! "$tmp" fails the line whenever
    // any line matched.
    assertEquals(List.of("echo " + staged + "/1002 > " + list,
        "tmp=$(mkdir -p /var/log/op ; /u01/oh/OPatch/opatch prereq CheckSystemSpace -phBaseFile " + list
            + " -customLogDir /var/log/op | grep ZOP);test ! \"$tmp\""),
        translate("CheckSystemSpace", "has", "12.2.0.1.0"));

    env.setTargetOnWindows(true);
    env.getOptionalParam().put(OPlanAccessOptParamKeys.opatchCustomLogDir, "logs");
    String store = "/u01/oh\\.patch_storage\\";
    // On Windows in EM mode, opatch.bat's ZOP lines go to a temp file that fc compares with an
    // empty file, so any match makes the comparison fail.
    assertEquals(List.of("echo " + staged + "/1003 > " + store + "oracle_staged_phBaseFile_patchList",
        "mkdir /u01/oh\\logs & /u01/oh\\OPatch\\opatch.bat prereq CheckSystemSpace -phBaseFile " + store + "oracle_staged_phBaseFile_patchList"
            + " -customLogDir /u01/oh\\logs | findstr ZOP > " + store + "OplanPre_oracle.tmp & type nul > " + store + "emptyfile_oracle & fc "
            + store + "OplanPre_oracle.tmp " + store + "emptyfile_oracle > nul"),
        translate("CheckSystemSpace", "rac", "12.2.0.1.0"));
  }
}
