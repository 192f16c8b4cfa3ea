/*
 * Writes small .xls sheets with jxl into a temporary folder and reads them back through the three
 * readers for words, sentences and questions. Row 0 is a header in every sheet, and the expected
 * values pin which column feeds which bean field.
 */
package com.veldaza.englishdoyen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldaza.englishdoyen.bean.QuestionBean;
import com.veldaza.englishdoyen.bean.SentenceBean;
import com.veldaza.englishdoyen.bean.TableBean;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExcelReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each inner array is one row and each string one text cell at column c and row r, so rows[0]
	 * becomes the header.
	 */
	private String sheet(String name, String[]... rows) throws Exception {
		File file = new File(tmp.getRoot(), name);
		WritableWorkbook book = Workbook.createWorkbook(file);
		WritableSheet sheet = book.createSheet("lesson", 0);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		book.write();
		book.close();
		return file.getPath();
	}

	@Test
	public void wordRowsAreReadColumnByColumnUpToTheFirstEmptyRow() throws Exception {
		String[] header = { "序号", "English", "Chinese", "音标", "A1", "B1", "C1", "D1", "答案1", "A2", "B2", "C2",
				"D2", "答案2", "例句" };
		String[] apple = { "1", "apple", "苹果", "[ˈæpl]", "苹果", "香蕉", "梨", "桃", "A", "pear", "apple", "peach",
				"plum", "B", "An apple a day." };
		// The empty first cell of this row ends the read, so the row after it is never reached and
		// only one word comes back.
		String[] blank = { "", "ignored" };
		String[] after = { "3", "after" };
		List<TableBean> words = ExcelReader.readexcel(sheet("lesson1.xls", header, apple, blank, after));

		assertEquals(1, words.size());
		TableBean word = words.get(0);
		assertEquals(1, word.getNum());
		assertEquals("apple", word.getEnglish());
		assertEquals("苹果", word.getChinese());
		// Column 6 holds C1, and columns 8 and 13 hold the two answers, read as single chars.
		assertEquals("梨", word.getC1());
		assertEquals('A', word.getAnswer1());
		assertEquals("apple", word.getB2());
		assertEquals('B', word.getAnswer2());
		assertEquals("An apple a day.", word.getExample());
	}

	@Test
	public void sentenceRowsKeepTheirMp3NameAndBothTexts() throws Exception {
		String[] header = { "序号", "Mp3", "A", "B", "C", "D", "答案", "English", "Chinese" };
		String[] row = { "1", "s1", "你好", "再见", "谢谢", "对不起", "A", "Hello!", "你好！" };
		List<SentenceBean> sentences = ExcelReader_Sentence.readerExcel(sheet("lesson1.xls", header, row));

		assertEquals(1, sentences.size());
		assertEquals("s1", sentences.get(0).getMp3Name());
		assertEquals("A", sentences.get(0).getAnswer());
		assertEquals("Hello!", sentences.get(0).getEnglish());
		assertEquals("你好！", sentences.get(0).getChinese());
	}

	@Test
	public void onlyAListeningSheetReadsTheCountColumn() throws Exception {
		String[] header = { "序号", "内容", "A", "B", "C", "D", "答案", "次数" };
		String[] row = { "1", "q1", "one", "two", "three", "four", "C", "2" };

		// The file name decides the layout. Under a listening name, column 7 is read as the count;
		// the same row under a reading name gives 0.
		List<QuestionBean> listening = ExcelReader_Question.readerExcel(sheet("listening1.xls", header, row));
		assertEquals("q1", listening.get(0).getContent());
		assertEquals('C', listening.get(0).getAnswer());
		assertEquals(2, listening.get(0).getCount());

		List<QuestionBean> reading = ExcelReader_Question.readerExcel(sheet("reading1.xls", header, row));
		assertEquals(0, reading.get(0).getCount());
	}

	@Test
	public void aMissingFileGivesNoRows() {
		// A file that cannot be opened gives null, not an empty list.
		assertNull(ExcelReader.readexcel(tmp.getRoot() + "/none.xls"));
	}
}
