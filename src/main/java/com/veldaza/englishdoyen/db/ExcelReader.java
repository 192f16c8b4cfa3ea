/*
 * Loads word entries from the first sheet of a binary Excel workbook through the jxl library into
 * a list of TableBean objects, one per data row. readexcel skips the header row and reads rows
 * until the first blank cell in column 0. It maps each column position to one bean field. getChar
 * is a separate helper that reduces a text to the first of the letters A to D that it contains.
 */
package com.veldaza.englishdoyen.db;

import android.util.Log;

import com.veldaza.englishdoyen.bean.TableBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * <p>Title:ExcelReader.java </p>
 * <p>Description:读取Excel文件数据 </p>
 */
public class ExcelReader {
    @SuppressWarnings("unused")
    private static final String TAG = "ExcelReader";

    /**
     * Returns null when jxl can't parse the file as a workbook or the file can't be read, so
     * callers must check for it. Other runtime exceptions are not caught here and reach the
     * caller.
     */
    public static List<TableBean> readexcel(String path) {
        try {
            Log.i("ExcelReader", path);
            // 创建一个工作簿，并指定读取的路径
            Workbook workbook = Workbook.getWorkbook(new File(path));
            System.out.println(">>>>>>number of sheet "
                    + workbook.getNumberOfSheets());
            // Only the first sheet is read, and any other sheets are ignored.
            Sheet mysheet = workbook.getSheet(0);
            int iRow = mysheet.getRows();
            int iCol = mysheet.getColumns();
            System.out.println("当前工作表的名字:" + mysheet.getName());
            System.out.println("总行数:" + iRow);
            System.out.println("总列数:" + iCol);
            String data = null;
            List<TableBean> tbs = new ArrayList<TableBean>();
            // Starts at 1 so that row 0, the header, is never turned into a bean.
            for (int i = 1; i < iRow; i++) {
                // A blank first cell ends the whole read, so rows after a gap are dropped. For
                // example, with data in rows 1 to 3, a blank row 4 and more data in row 5, only
                // three beans come back.
                if (mysheet.getCell(0, i).getContents().equals("")) {
                    break;
                }
                TableBean tb = new TableBean();
                // Columns past index 14 match no case and are ignored. A sheet with fewer columns
                // leaves the later fields unset.
                for (int j = 0; j < iCol; j++) {
                    data = mysheet.getCell(j, i).getContents();
                    switch (j) {
                        case 0:
                            // The number is the sheet row index, not the cell text, so the first
                            // data row gets 1 whatever column 0 holds.
                            tb.setNum(i);
                            break;
                        case 1:
                            tb.setEnglish(data);
                            break;
                        case 2:
                            tb.setChinese(data);
                            break;
                        case 3:
                            tb.setSymbol(data);
                            break;
                        case 4:
                            tb.setA1(data);
                            break;
                        case 5:
                            tb.setB1(data);
                            break;
                        case 6:
                            tb.setC1(data);
                            break;
                        case 7:
                            tb.setD1(data);
                            break;
                        case 8:
                            // Only the first character of the answer cell is kept, so "B" becomes
                            // 'B'. The cell must not be empty, or charAt throws.
                            tb.setAnswer1(data.charAt(0));
                            break;
                        case 9:
                            tb.setA2(data);
                            break;
                        case 10:
                            tb.setB2(data);
                            break;
                        case 11:
                            tb.setC2(data);
                            break;
                        case 12:
                            tb.setD2(data);
                            break;
                        case 13:
                            tb.setAnswer2(data.charAt(0));
                            break;
                        case 14:
                            tb.setExample(data);
                            break;
                    }
                }
                tbs.add(tb);
            }
            workbook.close();
            System.out.println("tbs.size(): " + tbs.size());
            return tbs;
        } catch (BiffException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the letters in the order A, B, C, D and returns the first match, so "B or A" yields
     * 'A'. The match is case-sensitive, and when none of the letters is present the char with code
     * 0 is returned.
     */
    public static char getChar(String s) {
        if (s.contains("A")) {
            return 'A';
        } else if (s.contains("B")) {
            return 'B';
        } else if (s.contains("C")) {
            return 'C';
        } else if (s.contains("D")) {
            return 'D';
        }
        return 0;
    }
}
