/*
 * Builds one OPatch "version -v2c" shell command that checks the home's OPatch against the highest
 * of several minimum versions. The minimums come from the environment, from a floor chosen by the
 * release prefix of the root vertex version, and from each singleton or composite patch found for
 * the Oracle home. The chosen value is also stored in the environment as the MinimumOPatchVersion
 * property. The nested Builder creates the command only for an OpatchAction whose type is
 * "version".
 */
package oracle.oplan.sdk.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;
import model.patchmodel.CompositePatch;
import model.patchmodel.GenericPatch;
import model.patchmodel.OPatchSingleton;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.oplan.sdk.ExecutionMode;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.cmdtranslator.CommandUtils;
import oracle.oplan.sdk.oplan.OPlan;
import oracle.oplan.sdk.oplan.OPlanInternalException;
import oracle.osysmodel.driver.sdk.productdriver.OUIDriver;

/**
 * Represents OPatch automation "version" command to check minimum OPatch version
 * for e.g. opatch version -v2c <version>
 */
public class OPatchVersionCommand extends SimpleShellCommand {

    public OPatchVersionCommand(ActionType automationAction) {
        super(automationAction);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        String invPtrOption = CommandUtils.getInvPtrOption(oh);
        String opatchPath = CommandUtils.getOPatchPath(oh);

        //Retrieve the minimum OPatch supported version from opatch components in patchBag
        List<String> minVersions = new ArrayList<String>();
        //Process OPlanEnv first
        minVersions.add(OPlan.getInstance().getOPlanEnv().getMinimumOPatchVersion());
        String version = OPlan.getInstance().getConfigGraph().getRootVertex().getVersion();
        if (version == null)
            throw new OPlanInternalException("The version of top target in SystemInstance is missing");
        if (version.startsWith("11.1")) {
            minVersions.add("11.1.0.9.0");
        } else if (version.startsWith("11.2")) {
            minVersions.add("11.2.0.3.0");
        }   else if (version.startsWith("12.1")) {
            minVersions.add("12.1.0.1.0");
        }
        // In EM mode patches are looked up by the home owner; in every other mode they are looked
        // up by the applicability target type of the home type.
        List<GenericPatch> patches = null;
        //Query patches for target type
        if (!(OPlan.getInstance().getOPlanEnv().getExecutionMode().equals(ExecutionMode.EM))) {
            patches = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(CommandUtils.getApplicabilityTargetType(oh.getHomeType()));
        } else {
            patches = CommandUtils.getPatchesByOHOwnerForEM(oh);
        }
        // With a null or empty patch list the method returns null rather than an empty list, so no
        // version check is produced.
        if (patches != null && patches.size() != 0) {
            CommandUtils.storePatchIDsInContext(context, patches);
            for (GenericPatch patch : patches) {
                // Only OPatchSingleton and CompositePatch entries add a minimum, and a patch whose
                // minimum is null is skipped.
                if (patch instanceof OPatchSingleton || patch instanceof CompositePatch) {
                    if (patch.getMinimumOPatchVersion() != null) {
                        minVersions.add(patch.getMinimumOPatchVersion());
                    }
                }
            }
            String min_version = getMaxMinVersion(minVersions);
            OPlan.getInstance().getOPlanEnv().setProperty("MinimumOPatchVersion", min_version);
            List<String> cmds = new ArrayList<String>();
            // Yields, for example, "<opatchPath> version -oh <ohPath><invPtrOption> -v2c
            // 12.1.0.1.0", with the inventory pointer option appended directly after the home
            // path.
            cmds.add(opatchPath + " version -oh " + oh.getPath() + invPtrOption + " -v2c " + min_version);
            return cmds;
        } else {
            //If no patches are defined , hence no opatch check required during apply patch phase.
            return null;
        }
    }

    /* This method gets the max of the minimumOPatch versions from all the patches.
     */
    private String getMaxMinVersion(List<String> minVersions) {
        return OUIDriver.getMaxMinVersion(minVersions);
    }

    public static class Builder implements CommandBuilder<OPatchVersionCommand> {
        @Override
        public OPatchVersionCommand getCommand(ActionType action, Strategy strategy) {
            // Returning null tells the caller that this builder does not handle the action.
            if (!(action instanceof OpatchAction) || !(action.getType().equals("version"))) {
                return null;
            }
            return new OPatchVersionCommand(action);
        }
    }
}
