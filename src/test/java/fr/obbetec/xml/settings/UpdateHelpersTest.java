/*
 * Unit-tests UpdateHelpers' reading of the info line and Unzip's path checks under Robolectric.
 * updatedtext returns the line's date only when it is newer than both the shipped date and the
 * stored "updatedate". It returns NEWVERSION when the version field is above the running one.
 * newVersion and updateOrTextMessage read the same line. The preference write in the first test
 * changes the updatedtext results that follow it, so those assertions depend on that order.
 */
package fr.obbetec.xml.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.obbetec.app.language.Lang;

/** The update info line ("YYMMDDvvvvvv|title|text") and the unzipping of the update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dataUpdateOnlyWhenNewerThanShippedAndInstalledDates() {
		assertEquals("260115", UpdateHelpers.updatedtext("260115010107|Update|New data"));
		assertFalse(UpdateHelpers.newVersion("260115010107|Update|New data"));
		// 140704 is the shipped data date, so it never counts as newer.
		assertNull(UpdateHelpers.updatedtext("140704010107|Update|Shipped data"));
		// Once 260115 is stored as installed, the same line no longer counts while 260116 still
		// does; a bare line with no title or text is enough.
		RuntimeEnvironment.getApplication().getSharedPreferences("preferencevalues", 0).edit()
				.putString("updatedate", "260115").commit();
		assertNull(UpdateHelpers.updatedtext("260115010107|Update|New data"));
		assertEquals("260116", UpdateHelpers.updatedtext("260116010107"));
	}

	@Test
	public void versionAboveCurrentIsANewVersionWhateverTheDate() {
		// Date 140101 is older than the shipped data, yet version 010108 still counts as new.
		assertTrue(UpdateHelpers.newVersion("140101010108|Version|Get it"));
		assertEquals(UpdateHelpers.NEWVERSION, UpdateHelpers.updatedtext("260115010108"));
	}

	@Test
	public void malformedLinesAnnounceNothing() {
		// Null, empty, too short (10 digits), a non-digit in the version, and fields in the wrong
		// order all yield neither a date nor a new version.
		for (String line : new String[] { null, "", "2601150101", "26011501010x|Update|New data", "Update|260115010107" }) {
			assertNull(line, UpdateHelpers.updatedtext(line));
			assertFalse(line, UpdateHelpers.newVersion(line));
		}
	}

	@Test
	public void titleAndTextComeFromTheFieldsOrTheDefaults() {
		assertEquals("Update", UpdateHelpers.updateOrTextMessage("260115010107|Update|New data", 1));
		assertEquals("New data", UpdateHelpers.updateOrTextMessage("260115010107|Update|New data", 2));
		// With only two fields, the second is the text and the title falls back to
		// UPD_TITLE_UPDATE; a new-version line with no fields gets UPD_TITLE_VERSION.
		assertEquals(Lang.str(Lang.UPD_TITLE_UPDATE), UpdateHelpers.updateOrTextMessage("260115010107|New data", 1));
		assertEquals("New data", UpdateHelpers.updateOrTextMessage("260115010107|New data", 2));
		assertEquals(Lang.str(Lang.UPD_TITLE_VERSION), UpdateHelpers.updateOrTextMessage("260115010108", 1));
		assertNull(UpdateHelpers.updateOrTextMessage(null, 1));
	}

	@Test
	public void unzipRefusesEntriesOutsideTheTarget() throws Exception {
		File zip = tmp.newFile("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// One entry lands inside root; the others climb out with .. to tmp's root and to the
			// sibling root2, which exists so a write there could succeed.
			for (String name : new String[] { "db5_a_en.db", "../evil.db", "../root2/evil.db" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(1);
			}
		}
		File root = tmp.newFolder("root");
		tmp.newFolder("root2");
		// The target path ends with a slash; zipUnzip still returns true while the escaping
		// entries are left unwritten.
		assertTrue(Unzip.zipUnzip(zip.getPath(), root.getPath() + "/", 0, RuntimeEnvironment.getApplication()));
		assertTrue(new File(root, "db5_a_en.db").exists());
		assertFalse(new File(tmp.getRoot(), "evil.db").exists());
		assertFalse(new File(tmp.getRoot(), "root2/evil.db").exists());
	}
}
