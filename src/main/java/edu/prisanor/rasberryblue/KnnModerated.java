/*
 * Predicts five output values for one target record by distance-weighted k-nearest-neighbour
 * averaging over a training CSV. The main method reads the training rows from the first argument
 * and parses the data rows of the second. It sorts the training rows by root-mean-square distance
 * to the target and averages the result columns of the k closest, weighting each by 1/(1+d²). The
 * averages are printed and written one per line to the third argument.
 */
package edu.prisanor.rasberryblue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class KnnModerated {

	/*
	 * For KNN test
	 */
	static int[] neededTrainingFields = { 2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
			25, 26 };
	/**
	 * These are the first 18 entries of neededTrainingFields, so training slots 0..17 line up with
	 * targetData.
	 */
	static int[] neededFields = { 2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21 };
	/**
	 * These columns sit in training slots 18..22, directly after the feature slots.
	 */
	static int[] resultFields = { 22, 23, 24, 25, 26 };
	static int k = 15;

	/*
	 * For KNN test
	 */
	public static double dist(double[] targetData, Double[] trainingData) {
		double sum = 0;
		for (int i = 0; i < targetData.length; i++) {
			sum += Math.pow(targetData[i] - trainingData[i], 2);
		}
		// The root-mean-square difference over the target's length; for example, differences 3 and
		// 4 give sqrt(25/2), about 3.54.
		return Math.pow(sum / targetData.length, 0.5);
	}
	
	public static void main(String[] args) {
		
		String csvFile = args[0];
		String targetFile = args[1];
		String  outputFile = args[2];
		
		/*
		 * For KNN test
		 */
		String line = "";
		String csvSplitBy = ",";
		LinkedList<Double[]> trainingData = new LinkedList<Double[]>();
		try (BufferedReader br = new BufferedReader(new FileReader(csvFile))) {
			line = br.readLine(); // bypass title
			while ((line = br.readLine()) != null) {
				// The extra last slot holds this row's distance once it has been computed.
				Double[] temp = new Double[neededTrainingFields.length + 1];
				String[] field = line.split(csvSplitBy);
				for (int i = 0; i < neededTrainingFields.length; i++) {
					temp[i] = Double.valueOf(field[neededTrainingFields[i]]);
				}
				temp[neededTrainingFields.length] = 0.;
				trainingData.add(temp);
			}
			br.close();

			BufferedReader br2 = new BufferedReader(new FileReader(targetFile));
			line = br2.readLine(); // bypass title
			double[] targetData = new double[neededFields.length];
			// Each row overwrites targetData, so the values of the final data row are used.
			while ((line = br2.readLine()) != null) {
				String[] field = line.split(csvSplitBy);
				for (int i = 0; i < neededFields.length; i++) {
					targetData[i] = Double.valueOf(field[neededFields[i]]);
				}
			}
			// calculate distance of all training data
			for (int i = 0; i < trainingData.size(); i++) {
				trainingData.get(i)[neededTrainingFields.length] = dist(targetData, trainingData.get(i));
			}

			// Sorts ascending by the distance slot, which puts the nearest rows first.
			Collections.sort(trainingData, new Comparator<Double[]>() {

				@Override
				public int compare(Double[] i1, Double[] i2) {
					double ret = i1[neededTrainingFields.length] - i2[neededTrainingFields.length];
					return (ret > 0) ? 1 : (ret == 0) ? 0 : -1;

				}

			});
			double divider = 0;
			double[] result = new double[resultFields.length];
			// This needs at least k training rows, or get(i) fails.
			for (int i = 0; i < k; i++) {
				for (int j = 0; j < resultFields.length; j++) {
					result[j] += trainingData.get(i)[neededFields.length + j] // result
							// offset
							/ (1 + Math.pow(trainingData.get(i)[neededTrainingFields.length], 2));
				}
				// The weight is 1/(1+d²), so distance 0 gives weight 1 and distance 1 gives weight
				// 0.5.
				divider += 1 / (1 + Math.pow(trainingData.get(i)[neededTrainingFields.length], 2));
			}
			for (int j = 0; j < resultFields.length; j++) {
				// The divider is positive because every weight is above zero.
				result[j] = result[j] / divider;
				System.out.println(result[j]);
			}

			BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile));

			for (double r : result) {
				bw.write(r + "\r\n");
			}
			bw.close();

			br2.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
