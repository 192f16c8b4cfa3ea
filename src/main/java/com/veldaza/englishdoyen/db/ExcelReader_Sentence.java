/*
 * Reads sentence exercises from the first sheet of an Excel workbook via jxl into SentenceBean
 * objects, one per row after the header, up to the first row with a blank first cell. Each column
 * position fills one field: number, audio file name, four options, answer, English text and
 * Chinese text. Extra columns are ignored, and every cell is printed to standard output.
 */
package com.veldaza.englishdoyen.db;

import com.veldaza.englishdoyen.bean.SentenceBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * <p>Title:ExcelReader_Sentence.java </p>
 * <p>Description:读取Sentence的excel数据 </p>
 * 
 */
public class ExcelReader_Sentence {
  /**
   * @Title: readerExcel
   * @Description: 获取Sentence的excel数据
   * @param filename
   * @return List<SentenceBean>
   */
  public static List<SentenceBean> readerExcel(String filename) {
    // A BiffException or IOException is printed and turns into a null result. Callers must
    // therefore handle null, and also an empty list when the sheet holds only a header.
    try {
      List<SentenceBean> list = new ArrayList<SentenceBean>();
      Workbook work = Workbook.getWorkbook(new File(filename));
      Sheet sheet = work.getSheet(0);
      int col = sheet.getColumns();
      int row = sheet.getRows();
      System.out.println("行数" + row);
      System.out.println("列数" + col);
      System.out.println("当前工作表的名字:" + sheet.getName());
      for (int i = 1; i < row; i++) {
        // Stopping here means rows after the first gap are never read.
        if (sheet.getCell(0, i).getContents().equals("")) {
          break;
        } else {
          SentenceBean sentenceBean = new SentenceBean();
          for (int j = 0; j < col; j++) {
            System.out.println(sheet.getCell(j, i).getContents());
            switch (j) {
              case 0:
                sentenceBean.setNum(sheet.getCell(j, i).getContents());
                break;
              case 1:
                sentenceBean.setMp3Name(sheet.getCell(j, i).getContents());
                break;
              case 2:
                sentenceBean.setA(sheet.getCell(j, i).getContents());
                break;
              case 3:
                sentenceBean.setB(sheet.getCell(j, i).getContents());
                break;
              case 4:
                sentenceBean.setC(sheet.getCell(j, i).getContents());
                break;
              case 5:
                sentenceBean.setD((sheet.getCell(j, i).getContents()));
                break;
              case 6:
                // The answer stays a full string here, while the other readers keep only its first
                // character.
                sentenceBean.setAnswer(sheet.getCell(j, i).getContents());
                break;
              case 7:
                sentenceBean.setEnglish(sheet.getCell(j, i).getContents());
                break;
              case 8:
                sentenceBean.setChinese(sheet.getCell(j, i).getContents());
                break;
            }
          }
          list.add(sentenceBean);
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
