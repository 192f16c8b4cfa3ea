/*
 * Reads multiple-choice questions from the first sheet of an Excel workbook via jxl into
 * QuestionBean objects. It skips the header row and stops at the first row whose first cell is
 * blank. Column positions map in order to number, question text, four options, answer letter and,
 * for listening files only, a count. Every cell is also printed to standard output.
 */
package com.veldaza.englishdoyen.db;

import com.veldaza.englishdoyen.bean.QuestionBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * <p>Title:ExcelReader_Question.java </p>
 * <p>Description:读取Question的excel数据 </p>
 * 
 */
public class ExcelReader_Question {
  /**
   * Returns null if jxl rejects the file or the file can't be read. Parse errors, such as a
   * non-numeric count, are not caught and reach the caller.
   */
  public static List<QuestionBean> readerExcel(String filename) {
    try {
      List<QuestionBean> list = new ArrayList<QuestionBean>();
      Workbook work = Workbook.getWorkbook(new File(filename));
      Sheet sheet = work.getSheet(0);
      int col = sheet.getColumns();
      int row = sheet.getRows();
      System.out.println("行数" + row);
      System.out.println("列数" + col);
      System.out.println("当前工作表的名字:" + sheet.getName());
      for (int i = 1; i < row; i++) {
        System.out.println("执行前i=" + i);
        if (sheet.getCell(0, i).getContents().equals("")) {
          System.out.println("空值=" + sheet.getCell(0, i).getContents().toString());
          break;
        } else {
          System.out.println(" 执行后i=" + i);
          QuestionBean questionBean = new QuestionBean();
          for (int j = 0; j < col; j++) {
            System.out.println(sheet.getCell(j, i).getContents());
            switch (j) {
              case 0:
                // The number is kept as the cell's text string rather than taken from the row
                // index.
                questionBean.setNum(sheet.getCell(j, i).getContents());
                break;
              case 1:
                questionBean.setContent(sheet.getCell(j, i).getContents());
                break;
              case 2:
                questionBean.setA(sheet.getCell(j, i).getContents());
                break;
              case 3:
                questionBean.setB(sheet.getCell(j, i).getContents());
                break;
              case 4:
                questionBean.setC(sheet.getCell(j, i).getContents());
                break;
              case 5:
                questionBean.setD((sheet.getCell(j, i).getContents()));
                break;
              case 6:
                // Keeps only the first character of the answer cell, and an empty cell makes
                // charAt throw.
                questionBean.setAnswer(sheet.getCell(j, i).getContents().charAt(0));
                break;
              case 7:// listen专属
                // The count column is read only when the file path contains "listening", for
                // example "listening1.xls". Other files leave the count unset even if column 7 has
                // data. For listening files the cell must parse as an integer.
                if (filename.contains("listening")) {
                  questionBean.setCount(Integer.parseInt(sheet.getCell(j, i).getContents()));
                }
                break;
            }
          }
          list.add(questionBean);
        }
      }
      work.close();
      return list;
    } catch (BiffException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}
