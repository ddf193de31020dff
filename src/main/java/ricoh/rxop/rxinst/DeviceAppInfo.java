/*
 * Holds the identity and description of one device application, together with its type. The
 * getters give "" for null text. The debug and appendTo methods write labelled lines, and the
 * labels come from TEXT, which the static initializer unmasks once from two blocks of
 * length-prefixed entries.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

/**
 * An object that represents information about the Java® application installed on a device.
 */
final class DeviceAppInfo implements Debuggable {

	private String appName = null;
	private String appId = null;
	private String version = null;
	private String packagePath = null;
	private String entryPoint = null;
	private String vendor = null;
	private String description = null;
	private RicohJavaDeviceAppType type = null;
	private static final String[] TEXT;

	static {
		// Sized for the entries of both blocks; indexes up to 18 are read below.
		String[] texts = new String[19];
		// the texts are stored masked in two blocks of length-prefixed entries
		int count = decodeBlock("", 11, texts, 0);
		// The second block's entries continue from the index the first block stopped at.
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
			char[] chars = block.substring(pos, pos + length).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				// Each char is XORed with the mask for its position within the current entry,
				// counting from 0.
				chars[index] = (char) (chars[index] ^ maskFor(index));
			}
			target[count++] = new String(chars).intern();
			pos += length;
			if (pos >= block.length()) {
				return count;
			}
			// The char after each entry holds the length of the next one.
			length = block.charAt(pos);
			pos++;
		}
	}

	/**
	 * Same scheme as in the detail class but with other values; for example, index 9 gives 9 % 7 =
	 * 2 and so 98.
	 */
	private static int maskFor(int index) {
		switch (index % 7) {
			case 0:
				return 110;
			case 1:
				return 9;
			case 2:
				return 98;
			case 3:
				return 56;
			case 4:
				return 4;
			case 5:
				return 127;
			default:
				return 104;
		}
	}

	/**
	 * Callers must pass entryPoint last, after type, even though the field is declared earlier.
	 */
	DeviceAppInfo(final String appId,
			final String appName,
			final String version,
			final String packagePath,
			final String vendor,
			final String description,
			final RicohJavaDeviceAppType type,
			final String entryPoint) {
		this.appId = appId;
		this.appName = appName;
		this.version = version;
		this.packagePath = packagePath;
		this.vendor = vendor;
		this.description = description;
		this.type = type;
		this.entryPoint = entryPoint;
	}

	String getEntryPoint() {
		return entryPoint == null ? "" : entryPoint;
	}

	boolean isDefaultEntry() {
		// A null entry point gives false, since the call is made on the table entry.
		return TEXT[11].equals(entryPoint);
	}

	String getDescription() {
		return description == null ? "" : description;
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

	String getVendor() {
		return vendor == null ? "" : vendor;
	}

	RicohJavaDeviceAppType getType() {
		return type;
	}

	String getVersion() {
		return version == null ? "" : version;
	}

	boolean matches(final DeviceAppInfo otherInfo) {
		// Compares seven fields, with type compared by identity and entry point left out; appId,
		// appName, description, packagePath, vendor and version must be non-null on this object.
		return appId.equals(otherInfo.appId)
				&& appName.equals(otherInfo.appName)
				&& description.equals(otherInfo.description)
				&& packagePath.equals(otherInfo.packagePath)
				&& vendor.equals(otherInfo.vendor)
				&& type == otherInfo.type
				&& version.equals(otherInfo.version);
	}

	@Override
	public void debug(Logger logger) {
		if (logger == null) {
			return;
		}

		// Null fields appear as "null" in the output.
		logger.debug(TEXT[15]);
		logger.debug(TEXT[9] + appId);
		logger.debug(TEXT[2] + appName);
		logger.debug(TEXT[4] + version);
		logger.debug(TEXT[16] + packagePath);
		logger.debug(TEXT[14] + vendor);
		logger.debug(TEXT[12] + description);
		logger.debug(TEXT[17] + type);
		logger.debug(TEXT[13] + entryPoint);
	}

	void appendTo(StringBuffer buffer) {
		// Appends the header entry, then one labelled line per field, entry point last.
		buffer.append(TEXT[1]);
		buffer.append(TEXT[10] + appId + "\n");
		buffer.append(TEXT[0] + appName + "\n");
		buffer.append(TEXT[5] + version + "\n");
		buffer.append(TEXT[18] + packagePath + "\n");
		buffer.append(TEXT[7] + vendor + "\n");
		buffer.append(TEXT[6] + description + "\n");
		buffer.append(TEXT[8] + type + "\n");
		buffer.append(TEXT[3] + entryPoint + "\n");
	}

}
