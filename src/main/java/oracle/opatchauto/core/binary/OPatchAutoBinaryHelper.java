package oracle.opatchauto.core.binary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is a helper class to manipulate the required system patch artifacts from the OPatchAuto* binary.
 */
public class OPatchAutoBinaryHelper {
    /**
     * This method will use files houses in the various locations and delete the system patch entities.
     * 
     * @param registeredSystemPatchStorageLocns: An arraylist of locations from where the system
     *                                           patch artifacts that are to be removed, need to be picked.
     * @return       : Returns true if the found system patch artifacts are removed successfully or important things look
     *                 good. Returns false if something important has not clicked as expected. 
     */
    public static boolean cleanupSystemPatchEntities(ArrayList<String> registeredSystemPatchStorageLocns) {
        // Every location is attempted even after one fails, and the result is false if any
        // deletion reported failure.
        boolean all_successful = true;
        
        for (String location : registeredSystemPatchStorageLocns) {
            if(!OPatchAutoUtil.deleteFileOrDirectory(location)) {
                all_successful = false;
            }
        }
        
        return all_successful;
    }
    
    
    /**
     * This method will store the System Patch Entities into the System Patch Storage area.
     * 
     * @param oracleHome: The oracle home for which we have to store system
     *                    patch related artifacts (payload files)
     * @param systemPatchDetails: A map that contains key as the SystemPatch ID and value as
     *                            the location/dir for the System Patch ID in question
     * @return: Returns true if everything was stored successfully and returns false when some or all  
     *          these details could not be stored in the required locations.
     */
    public static boolean storeSystemPatchEntities(String oracleHome, HashMap<String,String> systemPatchDetails) {
        // Each patch is stored independently. One failure makes the result false but does not stop
        // the rest.
        boolean all_successful = true;
        String sp_storage = OPatchAutoBinaryHelper.getOPatchAutoStorageLocation(oracleHome);
    
        for (String sys_patch_ID: systemPatchDetails.keySet()) {
            //Source file
            File source = new File(systemPatchDetails.get(sys_patch_ID), "bundle.xml");
            
            // A missing or unreadable source is skipped and counts as a failure.
            if(!(source.exists() && source.canRead())) {
                OACLogger.info("This File does not exist or it cannot be read: " + source.getAbsolutePath());
                all_successful = false;
                continue;
            }
                        
            //Parent folder in the store for this patch
            String sys_patch_dir = sp_storage + File.separator + sys_patch_ID;
            File destinationDir = new File(sys_patch_dir);
            // Creates <storage>/<patch ID>, with its parents, if absent. If this fails, the copy
            // below fails and is reported.
            destinationDir.mkdirs();
            
            //Target file
            File destination = new File(sys_patch_dir, "bundle.xml");
            
            // A bundle.xml from an earlier store is removed so the new copy replaces it.
            if(destination.exists()) {
                OACLogger.info("This File already exists and it will be deleted first: " + destination.getAbsolutePath());
                destination.delete();
            }
                
            //Copy file handling
            OACLogger.info("Backing up SystemPatch bundle.xml from \"" + systemPatchDetails.get(sys_patch_ID) 
                            + "\" to \"" + sys_patch_dir + "\"");

            if(OPatchAutoUtil.copyFile(source, destination)) {
                OACLogger.info("Successfully backed up the bundle.xml");
            } else {
                OACLogger.info("Failed to back up the bundle.xml");
                all_successful = false;
            }
        }
        
        return all_successful;
    }
    
    /**
     * This method will return the location of the system patch stored for a given oracle home.
     * 
     * @param oracleHome: The oracle home for which the System Patch storage location will be returned
     * @return          : The location in the oracle home that houses the system patch details      
     */
    public static String getOPatchAutoStorageLocation(String oracleHome) {
        //Storage Location for system_patches, these location stores the Bundle.xml
        String storage_locn = oracleHome + File.separator;
        // The empty default keeps the match below from throwing when os.name is unset.
        String osName = System.getProperty("os.name", "");
        
        // Any os.name beginning "Windows" or "windows", such as "Windows 10", selects the name
        // without a leading dot. Home /u01/oh gives /u01/oh/.opatchauto_storage/system_patches,
        // and C:\oh gives C:\oh\opatchauto_storage\system_patches.
        if (osName.matches("[W|w]indows*.*")) {
            storage_locn += "opatchauto_storage";
        }else {
            storage_locn += ".opatchauto_storage";
        }
        
        // BundlePatchRollbackValidator scans this same directory for stored bundle.xml files.
        storage_locn += File.separator + "system_patches";

        return storage_locn;
    }
}
