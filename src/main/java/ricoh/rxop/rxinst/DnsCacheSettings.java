/*
 * Reads two DNS cache values from a successful XML response and logs them. The constructor passes
 * the response to XmlResultInfo, then fetches a section node and a relative value for each field
 * by XPath, with expressions from the strings table built in the static block. Each getter returns
 * the stored text unchanged.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/**
 * Holds the DNS cache settings read from an XML response document.
 */
final class DnsCacheSettings extends XmlResultInfo {
    /**
     * Both fields remain null unless the response passes the success check and a document exists.
     */
    private String dnsCacheRefresh;
    private String dnsCacheInterval;

    DnsCacheSettings(XmlResponse xmlResponse) throws XPathExpressionException {
        super(xmlResponse);

        // The version check applies only when controlFlag is zero, matching the other result
        // classes.
        if (RicohJavaDevice.controlFlag != 0 ? xmlResponse.isSuccess() : xmlResponse.isSuccess() && xmlResponse.isVersionOk()) {
            Document doc = getDocument();

            if (doc != null) {
                XPath xpath = XPathFactory.newInstance().newXPath();
                // The refresh value is read with strings[9] relative to the node from strings[8],
                // and the interval value below uses the pair strings[6] and strings[1].
                Node node = (Node)xpath.evaluate(strings[8], doc, XPath.NODE);
                this.dnsCacheRefresh = xpath.evaluate(strings[9], node);
                node = (Node)xpath.evaluate(strings[6], doc, XPath.NODE);
                this.dnsCacheInterval = xpath.evaluate(strings[1], node);
            }
        }
    }

    @Override
    public void debug(Logger logger) {
        // Header, label, description, summary and refresh value are logged only when controlFlag
        // is zero.
        if (RicohJavaDevice.controlFlag == 0) {
            if (logger == null) {
                return;
            }
            logger.debug(strings[7]);
            logger.trace(strings[0] + this.getLabel());
            logger.debug(strings[3] + this.getDescription());
            logger.debug(strings[4] + this.getSummary());
            logger.debug(strings[2] + this.dnsCacheRefresh);
        }
        // The interval is logged whatever controlFlag holds.
        logger.debug(strings[5] + this.dnsCacheInterval);
    }

    public String getIsDNSCacheRefresh() {
        return dnsCacheRefresh;
    }

    public String getDNSCacheInterval() {
        return dnsCacheInterval;
    }

    /**
     * The table holds ten entries used as XPath expressions and log prefixes; its indexes are
     * fixed.
     */
    private static final String[] strings;

    // Decodes the string table: length-prefixed parts, each XOR-ed with a 7-value key
    static {
        boolean secondPart = false;
        int count = 0;
        String[] buffer = new String[10];
        String encoded = "";
        int offset = -1;
        // This is the length of the first segment, since only later segments carry a length
        // prefix.
        char delimiter = 5;
        while (true) {
            offset += 1;
            char[] decoded = encoded.substring(offset, offset + delimiter).toCharArray();
            int index = 0;
            do {
                int mask;
                // The seven masks cycle with the index inside each segment; index 8 gives 8 % 7 =
                // 1 and mask 16.
                switch (index % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 34;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 12;
                    break;
                default:
                    mask = 125;
                    break;
                }
                decoded[index] = (char) (decoded[index] ^ mask);
                index++;
            } while (index < decoded.length);
            buffer[count++] = new String(decoded).intern();
            offset += delimiter;
            // Any remaining text means the current character is the next segment's length.
            if (offset < encoded.length()) {
                delimiter = encoded.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            // The second encoded string starts with a first segment of fourteen characters.
            delimiter = 14;
            offset = -1;
            secondPart = true;
        }
        strings = buffer;
    }
}
