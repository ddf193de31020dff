package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

class XmlResultInfo implements Debuggable {
    private int statusCode;
    private String label;
    private String description;
    private String details;
    private boolean valid;
    private Document document;
    private static String expectedKey;
    private static String tokenName;
    private static final String[] strings;

    XmlResultInfo(AppManifestSource source) throws XPathExpressionException {
        super();
        this.statusCode = -1;
        this.label = null;
        this.description = null;
        this.details = null;
        this.valid = true;
        this.document = null;
        this.statusCode = source.getStatusCode();
        this.label = source.getName();
        this.description = source.getMessage();
        this.details = source.getDetails();
        this.document = source.getDocument();
        Node node = (Node)XPathFactory.newInstance().newXPath().evaluate(strings[8], this.document, XPath.NODE);

        if(node != null) {
            this.valid = false;
        }
    }

    String getLabel() {
        int flag = RicohJavaDevice.flowFlag;
        XmlResultInfo self = this;
        if(flag == 0) {
            if(this.label == null) {
                return "";
            }

            self = this;
        }

        return self.label;
    }

    String getDescription() {
        XmlResultInfo self = this;
        int flag = RicohJavaDevice.flowFlag;
        if(flag == 0) {
            if(this.description == null) {
                return "";
            }

            self = this;
        }

        return self.description;
    }

    String getSummary() {
        XmlResultInfo self = this;
        int flag = RicohJavaDevice.flowFlag;
        if(flag == 0) {
            if(this.details == null) {
                return "";
            }

            self = this;
        }

        return self.details;
    }

    boolean isSuccess() {
        int flag = RicohJavaDevice.flowFlag;
        int status = this.statusCode;
        if(flag == 0) {
            status = status == 200 ? 1 : 0;
        }

        return (status & 1) != 0;
    }

    boolean isValid() {
        return this.valid;
    }

    int getStatusCode() {
        return this.statusCode;
    }

    Document getDocument() {
        return this.document;
    }

    @Override
    public void debug(Logger logger) {
        int flag = RicohJavaDevice.flowFlag;
        if(flag == 0) {
            if(logger == null) {
                return;
            }

            logger.info(strings[3]);
            logger.info(strings[7] + this.label);
            logger.debug(strings[6] + this.description);
            logger.debug(strings[2] + this.details);
            logger.info(strings[1] + this.statusCode);
        }

        logger.debug(strings[0] + this.valid);
    }

    static String resolve(String key) {
        String result = key;
        int flag = RicohJavaDevice.flowFlag;
        if(flag == 0) {
            if(key.equals(expectedKey)) {
                result = RicohAppXmlEntry.resolveToken(tokenName) + tokenName;
            } else {
                result = "";
            }
        }

        return result;
    }

    // Decodes the class's string table.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String encoded = "Bg|*#u{\0144ko&dx\013#4o\017Bg};1qa\021gm 4`.B\013Bgj*$d}\01644o\0230\"}:<q4\013)h \"hu\026.a!j";
        int encodedLength = "Bg|*#u{\0144ko&dx\013#4o\017Bg};1qa\021gm 4`.B\013Bgj*$d}\01644o\0230\"}:<q4\013)h \"hu\026.a!j".length();
        char chunkLength = '\u0012';
        int offset = -1;
        outer: while (true) {
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (limit <= position) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    expectedKey = strings[4];
                                    tokenName = strings[5];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "\011? \177b\"Sv?~a4%Sv?~a4%Sv?~a4%Sv?~a4%Sv?~a4\017Bgj*#ff\0137z&?k.B\011Bgb.2`xXg\001O";
                                    encodedLength = "\011? \177b\"Sv?~a4%Sv?~a4%Sv?~a4%Sv?~a4%Sv?~a4\017Bgj*#ff\0137z&?k.B\011Bgb.2`xXg\001O".length();
                                    chunkLength = '\u0005';
                                    offset = -1;
                                    break;
                            }
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char current = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 98;
                                break;
                            case 1:
                                mask = 71;
                                break;
                            case 2:
                                mask = 14;
                                break;
                            case 3:
                                mask = 79;
                                break;
                            case 4:
                                mask = 80;
                                break;
                            case 5:
                                mask = 5;
                                break;
                            default:
                                mask = 20;
                                break;
                        }
                        target[index] = (char) (current ^ mask);
                        position++;
                        if (limit != 0) {
                            ready = 1;
                            break;
                        }
                        target = buffer;
                        index = limit;
                    }
                }
            }
        }
    }
}
