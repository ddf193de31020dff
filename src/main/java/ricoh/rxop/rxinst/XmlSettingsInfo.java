/*
 * Reads a settings name and version from an XML response by XPath and records the response message
 * as its path, the same way the device record does but with its own decoded string table.
 * Text-format responses leave all three fields empty. prefixFor pairs a decoded prefix with its
 * CryptoUtil encoding when a tag matches.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class XmlSettingsInfo extends AppConfigBase {
	private String name;
	private String version;
	private String path;

	/**
	 * All fields start empty, so the getters never return null whichever branch runs.
	 */
	XmlSettingsInfo(final XmlResponse xml) throws XPathExpressionException {
		super(xml);
		name = "";
		version = "";
		path = "";
		if (!FaultFormatter.isTextFormat(xml.getName())) {
			Document document = getDocument();
			if (document != null) {
				XPath xpath = XPathFactory.newInstance().newXPath();
				// The name and the version each need their base node first; the inner expression
				// is evaluated relative to that node, and a missing node leaves the field empty.
				Node baseNode = (Node) xpath.evaluate(strings[11], document,
						XPath.NODE);
				if (baseNode != null) {
					name = xpath.evaluate(strings[8], baseNode);
				}
				baseNode = (Node) xpath.evaluate(strings[9], document,
						XPath.NODE);
				if (baseNode != null) {
					version = xpath.evaluate(strings[3], baseNode);
				}
			}
			// This is set outside the document check, so an XML response with no parsed document
			// still gets its message as the path.
			path = xml.getMessage();
		}
	}

	String getName() {
		return name;
	}

	String getVersion() {
		return version;
	}

	String getPath() {
		return path;
	}

	@Override
	public void debug(Logger out) {
		if (out == null) {
			return;
		}
		out.debug(strings[2]);
		out.trace(strings[0] + getRawData());
		out.debug(strings[12] + getCategory());
		out.debug(strings[7] + getType());
		out.debug(strings[10] + getLabel());
		out.debug(strings[1] + getStatus());
		out.debug(strings[14] + name);
		out.debug(strings[4] + version);
		out.debug(strings[5] + path);
	}

	/**
	 * Builds the prefix followed by CryptoUtil.encode of that same prefix, but only on an exact
	 * match with the expected key; a null tag throws NullPointerException.
	 */
	static String prefixFor(final String tag) {
		return tag.equals(
				expectedKey) ? prefix + CryptoUtil.encode(prefix) : "";
	}

	private static String expectedKey;
	private static String prefix;

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[15];
		int count = 0;
		// The first chunk is five chars long. After it, each chunk's length is the code of the
		// char just before it, and each char is XORed with a mask picked by index modulo seven;
		// for example, index 8 gives 8 % 7 = 1 and mask 68.
		String packed = "Q%\0017\001\012\003d\005y@\030NP~V\025p!\002yH\002\\Pd\037cG\003IN%\002dN\002\001\001\016\013\003d\000hS\037RL*L-\010\003d\006lU\004\001\003\005H X=\020\010\003d\002tQ\011\001\003\001\016\001\016\011\003d\032lC\011W\031d\001\016\010\003d\036bR\030\001\003";
		int packedLength = packed.length();
		int chunkLength = 5;
		int offset = -1;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 13;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 108;
					break;
				default:
					mask = 59;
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
			if (lastBlock) {
				break;
			}
			// The second packed string starts with a 39-char chunk and then follows the same
			// length-prefixed layout; with lastBlock set, using it up ends the loop.
			packed = "\022uG<\020]\012\022uG<\020]\012\022uG<\020]\012\022uG<\020]\012\022uG<\020]\012\022uG<\010\003d\030lL\011\001\003";
			packedLength = packed.length();
			chunkLength = 39;
			offset = -1;
			lastBlock = true;
		}
		// expectedKey and prefix are assigned from the table only once it is complete, so
		// prefixFor depends on class initialization having finished.
		strings = decoded;
		expectedKey = strings[6];
		prefix = strings[13];
	}
}
