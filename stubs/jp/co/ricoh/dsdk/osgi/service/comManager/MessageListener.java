/*
 * Stand-in for the device SDK's message listener type (not the SDK itself): the build has no
 * access to the SDK, and the library only hands its listeners to ComManager under this type.
 */
package jp.co.ricoh.dsdk.osgi.service.comManager;

public interface MessageListener {
}
