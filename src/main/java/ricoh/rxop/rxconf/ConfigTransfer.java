/*
 * Moves flow configuration data between this component and a remote configuration service using
 * multipart HTTP POST requests. Each operation builds a body holding a flow id and, when set, the
 * session id kept on the shared Configurator. It passes that body to sendRequest, which returns an
 * HttpExchange; the caller releases the post and closes the client in a finally block. A local
 * Configurator is registered with the ComManager and the server at construction, and finalize
 * undoes both steps in reverse order. Log texts, form field names and endpoint names all come from
 * the strings table that the static initializer fills.
 */
package ricoh.rxop.rxconf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import jp.co.ricoh.dsdk.osgi.service.comManager.ComManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;

import ricoh.rxop.rxcommon.AbortCommand;

/**
 * Holds no connection state of its own: every request opens and closes its own HttpClient, and all
 * identity and settings are read from the Configurator.
 */
class ConfigTransfer {
	/**
	 * Shared state read and written here: serviceId, serviceFlowId, sessionId, credentials,
	 * useSsl, logger and the messageListener that register installs.
	 */
	final Configurator configurator;

	ConfigTransfer(Configurator configurator) throws IOException {
		super();
		this.configurator = configurator;

		// Only a local Configurator is registered. An HttpException is rethrown as an IOException
		// carrying just its message, so the cause is not kept.
		if (this.configurator.isLocal()) {
			try {
				register();
			} catch (HttpException e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	/**
	 * Runs cleanup when the object is collected, so unregistering depends on garbage collection
	 * timing rather than on an explicit call.
	 */
	@Override
	protected void finalize() throws HttpException, Throwable {
		try {
			cleanup();
		} catch (HttpException e) {
			throw e;
		} finally {
			super.finalize();
		}

	}

	private void cleanup() throws HttpException, IOException {
		try {
			// Skips unregistering when serviceId is null, which would otherwise throw an Error in
			// unregister.
			if (this.configurator.serviceId != null) {
				unregister();
			}
		} catch (HttpException e) {
			throw e;
		}
	}

	/**
	 * Registers first with the ComManager, if an instance exists, and then with the server. The
	 * server call only has to succeed; its response body is never read.
	 */
	protected void register() throws HttpException, IOException {
		this.configurator.logger.info(strings[64]);
		// A missing serviceId is treated as a programming error and raised as an Error, not as a
		// checked exception.
		if (this.configurator.serviceId == null) {
			throw new Error(strings[18]);
		}

		ComManager comManager = ComManager.getInstance();
		if (comManager != null) {
			comManager.registry(this.configurator.serviceId);
			// The ComListener is stored on the Configurator so that unregister can later remove
			// that same listener instance.
			this.configurator.messageListener = new ComListener(this);
			comManager.addListener(this.configurator.serviceId, this.configurator.messageListener);
		}

		MultipartEntityBuilder p = MultipartEntityBuilder.create();
		p.addPart(strings[26], new StringBody(this.configurator.serviceFlowId, ContentType.TEXT_PLAIN));
		HttpEntity body = p.build();

		this.configurator.logger.info(strings[48]);
		HttpExchange httpExchange = null;
		try {
			httpExchange = sendRequest(strings[29], body);
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			// httpExchange stays null when sendRequest throws, and sendRequest releases its own
			// resources on those paths, so this only handles the success path.
			if (httpExchange != null) {
				httpExchange.getPost().releaseConnection();
				httpExchange.getClient().close();
			}
		}

		this.configurator.logger.info(strings[27]);
		this.configurator.logger.info(strings[39]);

	}

	/**
	 * Reverses register: the server is told first, then the listener is removed and the ComManager
	 * registration dropped. If the HTTP call fails, the ComManager steps are skipped.
	 */
	protected void unregister() throws HttpException, IOException {

		this.configurator.logger.info(strings[3]);
		if (this.configurator.serviceId == null) {
			throw new Error(strings[51]);
		}

		MultipartEntityBuilder p = MultipartEntityBuilder.create();
		p.addPart(strings[62], new StringBody(this.configurator.serviceFlowId, ContentType.TEXT_PLAIN));
		// The session id is sent only when one has been assigned.
		if (this.configurator.sessionId != null) {
			p.addPart(strings[14], new StringBody(this.configurator.sessionId, ContentType.TEXT_PLAIN));
		}

		HttpEntity body = p.build();

		this.configurator.logger.info(strings[36]);
		HttpExchange httpExchange = null;
		try {
			httpExchange = sendRequest(strings[19], body);
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			if (httpExchange != null) {
				httpExchange.getPost().releaseConnection();
				httpExchange.getClient().close();
			}
		}

		this.configurator.logger.info(strings[28]);

		// unregister from Common Manager
		ComManager comManager = ComManager.getInstance();
		if (comManager != null) {
			comManager.removeListener(this.configurator.serviceId, this.configurator.messageListener);
			comManager.unregistry(this.configurator.serviceId);
		}

		this.configurator.logger.info(strings[53]);
	}

	/**
	 * The scheme prefix and the path suffix around the host are chosen by useSsl. An AbortCommand
	 * from getHost passes straight through to the caller.
	 */
	private String buildUrl() {
		String url = null;
		try {
			if (!this.configurator.useSsl) {
				url = strings[12] + this.configurator.getHost() + strings[58];
			} else {
				url = new StringBuilder().append(strings[22]).append(this.configurator.getHost()).append(strings[47])
						.toString();
			}
		} catch (AbortCommand e) {
			throw e;
		}

		return url;
	}

	/**
	 * Builds a new client for every call. On success it returns an HttpExchange whose post must be
	 * released and whose client must be closed by the caller. On a connect failure, a bad status
	 * or a reported server failure, it releases and closes them itself before throwing.
	 */
	protected HttpExchange sendRequest(String serviceMethod, HttpEntity entity) throws HttpException, IOException {
		String url = buildUrl() + strings[67] + serviceMethod;
		CredentialsProvider creds = null;
		// Credentials are set up only when both userName and password are non-null. They match any
		// host, port and realm.
		if (this.configurator.userName != null && this.configurator.password != null) {
			creds = new BasicCredentialsProvider();
			creds.setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM),
					new UsernamePasswordCredentials(this.configurator.userName, this.configurator.password));
		}

		SSLConnectionSocketFactory sslsf = null;
		if (this.configurator.useSsl) {
			// Prefers the SSLContext shared on Configurator. If no default context is available
			// either, the error is logged and sslsf stays null, so the builder uses its own
			// default socket factory.
			SSLContext sslContext = Configurator.sslContext;
			HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.getDefaultHostnameVerifier();
			if (sslContext != null) {
				sslsf = new SSLConnectionSocketFactory(sslContext, hostnameVerifier);
			} else {
				try {
					sslContext = SSLContext.getDefault();
					sslsf = new SSLConnectionSocketFactory(sslContext, hostnameVerifier);
				} catch (NoSuchAlgorithmException e) {
					this.configurator.logger.error(strings[59], e);
				}
			}
		}


		HttpClientBuilder httpClientBuilder = HttpClients.custom();
		if (creds != null) {
			httpClientBuilder.setDefaultCredentialsProvider(creds);
		}

		if (sslsf != null) {
			httpClientBuilder.setSSLSocketFactory(sslsf);
		}
		CloseableHttpClient httpClient = httpClientBuilder.build();

		HttpPost httpPost = new HttpPost(url);
		if (entity != null) {
			httpPost.setEntity(entity);
		}

		RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
		if (creds != null) {
			requestConfigBuilder.setAuthenticationEnabled(true);
		}

		// Expect: 100-continue lets the server reject a request, for example on authentication,
		// before the multipart body is uploaded.
		requestConfigBuilder.setExpectContinueEnabled(Boolean.TRUE);
		RequestConfig requestConfig = requestConfigBuilder.build();
		httpPost.setConfig(requestConfig);

		HttpResponse response = null;
		int statusCode;
		try {
			URI uri = new URI(url);

			// Puts a BasicScheme in the auth cache for the target host so credentials are sent
			// with the first request rather than after a 401 challenge. The host's port and scheme
			// are fixed by useSsl, not taken from the URL.
			AuthCache authCache = new BasicAuthCache();
			HttpHost targetHost = null;

			if (this.configurator.useSsl) {
				targetHost = new HttpHost(uri.getHost(), 51443, strings[43]);
			} else {
				targetHost = new HttpHost(uri.getHost(), 8080, strings[2]);
			}

			authCache.put(targetHost, new BasicScheme());

			HttpClientContext context = HttpClientContext.create();
			context.setCredentialsProvider(creds);
			context.setAuthCache(authCache);
			response = httpClient.execute(httpPost, context);
			statusCode = response.getStatusLine().getStatusCode();
		} catch (IOException e) {

			// A refused connection becomes a plain IOException. Any other I/O failure is wrapped
			// in an HttpException that keeps the cause.
			if (e instanceof ConnectException) {
				httpPost.releaseConnection();
				httpClient.close();
				throw new IOException(strings[9]);
			}

			httpPost.releaseConnection();
			httpClient.close();
			throw new HttpException(strings[56], e);
		} catch (URISyntaxException e) {
			throw new IOException(url + strings[33], e);
		}

		// Only 200 counts as success. A 404 maps to IOException; any other code maps to
		// HttpException with the numeric code appended to the message.
		if (statusCode == 200) {
			// continue
		} else if (statusCode == 404) {
			httpPost.releaseConnection();
			httpClient.close();
			throw new IOException(strings[4]);
		} else {
			httpPost.releaseConnection();
			httpClient.close();
			throw new HttpException(strings[60] + statusCode);
		}

		// Even with status 200, a failure header whose value matches a key in failureValues marks
		// the response as a failure. The second key is accepted only when the request entity was
		// streaming.
		Header header = response.getLastHeader(strings[17]);
		if (header != null) {
			Hashtable failureValues = new Hashtable();
			failureValues.put(strings[46], "");
			if (entity != null) {
				if (entity.isStreaming()) {
					failureValues.put(strings[50], "");
				}
			}

			// the server reports a failure by sending a serialized exception
			if (failureValues.get(header.getValue()) != null) {

				Throwable e = null;
				ObjectInputStream objectInputStream = null;
				try {
					objectInputStream = new ObjectInputStream(response.getEntity().getContent()) {
						// only the exception and the classes of its serialized form are read
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							Class<?> c = super.resolveClass(desc);
							// For arrays the component type is checked, so Throwable arrays and
							// StackTraceElement arrays resolve too. Any other class stops
							// deserialization with InvalidClassException, which the IOException
							// handler below turns into an HttpException.
							Class<?> type = c.isArray() ? c.getComponentType() : c;
							if (Throwable.class.isAssignableFrom(type) || type == StackTraceElement.class || type == ArrayList.class
									|| type.getName().startsWith("java.util.Collections$Unmodifiable")
									|| type.getName().equals("java.util.Collections$EmptyList")) {
								return c;
							}
							throw new InvalidClassException(desc.getName());
						}
					};
					e = (Throwable) objectInputStream.readObject();
				} catch (ClassNotFoundException exc) {
					httpPost.releaseConnection();
					httpClient.close();
					throw new HttpException(strings[41], exc);
				} catch (IOException exc) {
					httpPost.releaseConnection();
					httpClient.close();
					throw new HttpException(strings[7], exc);
				}
				httpPost.releaseConnection();
				httpClient.close();
				// The deserialized server exception becomes the cause of the HttpException thrown
				// here.
				throw new HttpException(strings[31], e);
			}
		}

		return new HttpExchange(response, httpPost, httpClient);
	}

	/**
	 * Posts the flow id, plus the session id when set, and parses the response body with
	 * Properties.load, which reads ISO-8859-1. The Properties object is returned as a Hashtable.
	 */
	private Hashtable fetchProperties(String flowConfigId) throws IOException {
		Properties properties = null;

		HttpExchange httpExchange = null;
		try {
			this.configurator.logger.info(strings[23]);

			MultipartEntityBuilder p = MultipartEntityBuilder.create();
			try {
				p.addPart(strings[26], new StringBody(flowConfigId, ContentType.TEXT_PLAIN));
				if (this.configurator.sessionId != null) {
					p.addPart(strings[61], new StringBody("" + this.configurator.sessionId, ContentType.TEXT_PLAIN));
				}
			} catch (AbortCommand e) {
				throw e;
			}
			HttpEntity body = p.build();

			this.configurator.logger.info(strings[30]);
			httpExchange = sendRequest(strings[10], body);

			this.configurator.logger.info(strings[21]);
			InputStream inputStream = httpExchange.getResponse().getEntity().getContent();
			properties = new Properties();
			properties.load(inputStream);

			this.configurator.logger.info(strings[38]);
		} catch (AbortCommand e) {
			// On AbortCommand it returns whatever properties holds at that point: null if the
			// abort came before the Properties object was created.
			return properties;
		} catch (HttpException e) {
			throw new IOException(e.getMessage());
		} finally {
			if (httpExchange != null) {
				httpExchange.getPost().releaseConnection();
				httpExchange.getClient().close();
			}
		}
		return properties;
	}

	/**
	 * Uses the same endpoint as fetchProperties but sends a fixed table value instead of a
	 * caller's flow id. An AbortCommand is swallowed, so null may be returned.
	 */
	private Hashtable fetchAllProperties() throws IOException {
		Properties properties = null;

		HttpExchange httpExchange = null;
		try {
			this.configurator.logger.info(strings[57]);

			MultipartEntityBuilder p = MultipartEntityBuilder.create();
			try {
				p.addPart(strings[26], new StringBody(strings[35], ContentType.TEXT_PLAIN));
				if (this.configurator.sessionId != null) {
					p.addPart(strings[61], new StringBody("" + this.configurator.sessionId, ContentType.TEXT_PLAIN));
				}
			} catch (AbortCommand e) {
				throw e;
			}
			HttpEntity body = p.build();

			this.configurator.logger.info(strings[34]);
			httpExchange = sendRequest(strings[10], body);

			this.configurator.logger.info(strings[5]);
			InputStream inputStream = httpExchange.getResponse().getEntity().getContent();
			properties = new Properties();
			properties.load(inputStream);

			this.configurator.logger.info(strings[54]);
		} catch (AbortCommand e) {
		} catch (HttpException e) {
			throw new IOException(e.getMessage());
		} finally {
			if (httpExchange != null) {
				httpExchange.getPost().releaseConnection();
				httpExchange.getClient().close();
			}
		}
		return properties;
	}

	/**
	 * uploadProperties, uploadDefaultProperties and uploadPropertiesWithFlag all delegate to
	 * uploadPropertiesFile. They differ only in the flow id, the flag and the log label, and each
	 * of them swallows AbortCommand.
	 */
	private void uploadProperties(String flowId, Properties propSet) throws IOException {
		try {
			this.uploadPropertiesFile(flowId, propSet, false, strings[45]);
		} catch (AbortCommand e) {
		}
	}

	// Another variant of the previous one
	private void uploadDefaultProperties(Properties propSet) throws IOException {
		try {
			this.uploadPropertiesFile(strings[11], propSet, false, strings[42]);
		} catch (AbortCommand e) {
		}
	}

	private void uploadPropertiesWithFlag(String flowId, Properties propSet) throws IOException {
		try {
			this.uploadPropertiesFile(flowId, propSet, true, strings[24]);
		} catch (AbortCommand e) {
		}
	}

	/**
	 * Writes propSet to a temporary file and sends it as a binary part named after that file,
	 * together with the flow id, the flag field and the session id. The temporary file is deleted
	 * after the request, whether or not it succeeds.
	 */
	private void uploadPropertiesFile(String flowId, Properties propSet, boolean reverse, String initMethodLabel)
			throws IOException {
		this.configurator.logger.info(initMethodLabel + strings[16]);

		File propTmpFile = File.createTempFile(strings[0], strings[20]);
		FileOutputStream outFile = new FileOutputStream(propTmpFile);
		// The null comment means Properties.store writes only its date comment line before the
		// entries.
		propSet.store(outFile, null);
		outFile.close();

		MultipartEntityBuilder p = MultipartEntityBuilder.create();
		p.addPart(strings[26], new StringBody(flowId, ContentType.TEXT_PLAIN));
		p.addPart(strings[55], new StringBody(reverse ? "" : "",
				ContentType.TEXT_PLAIN));
		p.addBinaryBody(strings[13], propTmpFile, ContentType.APPLICATION_OCTET_STREAM,
				propTmpFile.getName());
		if (this.configurator.sessionId != null) {
			p.addPart(strings[61], new StringBody("" + this.configurator.sessionId, ContentType.TEXT_PLAIN));
		}
		HttpEntity body = p.build();

		this.configurator.logger.info(initMethodLabel + strings[37]);
		HttpExchange httpExchange = null;
		try {
			httpExchange = sendRequest(strings[44], body);
		} catch (HttpException e) {
			throw new IOException(e.getMessage());
		} finally {
			if (httpExchange != null) {
				httpExchange.getPost().releaseConnection();
				httpExchange.getClient().close();
			}
			propTmpFile.delete();
		}

		this.configurator.logger.info(initMethodLabel + strings[49]);
		this.configurator.logger.info(initMethodLabel + strings[66]);
	}

	/**
	 * Streams the response body into outFile in 8192-byte blocks until read returns -1. This
	 * method closes outFile in its finally block, so the caller must not use it afterwards.
	 */
	private void downloadToStream(String flowId, String path, FileOutputStream outFile) throws IOException {
		HttpExchange httpExchange = null;
		try {
			this.configurator.logger.info(strings[52]);

			MultipartEntityBuilder p = MultipartEntityBuilder.create();
			try {
				p.addPart(strings[26], new StringBody(flowId, ContentType.TEXT_PLAIN));
				p.addPart(strings[1], new StringBody(path, ContentType.TEXT_PLAIN));
				if (this.configurator.sessionId != null) {
					p.addPart(strings[61], new StringBody("" + this.configurator.sessionId, ContentType.TEXT_PLAIN));
				}
			} catch (AbortCommand e) {
				throw e;
			}
			HttpEntity body = p.build();

			this.configurator.logger.info(strings[8]);
			httpExchange = sendRequest(strings[40], body);

			this.configurator.logger.info(strings[65]);
			InputStream inputStream = httpExchange.getResponse().getEntity().getContent();

			final int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			int len;
			while ((len = inputStream.read(buffer)) >= 0) {
				try {
					// A read that returns 0 writes nothing and the loop keeps reading.
					if (len > 0) {
						outFile.write(buffer, 0, len);
					}
				} catch (AbortCommand e) {
					throw e;
				}
			}
			inputStream.close();

			this.configurator.logger.info(strings[63]);
		} catch (AbortCommand e) {
		} catch (HttpException e) {
			throw new IOException(e.getMessage());
		} finally {
			if (httpExchange != null) {
				httpExchange.getPost().releaseConnection();
				httpExchange.getClient().close();
			}
			outFile.close();
		}
	}

	/**
	 * Sends fileContent as a binary part under the caller's fileName. The response body is not
	 * read; reaching a 200 status without a failure header is what counts as success.
	 */
	private void uploadFile(String flowId, String fileName, File fileContent) throws IOException {
		HttpExchange httpExchange = null;
		try {
			this.configurator.logger.info(strings[25]);

			MultipartEntityBuilder p = MultipartEntityBuilder.create();
			try {
				p.addPart(strings[26], new StringBody(flowId, ContentType.TEXT_PLAIN));
				p.addBinaryBody(strings[40], fileContent, ContentType.APPLICATION_OCTET_STREAM,
						fileName);
				if (this.configurator.sessionId != null) {
					p.addPart(strings[61], new StringBody("" + this.configurator.sessionId, ContentType.TEXT_PLAIN));
				}
			} catch (AbortCommand e) {
				throw e;
			}
			HttpEntity body = p.build();

			this.configurator.logger.info(strings[15]);
			httpExchange = sendRequest(strings[40], body);

			this.configurator.logger.info(strings[6]);
			this.configurator.logger.info(strings[32]);
		} catch (AbortCommand e) {
		} catch (HttpException e) {
			throw new IOException(e.getMessage());
		} finally {
			if (httpExchange != null) {
				httpExchange.getPost().releaseConnection();
				httpExchange.getClient().close();
			}
		}
	}
	/**
	 * Filled only by the static initializer below. The indices used in this class run up to 67,
	 * which matches the 68 slots allocated there.
	 */
	static final String[] strings;
	/**
	 * Set to the same table entry that uploadDefaultProperties passes as its flow id.
	 */
	private static final String defaultFlowId;

	// Decodes the string table: length-prefixed chunks, each XORed with a 7-character key
	static {
		String[] arrayOfString = new String[68];
		int count = 0;
		String str = "";
		int length = "".length();
		// The first source starts with a fixed chunk length. After that, each chunk's length is
		// read from the character that follows the previous chunk.
		int chunkLength = 5;
		int index = -1;
		decoding:
		while (true) {
			index++;
			String chunk = str.substring(index, index + chunkLength);
			// A phase of -1 marks the first source. When it runs out, the default branch switches
			// to the second source, with a new starting chunk length, and sets the phase to 0.
			// Phase 0 stops decoding once that second source is used up.
			int phase = -1;
			while (true) {
				char[] arrayOfChar = chunk.toCharArray();
				int n = 0;
				do {
					char c1;
					switch (n % 7)
					{
					case 0:
						c1 = '/';
						break;
					case 1:
						c1 = 'I';
						break;
					case 2:
						c1 = 'r';
						break;
					case 3:
						c1 = 'h';
						break;
					case 4:
						c1 = 'A';
						break;
					case 5:
						c1 = 'L';
						break;
					default:
						c1 = '-';
					}
					char c2 = arrayOfChar[n];
					arrayOfChar[n] = ((char) (c1 ^ c2));
					n++;
				} while (n < arrayOfChar.length);

				// Interning lets decoded entries share identity with equal string literals
				// elsewhere in the program.
				String str2 = new String(arrayOfChar).intern();
				switch (phase)
				{
				case 0:
					arrayOfString[count++] = str2;
					if ((index += chunkLength) < length) {
						chunkLength = str.charAt(index);
						break;
					}
					break decoding;
				default:
					arrayOfString[count++] = str2;
					if ((index += chunkLength) < length) {
						chunkLength = str.charAt(index);
						continue decoding;
					}
					str = "";
					length = "".length();
					chunkLength = 4;
					index = -1;
					break;
				}
				index++;
				chunk = str.substring(index, index + chunkLength);
				phase = 0;
			}
		}
		strings = arrayOfString;
		defaultFlowId = strings[11];
	}
}
