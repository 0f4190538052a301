/*
 * Loads a track for a record key. sourcefile asks DatabaseNdbDetails for the GPX file name,
 * gpxPath resolves it under the gpx/ directory, gpxfile opens it, and gpx feeds each parsed track
 * point into a new Gpx. Each stage passes null on when the previous one has nothing, so the caller
 * receives null for an unknown key, a missing file or a read error.
 */
package fr.obbetec.mod.gpx;

import android.content.Context;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.DatabaseNdbDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GpxHelper
{

    public static boolean hasSourcefile(String file) {
        return Strings.stringOk(sourcefile(file));
    }

    public static Gpx gpx(Context context, String file) {
        if (null == context) {
            context = MobApp.getContext();
        }

        Gpx gpx = null;
        InputStream is = gpxfile(context, file);
        gpx = new Gpx(context, file);
        if (is == null) {
            gpx = null;
        } else {
            TrkPt pt;
            GpxParser parser = new GpxParser(is);
            try {
                // Reads until nextTrkPt returns null; a readable file with no track points still
                // returns a Gpx, whose gpxHasPoints is false.
                while ((pt = parser.nextTrkPt()) != null) {
                    gpx.addPoint(pt.getLat(), pt.getLon());
                }
            } catch (IOException e) {
                // A read failure discards the partly filled track rather than returning some of
                // its points.
                gpx = null;
            } finally {
                // The stream is closed whether parsing succeeds or fails.
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing more to release
                }
            }
        }
        return gpx;
    }

    private static String sourcefile(String file) {
        String src = null;
        if (Strings.stringOk(file)) {
            src = DatabaseNdbDetails.hasGpx(file);
            if (!Strings.stringOk(src)) {
                src = null;
            }
        }
        return src;
    }

    private static String gpxPath(Context context, String src) {
        if (null == context) {
            context = MobApp.getContext();
        }
        String path = null;

        if (Strings.stringOk(src)) {
            path = Directories.reativePath(context, "gpx/", src, null);
            path = Directories.completeduncheckedPath(context, path);
        }
        return path;
    }

    private static InputStream gpxfile(Context context, String file) {
        InputStream is = null;
        String path = gpxPath(context, sourcefile(file));
        if (Strings.stringOk(path)) {
            File f = new File(path);

            try {
                is = new FileInputStream(f);
            } catch (FileNotFoundException ex) {
                // missing file: null is returned
            }
        }
        return is;
    }
}
