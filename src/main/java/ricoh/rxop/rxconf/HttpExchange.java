/*
 * Bundles one POST with its response and the client that sent it, so that the caller can read the
 * response first and then release the post and close the client itself.
 */
package ricoh.rxop.rxconf;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * One request sent and its response, with the post and the client that the
 * receiver releases and closes when done.
 */
class HttpExchange {
	private final HttpResponse response;
	private final HttpPost post;
	private final CloseableHttpClient client;

	/**
	 * Nothing here releases or closes anything; that is left to whoever receives the exchange.
	 */
	HttpExchange(HttpResponse response, HttpPost post, CloseableHttpClient client) {
		this.response = response;
		this.post = post;
		this.client = client;
	}

	HttpResponse getResponse() {
		return response;
	}

	HttpPost getPost() {
		return post;
	}

	CloseableHttpClient getClient() {
		return client;
	}
}
