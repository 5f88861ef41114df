package oracle.oplan.sdk.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.common.OracleHome;
import model.patchmodel.GenericPatch;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.oplan.sdk.ExecutionMode;
import oracle.oplan.sdk.OPlanAccessOptParamKeys;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.cmdtranslator.CommandUtils;
import oracle.oplan.sdk.oplan.OPlan;
import oracle.oplan.sdk.oplan.OPlanEnv;

/**
 * Represents OPatch automation "CheckSystemSpace precheck" command.  Checks if there is enough
 * space on the OracleHome for the patch to be applied successfully
 * <P>
 * In EM use case when running operation from OS, if any check fails, output of this command will contain line that starts with "ZOP"
 * hence grep command is introduced
 *
 */
public class OPatchCheckSystemSpaceCommand extends SimpleShellCommand {

    public OPatchCheckSystemSpaceCommand(ActionType automationAction) {
        super(automationAction);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        OPlanEnv env = OPlan.getInstance().getOPlanEnv();
        ExecutionMode exeMode = env.getExecutionMode();

        List<GenericPatch> patches = null;
        if (!(exeMode.equals(ExecutionMode.EM))) {
            patches = env.getPatchesBag().getPatchesForTargetType(CommandUtils.getApplicabilityTargetType(oh.getHomeType()));
        } else {
            patches = CommandUtils.getPatchesByOHOwnerForEM(oh);
        }
        List<GenericPatch> sortedPatches = CommandUtils.sortPatchesById(patches);

        //Store the patchIDs in context
        CommandUtils.storePatchIDsInContext(context, sortedPatches);

        List<String> cmds = new ArrayList<>();

        String patchLoc = CommandUtils.getPatchLocationByOHOwner(OPlan.getInstance().getOPlanEnv().getPatchesBag().getPrimaryPatchPackage(), oh);
        // The last path segment names the file. For example, "/stage/12345" or "C:\stage\12345"
        // gives "12345", while "/" splits to an empty array and keeps "patch".
        String[] patchLocName = patchLoc.split("[/\\\\]");
        String patchName = "patch";
        if (patchLocName != null && patchLocName.length > 0 && patchLocName[patchLocName.length - 1] != null) {
            patchName = patchLocName[patchLocName.length - 1];
        }
        String owner = oh.getOwner();
        if (owner == null || owner.equals("")) {
            owner = "user";
        }
        // The file name is unique per owner and patch, for example
        // /tmp/oracle_12345_phBaseFile_patchList.
        String phBaseFile = File.separator + "tmp" + File.separator + owner + "_" + patchName + "_phBaseFile_patchList";
        if (env.isTargetOnWindows()) {
            phBaseFile = oh.getPath() + "\\.patch_storage\\" + owner + "_" + patchName + "_phBaseFile_patchList";
        }
        // These echo commands come before the prereq so the file named by -phBaseFile exists when
        // OPatch reads it. With no patches the list is empty and no prereq is added either.
        cmds.addAll(writePatchLocationsToFileCommand(sortedPatches, phBaseFile));

        // create command
        String invPtrOption = CommandUtils.getInvPtrOption(oh);
        String opatchPath = CommandUtils.getOPatchPath(oh);
        if (patches != null && patches.size() != 0) {
            //Assume all the patches in one command
            String mkdirCmd = "";
            String customLogDirCmd = "";
            Map<OPlanAccessOptParamKeys, String> optParam = OPlan.getInstance().getOPlanEnv().getOptionalParam();
            if (optParam.containsKey(OPlanAccessOptParamKeys.opatchCustomLogDir)) {
                String customLogDirPath = CommandUtils.getCustomLogDir(optParam.get(OPlanAccessOptParamKeys.opatchCustomLogDir), oh.getPath());
                // "mkdir -p" creates the custom log directory before OPatch runs and does not fail
                // if it already exists. On Windows mkdir creates the parents as well, and "&" runs
                // OPatch even when the directory already exists.
                mkdirCmd = env.isTargetOnWindows() ? "mkdir " + customLogDirPath + " & " : "mkdir -p " + customLogDirPath + " ; ";
                customLogDirCmd = " -customLogDir " + customLogDirPath;
            }
            String cmd = mkdirCmd + opatchPath + " prereq CheckSystemSpace -phBaseFile " + phBaseFile + invPtrOption + customLogDirCmd;
            if (ExecutionMode.EM == exeMode) {
                //execution mode is EM
                String grepCommand = CommandUtils.getGrepCommand(oh);
                //EM Daemon is unable to tell whether provisioning/patching operation succeeded or not from the exit code
                // check out the output, if contains ZOP in some line, so the operation failed
                cmd = cmd + " | " + grepCommand + " ZOP";
                if (!env.isTargetOnWindows()) {
                    // On Unix the command succeeds only if grep printed nothing. The ZOP lines are
                    // captured in tmp, and test ! "$tmp" exits non-zero whenever any line matched.
                    cmd = "tmp=$(" + cmd + ");test ! \"$tmp\"";
                } else {
                    String user = oh.getOwner();
                    if (user == null || user.equals("")) {
                        user = "user";
                    }
                    String tmpFile = oh.getPath() + "\\.patch_storage\\OplanPre_" + user + ".tmp";
                    String emptyFile = oh.getPath() + "\\.patch_storage\\emptyfile_" + user;
                    String createEmptyFile = "type nul > " + emptyFile;
                    String fc = "fc " + tmpFile + " " + emptyFile + " > nul";
                    // On Windows the grep output goes to tmpFile and an empty file is created next
                    // to it. fc's exit status then reports whether the captured output differs
                    // from the empty file, so any ZOP line fails the step.
                    cmd = cmd + " > " + tmpFile + " & " + createEmptyFile + " & " + fc;
                }
            }
            cmds.add(cmd);
        }
        return cmds;
    }


    private List<String> writePatchLocationsToFileCommand(List<GenericPatch> sortedPatches, String phBaseFile) {
        List<String> cmds = new ArrayList<>();
        boolean firstPatch = true;
        for (GenericPatch patch : sortedPatches) {
            String echoCmd = "";

            if (firstPatch) {
                // The first patch overwrites with ">" so a list left by an earlier run is
                // replaced. Later patches append in sorted order.
                echoCmd = "echo " + patch.getPatchLocation() + " > " + phBaseFile;
                firstPatch = false;
            } else {
                echoCmd += "echo " + patch.getPatchLocation() + " >> " + phBaseFile;
            }
            cmds.add(echoCmd);
        }
        return cmds;
    }


    public static class Builder implements CommandBuilder<OPatchCheckSystemSpaceCommand> {
        @Override
        public OPatchCheckSystemSpaceCommand getCommand(ActionType action, Strategy strategy) {
            // Returning null means this builder does not handle the action. That covers non-OPatch
            // actions and other types.
            if (!(action instanceof OpatchAction) || !(action.getType().equals("CheckSystemSpace"))) {
                return null;
            }
            return new OPatchCheckSystemSpaceCommand(action);
        }
    }

}
