/*
 * Posts a recorded AMR file at 8000 Hz as the body of one HTTP request to a recognition service,
 * and returns the answer's body as UTF-8 text.
 */
package com.veldaza.englishdoyen.ui.square;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 把录音提交给语音识别服务，返回识别结果的json
 */
public class Post {
	private static final String RECOGNIZE_URL = "http://www.speech-api.example/speech-api/v1/recognize?lang=en-US&maxresults=";

	/**
	 * @param filePath 录音文件(amr)
	 * @param maxResults 最多返回的识别结果数
	 */
	public static String post(String filePath, int maxResults)
			throws ClientProtocolException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		// maxResults is appended as the last query value, so 3 gives a query that ends in
		// maxresults=3.
		HttpPost httppost = new HttpPost(RECOGNIZE_URL + maxResults);
		httppost.setEntity(new FileEntity(new File(filePath), "audio/amr; rate=8000"));
		try {
			HttpResponse response = httpclient.execute(httppost);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Shut down in finally, so the client is released whether the request succeeds or
			// throws.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
