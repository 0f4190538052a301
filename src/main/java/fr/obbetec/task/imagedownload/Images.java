/*
 * Static helpers that map image identifiers to local files, raw resources and download URLs.
 * jpgPath turns an identifier into a local .jpg path. jpgPathCheck, resourceCopy and jpgImage use
 * that path to look for the file, copy a bundled raw resource there, or decode the image.
 * webResource builds the download URL from app settings and the screen size, and imageUpdate
 * filters an image list down to files already on disk.
 */
package fr.obbetec.task.imagedownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Array;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.view.draw.SizeObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Images {

	public static final String WEBDIR_IMG_DP = "diapo";
	public static final String WEBDIR_IMG_HD = "imagehd";         // interface grande
	public static final String WEBDIR_IMG_DB = "imagedb";
	public static final String WEBDIR_IMG_NDB = "imagendb" ;
	public static final String WEBDIR_IMG_CI = "cellimage";
	public static final String WEBDIR_IMG_TH = "thumbnail";
	public static final String WEBDIR_IMG_THHD = "thumbnailhd";
	public static final String WEBDIR_IMG_NORMAL = "imagenormal"; // interface normal.

	public static final String WEBDIR_IMG_OTHER = "webdirhtml";
	/**
	 * Both extensions include the leading dot, matching what getExtension returns.
	 */
	public static final String JPG ="\u002E"+"jpg";
	public static final String PNG ="\u002E"+"png";

    /**
     * Takes the part before the broken-bar separator, splits it into identifiers and rejoins with
     * a pipe only those whose .jpg exists; the part after the separator is not kept. Returns an
     * empty string when the input is empty or none of the identifiers has a file.
     */
    public static String imageUpdate(Context ctx, String images) {
	  int countImages = 0;
	  if (Strings.stringOk(images)) {
		  String[] imageHalves = Strings.split(images, "\u00A6");
          String[] imageParts = null;
		  if (imageHalves != null && (imageHalves.length) == 1) {
              if (Strings.stringOk(imageHalves[0])) {
                  imageParts = Strings.split(imageHalves[0]);
              }
          } else if (imageHalves != null && (imageHalves.length) == 2) {
			  if (Strings.stringOk(imageHalves[0])) {
				  imageParts = Strings.split(imageHalves[0]);
              }
		  }
		  if (Array.stringArrayOk(imageParts)) {
			  countImages = imageParts.length; 
			  StringBuilder sb = null;
			  // Keeps only the images already present on disk.
			  for (String uid : imageParts) {
				  if (jpgPathCheck(ctx, uid)) {
					  if (sb == null) {
						  sb = new StringBuilder();
						  sb.append(uid);
					  } else {
						  sb.append("|");
						  sb.append(uid);
					  }
				  }
			  }
			  if (sb != null) {
				  images = sb.toString();
			  } else {
				  countImages = 0;
			  }
		  }
	  }
	  return countImages == 0 ? "" : images;
    }

	/**
	 * Uses setting imagehd and imagenormal, and the type string to
	 * determine the correct webdir and dimension for image download
	 * from the web. If no key matches, the webdirhtml setting is used.
	 * @param ctx the context
	 * @param type a key string uid valid imagedb, image(dimen) th thumbnail, ci cellimage
	 * @return String web resource containing the complete url
	 * to web folder and image .jpg
	 */
	public static String webResource(Context ctx, String type) {
        ctx = ctx == null ? MobApp.getContext() : ctx;
		MobApp appli = (MobApp) MobApp.getContext();
        // Setting values act as folder pieces: each one that occurs inside type is appended. The
        // imagendb value comes first and the imagedb value is used only when that gave nothing,
        // then thumbnail, thumbnailhd, cellimage and diapo follow in this order.
        String imgRoot = directory(null, appli.appSetting(WEBDIR_IMG_NDB), type);
        if (!Strings.stringOk(imgRoot.toString())) {
            imgRoot = directory(null, appli.appSetting(WEBDIR_IMG_DB), type);
        }
        imgRoot = directory(imgRoot, appli.appSetting(WEBDIR_IMG_TH), type);
        imgRoot = directory(imgRoot, appli.appSetting(WEBDIR_IMG_THHD), type);
        imgRoot = directory(imgRoot, appli.appSetting(WEBDIR_IMG_CI), type);
        imgRoot = directory(imgRoot, appli.appSetting(WEBDIR_IMG_DP), type);

        String imageFolder = appli.appSetting(WEBDIR_IMG_OTHER);
        // With any matching piece, the folder gets the HD or normal suffix by screen size; without
        // one, the webdirhtml setting is the whole folder. Either way the result is webroot +
        // "images/" + folder + type.
        if (Strings.stringOk(imgRoot)) {
            SizeObject sz = new SizeObject(0F, 0F);
            sz = MobApp.getOrientedMeasures(sz);
            if (sz.isHd()) {
                imageFolder = imgRoot+appli.appSetting(WEBDIR_IMG_HD);
            } else {
                imageFolder = imgRoot+appli.appSetting(WEBDIR_IMG_NORMAL);
            }
        }
        imageFolder = appli.appSetting("webroot")+"images/"+imageFolder;
	    imageFolder +=type;
        return imageFolder;
	}

	/**
	 * Appends key to root only when key is non-empty and occurs in type; a null root counts as
	 * empty.
	 */
	public static String directory(String root, String key, String type) {
        root = root == null ? "" : root;
        if (Strings.stringOk(key)) {
            if (type.contains(key)) {
                root += key;
            }
        }
        return root;
    }

    /**
     * Returns true when the .jpg is already there; otherwise copies the raw resource of the same
     * name and returns the copy result, or false when there is neither.
     */
    public static boolean resourceCopy(Context ctx, String uid) {
        boolean exists = jpgPathCheck(ctx, uid);
        if (!exists) {
            if (rawResourceCheck(ctx, uid)) {
                String destinationPath = jpgPath(ctx, uid);
                int sourceID = bitmapRawId(ctx, uid);
                return copyRawAssets(ctx, sourceID, destinationPath);
            }
        }
        return exists;
    }

	public static Bitmap jpgImage(Context ctx, String uid) {
        ctx = ctx == null ? MobApp.getContext() : ctx;
        Bitmap b = null;
        // A bundled raw resource wins over a file on disk: it is copied out first, then decoded
        // from the resources, and the disk file is decoded only when that gives no bitmap.
        if (rawResourceCheck(ctx, uid)) {
            resourceCopy(ctx, uid);
            b = bitmapFromRaw(ctx, uid);
        }
        if (b == null) {
            String destinationPath = jpgPath(ctx, uid);
            if (new File(destinationPath).exists()) {
                b = BitmapFactory.decodeFile(destinationPath);
            }
        }
        return b;
    }

    public static boolean jpgPathCheck(Context ctx, String uid) {
        uid = jpgPath(ctx, uid);
        return new File(uid).exists();
    }

	public static String jpgPath(Context context, String uid) {
		Context ctx = context != null ? context : MobApp.getContext();
		// An identifier without an extension gets .jpg. One containing the approotfolder setting
		// is taken as a full path; others are resolved under html/ and then through
		// primaryPhotoPath.
		uid=hasExt(uid) ? uid : Directories.filename(uid, Images.JPG, true);
        if (!pathCheck(uid)) {
            uid = Directories.reativePath(ctx, "html/", uid, null);
            uid = Directories.primaryPhotoPath(ctx, uid);
        }
		return uid;
	}

	public static Bitmap bitmapFromRaw(Context context, String uid) {
		Bitmap bitmap = null;
		Context ctx = context != null ? context : MobApp.getContext();
		int fileId = bitmapRawId(ctx, uid);
		if (fileId > -1) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(), fileId);
		}
		return bitmap;
	}

	public static int bitmapRawId(Context context, String file) {
		// Resource names have no extension, so it is stripped before the lookup.
		String uid = removeExtension(file);
		Context ctx = context != null ? context : MobApp.getContext();
		int bitmapId = ctx.getResources().getIdentifier(uid, "raw",ctx.getPackageName());
        bitmapId = bitmapId > -1 ? bitmapId : -1;
		return bitmapId;
	}

	public static boolean rawResourceCheck(Context context, String file) {
        boolean exists = false;
		String uid = removeExtension(file);
		Context ctx = context != null ? context : MobApp.getContext();
		int bitmapId = ctx.getResources().getIdentifier(uid, "raw",ctx.getPackageName());
		// getIdentifier returns 0 when no resource matches, so any other value means the resource
		// exists.
		if (bitmapId > 0 || bitmapId < 0) {
			exists = true;
		}
		return exists;
	}
	
	public static boolean copyRawAssets(Context ctx, int resId, String destinationPath) {
	    InputStream isAsset = ctx.getResources().openRawResource(resId);
		boolean success=false;
	    if (isAsset != null) {
	    	// copyFile closes isAsset in every case and replaces an existing file at the
	    	// destination.
	    	success = copyFile(isAsset, destinationPath, true);
	    }
	    return success;
	}
	
	public static boolean copyFile(Context ctx, int resId, String destinationPath) {
	    InputStream isAsset = ctx.getResources().openRawResource(resId);
		boolean success=false;
	    if (isAsset != null) {
	    	success = copyFile(isAsset, destinationPath, true);
	    }
	    return success;
	}

	
	/**
	 * Always closes inputstream, so the caller must not reuse it. An existing file at the
	 * destination is deleted first unless it is a directory. An IOException returns false.
	 */
	public static boolean copyFile(InputStream inputstream, String destinationPath, boolean deleteExisting) {
		// Starts as true; any failed step, including a failed close, turns it false.
		boolean success = true;
		if (deleteExisting) {
			File oldPath = new File(destinationPath);
			if (oldPath != null) {
				if (oldPath.exists() && !oldPath.isDirectory()) {
					oldPath.delete();
				}
			}
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(destinationPath);

			if (!copyFile(inputstream, out)) {
				success = false;
			}
			out.flush();
		} catch (IOException e) {
			success = false;
		} finally {
			// The input is closed here even when opening the output failed.
			try {
				inputstream.close();
			} catch (IOException e) {
				success = false;
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					success = false;
				}
			}
		}
		return success;
    }

    /**
     * Reads up to 1024 bytes per call until read returns -1; a 2500-byte stream is written as
     * 1024, 1024 and 452 bytes. Returns true once the end is reached, and an IOException goes to
     * the caller.
     */
    public static boolean copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        boolean finished = false;
        while (!finished) {
            int read = in.read(buffer);
            if (read == -1) {
                finished = true;
            } else {
                out.write(buffer, 0, read);
            }
        }
        return finished;
    }

	public static boolean pathCheck(String uid) {
		boolean found = false;
		// True only when the approotfolder setting is non-empty and uid contains it.
		MobApp mobApp = (MobApp) MobApp.getContext();
		String rootFolder = mobApp.appSetting("approotfolder");
		if (Strings.stringOk(rootFolder)) {
			if (uid.contains(rootFolder)) {
				found = true;
			}
		}
		return found;
	}

	public static boolean imagefileAndExt(String uid) {
        String ext = getExtension(uid);
        boolean found = false;
        if (Strings.stringOk(ext)) {
            // Compares against the lowercased extension, so Photo.JPG counts as a .jpg file.
            if (ext.equals(Images.JPG)) {
                found = true;
            } else if (ext.equals(Images.PNG)) {
                found = true;
            }
        }
		return found;
	}

	public static boolean hasExt(String uid) {
		boolean found = false;
        int dot = uid.lastIndexOf('.');
        // The dot may be neither first nor last: a.jpg has an extension, while .jpg and a. do not.
        if ((dot >0) && (dot < (uid.length() - 1))) {
            found = true;
        }
		return found;
	}

    public static String getExtension(String uid) {
        int dot;
        String ext = null;
        if (Images.hasExt(uid)) {
            dot = uid.lastIndexOf('.');
            // Keeps the dot and lowercases, so Photo.JPG gives .jpg; returns null when there is no
            // extension.
            ext = uid.substring(dot).toLowerCase();
        }
        return ext;
    }

	public static String removeExtension(String file) {
        String uid = file;
		String ext = Images.getExtension(file);
		if (Strings.stringOk(ext)) {
			// Cuts by length because ext is lowercased and may not match the name's own case: for
			// pic.JPG, length 7 minus 4 leaves pic.
			int extLen = ext.length();
			int nameLen = file.length();
			if (nameLen > extLen) {
				uid = file.substring(0, (nameLen-extLen));
			}
		}
		return uid;
	}

}
