/*
 * Reads a device name and version from an XML response document through XPath lookups, keeps the
 * response message as a path, and offers a tag-based prefix lookup. All XPath expressions and log
 * labels come from a string table that the static initializer decodes once, before the constructor
 * or prefixFor can run.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class XmlDeviceInfo extends AppConfigBase {

	/**
	 * These fields are package-visible and not final, so other classes in the package can
	 * overwrite them after construction.
	 */
	String name = "";
	String version = "";
	private String path;

	/**
	 * Text-format responses keep an empty name, version and path; only XML responses are queried.
	 */
	XmlDeviceInfo(final XmlResponse xml) throws XPathExpressionException {
		super(xml);
		path = "";
		if (!FaultFormatter.isTextFormat(xml.getName())) {
			Document document = getDocument();
			if (document != null) {
				// Each value is read in two steps: a document-level expression selects a base
				// node, then a second expression is evaluated relative to that node. If the base
				// node is absent, the field keeps its empty default.
				XPath xpath = XPathFactory.newInstance().newXPath();
				Node node = (Node) xpath.evaluate(strings[13], document,
						XPath.NODE);
				if (node != null) {
					name = xpath.evaluate(strings[8], node);
				}
				node = (Node) xpath.evaluate(strings[12], document,
						XPath.NODE);
				if (node != null) {
					version = xpath.evaluate(strings[10], node);
				}
			}
			// The path is taken from the response message even when no document was available.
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
		out.debug(strings[6]);
		out.trace(strings[3] + getRawData());
		out.debug(strings[4] + getCategory());
		out.debug(strings[11] + getType());
		out.debug(strings[7] + getLabel());
		out.debug(strings[9] + getStatus());
		out.debug(strings[1] + name);
		out.debug(strings[14] + version);
		out.debug(strings[0] + path);
	}

	/**
	 * Returns the mapped label followed by the seed string itself, but only when the tag exactly
	 * equals the expected key; a null tag throws NullPointerException.
	 */
	static String prefixFor(final String tag) {
		return tag.equals(
				expectedKey) ? AppLogFile.mapLabel(keySeed) + keySeed : "";
	}

	private static String expectedKey;
	private static String keySeed;

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[15];
		int count = 0;
		// Uses the same layout as the other tables: nine chars for the first chunk, then one
		// length char before each later chunk. Each char is XORed with a mask chosen by its index
		// modulo seven; for example, index 3 uses 115.
		String packed = "80\021\022\002|8%0\01180\017\022\033q8%0\034)!PBG%))!PBG%))!PBG%))!PBG%)\01580\023\022\0014|yd\000SK4\01180\011\034\005`8%0 )!PBG%))!PBG%))!PBG%))!PBG%))!PB\023\\u\027\032\025q8q~\007\034\004yyly\016\035L\01280\015\022\024qt8-A\0015\01380\022\007\027`mk0\\S\0015\01180\025\012\006q8%0";
		int packedLength = packed.length();
		int chunkLength = 9;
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
					mask = 24;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 118;
					break;
				case 5:
					mask = 20;
					break;
				default:
					mask = 24;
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
			// The short second packed string is processed once, then the loop ends; the fifteen
			// slots must hold every chunk from both strings.
			if (lastBlock) {
				break;
			}
			packed = "5=L^[95\0015\01480\027\026\004gqw~ANV";
			packedLength = packed.length();
			chunkLength = 7;
			offset = -1;
			lastBlock = true;
		}
		strings = decoded;
		expectedKey = strings[2];
		keySeed = strings[5];
	}
}
