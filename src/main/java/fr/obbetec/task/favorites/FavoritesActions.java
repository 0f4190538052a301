package fr.obbetec.task.favorites;

import fr.obbetec.helper.routines.Directories;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.DbDetailData;
import fr.obbetec.mod.database.TableGroups;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Favorites are stored in one file as uids joined by NEWLINE, e.g. "a±±±b" holds "a" and "b".
 * Every change reads the whole file and rewrites it.
 */
public class FavoritesActions {

    /* Relative path to local directory */
    public static final String  RELATIVEDIR = "log";

    /* Favorites filename and extension */
    public static final String FILENAME = "favorites.txt";

    /* UTF8 Character codeset */
    public static final String UTF8 = "UTF8";

    /* Separator between entries in the file */
    public static final String NEWLINE = "±±±";


    /**
     * Update list with missing or uid codes no longer valid
     * @return boolean
     */
    public static boolean update() {

        // Read favorites
        String[] favorites = favorites();

        // Favorites array
        if ( favorites != null ) {

            // todo favorites count
            int count = favorites.length;

            for ( int i = 0; i < count; i++ ) {

                String favorite = favorites[i];

                // An entry is kept if it passes either check; failing entries are set to null and
                // writefile skips them.
                if ( ! idCodeCheck(favorite) && ! ficheIdCheck(favorite) ) {
                    favorites[i] = null;
                }
            }
        }

        // Modified content of file - Overwrites files list
        return writefile(favorites);
    }


    /**
     * Add <b>NdbDetails.uid</b> to favorites when not already done
     * @param uid - String - Field Notes Database uid type - NdbSearchActions.uid
     * @return boolean
     */
    public static boolean add(String uid) {

        // Read favorites
        String[] favorites = favorites();

        // todo favorites count
        int count = 0;

        // Favorites array
        if ( favorites != null ) {
            count = favorites.length;
        }

        // New favorites array
        String[] newFavorites = new String[count+1];

        // Is challenge code already present ?
        boolean match = false;

        // Favorites array
        if ( favorites != null ) {

            int len = 0;

            // Parse favorites
            for ( String fav : favorites ) {

                // A uid already present leaves the list as read, so no duplicate is written.
                if ( fav.equals(uid) ) {
                    match = true;
                    break;
                }
                newFavorites[len] = fav;
                len++;
            }
        } else {
            // Nothing could be read, so the file is rewritten holding only this uid.
            match = true;

            // Initialize favorites array
            favorites = new String[1];
            favorites[0] = uid;
        }

        // Default to add new missing challenge
        if ( ! match ) {
            // The new uid goes in the extra last slot, e.g. ["a","b"] plus "c" gives
            // ["a","b","c"].
            newFavorites[count] = uid;
            favorites = newFavorites;
        }

        // Modified content of file - Overwrites files list
        return writefile(favorites);
    }


    /**
     * Remove <b>NdbDetails.uid</b> from favorites
     * @param uid - String - Field Notes Database uid type - NdbDetails.uid
     * @return boolean
     */
    public static boolean remove( String uid ) {

        // Read favorites
        String[] favorites = favorites();

        if ( favorites == null ) {
            // Nothing could be read: a single null entry makes writefile leave the file empty.
            favorites = new String[1];
        } else {

            // todo favorites count
            int count = favorites.length;

            for (int i = 0; i < count; i++) {

                String entry = favorites[i];

                if ( entry.equals(uid) ) {
                    // Matching entries become null and are skipped on write; all duplicates go,
                    // not only the first.
                    favorites[i] = null;
                }
            }
        }

        // Modified content of file - Overwrites files list
        return writefile(favorites);
    }



    /**
     * Is NdbDetails.uid a type of <idcode> ?
     * @param idCode - String - Challenge.idcode
     * @return Boolean
     */
    public static boolean idCodeCheck( String idCode ) {

        // idCode tablegroup ref
        String tablegroup = TableGroups.currentTableGroup(idCode);

        // Challenge idCode is correct ?
        return DbDetailData.idCodeCheck(tablegroup, idCode);
    }


    /**
     * Is NdbDetails.uid a type of NdbDetails.uid ?
     * @param uid - String - NdbDetails.uid
     * @return Boolean
     */
    public static boolean ficheIdCheck(String uid) {

        // Field note uid exists
        boolean ficheIdCheck = DatabaseNdbDetails.idCodeCheck(uid);

        // result
        return ficheIdCheck;
    }


    /**
     * Directory and file
     * @return The path of the file
     */
    public static String path() {

        // Relative directory
        String path = Directories.completeduncheckedPath(null, RELATIVEDIR);

        // File
        File file = new File(path);

        // Create directories
        if ( ! file.isDirectory() ) {
            // The result of mkdirs is not checked; a failure shows up later when the file is
            // opened.
            file.mkdirs();
        }

        return path + "/" + FILENAME;
    }


    /**
     * Gets favorites file or creates it
     * @return The file
     */
    public static File file() {

        // New file
        File file = new File(path());

        if ( ! file.exists() ) {
            try {
                // Creates an empty file so favorites() always has something to read; an
                // IOException here is ignored.
                file.createNewFile();
            } catch (IOException e) {}
        }

        return file;
    }


    /**
     * Remove the favorites file
     */
    public static boolean killFile() {

        // Operation done
        boolean killedFileOk = false;

        // Purge the file
        File file = new File(path());
        // Returns false when no file exists as well as when deletion fails.
        if ( file.exists() ) {
            killedFileOk = file.delete();
        }

        // Functions result
        return killedFileOk;
    }


    /**
     * Favorites list
     * @return String[] - The list into the file
     */
    public static String[]  favorites() {

        // Return value
        String[] favorites = null;

        // Read from file
        boolean readfileOk = true;

        // Input stream object
        FileInputStream fi = null;

        // File instance
        try {
            fi = new FileInputStream(file());
        } catch (FileNotFoundException e) {
            readfileOk = false;
        }

        // Continue
        if ( readfileOk ) {

            // Input stream reader instance
            InputStreamReader isr = null;

            // Read UTF8 encoded file
            try {
                isr = new InputStreamReader(fi, UTF8);
            } catch (UnsupportedEncodingException e) {
                readfileOk = false;
            }

            // Continue
            if (readfileOk) {

                // File contents
                String inputDataSeparator = "";

                // Input stream objects
                BufferedReader inRd = new BufferedReader(isr, 8192);
                StringBuffer inLine = new StringBuffer();

                // String var
                String text;

                // Read lines and creates list of entries in file
                try {

                    // Line breaks are dropped while reading, so only NEWLINE separates entries; an
                    // entry split across lines is joined back.
                    while ((text = inRd.readLine()) != null) {

                        // Initiation
                        inLine.append(text);
                    }

                    // Close input stream object
                    fi.close();

                    // Input data
                    inputDataSeparator = inLine.toString();

                } catch (IOException e) {
                    readfileOk = false;
                }

                // Extract data
                if ( readfileOk ) {

                    // Split the contents into entries
                    String[] lines = inputDataSeparator.split(NEWLINE);

                    // "Extract" data...
                    if (lines.length > 0) {
                        // Null is returned only when opening or reading the file failed.
                        favorites = lines;
                    }
                }
            }
        }

        // Return favorites
        return favorites;
    }


    /**
     * Write content to file
     * @param favorites - String[] - Array od uids
     * @return boolean, file has been writter or not ?
     */
    public static boolean writefile(String[] favorites) {

        // Write to file
        boolean writefileOk = true;

        // File writer
        FileWriter fo = null;

        try {
            fo = new FileWriter(file());
        } catch (IOException e) {
            writefileOk = false;
        }

        // Continue
        if ( writefileOk ) {

            // Writer
            BufferedWriter bwriter = new BufferedWriter(fo);

            // Write data to file
            try {

                // A separator is written before each entry except the first, e.g. ["a",null,"b"]
                // writes "a±±±b".
                boolean nextline = false;

                for (String entryString : favorites) {

                    // Null entries are how update and remove delete items.
                    if ( entryString != null ) {

                        // Is there a next line
                        if (nextline) {
                            bwriter.write(NEWLINE);
                        } else {
                            nextline = true;
                        }

                        // Append file with an entry data tring
                        bwriter.write(entryString);
                    }
                }

                // Close output stream object
                bwriter.close();

            } catch (IOException e) {
                writefileOk = false;
            }
        }

        // Operation result
        return writefileOk;
    }

}
