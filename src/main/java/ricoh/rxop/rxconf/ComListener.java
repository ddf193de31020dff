/*
 * Ties a message listener to the ConfigTransfer it is made for, and holds only that transfer.
 */
package ricoh.rxop.rxconf;

import jp.co.ricoh.dsdk.osgi.service.comManager.MessageListener;

/**
 * Listener that a configuration transfer hands to the device's communication
 * manager while it is registered.
 */
class ComListener implements MessageListener {
	/**
	 * Set once in the constructor and never changed.
	 */
	final ConfigTransfer transfer;

	ComListener(ConfigTransfer transfer) {
		this.transfer = transfer;
	}
}
