/*
 * Carries the state of one configuration session: the fields are set directly from inside the
 * package and read by BaseHttpClient and the transfer code. The SSL context alone is static, so it
 * is shared by all configurators.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.net.InetAddress;

import javax.net.ssl.SSLContext;

import org.apache.logging.log4j.Logger;

/**
 * Holds what a configuration transfer needs to know about the device and its
 * session: the host, the credentials, the service ids and the logger to use.
 */
class Configurator {
	// SSL context for secure transfers, or null for the default one
	static SSLContext sslContext;

	String host;
	boolean useSsl;
	/**
	 * BaseHttpClient sends credentials only when both userName and password are non-null.
	 */
	String userName;
	String password;
	String serviceId;
	String serviceFlowId;
	String sessionId;
	String encryptionKey;
	ComListener messageListener;
	Logger logger;

	String getHost() {
		return host;
	}

	/**
	 * Tells whether the device is this machine, that is whether the host is a
	 * loopback address.
	 * 
	 * @throws IOException if the host cannot be resolved
	 */
	boolean isLocal() throws IOException {
		return InetAddress.getByName(host).isLoopbackAddress();
	}
}
