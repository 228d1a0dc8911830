/*
 * Writes a training CSV and a two-row target CSV to a temporary folder, runs KnnModerated.main on
 * them, and checks the five lines it writes. The expected values are half the value-0 results; a
 * plain mean over fifteen neighbours would give 1.0.
 */
package edu.prisanor.rasberryblue;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KnnModeratedTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Columns 0, 1, 3 and 4 are text; columns 2 and 5-21 all hold value; 22-26 the results.
	static String row(int value, String results) {
		StringBuilder sb = new StringBuilder("a,b," + value + ",c,d");
		// Columns 5 to 21 add 17 copies, so every numeric column of a row carries the same value.
		for (int c = 5; c <= 21; c++) {
			sb.append(',').append(value);
		}
		return sb.append(',').append(results).toString();
	}

	@Test
	public void scoresLastTargetRowFromFifteenNearestWeightedRows() throws Exception {
		StringBuilder training = new StringBuilder("header\n");
		// Totals are three value-10 rows, five value-0 rows and ten value-1 rows, so the fifteen
		// nearest to 0 exclude every value-10 row.
		for (int i = 0; i < 3; i++) {
			training.append(row(10, "1000,1000,1000,1000,1000")).append('\n');
			training.append(row(0, "3,6,9,12,15")).append('\n');
			training.append(row(1, "0,0,0,0,0")).append('\n');
		}
		for (int i = 0; i < 2; i++) {
			training.append(row(1, "0,0,0,0,0")).append('\n');
			training.append(row(0, "3,6,9,12,15")).append('\n');
		}
		for (int i = 0; i < 5; i++) {
			training.append(row(1, "0,0,0,0,0")).append('\n');
		}
		File trainingFile = folder.newFile("training.csv");
		File targetFile = folder.newFile("target.csv");
		File output = new File(folder.getRoot(), "result.txt");
		Files.writeString(trainingFile.toPath(), training);
		// Target rows get an empty results field, so each ends in a trailing comma.
		Files.writeString(targetFile.toPath(), "header\n" + row(10, "") + "\n" + row(0, "") + "\n");

		KnnModerated.main(new String[] { trainingFile.getPath(), targetFile.getPath(), output.getPath() });

		List<String> lines = Files.readAllLines(output.toPath());
		assertEquals(Arrays.asList("1.5", "3.0", "4.5", "6.0", "7.5"), lines);
	}
}
