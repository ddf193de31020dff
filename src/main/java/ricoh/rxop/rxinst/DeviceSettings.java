/*
 * Reads device settings out of a successful XML response into string fields, logs them for
 * debugging, and maps a key through resolveKey. The constructor first lets XmlResultInfo take the
 * response and then, if the response passes its checks, runs an XPath lookup pair per field
 * against getDocument(). Every XPath expression, log prefix and the two static key values come
 * from the strings table that the static block fills once at class load. The getters hand back the
 * raw text, so callers parse numbers or flags themselves.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/**
 * Holds the setting values read from an XML response document.
 */
final class DeviceSettings extends XmlResultInfo {
    /**
     * Each of these twelve fields stays null unless the success check passes and a document
     * exists; otherwise it holds the string value found by XPath, which may be empty.
     */
    private String address;
    private String userName;
    private String password;
    private String domain;
    private String protocol;
    private String timeout;
    private String encoding;
    private String path;
    private String mode;
    private String schedule;
    private String retryCount;
    private String enabled;
    /**
     * Set from strings[6] and strings[17] at the end of the static block, so they are ready before
     * any call to resolveKey.
     */
    private static String defaultKey;
    private static String keyPrefix;

    DeviceSettings(XmlResponse xmlResponse) throws XPathExpressionException {
        super(xmlResponse);

        // With controlFlag nonzero, success alone is enough; with controlFlag zero, the response
        // must also pass isVersionOk, or every field stays null.
        if (RicohJavaDevice.controlFlag != 0 ? xmlResponse.isSuccess() : xmlResponse.isSuccess() && xmlResponse.isVersionOk()) {
            Document doc = getDocument();

            if (doc != null) {
                XPath xpath = XPathFactory.newInstance().newXPath();
                // The NODE evaluation picks a section of the document, and the second call reads
                // the string value of a relative expression under it; every pair below follows
                // this pattern.
                Node node = (Node)xpath.evaluate(strings[11], doc, XPath.NODE);
                // Address is the only field read with strings[18]; the other eleven fields share
                // the relative expression strings[8].
                this.address = xpath.evaluate(strings[18], node);
                node = (Node)xpath.evaluate(strings[31], doc, XPath.NODE);
                this.userName = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[20], doc, XPath.NODE);
                this.password = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[16], doc, XPath.NODE);
                this.domain = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[21], doc, XPath.NODE);
                this.protocol = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[23], doc, XPath.NODE);
                this.timeout = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[24], doc, XPath.NODE);
                this.encoding = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[2], doc, XPath.NODE);
                this.path = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[26], doc, XPath.NODE);
                this.mode = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[4], doc, XPath.NODE);
                this.schedule = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[14], doc, XPath.NODE);
                this.retryCount = xpath.evaluate(strings[8], node);
                node = (Node)xpath.evaluate(strings[7], doc, XPath.NODE);
                this.enabled = xpath.evaluate(strings[8], node);
            }
        }
    }

    @Override
    public void debug(Logger logger) {
        // The full dump, with the header, label at trace level, description, summary and each
        // setting, is written only when controlFlag is zero.
        if (RicohJavaDevice.controlFlag == 0) {
            if (logger == null) {
                return;
            }
            logger.debug(strings[5]);
            logger.trace(strings[25] + this.getLabel());
            logger.debug(strings[0] + this.getDescription());
            logger.debug(strings[22] + this.getSummary());
            logger.debug(strings[10] + address);
            logger.debug(strings[19] + userName);
            // The password is never written; a set value shows as asterisks and an unset one as
            // null.
            logger.debug(strings[30] + (password == null ? null : "********"));
            logger.debug(strings[13] + domain);
            logger.debug(strings[15] + protocol);
            logger.debug(strings[27] + timeout);
            logger.debug(strings[3] + this.encoding);
            logger.debug(strings[12] + this.path);
            logger.debug(strings[28] + this.mode);
            logger.debug(strings[1] + this.schedule);
            logger.debug(strings[29] + this.retryCount);
        }
        // The enabled value is logged whatever controlFlag holds.
        logger.debug(strings[9] + this.enabled);
    }

    String getAddress() { return address; }
    String getUserName() { return userName; }
    String getPassword() { return password; }
    String getDomain() { return domain; }
    String getProtocol() { return protocol; }
    String getTimeout() { return timeout; }
    String getEncoding() { return encoding; }
    String getPath() { return path; }
    String getSchedule() { return schedule; }
    String getMode() { return mode; }
    String getEnabled() { return enabled; }
    String getRetryCount() { return retryCount; }
    /**
     * When controlFlag is nonzero, the key comes back unchanged. Otherwise a key equal to
     * defaultKey yields keyPrefix joined to TextCodec.decode(keyPrefix), and any other key yields
     * an empty string. A null key throws NullPointerException on the equals call in that branch.
     */
    static String resolveKey(String key) {
        String committedKey = key;
        if(RicohJavaDevice.controlFlag == 0) {
            committedKey = key.equals(defaultKey) ? (keyPrefix + TextCodec.decode(keyPrefix)) : "";
        }
        return committedKey;
    }

    /**
     * Indexes into this table are fixed across the class, so a change to either encoded text moves
     * every lookup that follows it.
     */
    private static final String[] strings;

    // Decodes the string table: length-prefixed parts, each XOR-ed with a 7-value key
    static {
        boolean secondPart = false;
        int count = 0;
        // There are 32 slots, one per decoded segment; more segments would overflow the array.
        String[] buffer = new String[32];
        String encoded = "\006\005)\022\011]\014B@)\022[\030u\027\014?K\023\001O\014B@?\037P\022u\013\016=K\023\001O\020&\005,\030P\0301\021\005.\005Z\023v\021Z\005\011\030tA\002\001O\001O\013B@?\037R\037}\007\004`Q\013B@;\025W\017t\021\023`Q\001O\010B@*\020G\025+B\012B@>\036^\034x\014Zz\001O\014B@*\003\\\011~\001\0176K\023\001O";
        // Starting at -1 lets the increment at the loop top land on 0 for the first segment and,
        // on later passes, step over the length character just read.
        int offset = -1;
        // The first segment of each encoded string has no length prefix, so its length is given
        // here.
        char delimiter = 6;
        while (true) {
            offset += 1;
            char[] decoded = encoded.substring(offset, offset + delimiter).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with the position inside the segment, restarting at each
                // segment; for example, index 9 gives 9 % 7 = 2 and mask 90.
                switch (index % 7) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 113;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 125;
                    break;
                default:
                    mask = 17;
                    break;
                }
                decoded[index] = (char) (decoded[index] ^ mask);
                index++;
            } while (index < decoded.length);
            buffer[count++] = new String(decoded).intern();
            offset += delimiter;
            // The character after a segment holds the next segment's length; reaching the end
            // moves on to the second encoded string, or stops once that has been done.
            if (offset < encoded.length()) {
                delimiter = encoded.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "SQk@\002L SQk@\002L SQ\001O\015B@/\002V\0171\014\0017\024\011]\001O\001O\013B@)\004^\020p\020\031`Q\001O\001O\011B@6\020Q\030}X@\001O\013B@.\030^\030~\027\024`Q\010B@7\036W\030+B\017B@(\024G\017hB\0035\004]\011+B\014B@*\020@\016f\015\022>K\023\001O";
            delimiter = 16;
            offset = -1;
            secondPart = true;
        }
        strings = buffer;
        // This must follow the assignment above, since both values are read from the finished
        // table.
        defaultKey = strings[6];
        keyPrefix = strings[17];
    }
}
