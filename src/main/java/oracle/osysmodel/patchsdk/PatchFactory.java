/*
 * Reads a folder's bundle.xml through PatchPackageFactory and groups the sub-patch IDs under each
 * target type they name, optionally limited to a given set of types.
 */
package oracle.osysmodel.patchsdk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.patchmodel.Bundle;
import model.patchmodel.GenericPatch;

import oracle.oplan.core.patch.impl.OPlanCoreIntgFactory;
import oracle.oplan.sdk.patch.PatchPackageFactory;

/**
 * Reads the patch IDs of a system patch by target type.
 */
public class PatchFactory {

  /**
   * @param bundleDir folder that holds bundle.xml
   * @param targetTypes the types wanted; null for every type the bundle names
   * @return target type to the IDs of the sub-patches that name it; a type the bundle does not name
   *         gets no entry
   * @throws IOException when the folder's bundle.xml is missing or cannot be read
   */
  public Map<String, List<String>> getPatchIDSFromBundleXML(String bundleDir, List<String> targetTypes)
      throws IOException {
    // The cast holds because the factory returns only Bundles.
    Bundle bundle = (Bundle) PatchPackageFactory.getInstance(new OPlanCoreIntgFactory())
        .getPatchPackageFromDir(new File(bundleDir));
    // Keys keep the order in which the types first appear in bundle.xml.
    Map<String, List<String>> idsByType = new LinkedHashMap<String, List<String>>();
    for (GenericPatch patch : bundle.getSubPatches()) {
      for (String type : patch.getApplicableTargets()) {
        if (targetTypes == null || targetTypes.contains(type)) {
          // Example: 1002 naming cluster and has, and 1003 naming has, with types [has], give
          // {has=[1002, 1003]}.
          idsByType.computeIfAbsent(type, t -> new ArrayList<String>()).add(patch.getPatchId());
        }
      }
    }
    return idsByType;
  }
}
