/*
 * Turns a folder into a Bundle by parsing its bundle.xml with the JDK's DOM parser. Each subpatch
 * element becomes a CompositePatch or an OPatchSingleton with its ID, its location resolved under
 * the folder, its target types and an optional minimum opatch version. Sub-patches keep document
 * order.
 */
package oracle.oplan.sdk.patch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import model.patchmodel.Bundle;
import model.patchmodel.CompositePatch;
import model.patchmodel.GenericPatch;
import model.patchmodel.OPatchSingleton;
import model.patchmodel.PatchPackage;

import oracle.oplan.sdk.intg.OPlanIntgFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads patch folders into PatchPackages. A folder with bundle.xml is a Bundle; the bundle.xml alone
 * is read, so a stored copy without its sub-patch folders reads the same.
 */
public class PatchPackageFactory {

  private PatchPackageFactory() {}

  public static PatchPackageFactory getInstance(OPlanIntgFactory intgFactory) {
    // The integration factory carries nothing that reading bundle.xml needs.
    return new PatchPackageFactory();
  }

  /**
   * @throws IOException when the folder holds no bundle.xml, or it cannot be read
   */
  public PatchPackage getPatchPackageFromDir(File dir) throws IOException {
    File bundleXml = new File(dir, "bundle.xml");
    // isFile fails both when bundle.xml is absent and when it is a folder.
    if (!bundleXml.isFile()) {
      throw new IOException("Not a known patch package: " + dir.getPath());
    }
    try {
      // getElementsByTagName searches all depths, so subpatch elements nested anywhere count, in
      // document order.
      NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bundleXml)
          .getDocumentElement().getElementsByTagName("subpatch");
      List<GenericPatch> subPatches = new ArrayList<GenericPatch>();
      for (int i = 0; i < entries.getLength(); i++) {
        Element entry = (Element) entries.item(i);
        List<String> targetTypes = new ArrayList<String>();
        // Searched within this entry only, so each sub-patch gets its own types, with surrounding
        // whitespace trimmed.
        NodeList types = entry.getElementsByTagName("target_type");
        for (int j = 0; j < types.getLength(); j++) {
          targetTypes.add(types.item(j).getTextContent().trim());
        }
        String id = entry.getAttribute("id");
        // Resolved against the package folder: location "900" in /p gives /p/900.
        String location = new File(dir, entry.getAttribute("location")).getPath();
        // hasAttribute tells a missing attribute, which gives null, from a present one, whose text
        // is kept as is.
        String minVersion = entry.hasAttribute("min_opatch_version") ? entry.getAttribute("min_opatch_version") : null;
        // Only "true", in any letter case, makes a composite; a missing or other value gives a
        // singleton.
        subPatches.add(Boolean.parseBoolean(entry.getAttribute("composite"))
            ? new CompositePatch(id, location, targetTypes, minVersion)
            : new OPatchSingleton(id, location, targetTypes, minVersion));
      }
      return new Bundle(dir.getPath(), subPatches);
    } catch (ParserConfigurationException | SAXException e) {
      throw new IOException("Unable to read " + bundleXml.getPath(), e);
    }
  }
}
