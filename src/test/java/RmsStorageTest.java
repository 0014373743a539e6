/*
 * Checks that RmsStorage returns records in write order, ranks the five largest by numeric value,
 * and deletes a store so that reading it again finds no records.
 */
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RmsStorageTest extends Phone {
	@Test
	public void writesReadsAndDeletesStoresAndRanksTheFiveLargest() {
		RmsStorage rms = new RmsStorage();
		rms.openRecStore("Scores");
		for (String score : new String[] { "9", "10", "100", "7", "55", "3" })
			rms.writeRecords(score);
		assertEquals(Arrays.asList("9", "10", "100", "7", "55", "3"), rms.readRecords());
		// Compared as numbers, "100" ranks above "55", and the smallest, "3", is left out.
		assertEquals(Arrays.asList("100", "55", "10", "9", "7"), rms.readHighscoreRecords());
		rms.closeRecStore();
		rms.deleteRecStore("Scores");
		assertEquals(0, records("Scores").size());
	}
}
