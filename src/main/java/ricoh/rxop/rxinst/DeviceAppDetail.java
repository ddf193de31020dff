/*
 * Holds the details of one installed device application, including its run state and priority, and
 * offers three views of them. The getters turn null text into "", the state and priority tests
 * compare enum constants, and debug and appendTo write labelled lines. Each label is read from
 * TEXT, which the static initializer builds once by unmasking two blocks of entries before any
 * instance can use it.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

/**
 * An object that represents information about the Java® application installed on a device.
 */
final class DeviceAppDetail implements Debuggable {

	private String appName = null;
	private String appId = null;
	private String version = null;
	private String packagePath = null;
	private String entryPoint = null;
	private String vendor = null;
	private RicohJavaDeviceAppState state = null;
	private RicohJavaDeviceAppPriority priority = null;
	private String label = null;
	private String category = null;
	private String group = null;
	private String owner = null;
	private String launchUri = null;
	private String extra = null;
	private String checksum = null;
	/**
	 * Label table read only by index; the indexes used below run up to 28, so the order of entries
	 * set by the blocks decides which label each line gets.
	 */
	private static final String[] TEXT;

	static {
		// Must hold every entry of both blocks, or decodeBlock writes past the end and class
		// initialization fails.
		String[] texts = new String[29];
		// the texts are stored masked in two blocks of length-prefixed entries
		int count = decodeBlock("", 7, texts, 0);
		// Starts at the count the first block returned, so the second block's entries follow
		// straight after the first block's in the table.
		decodeBlock("", 6, texts, count);
		TEXT = texts;
	}

	/**
	 * Unmasks the entries of one block into {@code target}, starting at {@code start}.
	 * Every entry after the first is preceded by a char holding its length.
	 */
	private static int decodeBlock(String block, int firstLength, String[] target, int start) {
		int count = start;
		int length = firstLength;
		int pos = 0;
		while (true) {
			// For example, with firstLength 7 the first entry is chars 0 to 6, char 7 holds the
			// next length n, and that entry spans chars 8 to 7+n.
			char[] chars = block.substring(pos, pos + length).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				// The mask index is the position within the entry, so it restarts at 0 for each
				// entry and not at the block offset.
				chars[index] = (char) (chars[index] ^ maskFor(index));
			}
			target[count++] = new String(chars).intern();
			pos += length;
			// The block ends exactly after an entry, so no length char follows the last one.
			if (pos >= block.length()) {
				return count;
			}
			length = block.charAt(pos);
			pos++;
		}
	}

	/**
	 * Repeating seven-value XOR mask; for example, index 9 gives 9 % 7 = 2 and so 8. XOR with the
	 * same value undoes itself.
	 */
	private static int maskFor(int index) {
		switch (index % 7) {
			case 0:
				return 118;
			case 1:
				return 107;
			case 2:
				return 8;
			case 3:
				return 11;
			case 4:
				return 35;
			case 5:
				return 49;
			default:
				return 121;
		}
	}

	/**
	 * Stores each argument as given, null included; the getters, and not this constructor, replace
	 * null with "".
	 */
	DeviceAppDetail(final String appId, final String appName, final String version,
			final String packagePath, final String entryPoint,
			final String vendor, final RicohJavaDeviceAppState state,
			final RicohJavaDeviceAppPriority priority, final String label,
			final String category, final String group, final String owner,
			final String launchUri, final String extra, final String checksum) {
		this.appId = appId;
		this.appName = appName;
		this.version = version;
		this.packagePath = packagePath;
		this.entryPoint = entryPoint;
		this.vendor = vendor;
		this.state = state;
		this.priority = priority;
		this.label = label;
		this.category = category;
		this.group = group;
		this.owner = owner;
		this.launchUri = launchUri;
		this.extra = extra;
		this.checksum = checksum;
	}

	String getEntryPoint() {
		// Like the other String getters, returns "" for a null field, so callers never see null
		// text.
		return entryPoint == null ? "" : entryPoint;
	}

	boolean isDefaultEntry() {
		// Compares a fixed table entry against the raw field, so a null entry point gives false
		// instead of throwing.
		return TEXT[26].equals(entryPoint);
	}

	String getAppId() {
		return appId == null ? "" : appId;
	}

	String getPackagePath() {
		return packagePath == null ? "" : packagePath;
	}

	String getAppName() {
		return appName == null ? "" : appName;
	}

	String getVersion() {
		return version == null ? "" : version;
	}

	String getVendor() {
		return vendor == null ? "" : vendor;
	}

	String getLaunchUri() {
		return launchUri == null ? "" : launchUri;
	}

	String getCategory() {
		return category == null ? "" : category;
	}

	String getLabel() {
		return label == null ? "" : label;
	}

	String getChecksum() {
		return checksum == null ? "" : checksum;
	}

	RicohJavaDeviceAppPriority getPriority() {
		// Unlike the String getters, this may return null.
		return priority;
	}

	boolean isEnabled() {
		return (RicohJavaDeviceAppPriority.ENABLE == priority);
	}

	RicohJavaDeviceAppState getState() {
		return state;
	}

	boolean isActive() {
		return (RicohJavaDeviceAppState.ACTIVE == state);
	}

	boolean isPaused() {
		return (RicohJavaDeviceAppState.PAUSE == state);
	}

	boolean isInactive() {
		return (RicohJavaDeviceAppState.INACTIVE == state);
	}

	String getGroup() {
		return group == null ? "" : group;
	}

	String getDescription() {
		// Returns the label field, since this class keeps no separate description.
		return label == null ? "" : label;
	}

	boolean matches(final DeviceAppDetail otherDetail) {
		// The four compared fields of this object must be non-null because equals is called on
		// them directly; nulls in otherDetail only make the result false.
		return appId.equals(otherDetail.appId)
				&& appName.equals(otherDetail.appName)
				&& packagePath.equals(otherDetail.packagePath)
				&& version.equals(otherDetail.version);
	}

	@Override
	public void debug(Logger logger) {
		if (logger == null) {
			return;
		}

		logger.debug(TEXT[20]);
		// Concatenation prints null fields as "null", not the "" the getters give.
		logger.debug(TEXT[24] + appId);
		logger.debug(TEXT[8] + appName);
		logger.debug(TEXT[7] + version);
		logger.debug(TEXT[3] + packagePath);
		logger.debug(TEXT[19] + entryPoint);
		logger.debug(TEXT[25] + vendor);
		logger.debug(TEXT[22] + state);
		logger.debug(TEXT[10] + priority);
		logger.debug(TEXT[9] + label);
		logger.debug(TEXT[0] + category);
		logger.debug(TEXT[14] + group);
		logger.debug(TEXT[11] + owner);
		logger.debug(TEXT[6] + launchUri);
	}

	void appendTo(StringBuffer buffer) {
		// Writes the same fields as debug, but ends each value with a newline and uses a different
		// set of labels.
		buffer.append(TEXT[21]);
		buffer.append(TEXT[12] + appId + "\n");
		buffer.append(TEXT[13] + appName + "\n");
		buffer.append(TEXT[16] + version + "\n");
		buffer.append(TEXT[27] + packagePath + "\n");
		buffer.append(TEXT[23] + entryPoint + "\n");
		buffer.append(TEXT[17] + vendor + "\n");
		buffer.append(TEXT[15] + state + "\n");
		buffer.append(TEXT[18] + priority + "\n");
		buffer.append(TEXT[2] + label + "\n");
		buffer.append(TEXT[5] + category + "\n");
		buffer.append(TEXT[28] + group + "\n");
		buffer.append(TEXT[4] + owner + "\n");
		buffer.append(TEXT[1] + launchUri + "\n");
	}

}
