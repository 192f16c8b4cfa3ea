/*
 * Reads and rewrites the tables of the bundled database. Every method calls initDB, which builds a
 * new DBManager and reopens the file, then runs its query or writes, and closes the database
 * before returning. The read methods map the rows of test, sentence and question into beans. The
 * produce methods empty a table and fill it from a list, and the sysNews methods store, list and
 * mark messages. The db and c fields are shared by all methods, so each call replaces the handles
 * left by the one before.
 */
package com.veldaza.englishdoyen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.veldaza.englishdoyen.bean.EmailBean;
import com.veldaza.englishdoyen.bean.EngToSen;
import com.veldaza.englishdoyen.bean.ExamBean;
import com.veldaza.englishdoyen.bean.ExamVoiceEnglishBean;
import com.veldaza.englishdoyen.bean.QuestionBean;
import com.veldaza.englishdoyen.bean.QuestionListeningBean;
import com.veldaza.englishdoyen.bean.SenToEngBean;
import com.veldaza.englishdoyen.bean.SentenceBean;
import com.veldaza.englishdoyen.bean.TableBean;

import java.util.ArrayList;
import java.util.List;

public class DBService {
    /**
     * Overwritten by every initDB call. Two calls running at once on the shared instance would
     * close each other's database and cursor.
     */
    SQLiteDatabase db;
    Context context;
    Cursor c;
    DBManager mdb;
    private static DBService instance = null;

    public DBService(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily; the check and assignment have no lock. It is built on the
     * application context, so keeping it does not hold on to an activity. The constructor is still
     * public, so separate instances can exist.
     */
    public static DBService getInstance(Context ctx) {
        if (instance == null) {
            instance = new DBService(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Must run before any use of db. If openDatabase fails, db is null, and the next rawQuery
     * throws NullPointerException, which the SQLiteException catches below do not cover.
     */
    public void initDB() {
        mdb = new DBManager(context);
        db = mdb.openDatabase();
    }

    /**
     * Builds one English-prompt question per row of test, with options A1-D1 and the first char of
     * Answer1 as the answer letter. An empty Answer1 throws StringIndexOutOfBoundsException, which
     * is not caught. Returns null on SQLiteException.
     */
    public List<ExamBean> wordETCPlay() {
        initDB();
        try {
            c = db.rawQuery("SELECT * FROM test", null);
            List<ExamBean> tb = new ArrayList<ExamBean>();
            while (c.moveToNext()) {
                ExamBean word = new ExamBean(c.getInt(c.getColumnIndex("NUM")),
                        c.getString(c.getColumnIndex("English")),
                        c.getString(c.getColumnIndex("A1")),
                        c.getString(c.getColumnIndex("B1")),
                        c.getString(c.getColumnIndex("C1")), c.getString(c
                                .getColumnIndex("D1")), c.getString(
                                c.getColumnIndex("Answer1")).charAt(0), c
                                .getString(c.getColumnIndex("example")));
                tb.add(word);
            }
            db.close();
            c.close();
            return tb;
        } catch (SQLiteException e) {
            e.printStackTrace();
            db.close();
            c.close();
            return null;
        }
    }

    /**
     * Same as wordETCPlay, but the prompt is the Chinese column, the options are A2-D2 and the
     * answer is Answer2.
     */
    public List<ExamBean> wordCTEPlay() {
        initDB();
        try {
            c = db.rawQuery("SELECT * FROM test", null);
            List<ExamBean> tb = new ArrayList<ExamBean>();
            while (c.moveToNext()) {
                ExamBean word = new ExamBean(c.getInt(c.getColumnIndex("NUM")),
                        c.getString(c.getColumnIndex("Chinese")),
                        c.getString(c.getColumnIndex("A2")),
                        c.getString(c.getColumnIndex("B2")),
                        c.getString(c.getColumnIndex("C2")), c.getString(c
                                .getColumnIndex("D2")), c.getString(
                                c.getColumnIndex("Answer2")).charAt(0), c
                                .getString(c.getColumnIndex("example")));
                tb.add(word);
            }
            db.close();
            c.close();
            return tb;
        } catch (SQLiteException e) {
            e.printStackTrace();
            db.close();
            c.close();
            return null;
        }
    }

    /**
     * Uses the same column mapping as wordETCPlay and returns its own new list.
     */
    public List<ExamBean> wordVoicePlay() {
        initDB();
        try {
            c = db.rawQuery("SELECT * FROM test", null);
            List<ExamBean> tb = new ArrayList<ExamBean>();
            while (c.moveToNext()) {
                ExamBean word = new ExamBean(c.getInt(c.getColumnIndex("NUM")),
                        c.getString(c.getColumnIndex("English")),
                        c.getString(c.getColumnIndex("A1")),
                        c.getString(c.getColumnIndex("B1")),
                        c.getString(c.getColumnIndex("C1")), c.getString(c
                                .getColumnIndex("D1")), c.getString(
                                c.getColumnIndex("Answer1")).charAt(0), c
                                .getString(c.getColumnIndex("example")));
                tb.add(word);
            }
            db.close();
            c.close();
            return tb;
        } catch (SQLiteException e) {
            e.printStackTrace();
            db.close();
            c.close();
            return null;
        }
    }

    /**
     * Builds spelling questions from test. The English column becomes both the shown word and the
     * expected answer through the ExamVoiceEnglishBean constructor.
     */
    public List<ExamVoiceEnglishBean> wordVoiceEnglishPlay() {
        initDB();
        try {
            c = db.rawQuery("SELECT * FROM test", null);
            List<ExamVoiceEnglishBean> tb = new ArrayList<ExamVoiceEnglishBean>();
            while (c.moveToNext()) {
                ExamVoiceEnglishBean word = new ExamVoiceEnglishBean(c.getInt(c
                        .getColumnIndex("NUM")), c.getString(c
                        .getColumnIndex("English")), c.getString(c
                        .getColumnIndex("Chinese")),c.getString(c
                                .getColumnIndex("example")));
                tb.add(word);
            }
            db.close();
            c.close();
            return tb;
        } catch (SQLiteException e) {
            e.printStackTrace();
            db.close();
            c.close();
            return null;
        }
    }
    /**
     * Maps each sentence row, passing the English column as the right answer, and logs the row
     * count under the tag "size".
     */
    public List<SenToEngBean> SentenceVoiceEnglishPlay() {
        initDB();
        try {
            List<SenToEngBean> tb = new ArrayList<SenToEngBean>();
            c = db.rawQuery("SELECT * FROM sentence", null);
            while (c.moveToNext()) {
            	SenToEngBean word = new SenToEngBean(c.getString(c.getColumnIndex("Num")),c.getString(c.getColumnIndex("Chinese")), c.getString(c.getColumnIndex("Mp3Name")),c.getString(c.getColumnIndex("English")));
                tb.add(word);
            }
            db.close();
            c.close();
            Log.d("size", tb.size()+"");
            return tb;
        } catch (SQLiteException e) {
            e.printStackTrace();
            db.close();
            c.close();
            return null;
        }
    }
public List<EngToSen> SentenceVoiceChinesePlay() {
        initDB();
        try {
            List<EngToSen> tb = new ArrayList<EngToSen>();
            c = db.rawQuery("SELECT * FROM sentence", null);
            while (c.moveToNext()) {
            	// Builds each EngToSen from Num, Mp3Name, options A-D and the first char of
            	// Answer.
            	EngToSen word = new EngToSen(c.getString(c.getColumnIndex("Num")),c.getString(c.getColumnIndex("Mp3Name")), c.getString(c.getColumnIndex("A")),c.getString(c.getColumnIndex("B")),c.getString(c.getColumnIndex("C")),c.getString(c.getColumnIndex("D")),c.getString(c.getColumnIndex("Answer")).charAt(0));
                tb.add(word);
            }
            db.close();
            c.close();
            return tb;
        } catch (SQLiteException e) {
            e.printStackTrace();
            db.close();
            c.close();
            return null;
        }
    }
public List<QuestionListeningBean> QuestionListeningChinesePlay() {
        initDB();
        try {
            List<QuestionListeningBean> tb = new ArrayList<QuestionListeningBean>();
            c = db.rawQuery("SELECT * FROM question", null);
            while (c.moveToNext()) {
            	// The answer letter is the first char of the answer column; count is read as an
            	// int.
            	QuestionListeningBean word = new QuestionListeningBean(c.getString(c.getColumnIndex("Num")),c.getString(c.getColumnIndex("content")), c.getString(c.getColumnIndex("A")),c.getString(c.getColumnIndex("B")),c.getString(c.getColumnIndex("C")),c.getString(c.getColumnIndex("D")),c.getString(c.getColumnIndex("answer")).charAt(0),c.getInt(c.getColumnIndex("count")));
                tb.add(word);
            }
            db.close();
            c.close();
            return tb;
        } catch (SQLiteException e) {
            e.printStackTrace();
            db.close();
            c.close();
            return null;
        }
    }
    private QuestionListeningBean question;
	private QuestionListeningBean question2;
    /**
     * Walks every row of question and overwrites question2 each time, so the result comes from the
     * last row's count. Example: counts 3, 5, 2 give a bean built from 2. With an empty table it
     * returns whatever question2 already held, or null on the first call.
     */
    public QuestionListeningBean QuestionPlay() {
        initDB();
        try {
            c = db.rawQuery("SELECT * FROM question", null);
            Log.d("i", c.getColumnCount()+"");
            while(c.moveToNext()) {
            	Log.d("i", c.getInt(c.getColumnIndex("count"))+"");
            	question2 = new QuestionListeningBean(c.getInt(c.getColumnIndex("count")));
            }
            db.close();
            c.close();
            return question2;
        } catch (SQLiteException e) {
            e.printStackTrace();
            db.close();
            c.close();
            return null;
        }
    }
    public List<EmailBean> readSystemNews()
	{
		this.initDB();
		List<EmailBean> emails = new ArrayList<EmailBean>();
		// This local cursor hides the field c. Only rows whose read flag is 0 are returned.
		Cursor c = db.rawQuery("select * from sysNews where read = 0",null);
		int i = 0;
		while(c.moveToNext())
		{
			EmailBean emb = new EmailBean();
			// The title column is read as an int into the message number. The read flag is not
			// set, so it keeps the int default 0.
			emb.seteNum(c.getInt(c.getColumnIndex("title")));
			emb.setContent(c.getString(c.getColumnIndex("content")));
			emb.setTime(c.getString(c.getColumnIndex("time")));
			emails.add(emb);
			i++;
		}
		db.close();
		c.close();
		return emails;
	}
public void setNewsReadable(int i)
	{
		this.initDB();
		// The int is joined directly into the SQL, so for example 7 gives "where title =7". Every
		// row with that title is marked.
		db.execSQL("update sysNews set read = 1 where title ="+i);
		db.close();
	}
    /**
     * Inserts one row per message, including its read flag. SQLiteDatabase.insert returns -1 on
     * failure instead of throwing, so a rejected row is silently skipped.
     */
    public void saveSystemNews(List<EmailBean> emails)
    {
    	this.initDB();
    	for(int i = 0;i < emails.size();i++)
    	{
	    	ContentValues cv = new ContentValues();
	    	cv.put("title",emails.get(i).geteNum());
	    	cv.put("content", emails.get(i).getContent());
	    	cv.put("time",emails.get(i).getTime());
	    	cv.put("read", emails.get(i).getRead());
	    	db.insert("sysNews", null, cv);
    	}
    	db.close();
    }
    /**
     * Deletes every row of test, then inserts the list. There is no transaction, so an exception
     * partway through leaves the table holding only the rows inserted so far. Answer1 and Answer2
     * have an empty string appended, so they are stored as text.
     */
    public void produceDB(List<TableBean> tb){
    	this.initDB();
    	System.out.println("in successful");
    	db.execSQL("delete from test");
    	for(int i = 0;i < tb.size();i++)
    	{
    		ContentValues cv = new ContentValues();
    		cv.put("A1", tb.get(i).getA1());
    		cv.put("A2", tb.get(i).getA2());
    		cv.put("B1", tb.get(i).getB1());
    		cv.put("B2",tb.get(i).getB2());
    		cv.put("C1",tb.get(i).getC1());
    		cv.put("C2", tb.get(i).getC2());
    		cv.put("D1", tb.get(i).getD1());
    		cv.put("D2", tb.get(i).getD2());
    		cv.put("Answer1", tb.get(i).getAnswer1()+"");
    		cv.put("Answer2", tb.get(i).getAnswer2()+"");
    		cv.put("Chinese", tb.get(i).getChinese());
    		cv.put("English", tb.get(i).getEnglish());
    		cv.put("example", tb.get(i).getExample());
    		cv.put("NUM", tb.get(i).getNum());
    		db.insert("test", null, cv);
    	}
    	System.out.println("insert successful");
    	db.close();
    }
    /**
     * Replaces the whole sentence table with the given list, row by row, without a transaction.
     */
    public void produceSentenceDB(List<SentenceBean> sen){
    	this.initDB();
    	db.execSQL("delete from sentence");
    	for(int i = 0;i < sen.size();i++)
    	{
    		ContentValues cv = new ContentValues();
    		cv.put("Num", sen.get(i).getNum());
    		cv.put("Mp3Name", sen.get(i).getMp3Name());
    		cv.put("A", sen.get(i).getA());
    		cv.put("B", sen.get(i).getB());
    		cv.put("C",sen.get(i).getC());
    		cv.put("D",sen.get(i).getD());
    		cv.put("Answer",sen.get(i).getAnswer());
    		cv.put("English", sen.get(i).getEnglish());
    		cv.put("Chinese",sen.get(i).getChinese());
    		db.insert("sentence", null, cv);
    	}
    	db.close();
    }
    /**
     * Replaces the whole question table; the answer is stored as text, and count is stored as the
     * value getCount returns.
     */
    public void produceQuestionDB(List<QuestionBean> sen){
    	this.initDB();
    	db.execSQL("delete from question");
    	for(int i = 0;i < sen.size();i++)
    	{
    		ContentValues cv = new ContentValues();
    		cv.put("Num", sen.get(i).getNum());
    		cv.put("content", sen.get(i).getContent());
    		cv.put("A", sen.get(i).getA());
    		cv.put("B", sen.get(i).getB());
    		cv.put("C",sen.get(i).getC());
    		cv.put("D",sen.get(i).getD());
    		cv.put("answer",sen.get(i).getAnswer()+"");
    		cv.put("count",sen.get(i).getCount());
    		db.insert("question", null, cv);
    	}
    	db.close();
    }
    /**
     * Returns true when at least one question row has CourseName equal to the argument, bound
     * through the ? placeholder. A null argument becomes the text "null" through String.valueOf.
     */
    public boolean CheckDate(String CourseName)
    {
    	this.initDB();
    	c=db.rawQuery("SELECT * FROM question where CourseName  = ?",new String[]{String.valueOf(CourseName)});
    	Log.d("size", c.getCount()+"");
    	boolean found = c.getCount() != 0;
    	c.close();
    	db.close();
    	return found;
    }
    /**
     * Closes only db, which does nothing if initDB never ran; the cursor field is left as it is.
     */
    public void close()
    {
    	if(db !=null)
		{
		db.close();	
		}
    }
}
