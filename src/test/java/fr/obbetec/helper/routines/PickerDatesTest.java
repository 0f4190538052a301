package fr.obbetec.helper.routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The periods the options offer for a picked day (months 0-based, as the date picker gives them). */
public class PickerDatesTest {

	@Test
	public void presetsRunFromTheirWeekdayAndNeverStartBeforeToday() {
		// Wednesday 13 March 2030 is day 072
		assertEquals("30072-30072", PickerDates.thisDay(2030, 2, 13));
		assertEquals("Monday to Thursday", "30070-30073", PickerDates.weekDays(2030, 2, 13));
		assertEquals("Monday to Sunday", "30070-30076", PickerDates.week(2030, 2, 13));
		assertEquals("Friday to Sunday", "30074-30076", PickerDates.weekend(2030, 2, 13));
		// a Sunday belongs to the weekend and the week that end on it
		assertEquals("30074-30076", PickerDates.weekend(2030, 2, 17));
		assertEquals("30070-30076", PickerDates.week(2030, 2, 17));
		assertFalse(PickerDates.weekendWeekday(2030, 2, 13));
		assertTrue(PickerDates.weekendWeekday(2030, 2, 15));
		assertTrue(PickerDates.weekendWeekday(2030, 2, 17));
		// a period that began in the past starts today, and one that ended also ends today
		assertEquals(Dates.today() + "-" + Dates.today(), PickerDates.weekDays(2000, 0, 5));
	}
}
