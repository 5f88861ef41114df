/*
 * Runs the library's integration steps end to end for one patch folder and one home. It reads the
 * folder's bundle.xml into a Bundle, registers it and a crs home with the planner singleton, and
 * prints the shell lines of two translated actions. It then stores the bundle.xml under the home,
 * checks rollback IDs against the stored copy and removes that copy. The environment and config
 * graph must be set before any command is translated, because command helpers read them through
 * OPlan.getInstance().
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import model.common.OracleHome;
import model.patchmodel.Bundle;

import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatchauto.core.binary.BundlePatchRollbackValidator;
import oracle.opatchauto.core.binary.OPatchAutoBinaryHelper;
import oracle.opatchauto.core.binary.OPatchAutoUtil;
import oracle.oplan.core.patch.impl.OPlanCoreIntgFactory;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.cmdtranslator.commands.OPatchCheckSystemSpaceCommand;
import oracle.oplan.sdk.cmdtranslator.commands.OPatchVersionCommand;
import oracle.oplan.sdk.cmdtranslator.commands.SimpleShellCommand;
import oracle.oplan.sdk.oplan.ConfigGraph;
import oracle.oplan.sdk.oplan.OPlan;
import oracle.oplan.sdk.patch.PatchPackageFactory;

/**
 * Does the caller's part for the library: builds the planner's environment for one cluster home,
 * translates the "version" and "CheckSystemSpace" actions, and stores, validates and removes the
 * system patch's bundle.xml.
 *
 * Usage: java -cp target/classes examples/Example.java <patch folder> <home folder> [rollback IDs...]
 */
public class Example {
  public static void main(String[] args) throws Exception {
    File patchDir = new File(args[0]).getAbsoluteFile();
    String home = new File(args[1]).getAbsolutePath();
    System.out.println("Library version: " + OPatchAutoUtil.getOPatchAutoVersion());

    // The cast holds because getPatchPackageFromDir returns a Bundle or throws an IOException when
    // the folder has no bundle.xml. Added first, this bundle becomes the bag's primary package.
    Bundle bundle = (Bundle) PatchPackageFactory.getInstance(new OPlanCoreIntgFactory()).getPatchPackageFromDir(patchDir);
    OPlan.getInstance().getOPlanEnv().getPatchesBag().addPatchPackage(bundle);
    // Home type "crs" maps to the bundle target type "cluster" in
    // CommandUtils.getApplicabilityTargetType.
    OracleHome oh = new OracleHome(home, System.getProperty("user.name"), "crs", "12.2.0.1.0");
    OPlan.getInstance().setConfigGraph(new ConfigGraph(oh));
    // The home is the context's only target, so getFirstTarget(OracleHome.class) returns it.
    CommandContext context = new CommandContext(oh);

    for (String type : new String[] {"version", "CheckSystemSpace"}) {
      OpatchAction action = new OpatchAction();
      action.setType(type);
      SimpleShellCommand command = type.equals("version")
          ? new OPatchVersionCommand.Builder().getCommand(action, null)
          : new OPatchCheckSystemSpaceCommand.Builder().getCommand(action, null);
      System.out.println("Commands for \"" + type + "\":");
      for (String line : command.getShellCommands(context)) {
        System.out.println("  " + line);
      }
    }

    // The folder name is both the map key and the stored folder's name, so the path built for
    // cleanup below matches where the copy was stored.
    String bundleId = patchDir.getName();
    HashMap<String, String> systemPatches = new HashMap<String, String>();
    systemPatches.put(bundleId, patchDir.getPath());
    boolean stored = OPatchAutoBinaryHelper.storeSystemPatchEntities(home, systemPatches);
    String storage = OPatchAutoBinaryHelper.getOPatchAutoStorageLocation(home);
    System.out.println("Stored bundle.xml: " + stored + ", in " + storage);

    // Without extra arguments, only the first listed sub-patch is checked, and get(0) throws when
    // bundle.xml lists none.
    List<String> rollbackIds = args.length > 2
        ? Arrays.asList(args).subList(2, args.length)
        : List.of(bundle.getSubPatches().get(0).getPatchId());
    // A null target type puts no limit on which of the bundle's sub-patches count.
    for (BundlePatchRollbackValidator.ValidationResult result : new BundlePatchRollbackValidator().validate(rollbackIds, home, null)) {
      System.out.println("Rollback of " + result.getPatchId() + " (bundle " + result.getBundlePatchId() + "): "
          + (result.isPassed() ? "passed" : "failed: " + result.getFailureReason()));
    }

    ArrayList<String> storedEntities = new ArrayList<String>(List.of(storage + File.separator + bundleId));
    System.out.println("Removed stored entities: " + OPatchAutoBinaryHelper.cleanupSystemPatchEntities(storedEntities));
  }
}
