/*
 * Parses a successful XML response into a list of DeviceAppDetail records and answers questions
 * about them by application name. A static initializer builds a 26-entry string table that
 * supplies the XPath expressions, the log prefixes and one key/value pair. The constructor selects
 * one node from the document, then walks a node set under it and evaluates per-application
 * expressions against each member. Missing text becomes an empty string, while state and priority
 * stay null. Every reader treats a null entry list as empty: getEntries, findEntry, containsEntry,
 * isEnabled, isHidden and debug.
 */
package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class AppInfoList extends XmlResultInfo {
	/**
	 * Raw list of DeviceAppDetail in node-set order; it stays null unless the constructor gets
	 * past both the success and the document checks.
	 */
	ArrayList entries;
	static {
		// decodes the string table: two encoded blocks, each split into length-prefixed chunks
		final String[] decoded = new String[26];
		// Next free slot in decoded; the two blocks together fill all 26 slots.
		int count = 0;
		String encoded = "l|]\030\0012\017?)TG\036\005\016vyDK\002\010F?\0012\231.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\WM.8\001\023\\W\0012\0012\0012\0012\0012\021^y@N\004\005\035k`_LM\012\025l}\012\0012\0012\011?)\\C\017\003\020%)\0012\0012\0012\0012\0012\0012\0012\005tm\036\022_\017?)CV\014\022\011l)SM\011\003F?";
		int encodedLength = encoded.length();
		// Only the first chunk's length is given here; each later length is read from the
		// character just before that chunk.
		int chunkLength = 4;
		// Starts at -1 because the loop pre-increments: the first chunk is 0..3, position 4 holds
		// the next length, and that chunk starts at 5.
		int offset = -1;
		boolean secondBlock = false;

		while (true) {
			++offset;
			final String chunk = encoded.substring(offset, offset + chunkLength);
			final char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int key;
				// The key cycles with period 7 over the position inside the current chunk and
				// restarts at 0 for each chunk; XOR with the same key reverses itself.
				switch (index % 7) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 34;
					break;
				case 4:
					key = 109;
					break;
				case 5:
					key = 102;
					break;
				default:
					key = 124;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			// After a chunk, the offset lands on the next length character if one remains;
			// otherwise the current block is exhausted.
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			// The second block ends the loop once its last chunk is decoded.
			if (secondBlock) {
				break;
			}
			// Switches to the second block with a first chunk of 11 and resets offset to -1 so the
			// same pre-increment rule applies.
			secondBlock = true;
			encoded = "2$\035\017@KQ2$\035\017\0012\0012";
			encodedLength = encoded.length();
			chunkLength = 11;
			offset = -1;
		}

		// Assigned exactly once, which the final field requires.
		strings = decoded;
		// Pair that lookup compares against and returns.
		lookupKey = decoded[21];
		lookupValue = decoded[4];
	}

	private static String lookupKey;
	private static String lookupValue;
	private static final String[] strings;

	AppInfoList(final XmlResponse response) throws XPathExpressionException {
		super(response);
		this.entries = null;

		// A failed response leaves entries null, so the readers report no applications.
		if (!response.isSuccess()) {
			return;
		}
		// Both the response's document and the base class's getDocument must be non-null before
		// parsing starts.
		if (response.getDocument() != null) {
			final Document doc = this.getDocument();
			if (doc == null) {
				return;
			}
			// Created before parsing, so a successful response with no application nodes gives an
			// empty list rather than null.
			this.entries = new ArrayList();
			final XPath xpath = XPathFactory.newInstance().newXPath();
			// Evaluated once; the per-application node set and all later expressions are relative
			// to nodes below it.
			final Node responseNode = (Node) xpath.evaluate(AppInfoList.strings[14], doc, XPath.NODE);
			final NodeList applications = (NodeList) xpath.evaluate(AppInfoList.strings[20], responseNode, XPath.NODESET);

			for (int i = 0; i < applications.getLength(); ++i) {
				final Node application = (Node) applications.item(i);
				final Node appIdNode = (Node) xpath.evaluate(AppInfoList.strings[23], application, XPath.NODE);
				// The id uses its own text expression (strings[17]); every other field uses
				// strings[5].
				final String appId = xpath.evaluate(AppInfoList.strings[17], appIdNode);
				final Node appNameNode = (Node) xpath.evaluate(AppInfoList.strings[15], application, XPath.NODE);
				final String appName = xpath.evaluate(AppInfoList.strings[5], appNameNode);
				final Node appSummaryNode = (Node) xpath.evaluate(AppInfoList.strings[18], application, XPath.NODE);
				String summary = xpath.evaluate(AppInfoList.strings[5], appSummaryNode);
				// Null text becomes "" so these string fields of the detail are never null.
				if (summary == null) {
					summary = "";
				}

				// Stays null when the node is absent or its text is null.
				RicohJavaDeviceAppState state = null;
				final Node stateNode = (Node) xpath.evaluate(AppInfoList.strings[7], application, XPath.NODE);
				if (stateNode != null) {
					final String stateValue = xpath.evaluate(AppInfoList.strings[5], stateNode);
					if (stateValue != null) {
						state = RicohJavaDeviceAppState.fromValue(stateValue);
					}
				}

				final Node classNode = (Node) xpath.evaluate(AppInfoList.strings[19], application, XPath.NODE);
				String appClass = xpath.evaluate(AppInfoList.strings[5], classNode);
				if (appClass == null) {
					appClass = "";
				}

				final Node deviceVersionNode = (Node) xpath.evaluate(AppInfoList.strings[24], application, XPath.NODE);
				String deviceVersion = xpath.evaluate(AppInfoList.strings[5], deviceVersionNode);
				if (deviceVersion == null) {
					deviceVersion = "";
				}

				RicohJavaDeviceAppPriority appPriority = null;
				final Node priorityNode = (Node) xpath.evaluate(AppInfoList.strings[1], application, XPath.NODE);
				if (priorityNode != null) {
					final String priority = xpath.evaluate(AppInfoList.strings[5], priorityNode);
					if (priority != null) {
						appPriority = RicohJavaDeviceAppPriority.fromValue(priority);
					}
				}

				final Node appBootParamNode = (Node) xpath.evaluate(AppInfoList.strings[3], application, XPath.NODE);
				String appBootParam = xpath.evaluate(AppInfoList.strings[5], appBootParamNode);
				if (appBootParam == null) {
					appBootParam = "";
				}

				final Node appBootOptionNode = (Node) xpath.evaluate(AppInfoList.strings[8], application, XPath.NODE);
				String appBootOption = xpath.evaluate(AppInfoList.strings[5], appBootOptionNode);
				if (appBootOption == null) {
					appBootOption = "";
				}

				final Node appBootModeNode = (Node) xpath.evaluate(AppInfoList.strings[6], application, XPath.NODE);
				String appBootMode = xpath.evaluate(AppInfoList.strings[5], appBootModeNode);
				if (appBootMode == null) {
					appBootMode = "";
				}

				final Node execPathNode = (Node) xpath.evaluate(AppInfoList.strings[16], application, XPath.NODE);
				String execPath = xpath.evaluate(AppInfoList.strings[5], execPathNode);
				if (execPath == null) {
					execPath = "";
				}

				final Node execTypeNode = (Node) xpath.evaluate(AppInfoList.strings[11], application, XPath.NODE);
				// For exec type and the three fields after it, the node is checked first, and an
				// absent node also yields "".
				String execType = "";
				if (execTypeNode != null) {
					execType = xpath.evaluate(AppInfoList.strings[5], execTypeNode);
					if (execType == null) {
						execType = "";
					}
				}

				final Node execOptionNode = (Node) xpath.evaluate(AppInfoList.strings[25], application, XPath.NODE);
				String execOption = "";
				if (execOptionNode != null) {
					execOption = xpath.evaluate(AppInfoList.strings[5], execOptionNode);
					if (execOption == null) {
						execOption = "";
					}
				}

				final Node extraParamNode = (Node) xpath.evaluate(AppInfoList.strings[9], application, XPath.NODE);
				String extraParam = "";
				if (extraParamNode != null) {
					extraParam = xpath.evaluate(AppInfoList.strings[5], extraParamNode);
					if (extraParam == null) {
						extraParam = "";
					}
				}

				final Node extraOptionNode = (Node) xpath.evaluate(AppInfoList.strings[12], application, XPath.NODE);
				String extraOption = "";
				if (extraOptionNode != null) {
					extraOption = xpath.evaluate(AppInfoList.strings[5], extraOptionNode);
					if (extraOption == null) {
						extraOption = "";
					}
				}

				// The argument order differs from the reading order: execOption is passed fifth,
				// right after deviceVersion.
				final DeviceAppDetail detail = new DeviceAppDetail(appName, appId, appClass, deviceVersion, execOption, summary, state, appPriority, appBootParam, appBootOption, appBootMode, execPath, execType, extraParam, extraOption);
				this.entries.add(detail);
			}
		}
	}

	/**
	 * Builds a new array on each call; with a null list it returns a zero-length array.
	 */
	DeviceAppDetail[] getEntries() {
		if (this.entries == null) {
			return new DeviceAppDetail[0];
		}
		final DeviceAppDetail[] apps = new DeviceAppDetail[this.entries.size()];
		for (int i = 0; i < this.entries.size(); i++) {
			apps[i] = (DeviceAppDetail) this.entries.get(i);
		}
		return apps;
	}

	/**
	 * Linear scan returning the first entry whose name equals appName exactly; with a non-null
	 * list, a null appName throws NullPointerException.
	 */
	DeviceAppDetail findEntry(final String appName) {
		if (this.entries == null) {
			return null;
		}
		final Iterator iter = this.entries.iterator();
		while (iter.hasNext()) {
			final DeviceAppDetail data = (DeviceAppDetail) iter.next();
			if (appName.equals(data.getAppName())) {
				return data;
			}
		}
		return null;
	}

	/**
	 * Same test as findEntry(appName) != null, with the loop stopping at the first match.
	 */
	boolean containsEntry(final String appName) {
		if (this.entries == null) {
			return false;
		}
		boolean found = false;
		for (final Object entry : this.entries) {
			final DeviceAppDetail detail = (DeviceAppDetail) entry;
			if (appName.equals(detail.getAppName())) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * An unknown name counts as not enabled; otherwise the entry's isActive decides.
	 */
	boolean isEnabled(final String appName) {
		final DeviceAppDetail detail = this.findEntry(appName);
		if (detail == null) {
			return false;
		}
		return detail.isActive();
	}

	/**
	 * An unknown name counts as not hidden; otherwise the entry's isInactive decides.
	 */
	boolean isHidden(final String appName) {
		final DeviceAppDetail detail = this.findEntry(appName);
		if (detail == null) {
			return false;
		}
		return detail.isInactive();
	}

	@Override
	public void debug(final Logger logger) {
		if (logger == null) {
			return;
		}
		logger.debug(AppInfoList.strings[10]);
		logger.trace(AppInfoList.strings[13] + this.getLabel());
		logger.debug(AppInfoList.strings[2] + this.getDescription());
		logger.debug(AppInfoList.strings[0] + this.getSummary());
		logger.debug(AppInfoList.strings[22] + this.getStatusCode());
		if (this.entries == null) {
			return;
		}
		for (final Object entry : this.entries) {
			((DeviceAppDetail) entry).debug(logger);
		}
	}

	/**
	 * Returns lookupValue only for an exact match of lookupKey and "" for any other key; a null
	 * key throws NullPointerException.
	 */
	static String lookup(final String key) {
		return key.equals(AppInfoList.lookupKey) ? AppInfoList.lookupValue : "";
	}
}
