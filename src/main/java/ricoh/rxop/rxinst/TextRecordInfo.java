/*
 * Parses a text-format response record into a key, a value and a trailing remainder, on top of
 * what AppConfigBase already holds, and offers a lookup against a static string table. The table
 * is built once in the static initializer, before any constructor or static method runs. It
 * supplies the log labels used by debug and the tag and value pair used by valueIfMatch.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.logging.log4j.Logger;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

final class TextRecordInfo extends AppConfigBase {
	private String remainder;
	private String key;
	private String value;

	/**
	 * Only records whose name FaultFormatter reports as text format are split; other records keep
	 * all three fields null, so the getters return empty strings.
	 */
	TextRecordInfo(XmlResponse xml) throws IOException, XPathExpressionException {
		super(xml);
		key = null;
		remainder = null;
		if (FaultFormatter.isTextFormat(xml.getName())) {
			int separator, scan;
			String message = getText();
			// The text is cut at two separators: the key comes before the first, the value lies
			// between the first and second, and the remainder is everything after the second. If
			// either separator is missing, construction fails with an IOException that carries the
			// whole message.
			if (message != null) {
				// Key
				separator = message.indexOf("");
				if (separator == -1) {
					throw new IOException(strings[0] + message);
				}
				key = message.substring(0, separator);
				// Moves past the separator character so the value search starts after it.
				scan = separator + 1;

				// Value
				separator = message.indexOf("", scan);
				if (separator == -1) {
					throw new IOException(strings[2] + message);
				}
				value = message.substring(scan, separator);
				scan = separator + 1;
				remainder = message.substring(scan, message.length());
			}
		}
	}

	/**
	 * The getters turn an unset field into an empty string, whereas debug logs the raw fields and
	 * so prints null for them.
	 */
	String getRemainder() {
		return remainder == null ? "" : remainder;
	}

	String getValue() {
		return value == null ? "" : value;
	}

	String getKey() {
		return key == null ? "" : key;
	}

	@Override
	public void debug(Logger out) {
		if (out == null) {
			return;
		}
		out.debug(strings[8]);
		out.trace(strings[4] + getRawData());
		out.debug(strings[3] + getCategory());
		out.debug(strings[9] + getType());
		out.debug(strings[5] + getLabel());
		out.debug(strings[10] + getStatus());
		out.debug(strings[1] + key);
		out.debug(strings[7] + value);
		out.debug(strings[11] + remainder);
	}

	/**
	 * Returns the default value only when the argument exactly and case-sensitively equals the
	 * expected tag; a null argument throws NullPointerException.
	 */
	static String valueIfMatch(final String match) {
		return match.equals(expectedTag) ? defaultValue : "";
	}

	private static String expectedTag;
	private static String defaultValue;

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[13];
		int count = 0;
		// The first chunk's length is fixed below. Each later chunk is introduced by one char
		// whose code gives its length, so offset starts at -1 and is moved past that char before
		// each substring.
		String packed = "UxANZHchr\021DMP7teALQ\021\007;7\012@F\013c\026UxAS^]6~7\022@OP1zc\016W\037X-;\010;7\011JLEy;\014;7\023DH\021'zc\000\037\037\011;7\015D]T/!7&*&P\024\016\000r*&P\024\016\000r*&P\024\016\000r*&P\024\016\000r*&P\024\016\000r*&P\011;7\027DSD&!7";
		int packedLength = packed.length();
		int chunkLength = 20;
		int offset = -1;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven chars by position within the chunk; for example,
				// index 9 gives 9 % 7 = 2 and mask 97.
				switch (index % 7) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 63;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 67;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// After the first packed string is used up, the second is loaded once and lastBlock
			// ends the loop after it. The decoded array must have room for every chunk of both
			// strings, or an ArrayIndexOutOfBoundsException aborts class loading.
			if (lastBlock) {
				break;
			}
			packed = "Or\031Q\037C&hg\016KLTy\010;7\025\\OTy;\012;7\022Q^E6h-A\015;7\023@RP*us\004W\005\021**&P\024\016\000r*&P\024\016\000r*&P\024\016\000r*&P\024\016\000r*&P\024\016\000r*&P\024\016\000r";
			packedLength = packed.length();
			chunkLength = 14;
			offset = -1;
			lastBlock = true;
		}
		strings = decoded;
		expectedTag = strings[12];
		defaultValue = strings[6];
	}
}
