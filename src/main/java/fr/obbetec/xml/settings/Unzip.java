/*
 * Copies a raw resource byte for byte to a file path, and extracts a zip archive, read either from
 * a file path or from a raw resource, into a target directory. Extraction skips ".DS_Store"
 * entries and entries whose resolved path leaves the target, and it overwrites existing files.
 * Afterwards it removes any "__MACOSX" and "temp/" folders under the target. Both methods report
 * I/O failure by returning false rather than by throwing.
 */
package fr.obbetec.xml.settings;

import android.content.Context;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Directories;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzip {
	

	//**********************************************************************************************************//
    //																											//
	//  UNZIP																									//
	//																											//
	//**********************************************************************************************************//

	public static boolean moveRaw ( String path, int localID, Context context ) {
		
		boolean retour = true;
		
		if ( context == null )
			context = MobApp.getContext();
		
		File file = new File( path );
		
		// The existing file is deleted first; opening a FileOutputStream on it would also truncate
		// it.
		if ( file.exists() )
			file.delete();

		InputStream image = context.getResources().openRawResource(localID);
		FileOutputStream fos = null;

		try {
			
			fos = new FileOutputStream( path );
			
		} catch (FileNotFoundException e1) {
			
			e1.printStackTrace();
			retour = false;
			
		}

		if ( retour == true ) {
			
			// Copies in 2048-byte chunks; read returns -1 at end of stream, and the last chunk may
			// be shorter, so only count bytes are written.
			BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);
			int count;
			byte[] data = new byte[2048];

			try {
				while ((count = image.read(data, 0, 2048)) != -1) {
				   dest.write(data, 0, count);
				}

				dest.close();
			} catch (IOException e) {
				retour = false;
				try {
					dest.close();
				} catch (IOException e2) {}
			}

		}

		try {
			// The resource stream is closed on every path, including when the output file could
			// not be opened.
			image.close();
		} catch (IOException e) {}

		
		return retour;
		
	}

	public static boolean zipUnzip ( String pathZipFile, String returnDir, int zipLocalId, Context context ) {
		
		boolean retour = true;
		
		if ( context == null )
			context = MobApp.getContext();
		
		ZipInputStream zis = null;
		InputStream is = null;

		// An empty pathZipFile selects the raw resource zipLocalId instead; otherwise zipLocalId
		// is ignored.
		if( pathZipFile.length() > 0 ) {
			
			try {
				File file = new File(pathZipFile);
				is = new BufferedInputStream(new FileInputStream(file));
				if (is != null) {
					zis = new ZipInputStream(is);
				}
			}
			catch (IOException e) {
				retour = false;
			}
			
		} else {
			
			zis = new ZipInputStream(context.getResources().openRawResource(zipLocalId));
			
		}
		
		if ( zis != null ) {
			
			try {

				ZipEntry ze = zis.getNextEntry();
				
				while (ze != null) {
					
					// returnDir is concatenated directly with entry names, so it must end with a
					// separator: "/d/out/" plus "a/b.txt" gives "/d/out/a/b.txt". An IOException
					// from insideDir ends extraction through the catch below.
					if ( !ze.getName().contains(".DS_Store") && insideDir(returnDir, ze.getName()) ) {

						String filename = returnDir + ze.getName();
						File fmd = new File(filename);
						if (ze.isDirectory()) {
							if (!fmd.exists()) {
								fmd.mkdirs();
							}
						} else {
							if ( fmd.exists() )
								fmd.delete();
							// FileOutputStream fails if the parent directory does not exist yet,
							// which aborts the whole extraction; only directory entries earlier in
							// the archive create parents.
							FileOutputStream fos = new FileOutputStream(filename);
							BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);
							int count;
							byte[] data = new byte[2048];

							try {
								// zis.read returns -1 at the end of the current entry, not of the
								// archive, so each file receives only its own bytes.
								while ((count = zis.read(data, 0, 2048)) != -1) {
									dest.write(data, 0, count);
								}
								dest.flush();
							} finally {
								dest.close();
							}
						}

					}
					
					zis.closeEntry();
					ze = zis.getNextEntry();

				}
				
				zis.close();
				if (is != null)
					is.close();

				// Cleanup runs only after every entry was read without error.
				File dir = new File(returnDir + "__MACOSX");
				if (dir.exists())
					Directories.deleteDirectory(dir);

				dir = new File(returnDir + "temp/");
				if (dir.exists())
					Directories.deleteDirectory(dir);
				
			} catch (IOException e) {
				// Files extracted before the failure are left in place.
				retour = false;
				try {
					zis.close();
				} catch (IOException e2) {}
			}

		}
		
		return retour;
		
	}

	// Entries whose path escapes the target directory are not extracted
	private static boolean insideDir ( String returnDir, String entryName ) throws IOException {
		
		// Canonical paths resolve "..": with returnDir "/d/out/", entry "../x" gives "/d/x" and
		// "../out2/x" gives "/d/out2/x", both refused.
		String target = new File(returnDir + entryName).getCanonicalPath();
		// An entry resolving to returnDir itself, such as "./", is also refused, because a
		// separator is required after the directory prefix.
		return target.startsWith(new File(returnDir).getCanonicalPath() + File.separator);
		
	}

	
}
