/*
 * Stand-in for the YYDR backend's lessons (the real server can't be had): one course of each kind
 * (word, sentence, question) read from stubs/backend/seed/<kind>.txt, served as the catalogue that
 * the app's XML class parses and as lesson downloads: a zip of lessonN.xls, written with jxl in the
 * column order of the app's Excel readers, and a blank placeholder for each mp3 file the sheet names.
 */
package yydr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

class Courses {
	/** The catalogue version the stand-in serves; the app ships version 1. */
	static final String VERSION = "2";

	private final String[] names = new String[Store.KINDS.length];
	private final String[][] headers = new String[Store.KINDS.length][];
	/** Per kind: unit, then lesson, then the sheet's rows. */
	private final List<TreeMap<Integer, TreeMap<Integer, List<String[]>>>> lessons = new ArrayList<>();

	Courses(Path seed) throws IOException {
		for (int k = 0; k < Store.KINDS.length; k++) {
			Path file = seed.resolve(Store.KINDS[k] + ".txt");
			names[k] = Files.readAllLines(file, StandardCharsets.UTF_8).get(0).split("\t")[1];
			List<String[]> rows = Store.rows(file);
			headers[k] = tail(rows.get(0));
			TreeMap<Integer, TreeMap<Integer, List<String[]>>> units = new TreeMap<>();
			for (String[] row : rows.subList(1, rows.size())) {
				units.computeIfAbsent(Integer.parseInt(row[0]), u -> new TreeMap<>())
						.computeIfAbsent(Integer.parseInt(row[1]), l -> new ArrayList<>()).add(tail(row));
			}
			lessons.add(units);
		}
	}

	private static String[] tail(String[] row) {
		String[] t = new String[row.length - 2];
		System.arraycopy(row, 2, t, 0, t.length);
		return t;
	}

	/** The catalogue of one kind: version, dir1 (the course), dir2 (units), file (lessons). */
	String catalogue(int k, String base) {
		int course = k + 1;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<list>\n");
		xml.append("<version version=\"").append(VERSION).append("\" />\n");
		TreeMap<Integer, TreeMap<Integer, List<String[]>>> units = lessons.get(k);
		xml.append(String.format("<dir1 id=\"%d\" name=\"%s\" parentID=\"0\" fileCount=\"%d\" imgPath=\"%spictures/%s.png\" />%n",
				course, names[k], units.size(), base, Store.KINDS[k]));
		for (int unit : units.keySet()) {
			xml.append(String.format("<dir2 id=\"%d\" name=\"Unit%d\" parentID=\"%d\" fileCount=\"%d\" />%n",
					course * 10 + unit, unit, course, units.get(unit).size()));
		}
		for (int unit : units.keySet()) {
			for (int lesson : units.get(unit).keySet()) {
				xml.append(String.format("<file id=\"%d\" name=\"lesson%d\" parentID=\"%d\" downloadPath=\"%s/%d/%d/%d\" />%n",
						(course * 10 + unit) * 10 + lesson, lesson, course * 10 + unit, Store.KINDS[k], course, unit, lesson));
			}
		}
		return xml.append("</list>\n").toString();
	}

	/** The zip of the lesson at a catalogue's downloadPath, or null. */
	byte[] download(String address) throws Exception {
		String[] parts = address == null ? new String[0] : address.split("/");
		int k = parts.length == 4 ? List.of(Store.KINDS).indexOf(parts[0]) : -1;
		if (k < 0 || !parts[1].equals(String.valueOf(k + 1))) {
			return null;
		}
		TreeMap<Integer, List<String[]>> unit = lessons.get(k).get(Integer.parseInt(parts[2]));
		List<String[]> rows = unit == null ? null : unit.get(Integer.parseInt(parts[3]));
		if (rows == null) {
			return null;
		}
		ByteArrayOutputStream sheetBytes = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(sheetBytes);
		WritableSheet sheet = book.createSheet("lesson" + parts[3], 0);
		for (int c = 0; c < headers[k].length; c++) {
			sheet.addCell(new Label(c, 0, headers[k][c]));
		}
		for (int r = 0; r < rows.size(); r++) {
			for (int c = 0; c < rows.get(r).length; c++) {
				sheet.addCell(new Label(c, r + 1, rows.get(r)[c]));
			}
		}
		book.write();
		book.close();

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("lesson" + parts[3] + ".xls"));
		out.write(sheetBytes.toByteArray());
		if (k > 0) {
			// the second column names the sound: Mp3Name in a sentence sheet, the content of a listening one
			for (String[] row : rows) {
				out.putNextEntry(new ZipEntry(row[1] + ".mp3"));
			}
		}
		out.close();
		return zip.toByteArray();
	}
}
