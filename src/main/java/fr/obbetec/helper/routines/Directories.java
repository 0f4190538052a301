/*
 * Resolves where the app keeps its files: a root folder named by the "approotfolder" setting,
 * placed under either the internal files directory (index 0) or external storage (index 1).
 * fileCheck picks the storage by probing for the settings file, advancedFileChck probes a given
 * relative path, and completedPath or completeduncheckedPath turn that index into an absolute path
 * string. The rest offers raw resource lookup, filename and extension helpers, file copy and move,
 * storage state checks, and htmlFilesUpdate, which deletes HTML files older than the "clearimages"
 * hour threshold. A null Context argument falls back to MobApp.getContext().
 */
package fr.obbetec.helper.routines;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import fr.obbetec.app.routines.MobApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("DefaultLocale")
public class Directories
{
	public static final String HTML_BASEDIR = "/android_raw/";
	public static final String LOCAL_FILE = "file://";
	
	// Relative path constants
	public static final String PATH_HTML 							= "html/";
	public static final String PATH_GPX 							= "gpx/";
	public static final String PATH_TMP 							= "temp/";
	

	// =========================================================================================================
	// APK DATA - Load from APK
	// =========================================================================================================
	
	public static int resourceIdForImage(String image)
	{
		// Only names with an extension are looked up; the extension is stripped because raw
		// resources are identified by bare name.
		int resourceId = -1;
		if (Directories.hasExt(image))
		{
			image = Directories.removeExtension(image);
			resourceId = Directories.isApkResource(null, image);
		}
		return resourceId;
	}
	
	// Looks up a raw resource by name (without extension)
	public static int isApkResource(Context context, String nameRef)
	{
		if (context == null)	context = MobApp.getContext();
		int contentsInt = -1;
		if (Strings.stringOk(nameRef))
		{
			// Android's getIdentifier returns 0 when no raw resource matches, so -1 only means the
			// name was rejected before the lookup.
			contentsInt = context.getResources().getIdentifier(nameRef, "raw", context.getPackageName());
		}
		return contentsInt;
	}

	public static String completeduncheckedPath(Context context, String relativeFilePath)
	{
		if (context == null)		context = MobApp.getContext();
		if (!Strings.stringOk(relativeFilePath))		relativeFilePath = "";
		String completedPath = null;
		// The storage is chosen by the settings-file probe; the relative path itself is never
		// checked for existence.
		int pathChck = Directories.fileCheck(context);
		if (pathChck > -1)
		{
			// The root folder is always read from the application context, whatever context was
			// passed.
			String rootFolder = ((MobApp)MobApp.getContext()).appSetting("approotfolder");
			String rootpath = context.getFilesDir().getPath();
			if (pathChck == 1)
				rootpath = Environment.getExternalStorageDirectory().getPath();
			if (Strings.stringOk(rootFolder) && Strings.stringOk(rootpath))
			{
				// Parts are joined without separators, so rootFolder must carry its own slashes,
				// e.g. a files dir ending in "files" plus "/app/" plus "html/" gives
				// ".../files/app/html/".
				rootpath += rootFolder;
				completedPath = rootpath + relativeFilePath;
			}
		}
		return completedPath;
	}

	public static String htmlDir(Context context)
	{
		if (context == null)		context = MobApp.getContext();
		String relativeFilePath = Directories.PATH_HTML;
		String htmlDir = null;
		// The URL is only built when the html folder exists on one of the storages; its path then
		// comes from completeduncheckedPath, which picks the storage by the settings-file probe.
		if (Directories.advancedFileChck(context, relativeFilePath) > -1)
		{
			String path = Directories.completeduncheckedPath(context, relativeFilePath);
			if (Strings.stringOk(path))
				htmlDir = Directories.LOCAL_FILE + path;
		}
		return htmlDir;
	}
	
	// Returns 0 for internal storage, 1 for external storage, -1 if not found
	public static int advancedFileChck(Context context, String relativeFilePath)
	{
		if (context == null)		context = MobApp.getContext();
		int fileCheck = Directories.fileCheck(context);
		int advancedFileCheck = -1;
		if (fileCheck > -1)
		{
			if (!Strings.stringOk(relativeFilePath))
			{
				// With no relative path, the result is simply where the settings file was found.
				advancedFileCheck = fileCheck;
			}
			else
			{
			
				String rootFolder = ((MobApp)MobApp.getContext()).appSetting("approotfolder");
				String rootpath = context.getFilesDir().getPath();
				// Both locations are probed in order; rootpath is reset before the external pass,
				// and a hit there overwrites an internal hit, so external wins when both exist.
				for (int i = 0; i < 2; i++)
				{
					if (i == 1)
						rootpath = Environment.getExternalStorageDirectory().getPath();
					rootpath += rootFolder;
					File file = new File(rootpath + relativeFilePath);
					if (file.exists())
						advancedFileCheck = i;
					else if (file.isDirectory())
						advancedFileCheck = i;
				}
			}
		}
		return advancedFileCheck;
	}

	public static int fileCheck(Context context)
	{
		if (context == null)		context = MobApp.getContext();
		String rootFolder = ((MobApp)MobApp.getContext()).appSetting("approotfolder");
		// The presence of this settings file marks which storage holds the app root.
		String relativeFilePath = "xml/xml_appsettings.xml";
		int fileCheck = -1;
		// Without a root folder setting, nothing is probed and the result is -1.
		if (Strings.stringOk(rootFolder))
		{
			String rootpath = context.getFilesDir().getPath();
			for (int i = 0; i < 2; i++)
			{
				if (i == 1)
					rootpath = Environment.getExternalStorageDirectory().getPath();
				if (Strings.stringOk(rootpath))
				{
					rootpath += rootFolder;
					File file = new File(rootpath + relativeFilePath); 
					if (file.exists())
						fileCheck = i;
					else if (file.isDirectory())
						fileCheck = i;
				}
			}
			return fileCheck;
		}
		return fileCheck;
	}

	public static String completedPath(Context context, String relativeFilePath, int advancedFileCheck)
	{
		if (context == null)		context = MobApp.getContext();
		if (!Strings.stringOk(relativeFilePath))		relativeFilePath = "";
		String completedPath = null;
		// Expects an index from advancedFileChck or fileCheck; null comes back when the index is
		// -1 or the built path doesn't exist.
		if (advancedFileCheck > -1)
		{
			String rootpath = context.getFilesDir().getPath();
			if (advancedFileCheck == 1)
				rootpath = Environment.getExternalStorageDirectory().getPath();
			String rootFolder = ((MobApp)MobApp.getContext()).appSetting("approotfolder");
			rootpath += rootFolder;
			File file = new File(rootpath + relativeFilePath);
			if (file.exists())
			{
				completedPath = rootpath + relativeFilePath;
			}
		}
		return completedPath;
	}

	public static boolean deleteDirectory(File path) 
	{
		// Children are removed first because File.delete fails on a non-empty directory; listFiles
		// returns null for a plain file, which is then deleted directly.
		if (path.exists())
		{
			File[] files = path.listFiles();
			if (files == null)
				return path.delete();
			int count = files.length;
			for (int i = 0; i < count; i++)
			{
				if (files[i].isDirectory())
					deleteDirectory(files[i]);
				else
					files[i].delete();
			}
		}
		// Only the result of deleting path itself is returned; failures on children are not
		// reported.
		return path.delete();
	}

	// ---------------------------------------------------------------------------------------------------
	// FILENAME HELPER
	// ---------------------------------------------------------------------------------------------------
	
	public static String filename(String fileName, String extention)
	{
		// hasDot is set false when an extension is given, so the three-argument overload inserts
		// the dot, e.g. ("report", "pdf") gives "report.pdf" and a null extension gives "report".
		boolean hasDot = true;
		if (Strings.stringOk(extention))
		{
			hasDot = false;
		}
		return Directories.filename(fileName, extention, hasDot);
	}

	public static String filename(String fileName, String extention, boolean hasDot)
	{
		StringBuilder filename = new StringBuilder();
		// A null or empty fileName yields "" whatever the extension.
		if (fileName != null && fileName.length() > 0)
		{
			filename.append(fileName);
			if (fileName != null && fileName.length() > 0)
			{
				if (!hasDot)
					filename.append(".");
				if (Strings.stringOk(extention))
					filename.append(extention);
			}
		}
		return filename.toString();
	}
	
	public static boolean hasExt(String uid)
	{
		boolean hasExt = false;
		// A dot at index 0, as in ".hidden", or as the last character, as in "name.", doesn't
		// count; "a.png" has its dot at 1, below 4, so it has an extension.
		int i = uid.lastIndexOf('.');
		if (i > 0)
			if (i < uid.length() - 1)
				hasExt = true;
		return hasExt;
	}
	
	public static String getExtension(String uid)
	{
		String ext = null;
		if (Directories.hasExt(uid))
		{
			int i = uid.lastIndexOf('.');
			// The extension keeps its dot and is lowercased, e.g. "Photo.JPG" gives ".jpg".
			ext = uid.substring(i).toLowerCase();
		}
		return ext;
	}

	public static String removeExtension(String uid)
	{
		String ext = Directories.getExtension(uid);
		if (Strings.stringOk(ext))
		{
		int extLen = ext.length();
		// The suffix is cut by the extension's length, so "Photo.JPG" becomes "Photo".
		uid = uid.substring(0, uid.length() - extLen);
		}
		return uid;
	}
	
	public static String reativePath(Context context, String dir, String fileName, String extention)
	{
		String path = null;
		// dir is prepended without a separator, so it needs a trailing slash, like PATH_HTML; path
		// stays null when dir or the built filename is empty.
		String filename = Directories.filename(fileName, extention);
		if (filename != null && filename.length() > 0)
		{
			StringBuilder buildPath = new StringBuilder();
			if (dir != null && dir.length() > 0)
			{
				buildPath.append(dir);
				buildPath.append(filename);
				path = buildPath.toString();
			}
		}
		return path;
	}

	// ---------------------------------------------------------------------------------------------------
	// EXTERNAL FILE STORAGE
	// ---------------------------------------------------------------------------------------------------

	public static String primaryPhotoPath(Context context, String relativePath)
	{
		// Always builds under internal storage and checks no existence; a missing root setting
		// defaults to "/".
		String rootFolder = ((MobApp)MobApp.getContext()).appSetting("approotfolder");
		if (!Strings.stringOk(rootFolder))		rootFolder = "/";
		String primaryFilePath = context.getFilesDir().getPath() + rootFolder;
		if (Strings.stringOk(relativePath))
			primaryFilePath += relativePath;
		return primaryFilePath;
	}
	
	public static String secondaryFilePath()
	{
		File externalStrorage = Environment.getExternalStorageDirectory();
		String secondaryFilePath = externalStrorage.getAbsolutePath().toString();
		return secondaryFilePath;
	}
	
	public static boolean readExternal()
	{
		boolean mExternalStorageAvailable;
		String state = Environment.getExternalStorageState();
		// A read-only mount counts as readable, while writeExternal accepts only MEDIA_MOUNTED.
		if (Environment.MEDIA_MOUNTED.equals(state)) 
			mExternalStorageAvailable = true;
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			mExternalStorageAvailable = true;
		else
			mExternalStorageAvailable = false;
		return mExternalStorageAvailable;
	}
	
	public static boolean writeExternal()
	{
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) 
			mExternalStorageWriteable = true;
		return mExternalStorageWriteable;
	}
	
	// Returns -1 if the source cannot be opened, 0 if the copy failed, 1 if moved
	public static int moveFile(Context context, String sourcePath, String targetPath)
	{
		int fileMoved = -1;

		File file = new File(sourcePath);

		FileInputStream in = null;
		try
		{
			in = new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
		}
		if (in != null)
		{
			fileMoved = 0;
			boolean deleteExisting = true;
			// The existing target is deleted first, and the source is removed only after a
			// successful copy, so a failed copy leaves the source in place and returns 0.
			if (copyFile(in, targetPath, deleteExisting))
			{
				File isfile = new File(sourcePath);
				if (isfile.exists())
				{
					if (!isfile.isDirectory())
						isfile.delete();
				}
				fileMoved = 1;
			}
		}
		return fileMoved;
	}

	public static boolean copyFile(InputStream in, String targetPath, boolean deleteExisting)
	{
		boolean copyOk = true;
		if (deleteExisting)
		{
			// An existing plain file at the target is removed before the output stream opens it; a
			// directory there is left alone.
			File path = new File(targetPath);
			if (path.exists())
			{
				if (!path.isDirectory())
					path.delete();
			}
		}
		// This method closes in, so the caller must not reuse it.
		@SuppressWarnings("resource")
		OutputStream out = null;
		try 
		{
			out = new FileOutputStream(targetPath);
			if (!copyFile(in, out))
				copyOk = false;
			out.flush();
		}
		catch (IOException e) 
		{
			copyOk = false;
		}
		finally
		{
			// Failure to close either stream also marks the copy as failed.
			try { in.close(); } catch (IOException e) { copyOk = false; }
			if (out != null)
			{
				try { out.close(); } catch (IOException e) { copyOk = false; }
			}
		}
		return copyOk;
	}
	public static boolean copyFile(InputStream in, OutputStream out) throws IOException 
	{

		boolean copyFile = false;
		// Data moves in 1 KB chunks, writing only the bytes read so a short final chunk adds no
		// stale data; the loop ends when read returns -1, and IOExceptions go to the caller.
		byte[] buffer = new byte[1024];
		int read;
		while (!copyFile)
		{
			read = in.read(buffer);
			if (read == -1)
			{
				copyFile = true;
			}
			else
			{
				out.write(buffer, 0, read);
			}
		}
		return copyFile;
	}

	// ---------------------------------------------------------------------------------------------------
	// HELPERS
	// ---------------------------------------------------------------------------------------------------

	public static int getThreshold()
	{
		// Def
		int threshold = 24;
		// String
		String string = ((MobApp)MobApp.getContext()).appSetting("clearimages");
		// The "clearimages" setting gives hours and defaults to 24; a non-numeric value makes
		// parseInt throw NumberFormatException.
		if (Strings.stringOk(string))
		{
			// The hours are converted to milliseconds, e.g. 24 gives 24 × 60 × 60 × 1000 =
			// 86,400,000.
			threshold = Integer.parseInt(string);
		}
		// Hours to miliseconds
		return (threshold * 60) * 60 * 1000;
		
	}
	
	// ---------------------------------------------------------------------------------------------------
	// UPDATE FILES EXCEEDING THE THRESHOLD DATE
	// ---------------------------------------------------------------------------------------------------
	
	public static void htmlFilesUpdate()
	{
		// Get the temp path
		String htmlDir = Directories.completeduncheckedPath(MobApp.getContext(), PATH_HTML);
		// completeduncheckedPath returns null when no storage holds the settings file, which skips
		// the cleanup.
		File path = htmlDir != null ? new File(htmlDir) : null;
		// File exists
		if (path != null && path.exists())
		{
			// The cutoff is now minus the threshold; files last modified before it are deleted.
			int thresholdMillis = Directories.getThreshold();
			// Current system time and date
			long threshold = System.currentTimeMillis();
			// Deduct the threshold
			threshold -= thresholdMillis;
			// Get the HTML files in the temp path
			File[] files = path.listFiles();
			// Check if any are present
			if (files != null && files.length > 0)
			{
				// Delete files older than the threshold; files starting with '_' are kept
				int count = files.length;
				// Only plain files are considered; subdirectories and their contents are left
				// alone.
				for (int i = 0; i < count; i++)
				{
					// Is not directory
					if (!files[i].isDirectory())
					{
						// Has filename
						String filename = files[i].getName();
						// Does not start with '_'
						if (Strings.stringOk(filename))
						{
							// Names starting with "_" are kept regardless of age.
							if (!filename.substring(0, 1).equals("_"))
							{
								long timestamp = files[i].lastModified();
								// File is older than the threshold
								if (timestamp < threshold)
								{
									// The result of delete is ignored, so a file that can't be
									// removed is simply retried on the next run.
									files[i].delete();
								}
							}
						}
					}
				}
			}
		}
	}

}
