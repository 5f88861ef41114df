package oracle.opatchauto.core.binary;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.osysmodel.patchsdk.PatchFactory;

/*
 * For given patch id's, it will validate the bundle patches to be rolled back.
 *
 * The bundle.xml of every stored bundle patch is read from
 * {Oracle_Home}/.opatchauto_storage/system_patches/<Bundle_ID>/bundle.xml
 *
 *   for a given p1, check each bundle.xml file
 *      if p1 found in bundle.xml
 *         all patch ids of that bundle must be present in the given list - valid entry,
 *         else the patch id is reported as failed
 *   patch ids not found in any bundle are reported as passed
 */
public class BundlePatchRollbackValidator
{
	/**
	 * Validates the patch list
	 * @param idList - Patch ID list given as input to OPatchAuto for rollback
	 * @param oracleHome
	 * @param targetType - If none specified must be null
	 * @return
	 */
	public List<ValidationResult> validate(List<String> idList, String oracleHome, String targetType)
	{
		// Results follow discovery order: one entry per id for each stored bundle that contains
		// it, then a SUCCESS with a null bundle ID for each id found in no bundle.
		List<ValidationResult> validationResultList = new ArrayList<ValidationResult>();
		
		String opatchautostorageLoc = OPatchAutoBinaryHelper.getOPatchAutoStorageLocation(oracleHome);
		File opatchautostorageLoc_directory = new File(opatchautostorageLoc);
		
		//List of all currently validated Patch IDs
		List<String> validatedPatchList = new ArrayList<String>();
		
		// When the storage directory is absent, no bundle is checked and every id passes through
		// the final loop.
		if (opatchautostorageLoc_directory.exists())
		{
			// Only subdirectories that hold a bundle.xml count, and each directory name is used as
			// the bundle ID in the results.
			File[] patchDir_list = opatchautostorageLoc_directory.listFiles(new BundlepatchFilter());
			for (File patchDir : patchDir_list)
			{
				String bundlePatchID = patchDir.getName();
				OACLogger.debug("Found bundle xml with ID ::" + bundlePatchID);
				List<String> patchIDList = this.getBundlePatchIDs(patchDir.getAbsolutePath(), targetType);
				// An id listed in several stored bundles gets one result per bundle, so it can
				// have both a passing and a failing entry.
				for(String rollbackId : idList)
				{
					//CASE Overlaps Bundle patches

					if (patchIDList.contains(rollbackId))
					{
						// A member of a bundle may be rolled back only together with every other
						// member. For bundle {1, 2, 3} and list {1, 2}, ids 1 and 2 each fail with
						// missing [3].
						if(idList.containsAll(patchIDList))
						{
							//Successfully validated 
							validatedPatchList.add(rollbackId);
							
							//Add to validation result as SUCCESS
							validationResultList.add(new ValidationResult(rollbackId, bundlePatchID, ValidationResult.SUCCESS, ""));
						}
						else
						{
							//CASE Missing Bundle patches
							List<String> tempList = new ArrayList<String>(patchIDList);
							tempList.removeAll(idList);
							String reason = "Dependent patch ids " + tempList + " are missing in rollback patch id list, as patch id supplied is part of bundle patch "+ bundlePatchID;
							validationResultList.add(new ValidationResult(rollbackId, bundlePatchID, ValidationResult.FAILURE, reason));
							// Recorded even on failure so the final loop does not add a second,
							// passing result for this id.
							validatedPatchList.add(rollbackId);
							OACLogger.debug("Validation failed for patch ID::" + rollbackId);
						}
					}
				}
			}
		}
		
		//Assuming no error already in the list - for non matching IDS
		for(String patchId : idList)
			if(!validatedPatchList.contains(patchId))
				validationResultList.add(new ValidationResult(patchId,null,ValidationResult.SUCCESS,""));
		
		
		return validationResultList;
	}
	
	/**
	 * Get bundle Patch ID's
	 * @param bundlePatchLoc
	 * @param targetType
	 * @return
	 */
	private List<String> getBundlePatchIDs(String bundlePatchLoc, String targetType)
	{
		List<String> patchIDList = new ArrayList<String>();
		
		List<String> target_typeList = null;
		if (null != targetType)
		{
			target_typeList = new ArrayList<String>();
			target_typeList.add(targetType);
		}
			
		
		PatchFactory pf = new PatchFactory();
		try
		{
			// With a target type, only that type's entry is read. With null, the ids of all types
			// are merged and duplicates are kept.
			Map<String, List<String>> bundle_entries =  pf.getPatchIDSFromBundleXML(bundlePatchLoc,target_typeList);
			if (bundle_entries.size() > 0)
				if (targetType != null)
					patchIDList = bundle_entries.get(targetType);
				else
					for (String key : bundle_entries.keySet())
					{
						patchIDList.addAll(bundle_entries.get(key));
					}
					
		}
		catch (Exception e)
		{
			// The list is returned as built so far, which is empty if reading failed. An
			// unreadable bundle then matches no id, and those ids pass.
			OACLogger.severe("Retrieving patch ID from bundle xml failed due to " + e.getLocalizedMessage());
		}

		
		return patchIDList;
	}
	
	/**
	 * Bundle patch Filter
	 * 
	 */
	private class BundlepatchFilter implements FileFilter
	{
		public boolean accept(File pathname)
		{
			return pathname.isDirectory() && (new File(pathname, "bundle.xml").exists()) ;
		}
	}
	
	/**
	 * 
	 * Validation result class
	 *
	 */
	public class ValidationResult
	{
		/**
		 * isPassed treats every status other than SUCCESS as failed.
		 */
		private static final byte SUCCESS  = 0x00;
		private static final byte FAILURE = 0x01;
		
		//Patch for which the result is computed
		private String patchID;
		
		//Bundle Patch ID
		private String bundlePatchID;
		


		/**
		 * 
		 * @param patchID
		 * @param bundlePatchID
		 * @param status
		 * @param reason
		 */
		public ValidationResult(String patchID, String bundlePatchID, byte status, String reason)
		{
			this.patchID = patchID;
			this.bundlePatchID = bundlePatchID;
			
			this.status = status;
			// Passing results carry an empty reason.
			this.failureReason = reason;
		}
		
		
		/**
		 * Patch ID
		 * @return
		 */
		public String getPatchId()
		{
			return this.patchID;
		}
		
		/**
		 * Bundle Patch ID to which the patch ID belongs (if any)
		 * @return
		 */
		public String getBundlePatchId()
		{
			return this.bundlePatchID;
		}
		
		/**
		 * Patch didn't failed
		 * @return
		 */
		public boolean isPassed()
		{
			return this.status == ValidationResult.SUCCESS ;
		}
		
		public String getFailureReason()
		{
			return this.failureReason;
		}
		
		private byte status = ValidationResult.SUCCESS;

		/**
		 * Reason for failure
		 */
		private String failureReason = null;
	}

}
