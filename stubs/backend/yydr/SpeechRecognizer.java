/*
 * Stand-in for the outside speech recogniser that the app's Post sends recordings to. It is not
 * rebuilt: it recognises nothing, and answers in the format SentenceEnglishActivity reads,
 * {"status":0,"hypotheses":[{"utterance":...}]}, with up to maxresults hypotheses that say what it got.
 */
package yydr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

class SpeechRecognizer implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int audio = ex.getRequestBody().readAllBytes().length;
		String query = ex.getRequestURI().getQuery();
		int max = query != null && query.matches(".*maxresults=\\d+.*")
				? Integer.parseInt(query.replaceAll(".*maxresults=(\\d+).*", "$1")) : 1;
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] answer;
		try {
			JSONArray hypotheses = new JSONArray();
			for (int i = 0; i < Math.max(1, max); i++) {
				// Every hypothesis is the same text with confidence 0, where a real recogniser
				// returns transcribed alternatives.
				hypotheses.put(new JSONObject().put("utterance", "(stand-in recogniser) " + audio + " bytes of " + type)
						.put("confidence", 0));
			}
			answer = new JSONObject().put("status", 0).put("hypotheses", hypotheses).toString()
					.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IOException(e);
		}
		ex.sendResponseHeaders(200, answer.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(answer);
		}
	}
}
