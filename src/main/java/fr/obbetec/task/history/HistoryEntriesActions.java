/*
 * Keeps history entries in a single text file under the log directory, joined by the NEWLINE
 * marker rather than by line breaks. Every change reads the whole file into a list of
 * HistoricEntry, edits that list and rewrites the file through writefile, so add, remove and
 * update each do one full read and one full write. historyEntries splits the text and
 * historicEntries parses each piece. Whether a uid is valid is decided by two database lookups,
 * and historicPointObjects turns the stored entries back into map points. All members are static,
 * and the file is the only state they share.
 */
package fr.obbetec.task.history;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.routines.CalDates;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.DbDetailData;
import fr.obbetec.mod.database.TableGroups;
import fr.obbetec.mod.history.HistoricEntry;
import fr.obbetec.mod.points.PointObj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *
 * Reads, updates and writes the history entries stored in the history file
 *
 */
public class HistoryEntriesActions {

    public static final String NEWLINE = "±±±";
    public static final String FILENAME = "historyEntries.txt";
    public static final String RELATIVEDIR = "log/";
    public static final String UTF8 = "UTF8";

    /**
     * Reads and parses the whole file on each call, then scans it with the two-argument form.
     */
    public static boolean isHistoryEntry(String uid) {
        return HistoryEntriesActions.isHistoryEntry(HistoryEntriesActions
                .historicEntries(), uid);
    }

    public static boolean isHistoryEntry(List<HistoricEntry> historicEntries,
            String uid) {

        boolean isHistoryEntry = false;
        // Null entries are skipped, and the first uid match ends the scan.
        for (HistoricEntry entry : historicEntries) {
            if (entry != null
                    && entry.uid.equals(uid)) {
                isHistoryEntry = true;
                break;
            }
        }
        return isHistoryEntry;
    }

    /**
     * A uid is valid when either lookup knows it: idCodeCheck goes through the table group, and
     * ficheIdCheck goes through DatabaseNdbDetails. The second lookup runs only when the first one
     * fails.
     */
    public static boolean isValidHistoryEntry(String uid) {
        boolean isValidHistoryEntry = true;
        if (!HistoryEntriesActions.idCodeCheck(uid)) {
            if (!HistoryEntriesActions.ficheIdCheck(uid)) {
                isValidHistoryEntry = false;
            }
        }
        return isValidHistoryEntry;
    }

    public static boolean update() {
        List<HistoricEntry> historicEntries = HistoryEntriesActions
                .historicEntries();
        if (historicEntries != null) {
            HistoricEntry historicEntry;
            // Drops entries stamped more than seven days ago, along with entries whose uid no
            // longer passes isValidHistoryEntry.
            int days = 7;
            // Both sides are parsed as long, since yyMMddHHmm exceeds int from 2022 on. Stored
            // timestamps come from CalDates.time() in add(), so they share its format. A non-numeric
            // value throws NumberFormatException, which HistoryEntriesTask reports as NOK.
            long threshhold = Long.parseLong(CalDates.time(-days));
            int count = historicEntries.size();
            // Walk backwards so removals do not shift the entries still to check
            for (int i = count - 1; i >= 0; i--) {
                historicEntry = historicEntries.get(i);
                // Numeric order matches time order because the fields run from year down to
                // minute, so a stamp one minute before the cutoff is the smaller number.
                if (Long.parseLong(historicEntry.timestamp) < threshhold) {
                    historicEntries.remove(i);
                } else if (!HistoryEntriesActions.isValidHistoryEntry(historicEntry.uid)) {
                    historicEntries.remove(i);
                }
            }
        }
        // The file is rewritten even when nothing was removed.
        return HistoryEntriesActions.writefile(historicEntries);
    }

    /**
     * Returns true both when the uid fails validation and nothing is written and when the write
     * succeeds, so false means only that writefile failed.
     */
    public static boolean add(String action) {
        HistoricEntry newEntry = new HistoricEntry(action, CalDates.time());
        if ((newEntry != null)
                && !HistoryEntriesActions.isValidHistoryEntry(newEntry.uid)) {
            newEntry = null;
        }
        boolean noChange = true;
        List<HistoricEntry> historicEntries = null;
        if (newEntry != null) {
            noChange = false;
            historicEntries = HistoryEntriesActions.historicEntries();
            if (historicEntries != null) {
                int count = historicEntries.size();
                // An existing entry with the same uid is taken out first, so re-adding a uid moves
                // it to the end with a new stamp instead of duplicating it.
                for (int i = 0; i < count; i++) {
                    if (newEntry.uid.equals(historicEntries.get(i).uid)) {
                        historicEntries.remove(i);
                        break;
                    }
                }
            } else {
                historicEntries = new ArrayList<HistoricEntry>();
            }
            historicEntries.add(newEntry);
        }
        if (!noChange) {
            noChange = HistoryEntriesActions.writefile(historicEntries);
        }
        return noChange;
    }

    /**
     * Returns true without writing when the file holds no entries. Otherwise it rewrites the file,
     * even if no entry matched, and returns the result of the write.
     */
    public static boolean remove(String uid) {
        boolean success = true;
        List<HistoricEntry> historicEntries = HistoryEntriesActions.historicEntries();
        if (historicEntries != null) {
            if (historicEntries.size() > 0) {
                int count = historicEntries.size();
                for (int i = 0; i < count; i++) {
                    if (historicEntries.get(i).uid.equals(uid)) {
                        historicEntries.remove(i);
                        break;
                    }
                }
                return HistoryEntriesActions.writefile(historicEntries);
            }
        }
        return success;
    }

    public static boolean idCodeCheck(String idCode) {
        String tablegroup = TableGroups.currentTableGroup(idCode);
        return DbDetailData.idCodeCheck(tablegroup, idCode);
    }

    public static boolean ficheIdCheck(String uid) {
        boolean ficheIdCheck = DatabaseNdbDetails.idCodeCheck(uid);
        return ficheIdCheck;
    }

    /**
     * Creates the log folder if it is missing and appends FILENAME to the directory path as it is.
     */
    public static String path() {
        String path = Directories.completeduncheckedPath(null,
                RELATIVEDIR);
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return path + FILENAME;
    }

    /**
     * Creates an empty file when none exists, so that reading a history that was never written
     * finds an empty file instead of failing to open it. An IOException during creation is
     * ignored, and the File is returned anyway.
     */
    public static File file() {
        File file = new File(HistoryEntriesActions.path());
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
        }
        return file;
    }

    /**
     * Returns false both when there is no file and when deletion fails, so a removeAll with no
     * file yet comes back as NOK.
     */
    public static boolean killFile() {
        boolean killedFileOk = false;
        File file = new File(HistoryEntriesActions.path());
        if (file.exists()) {
            killedFileOk = file.delete();
        }
        return killedFileOk;
    }

    /**
     * Returns the raw pieces of the file split on NEWLINE, or null when the file cannot be opened,
     * decoded or read.
     */
    public static String[] historyEntries() {
        String[] historyEntries = null;
        boolean readfileOk = true;
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(HistoryEntriesActions.file());
        } catch (FileNotFoundException e) {
            readfileOk = false;
        }
        if (readfileOk) {
            InputStreamReader isr = null;
            try {
                isr = new InputStreamReader(fi, UTF8);
            } catch (UnsupportedEncodingException e) {
                readfileOk = false;
            }
            if (readfileOk) {
                String text;
                String data = "";
                BufferedReader inRd = new BufferedReader(isr, 8192);
                StringBuffer inLine = new StringBuffer();
                try {
                    // Lines are appended without their line breaks, so only the NEWLINE marker
                    // separates entries.
                    while (true) {
                        text = inRd.readLine();
                        if (text != null) {
                            inLine.append(text);
                        } else {
                            break;
                        }
                    }
                    fi.close();
                    data = inLine.toString();
                } catch (IOException e) {
                    readfileOk = false;
                }
                if (readfileOk) {
                    // split drops trailing empty pieces. An empty file gives one empty piece,
                    // while text made only of markers gives no pieces, so the method returns null.
                    String[] lines = data.split(HistoryEntriesActions.NEWLINE);
                    int count = lines.length;
                    if (count > 0) {
                        historyEntries = lines;
                    }
                }
            }
        }
        return historyEntries;
    }

    /**
     * FileWriter truncates the file, so the list passed in replaces the whole history. Null
     * entries are skipped and the marker goes only between entries, so an empty list leaves an
     * empty file.
     */
    public static boolean writefile(List<HistoricEntry> historicEntries) {
        boolean writefileOk = true;
        FileWriter fo = null;
        try {
            fo = new FileWriter(HistoryEntriesActions.file());
        } catch (IOException e) {
            writefileOk = false;
        }
        if (writefileOk) {
            BufferedWriter bwriter = new BufferedWriter(fo);
            try {
                boolean nextline = false;
                for (HistoricEntry entry : historicEntries) {
                    if (entry != null) {
                        if (nextline) {
                            bwriter.write(HistoryEntriesActions.NEWLINE);
                        } else {
                            nextline = true;
                        }
                        bwriter.write(entry.toString());
                    }
                }
                bwriter.close();
            } catch (IOException e) {
                writefileOk = false;
            }
        }
        return writefileOk;
    }

    /**
     * Never returns null: a missing or unreadable file gives an empty list. Pieces that throw
     * JSONException are skipped, so one damaged piece does not hide the rest.
     */
    public static List<HistoricEntry> historicEntries() {
        List<HistoricEntry> entries = new ArrayList<HistoricEntry>();
        String[] list = historyEntries();
        if (list == null) {
            list = new String[0];
        }
        HistoricEntry entry;
        for (String item : list) {
            entry = null;
            try {
                entry = new HistoricEntry(item);
            } catch (JSONException e) {
            }
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    // Creating the list of point objects for the stored history entries
    public static List<PointObj> historicPointObjects(LatLng point) {
        List<PointObj> historicPointObjects = new ArrayList<PointObj>();
        PointObj pointObj;
        for (HistoricEntry entry : HistoryEntriesActions.historicEntries()) {
            pointObj = null;
            if (entry != null) {
                // Identity 1 is looked up through DbDetailData and identity 0 through
                // DatabaseNdbDetails, the latter only after its idCodeCheck passes. An entry with
                // any other identity gives no point.
                if (entry.identity == 1) {
                    pointObj = DbDetailData.fullDetails(null, entry.uid).toPoint(point);
                } else if (entry.identity == 0) {
                    if (DatabaseNdbDetails.idCodeCheck(entry.uid)) {
                        pointObj = DatabaseNdbDetails.fullDetails(entry.uid).toPoint(point);
                    }
                }
            }
            if (pointObj != null) {
                historicPointObjects.add(pointObj);
            }
        }
        return historicPointObjects;
    }
}
