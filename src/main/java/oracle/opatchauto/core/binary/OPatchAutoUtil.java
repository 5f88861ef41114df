package oracle.opatchauto.core.binary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import model.patchmodel.Bundle;
import model.patchmodel.GenericPatch;
import model.patchmodel.PatchPackage;

import oracle.opatch.opatchsdk.OPatchException;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.oplan.core.patch.impl.OPlanCoreIntgFactory;
import oracle.oplan.sdk.intg.OPlanIntgFactory;
import oracle.oplan.sdk.patch.PatchPackageFactory;

/**
 * Static helpers for classifying patch locations, building PatchResult objects and simple file
 * work. The class is not meant to be instantiated outside itself.
 */
public class OPatchAutoUtil {

  
  /**
   * Only printOutFile creates an instance, to reach the class for resource lookup.
   */
  private OPatchAutoUtil(){}
  
  /**
  * This method Validates a OneOff
  * @param patch_locn
  * @return true(sample_patch) / false(Folder does not contains a OneOff)
  */
  protected static boolean isOneOff(String patch_locn) {
    // True only when reading the location succeeds and yields exactly one patch. An empty result,
    // several patches, or any exception or error gives false.
    boolean value = false;
    OPatchPatch[] patches = null;
    
    try {      
      patches = OPatchPatch.getPatchesNoSymbolResolve(patch_locn);  
      // If it does not throw an exception and exactly one patch is found
      // Then this is a Oneoff
        if (patches.length == 1) value = true;
    }catch (OPatchException e) {
      OACLogger.info("This is not a OneOff patch: \"" + patch_locn + "\"");
      OACLogger.printStackTrace(e);
      value=false; 
    } 
    catch (Throwable t) {
      // Throwable is caught as well, so even an Error while reading the location yields false
      // instead of propagating.
      OACLogger.info("This is not a OneOff patch: \"" + patch_locn + "\"");
      OACLogger.printStackTrace(t);
      value=false;
    }
    return value;
    
  }

  /** This method Validates a Composite
   * 
   * @param patch_locn
   * @return true(sample_patch) / false(Folder does not contains a Composite)
   */
  protected static boolean isComposite(String patch_locn) {
    // True as soon as any patch at the location is composite. Reading failures of any kind give
    // false.
    boolean value = false;
    OPatchPatch[] patches = null;
  
    try {
      OACLogger.info("Invoking getPatchesNoSymbolResolve() on " + patch_locn);
      patches = OPatchPatch.getPatchesNoSymbolResolve(patch_locn);
      for (OPatchPatch subPatch : patches) {
    	  if (subPatch.isComposite()){
          OACLogger.info("Detected a composite Patch inside the patch at: " 
                  + subPatch.getPatchLocation() + "\nSubpatches : " + subPatch.getSubPatchIds());
        value = true;
        break;
      }
    }
      
    }catch (OPatchException ex) {
      OACLogger.info("This is not a Composite patch: \"" + patch_locn + "\"");
      OACLogger.printStackTrace(ex);
      value=false;
    }
    catch (Throwable t) {
      OACLogger.info("Hit an Error with this patch: \"" + patch_locn + "\"");
      OACLogger.printStackTrace(t);
      value=false;
    }    
      return value;
    
  }
  
  /** Returns an OPatchPatch array for its location
   * 
   * @param patchLocation
   * @return
   */
  protected static OPatchPatch[] getOpatchPatch(String patchLocation){
	  
	    // Returns null, not an empty array, when the location cannot be read, so callers must
	    // check for it.
	    OPatchPatch[] patches = null;
	    try {      
	      patches = OPatchPatch.getPatchesNoSymbolResolve(patchLocation);  
	    }catch (OPatchException e) {
       OACLogger.info("This is not a valid patch: \"" + patchLocation + "\"");
	      OACLogger.printStackTrace(e);
	    } 
	    catch (Throwable t) {
       OACLogger.info("Hit an Error with this patch: \"" + patchLocation + "\"");
	      OACLogger.printStackTrace(t);
	    }
	    return patches; 
  }
  
  /**
   * This method validates a System Patch
   * @param patch_locn
   * @return true(is System Patch) / false(Not a System Patch)
   */
  protected static boolean isSystemPatch(String patch_locn) {
    // A system patch needs both a bundle.xml and at least one sub-patch, so a bundle.xml that
    // cannot be read as a Bundle also gives false.
    boolean value = false;
    
    try {
      File patch_directory = new File(patch_locn);    
      File bundle = new File(patch_directory, "bundle.xml");      
      if(bundle.exists()) {
        if(OPatchAutoUtil.getSubPatchesInSystemPatch(patch_locn).size() > 0) {
          value = true;
        }
        else {
          OACLogger.info("No sub-patches found here, it is not a valid SystemPatch: \"" + patch_locn + "\"");
          value = false;
        }
      }
      else {
        OACLogger.info("This is not a SystemPatch: \"" + patch_locn + "\"");
        value = false;
      }
    }
    catch (Exception e) {
      OACLogger.info("Unable to study this patch location \"" + patch_locn + "\". This directory will be ignored:");
      OACLogger.printStackTrace(e);
      value=false;
    }    
    
    return value;
  }
  
  
  /**
   * This method is used to return all the sub-patches present in a system patch. 
   * @param patch_locn: Location of the Bundle patch
   * @return : ArrayList of all the sub-patch locations present in the Bundle.
   * In case of any errors or the location passed is not a Bundle, 
   * an empty ArrayList is returned.
   */
  protected static ArrayList<String> getSubPatchesInSystemPatch(String patch_locn) {
    // A null target type lists every sub-patch.
    return OPatchAutoUtil.getSubPatchesInSystemPatch(patch_locn, null);
  }
  
  /**
   * This method is used to return all the sub-patches present in a system patch based on a given target type. 
   * @param patch_locn: Location of the Bundle patch
   * @param target_type: Type of target to look for in the SystemPatch
   * @return : ArrayList of Sub-patches(Generic patches) that match the target type
   * In case of any errors or the location passed is not a Bundle, 
   * an empty ArrayList is returned.
   */
  protected static ArrayList<String> getSubPatchesInSystemPatch(String patch_locn, String target_type) {
    // Never returns null: a package that is not a Bundle, or any exception, yields an empty list.
    ArrayList<String> patch_locations = new ArrayList<String>();
    List<GenericPatch> singles;
    File patch_directory = new File(patch_locn); 
    
    try {
      OPlanIntgFactory intgFactory = new OPlanCoreIntgFactory();
      PatchPackageFactory ppf = PatchPackageFactory.getInstance(intgFactory);
      PatchPackage pp = ppf.getPatchPackageFromDir(patch_directory);
      
      if(pp instanceof Bundle) {
        Bundle bundle = (Bundle)pp;
        singles = bundle.getSubPatches();
        for(GenericPatch gp : singles) {
          // Without a target type, every sub-patch is included regardless of its applicable
          // targets.
          if(target_type == null) {
            patch_locations.add(gp.getPatchLocation());
          }
          else {
            List<String> types = gp.getApplicableTargets();
            
            // Four target types also accept one alternative name each: cluster or crs, has or
            // siha, oracle_database or sidb, rac_database or rac. The comparison is
            // case-sensitive.
            if(target_type.equals("cluster")) {
              if(types.contains("cluster") || types.contains("crs")) {
                patch_locations.add(gp.getPatchLocation());
              }
            }
            else if(target_type.equals("has")) {
              if(types.contains("has") || types.contains("siha")) {
                patch_locations.add(gp.getPatchLocation());
              }
            }
            else if(target_type.equals("oracle_database")) {
              if(types.contains("oracle_database") || types.contains("sidb")) {
                patch_locations.add(gp.getPatchLocation());
              }
            }
            else if(target_type.equals("rac_database")) {
              if(types.contains("rac_database") || types.contains("rac")) {
                patch_locations.add(gp.getPatchLocation());
              }
            }
            else {
              // Any other target type must appear exactly in the sub-patch's applicable targets.
              if(types.contains(target_type)) {
                patch_locations.add(gp.getPatchLocation());
              }
            }
          }
        }
      }
      else {
        OACLogger.info("ERROR: Unable to create a Bundle PatchPackage for " + patch_locn);    
        return new ArrayList<String>();
      }
      
    }
    catch(Exception e) {
      OACLogger.info("ERROR: Hit an Exception in getSubPatchesInSystemPatch: \n" + e.toString()); 
      OACLogger.printStackTrace(e);
      return new ArrayList<String>();
    }
    
    return patch_locations;   
  }
  

  
  /**
  * This method can be used to return the no of sub directories present
  * within any given Loc.
  * @param Location Name
  * @return no OF INTERNAL DIRECTORIES
  */
  protected static int noOfDirs(String parent_locn){
    // Counts direct subdirectories only, not nested ones. A path that is not a listable directory
    // gives -1, because listFiles returns null and the loop throws.
    int total=0;
    try{
      File parentLoc = new File(parent_locn);
      
      for (File file : parentLoc.listFiles()){
        if (file.isDirectory())
          total++;
      }
    }catch(Exception e){
      total=-1;
    }
    return total;
  }
  
  
  
  /**
   * This method returns true/ false
   * Validates if a given path is a valid directory path
   * @param loc
   * @return true - given path is valid
   *       - given path is not valid
   */
  protected static boolean checkValidLocn(String location){
    File dirLoc = new File(location);
    // Both checks are needed, so a file that exists but is not a directory returns false.
    return (dirLoc.exists() && dirLoc.isDirectory());
  }
  /*
   * This method returns a custom log directory for Core data. 
   * @param ORACLE_HOME
   * @return Returned path Ex: ORACLE_HOME/cfgtoollogs/opatchauto/core
   * 
   */
  protected static String getCustomLogDirForCore(String oh){
    // For home /u01/oh this is /u01/oh/cfgtoollogs/opatchauto/core.
    String customDir =  oh+File.separator+ "cfgtoollogs"+File.separator+"opatchauto"+File.separator+"core";
    File customDirFile = new File(customDir);
    if(!customDirFile.exists()){
      // If the directory cannot be created, the JVM temp directory is returned instead, so callers
      // always get a path. An existing directory is used as is.
      if(!customDirFile.mkdirs())
        customDir = System.getProperty("java.io.tmpdir");
    }
    return customDir;
  }
  
  
  public static String getOPatchAutoVersion() {
    // Fixed value that is not read from any file.
    return "13.9.1.0.0";
  }
  
  public static void printOutFile(String helpFileName) {
    StringBuffer helpM = new StringBuffer("\n");
    String thisLine;
    InputStream is;
    
    // The resource name is resolved relative to this class's package unless it starts with "/".
    // Any failure, including a missing resource, prints only the "File not found" message.
    try {
      is = (new OPatchAutoUtil()).getClass().getResourceAsStream(helpFileName);      
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      while ((thisLine = br.readLine()) != null) {
        // Lines starting with "/" are treated as comments in the help file and are not printed.
        if(thisLine.startsWith("/"))
          continue;
        helpM.append(thisLine);
        helpM.append("\n");
        
      }
      
      // The text is printed at once after the whole file is read, led by a blank line from the
      // initial newline.
      System.out.println(helpM.toString());
      br.close();
      is.close();
    } catch (Exception e) {
      OACLogger.console("File not found : " + helpFileName);
    }
  }
  
  /**
   * This method is used to build successful patch results for a give patch.
   * 
   * @param patch: The location of the patch that was successful.
   * @return: Returns a PatchResult object that captures the result as successful.
   */
  protected static PatchResult buildSuccessfulPR(String patch) {
    // The location is given, while the ID and log are empty strings.
    return OPatchAutoUtil.buildSuccessfulPR(patch, "", "");
  }
  
  /**
   * This method is used to build successful patch results for a give patch/log.
   * 
   * @param patch: The location of the patch that was successful.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as successful.
   */
  protected static PatchResult buildSuccessfulPR(String patch, String log) {
    return OPatchAutoUtil.buildSuccessfulPR(patch, "", log);
  }
  
  /**
   * This method is used to build successful patch results for a give patch/log when patch location is not available.
   * 
   * @param patch_id: The Patch ID of the patch that was successful.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as successful.
   */
  protected static PatchResult buildSuccessfulPRwithID(String patch_id, String log) {
    // Only the ID is known, so the location is passed as an empty string.
    return OPatchAutoUtil.buildSuccessfulPR("", patch_id, log);
  }
  
  /**
   * This method is used to build successful patch results for a give patch/log.
   * 
   * @param patch_locn: The location of the patch that was successful.
   * @param patch_id: The Patch ID of the patch that was successful.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as successful.
   */
  protected static PatchResult buildSuccessfulPR(String patch_locn, String patch_id, String log) {
    PatchResult pr = new PatchResult(patch_locn, patch_id);
    pr.setLogLocn(log);
    pr.setResultAsSuc();
    return pr;
  }

  /**
   * This method is used to build failed patch results for a give patch.
   * 
   * @param patch: The location of the patch that failed.
   * @param reason: The cause/reason for failure that needs to be captured.
   * @return: Returns a PatchResult object that captures the result as failed.
   */
  protected static PatchResult buildFailedPR(String patch, String reason) {
    return buildFailedPR(patch, "", reason, "");
  }
  
  /**
   * This method is used to build failed patch results for a given patch/log.
   * 
   * @param patch: The location of the patch that failed.
   * @param msg: The msg that is going to precede the exception to be printed in the reason for failure.
   * @param e: The exception that is going to be printed in the reason for failure.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as failed.
   */
  protected static PatchResult buildFailedPR(String patch, String msg, Exception e, String log) {
    // The message and exception text are joined with no separator. For example, "Copy failed: "
    // and an IOException give "Copy failed: java.io.IOException: ...".
    return OPatchAutoUtil.buildFailedPR(patch, "", msg + e.toString(), log);
  }
  
  /**
   * This method is used to build failed patch results for a given patch/log when patch location is not available.
   * 
   * @param patch_id: The Patch ID of the patch that failed.
   * @param msg: The msg that is going to precede the exception to be printed in the reason for failure.
   * @param e: The exception that is going to be printed in the reason for failure.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as failed.
   */
  protected static PatchResult buildFailedPRwithID(String patch_id, String msg, Exception e, String log) {
    return OPatchAutoUtil.buildFailedPR("", patch_id, msg + e.toString(), log);
  }
  
  /**
   * This method is used to build failed patch results for a given patch/log.
   * 
   * @param patch: The location of the patch that failed.
   * @param patch_id: The Patch ID of the patch that failed.
   * @param msg: The msg that is going to precede the exception to be printed in the reason for failure.
   * @param e: The exception that is going to be printed in the reason for failure.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as failed.
   */
  protected static PatchResult buildFailedPR(String patch, String patch_id, String msg, Exception e, String log) {
    return OPatchAutoUtil.buildFailedPR(patch, patch_id, msg + e.toString(), log);
  }
  
  /**
   * This method is used to build failed patch results for a given patch/log.
   * Since a reason could be large, only the first 500 characters of it are kept,
   * the details can be found in the provided log file
   * 
   * @param patch: The location of the patch that failed.
   * @param patch_id: The Patch ID of the patch that failed.
   * @param reason: The cause/reason for failure that needs to be captured.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as failed.
   */
  protected static PatchResult buildFailedPR(String patch, String patch_id, String reason, String log) {
    PatchResult pr = new PatchResult(patch, patch_id);

    // reason must not be null. A 600-character reason keeps characters 0 to 499 followed by "
    // ...", 504 characters in all. A reason of 500 or fewer characters is kept whole.
    if(reason.length() > 500) {
      String short_reason = reason.substring(0,500);
      
      short_reason = short_reason + " ...";
      
      pr.setReason(short_reason);
    }
    else {
      pr.setReason(reason);
    }
    
    pr.setLogLocn(log);
    pr.setResultAsFail();
    
    return pr;
  }
  
  /**
   * This method is used to build skipped patch results for a given patch.
   * 
   * @param patch: The location of the patch that was skipped.
   * @return: Returns a PatchResult object that captures the result as skipped.
   */
  protected static PatchResult buildSkippedPR(String patch) {
    return OPatchAutoUtil.buildSkippedPR(patch, "");
  }
  
  /**
   * This method is used to build skipped patch results for a give patch.
   * 
   * @param patch: The location of the patch that was skipped.
   * @param reason: The cause/reason for the skipping that needs to be captured.
   * @return: Returns a PatchResult object that captures the result as skipped.
   */
  protected static PatchResult buildSkippedPR(String patch, String reason) {
    // Unlike the four-argument form, this sets no log location.
    PatchResult pr = new PatchResult(patch);
    pr.setReason(reason);
    pr.setResultAsSkip();
    return pr;
  }
  
  /**
   * This method is used to build skipped patch results for a give patch when the patch location is not available.
   * 
   * @param id: The Patch ID of the patch that was skipped.
   * @param reason: The cause/reason for the skipping that needs to be captured.
   * @return: Returns a PatchResult object that captures the result as skipped.
   */
  protected static PatchResult buildSkippedPRwithID(String id, String reason) {
    // Only the ID is known, so the location is an empty string, and no log location is set.
    PatchResult pr = new PatchResult("", id);
    pr.setReason(reason);
    pr.setResultAsSkip();
    return pr;
  }
  
  /**
   * This method is used to build skipped patch results for a give patch/log.
   * 
   * @param patch: The location of the patch that was skipped.
   * @param reason: The cause/reason for the skipping that needs to be captured.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as skipped.
   */
  protected static PatchResult buildSkippedPR(String patch, String reason, String log) {
    return OPatchAutoUtil.buildSkippedPR(patch, "", reason, log);
  }
  
  /**
   * This method is used to build skipped patch results for a give patch/log when the patch location is not available.
   * 
   * @param id: The Patch ID of the patch that was skipped.
   * @param reason: The cause/reason for the skipping that needs to be captured.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as skipped.
   */
  protected static PatchResult buildSkippedPRwithID(String id, String reason, String log) {
    return OPatchAutoUtil.buildSkippedPR("", id, reason, log);
  }
  
  /**
   * This method is used to build skipped patch results for a give patch/log.
   * 
   * @param patch: The location of the patch that was skipped.
   * @param patch_id: The Patch ID of the patch that was skipped.
   * @param reason: The cause/reason for the skipping that needs to be captured.
   * @param log: The log that stores the details and can be referenced for future details.
   * @return: Returns a PatchResult object that captures the result as skipped.
   */
  protected static PatchResult buildSkippedPR(String patch, String patch_id, String reason, String log) {
    PatchResult pr = new PatchResult(patch, patch_id);
    pr.setReason(reason);
    pr.setLogLocn(log);
    pr.setResultAsSkip();
    return pr;
  }
  
  
  /**
   * Helper method - Copy the contents of source file to destination file
   * @param source
   * @param destination
   * @return
   */
   protected static boolean copyFile(File source, File destination)
   {
     FileInputStream is= null;
     FileOutputStream os = null;
      try{
        if (!destination.exists()) {
          destination.createNewFile();
        }
        is = new FileInputStream(source);
        // Opening the output stream truncates any existing content of the destination.
        os = new FileOutputStream(destination);
        // Copies in 1 KB chunks, flushing after each write.
        byte[] buffer = new byte[1024];
        int size=0;
        while(true) {
          size = is.read(buffer);
          // read returns -1 at end of stream, which ends the loop.
          if(size<=0)break;
            os.write(buffer, 0, size);
            os.flush();
        }
        return true;
      }
      catch(Exception e){
        OACLogger.printStackTrace(e);
        return false;
      }
      finally{
        // Runs after both success and failure. An exception while closing is logged and does not
        // change the returned value.
        try {
          is.close();
          os.close();
        } catch (Exception e) {
          OACLogger.console("Exception occured while trying to close the input or output streams");
          OACLogger.printStackTrace(e);
        }
      }

   }
   
   /**
    * This function is used to delete a file or directory.
    * We may also have to delete a directory that might be NON-empty.
    * 
    * @param path  :   Location of the file to be deleted.
    * @return      :   Returns true if the deletion was successful.
    *                  Else returns false.
    */
   protected static boolean deleteFileOrDirectory(String path) {
	   // Returns false when the path is still there afterwards or an exception is thrown. A path
	   // that does not exist still yields true.
	   try {
      File file = new File(path); 
      
      // A non-empty directory is emptied first because File.delete removes only empty directories.
      // A symbolic link is removed itself, and what it points to is left alone.
      if(file.isDirectory() && !Files.isSymbolicLink(file.toPath()) && (file.listFiles().length != 0)) {
        File sub_files[] = file.listFiles();
        for(File subfile : sub_files) {
          if(!subfile.isDirectory()) {
            subfile.delete();
          }
          else
          {
            // Stops at the first failing subdirectory, and entries not yet visited remain.
            if(!OPatchAutoUtil.deleteFileOrDirectory(subfile.getPath())) {
              return false;
            }
          }
        }
      }
      else {
        file.delete();
      }
      
      // Removes the directory itself once its contents are gone.
      file.delete();
		   return !file.exists();		   
	   } catch (Exception e) {
      OACLogger.printStackTrace(e);
		   return false;
	   }

   }
  

}
