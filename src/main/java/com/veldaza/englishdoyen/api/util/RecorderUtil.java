/*
 * Records microphone audio to one file, temp.amr, at the external storage root, using AMR
 * narrowband in a 3GP container. record() creates and starts a recorder, and closeRecord() stops
 * and releases it. The mediaRecorder field is the state the two share. Each recording reuses the
 * same path.
 */
package com.veldaza.englishdoyen.api.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class RecorderUtil
{
	/**
	 * Null before the first record(), after a failed start, and after closeRecord(). closeRecord
	 * relies on this to skip stopping.
	 */
	private MediaRecorder mediaRecorder;
	private File path;
	private String paths;
	public void record()
	{
		mediaRecorder = new MediaRecorder();
		
		paths = Environment.getExternalStorageDirectory().toString();
		// MediaRecorder requires this order: source, then output format, then encoder, then output
		// file, then prepare and start. Setting them out of order throws IllegalStateException.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		path = new File(paths + "/" + "temp.amr");
		try 
		{
			// Creates the file only if it is absent. An existing temp.amr from an earlier
			// recording is written over.
			if (!path.exists())
			{
				path.createNewFile();
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		mediaRecorder.setOutputFile(path.getAbsolutePath());
		Log.d("file", path.getAbsolutePath());
		
		try {
			mediaRecorder.prepare();
			
			mediaRecorder.start();
		} 
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			// On either failure the recorder is released and nulled, so a later closeRecord() does
			// nothing.
			mediaRecorder.release();
			mediaRecorder = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
	
	public void closeRecord()
	{
		if (mediaRecorder != null && path != null)
		{
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
	
	/**
	 * Returns true only when storage is mounted read-write. A read-only mount reports a different
	 * state and gives false.
	 */
	public boolean sdCardExist()
	{
		boolean sdCardExist = Environment.getExternalStorageState()
			       .equals(Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}
}
