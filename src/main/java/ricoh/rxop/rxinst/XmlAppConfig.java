/*
 * Turns an XML device response into a set of device, panel, media and application fields, using
 * one XPath instance for every lookup and a static table of expression and label strings built
 * once at class load. The constructor finds the device node, reads media from it when present,
 * reads the title, then reads either a standard application block or an Xlet block, choosing by
 * the kind field. After construction, the application list can be queried by name, version or id
 * and changed through addApps, clearApps and removeAppsOfType. Media queries go through
 * getMediaList, which stands in an empty list when nothing was parsed.
 */
package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxcommon.PanelType;
import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class XmlAppConfig extends AppConfigBase {
    private final String vendorId;
    private final String appCategory;
    private final String launchUrl;
    private final String configPath;
    
    /**
     * Starts as table entry 30, so the constructor calls parseApps unless the device lookup fails
     * and kind is overwritten with entry 20.
     */
    private String kind = stringTable[30];
    private String deviceName = "";
    private String panelCode = "";
    private String panelName = "";
    private PanelType panelType = PanelType.PANEL_UNKNOWN;
    /**
     * Stays null until the first media node is parsed; readers use getMediaList so they never see
     * null.
     */
    private ArrayList mediaList = null;
    private String title = "";
    private String iconUrl = "";
    private String fallbackIconUrl = "";
    private String mediaName = "";
    private String appVersion = "";
    private String mainClass = "";
    private String installPath = "";
    private String bundleName = "";
    private String bundleVersion = "";
    private String mainUrl = "";
    private String description = "";
    /**
     * Null means no applications. Each writer creates the list lazily and appends to it, and
     * clearApps resets it to null.
     */
    private ArrayList appList = null;

    /**
     * Set only when the response name is non-null and valid; the private parse methods run only
     * after it is assigned.
     */
    private XPath xpath = null;

    /**
     * If the response name is null or fails FaultFormatter.isValid, nothing is parsed, every field
     * keeps its default, and no exception is thrown. A valid name with a null document throws
     * RxDeviceException instead.
     */
    XmlAppConfig(XmlResponse xmlResponse) throws XPathExpressionException, RxDeviceException {
        super(xmlResponse);
        this.vendorId = stringTable[43];
        this.appCategory = stringTable[50];
        this.launchUrl = stringTable[67];
        this.configPath = stringTable[65];
        if (xmlResponse.getName() != null) {
            if (FaultFormatter.isValid(xmlResponse.getName())) {
                Document document = getDocument();
                this.xpath = XPathFactory.newInstance().newXPath();
                if (document != null) {
                    // Whether this node is found decides two things: whether media are read, and,
                    // through kind, which application block is parsed below.
                    Node deviceNode = (Node) this.xpath.evaluate(stringTable[36], document, XPath.NODE);
                    if (deviceNode == null) {
                        this.kind = stringTable[20];
                    } else {
                        parseMedia(deviceNode);
                    }
                    // The title is read whatever the device lookup returned.
                    parseTitle((Node) this.xpath.evaluate(stringTable[26], document, XPath.NODE));
                    if (stringTable[30].equals(this.kind)) {
                        parseApps((Node) this.xpath.evaluate(stringTable[33], document, XPath.NODE));
                    } else {
                        parseXletApps((Node) this.xpath.evaluate(stringTable[59], document, XPath.NODE));
                    }
                    // Returning here is what keeps a successful parse from reaching the throw
                    // below, which is reached only when the document is null.
                    return;
                }
                throw new RxDeviceException(RicohJavaDevice.formatMessage(stringTable[55]), getTarget(), stringTable[29]);
            }
        }
    }

    /**
     * Reads the device name, the panel code converted to upper case, the panel name, and the panel
     * type. A null panel name becomes "", and a null type string leaves PANEL_UNKNOWN in place.
     */
    private void parseMedia(Node deviceNode) throws XPathExpressionException {
        this.deviceName = this.xpath.evaluate(stringTable[6], deviceNode);
        this.panelCode = this.xpath.evaluate(stringTable[58], deviceNode).toUpperCase();
        this.panelName = this.xpath.evaluate(stringTable[64], deviceNode);
        if (this.panelName == null) {
            this.panelName = "";
        }
        String typeString = this.xpath.evaluate(stringTable[18], deviceNode);
        if (typeString != null) {
            this.panelType = PanelType.getPanelType(typeString);
        }
        // Each matching node becomes one RicohJavaDeviceMedia, appended in document order to any
        // media already in the list.
        NodeList mediaNodeList = (NodeList) this.xpath.evaluate(stringTable[19], deviceNode, XPath.NODESET);
        for (int i = 0; i < mediaNodeList.getLength(); i++) {
            Node mediaNode = (Node) mediaNodeList.item(i);
            String mediaName = this.xpath.evaluate(stringTable[27], mediaNode);
            String mediaFreeSpace = this.xpath.evaluate(stringTable[42], mediaNode);
            String mediaMount = this.xpath.evaluate(stringTable[66], mediaNode);
            RicohJavaDeviceMedia deviceMedia = new RicohJavaDeviceMedia(mediaName, mediaFreeSpace, mediaMount);
            if (this.mediaList == null) {
                this.mediaList = new ArrayList();
            }
            this.mediaList.add(deviceMedia);
        }
    }

    private void parseTitle(Node titleNode) throws XPathExpressionException {
        this.title = this.xpath.evaluate(stringTable[16], titleNode);
    }

    /**
     * Fills the application-level strings; the icon and fallback icon URLs are turned from null
     * into "". Each application node then becomes a DeviceAppInfo whose type comes from
     * RicohJavaDeviceAppType.fromString, and it is appended to, not replacing, any existing list.
     */
    private void parseApps(Node applicationNode) throws XPathExpressionException {
        this.mainUrl = this.xpath.evaluate(stringTable[28], applicationNode);
        this.mediaName = this.xpath.evaluate(stringTable[40], applicationNode);
        this.appVersion = this.xpath.evaluate(stringTable[13], applicationNode);
        this.mainClass = this.xpath.evaluate(stringTable[51], applicationNode);
        this.installPath = this.xpath.evaluate(stringTable[15], applicationNode);
        this.description = this.xpath.evaluate(stringTable[63], applicationNode);
        this.iconUrl = this.xpath.evaluate(stringTable[22], applicationNode);
        if (this.iconUrl == null) {
            this.iconUrl = "";
        }
        this.fallbackIconUrl = this.xpath.evaluate(stringTable[39], applicationNode);
        if (this.fallbackIconUrl == null) {
            this.fallbackIconUrl = "";
        }
        NodeList appNodeList = (NodeList) this.xpath.evaluate(stringTable[49], applicationNode, XPath.NODESET);
        for (int i = 0; i < appNodeList.getLength(); i++) {
            Node appNode = (Node) appNodeList.item(i);
            String appId = this.xpath.evaluate(stringTable[27], appNode);
            String appName = this.xpath.evaluate(stringTable[5], appNode);
            // This local shadows the appVersion field, so the application-level version read above
            // is left unchanged. It uses table entry 16, the same expression parseTitle applies to
            // its node.
            String appVersion = this.xpath.evaluate(stringTable[16], appNode);
            String appCapabilities = this.xpath.evaluate(stringTable[53], appNode);
            String appVersionSpecifier = this.xpath.evaluate(stringTable[57], appNode);
            String appKind = this.xpath.evaluate(stringTable[68], appNode);
            RicohJavaDeviceAppType type = RicohJavaDeviceAppType.fromString(this.xpath.evaluate(stringTable[60], appNode));
            String appDate = this.xpath.evaluate(stringTable[1], appNode);
            DeviceAppInfo appInfo = new DeviceAppInfo(appId, appName, appVersion, appCapabilities, appVersionSpecifier, appKind, type, appDate);
            if (this.appList == null) {
                this.appList = new ArrayList();
            }
            this.appList.add(appInfo);
        }
    }


    /**
     * Mirrors parseApps for the Xlet layout but also reads bundle name and version and no icons or
     * main URL. Every entry gets type XLET, and the description and path fill the constructor
     * slots that parseApps fills with version specifier and kind.
     */
    private void parseXletApps(Node node) throws XPathExpressionException {
        this.mediaName = this.xpath.evaluate(stringTable[44], node);
        this.appVersion = this.xpath.evaluate(stringTable[52], node);
        this.mainClass = this.xpath.evaluate(stringTable[10], node);
        this.installPath = this.xpath.evaluate(stringTable[56], node);
        this.bundleName = this.xpath.evaluate(stringTable[41], node);
        this.bundleVersion = this.xpath.evaluate(stringTable[4], node);
        NodeList appNodeList = (NodeList) this.xpath.evaluate(stringTable[12], node, XPath.NODESET);
        for (int i = 0; i < appNodeList.getLength(); i++) {
            Node appNode = (Node) appNodeList.item(i);
            String appId = this.xpath.evaluate(stringTable[47], appNode);
            String appName = this.xpath.evaluate(stringTable[2], appNode);
            String appVersion = this.xpath.evaluate(stringTable[34], appNode);
            String appCapabilities = this.xpath.evaluate(stringTable[25], appNode);
            String appDescription = this.xpath.evaluate(stringTable[9], appNode);
            String appPath = this.xpath.evaluate(stringTable[8], appNode);
            RicohJavaDeviceAppType type = RicohJavaDeviceAppType.XLET;
            String appDate = this.xpath.evaluate(stringTable[14], appNode);
            DeviceAppInfo appInfo = new DeviceAppInfo(appId, appName, appVersion, appCapabilities, appDescription, appPath, type, appDate);
            if (this.appList == null) {
                this.appList = new ArrayList();
            }
            this.appList.add(appInfo);
        }
    }

    /**
     * Matches names exactly and case-sensitively, stopping at the first hit; returns false when no
     * list exists.
     */
    boolean hasApp(String appName) {
        if (this.appList != null) {
            for (int i = 0; i < this.appList.size(); i++) {
                if (((DeviceAppInfo) this.appList.get(i)).getAppName().equals(appName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null or empty version falls back to a name-only check, so hasAppVersion("X", "") behaves
     * like hasApp("X"). Otherwise both name and version must match exactly on the same entry.
     */
    boolean hasAppVersion(String appName, String version) {
        if (version == null) {
            return hasApp(appName);
        }
        if ("".equals(version)) {
            return hasApp(appName);
        }
        if (this.appList != null) {
            for (int i = 0; i < this.appList.size(); i++) {
                DeviceAppInfo deviceAppInfo = (DeviceAppInfo) this.appList.get(i);
                if (deviceAppInfo.getAppName().equals(appName)) {
                    if (version.equals(deviceAppInfo.getVersion())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike the name lookups, ids are compared ignoring case. The first match wins, and "" is
     * returned when nothing matches or no list exists.
     */
    String findAppName(String appId) {
        if (this.appList != null) {
            for (int i = 0; i < this.appList.size(); i++) {
                DeviceAppInfo deviceAppInfo = (DeviceAppInfo) this.appList.get(i);
                if (deviceAppInfo.getAppId().equalsIgnoreCase(appId)) {
                    return deviceAppInfo.getAppName();
                }
            }
        }
        return "";
    }


    /**
     * A null array is ignored. The list is created on the first element, so an empty array leaves
     * a null list null.
     */
    void addApps(DeviceAppInfo[] apps) {
        if (apps != null) {
            for (int i = 0; i < apps.length; i++) {
                if (this.appList == null) {
                    this.appList = new ArrayList();
                }
                this.appList.add(apps[i]);
            }
        }
    }

    void clearApps() {
        this.appList = null;
    }

    /**
     * Types are compared by reference. After a removal, i is stepped back so the element that
     * shifted into slot i is checked next. Example with [A(t), B(t), C]: removing A leaves i at 0,
     * removing B leaves i at 0, and C is kept.
     */
    void removeAppsOfType(RicohJavaDeviceAppType appType) {
        if (this.appList != null) {
            int i = 0;
            while (i < this.appList.size()) {
                DeviceAppInfo deviceAppInfo = (DeviceAppInfo) this.appList.get(i);
                if (appType == deviceAppInfo.getType()) {
                    this.appList.remove(deviceAppInfo);
                    i--;
                }
                i++;
            }
        }
    }

    String getMainUrl() {
        return this.mainUrl;
    }

    String getDescription() {
        return this.description;
    }

    /**
     * Returns the first entry whose name matches exactly, or null when none does.
     */
    DeviceAppInfo findApp(String appName) {
        if (this.appList != null) {
            for (int i = 0; i < this.appList.size(); i++) {
                DeviceAppInfo deviceAppInfo = (DeviceAppInfo) this.appList.get(i);
                if (deviceAppInfo.getAppName().equals(appName)) {
                    return deviceAppInfo;
                }
            }
        }
        return null;
    }

    /**
     * Copies into a new array each call, so callers get an empty array rather than null when no
     * list exists.
     */
    DeviceAppInfo[] getApps() {
        if (this.appList == null) {
            return new DeviceAppInfo[0];
        }
        DeviceAppInfo[] deviceAppInfos = new DeviceAppInfo[this.appList.size()];
        for (int i = 0; i < this.appList.size(); i++) {
            deviceAppInfos[i] = (DeviceAppInfo) this.appList.get(i);
        }
        return deviceAppInfos;
    }

    /**
     * Returns null when no media name matches, while getMediaMount returns "" in the same case;
     * callers must handle both.
     */
    String getMediaFreeSpace(String mediaName) {
        Iterator it = getMediaList().iterator();
        while (it.hasNext()) {
            RicohJavaDeviceMedia deviceMedia = (RicohJavaDeviceMedia) it.next();
            if (deviceMedia.getName().equals(mediaName)) {
                return deviceMedia.getFreeSpace();
            }
        }
        return null;
    }

    /**
     * The first media entry whose name matches supplies the mount; the loop stops there.
     */
    String getMediaMount(String mediaName) {
        String mount = "";
        Iterator it = getMediaList().iterator();
        while (it.hasNext()) {
            RicohJavaDeviceMedia deviceMedia = (RicohJavaDeviceMedia) it.next();
            if (deviceMedia.getName().equals(mediaName)) {
                mount = deviceMedia.getMount();
                break;
            }
        }
        return mount;
    }

    String getMediaName() {
        return this.mediaName;
    }

    /**
     * The default medium is the media name read from the application block, looked up among the
     * media parsed from the device node.
     */
    String getDefaultMediaFreeSpace() {
        return getMediaFreeSpace(this.mediaName);
    }

    String getAppVersion() {
        return this.appVersion;
    }

    String getDefaultMediaMount() {
        return getMediaMount(getMediaName());
    }

    String getTitle() {
        return this.title;
    }

    String getIconUrl() {
        return this.iconUrl;
    }

    String getFallbackIconUrl() {
        return this.fallbackIconUrl;
    }

    String getMainClass() {
        return this.mainClass;
    }

    String getInstallPath() {
        return this.installPath;
    }

    String getBundleName() {
        return this.bundleName;
    }

    String getBundleVersion() {
        return this.bundleVersion;
    }

    /**
     * Hands back the stored list itself when one exists, so changes made by a caller land in this
     * object; otherwise a new empty list is returned on every call.
     */
    ArrayList getMediaList() {
        return this.mediaList == null ? new ArrayList(0) : this.mediaList;
    }

    String getPanelCode() {
        return this.panelCode;
    }

    String getDeviceName() {
        return this.deviceName;
    }

    String getPanelName() {
        return this.panelName;
    }

    PanelType getPanelType() {
        return this.panelType;
    }

    /**
     * A null logger makes this a no-op. The key is written at trace level and the other fields at
     * debug level. Each media and application entry then logs itself through its own debug method.
     */
    @Override
    public void debug(Logger logger) {
        if (logger == null) {
            return;
        }
        logger.debug(stringTable[31]);
        logger.trace(new StringBuffer().append(stringTable[45]).append(getKey()).toString());
        logger.debug(new StringBuffer().append(stringTable[35]).append(getTarget()).toString());
        logger.debug(new StringBuffer().append(stringTable[24]).append(getName()).toString());
        logger.debug(new StringBuffer().append(stringTable[37]).append(getLabel()).toString());
        logger.debug(new StringBuffer().append(stringTable[48]).append(getImage()).toString());
        logger.debug(new StringBuffer().append(stringTable[3]).append(getRevision()).toString());
        logger.debug(new StringBuffer().append(stringTable[32]).append(this.mainUrl).toString());
        logger.debug(new StringBuffer().append(stringTable[0]).append(this.mediaName).toString());
        logger.debug(new StringBuffer().append(stringTable[61]).append(this.appVersion).toString());
        logger.debug(new StringBuffer().append(stringTable[17]).append(this.title).toString());
        logger.debug(new StringBuffer().append(stringTable[62]).append(this.iconUrl).toString());
        logger.debug(new StringBuffer().append(stringTable[38]).append(this.mainClass).toString());
        logger.debug(new StringBuffer().append(stringTable[7]).append(this.panelCode).toString());
        logger.debug(new StringBuffer().append(stringTable[23]).append(this.deviceName).toString());
        logger.debug(new StringBuffer().append(stringTable[11]).append(this.panelName).toString());

        logger.debug(new StringBuffer().append(stringTable[21]).append(this.panelType).toString());
        if (this.mediaList != null) {
            Iterator it = this.mediaList.iterator();
            while (it.hasNext()) {
                ((RicohJavaDeviceMedia) it.next()).debug(logger);
            }
        }

        if (this.appList != null) {
            Iterator it = this.appList.iterator();
            while (it.hasNext()) {
                ((DeviceAppInfo) it.next()).debug(logger);
            }
        }
    }

    /**
     * Only a key equal to prefixMarker yields a result: XmlDeviceInfo.prefixFor(prefixSuffix)
     * followed by prefixSuffix. Any other key gives "". The key must not be null, since equals is
     * called on it.
     */
    static String getPrefixedName(String key) {
        return key.equals(prefixMarker) ? new StringBuffer().append(XmlDeviceInfo.prefixFor(prefixSuffix)).append(prefixSuffix).toString() : "";
    }

    /**
     * Assigned from the string table at the end of the static initializer, together with
     * prefixSuffix.
     */
    private static String prefixMarker;

    private static String prefixSuffix;

    /**
     * Holds 69 entries, filled in order by the static initializer; every index used above must be
     * below 69.
     */
    private static final String[] stringTable;

    // Decodes the string table from two blocks of length-prefixed, XOR-masked chunks
    static {
        // The size must cover the total number of chunks in both blocks, or the count++ store
        // overflows the array.
        String[] table = new String[69];
        int count = 0;
        // In the first block the first chunk has a fixed length of 10; every later chunk is
        // preceded by one char giving its length.
        String packed = "\"\002\026u\032OOo\030[\001/\001/\014\"\002\011u\010OIkM\025*^\001/\001/\001/\016\"\002\013q\020CV\"A\024t\033\034\032\001/\001/\001/\016\"\002\013q\020CV\"L\032}\033\034\032\001/\001/\001/\001/\001/\011\"\002\017y\012J_8\002\001/\001/";
        int packedLength = "\"\002\026u\032OOo\030[\001/\001/\014\"\002\011u\010OIkM\025*^\001/\001/\001/\016\"\002\013q\020CV\"A\024t\033\034\032\001/\001/\001/\016\"\002\013q\020CV\"L\032}\033\034\032\001/\001/\001/\001/\001/\011\"\002\017y\012J_8\002\001/\001/".length();
        int chunkLength = 10;
        // Starting at -1 makes the first pos++ land on index 0. For later chunks the same
        // increment steps past the length char.
        int pos = -1;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every 7 positions and restarts at each chunk; for example,
                // position 9 gives 9 % 7 = 2 and so mask 123.
                switch (i % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            // Entries are interned, so equal strings share one instance.
            table[count++] = new String(chars).intern();
            // After a chunk, pos points at the next length char. Example: a first chunk at indices
            // 0 to 9 leaves pos at 10, the char at 10 becomes the next chunkLength, and the next
            // pass starts reading at 11.
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
            } else if (!lastBlock) {
                // Once the first block is used up, decoding moves to a second block whose first
                // chunk is 4 long. lastBlock makes exhausting this block end the loop.
                packed = "zN\036d\016\"\002\013q\020CV\"V\002`\033\034\032\001/\017\"\002\037u\010OYg\002\025q\023C\000\"\010\"\002\025q\023C\000\"\001/\001/\001/\001/\030PG\010`\021HIg\002\023q\015\006Tm\002\037\177\035SWgL\017\007qG\011f\022CN\032CR\013|\027E[vK\024~^EUlD\022w\013T[vK\024~D\014\"\002\026q\027H\032Wp7*^\001/\001/\012\"\002\017q\014A_v\030[\001/\011\"\002\027q\034CV8\002\016\"\002\026q\027H\032aN\032c\015\034\032\001/\001/\001/\001/\001/\001/\007\"\002\020u\007\034\032\0343\023J!O\027\0133\023J!O\027\0133\023J!O\027\0133\023J!O\027\013\001/\011\"\002\022}\037A_8\002\001/\001/\001/\001/\001/\0203\023J!O\027\0133\023J!O\027\0133\023\031CR\013|\027E[vK\024~^EUlD\022w\013T[vK\024~\001/\001/\001/\001/\001/\017\"\002\032`\016\006LgP\010y\021H\000\"\014\"\002\022s\021H\032Wp7*^\001/\001/\001/\001/\001/\001/";
                packedLength = "zN\036d\016\"\002\013q\020CV\"V\002`\033\034\032\001/\017\"\002\037u\010OYg\002\025q\023C\000\"\010\"\002\025q\023C\000\"\001/\001/\001/\001/\030PG\010`\021HIg\002\023q\015\006Tm\002\037\177\035SWgL\017\007qG\011f\022CN\032CR\013|\027E[vK\024~^EUlD\022w\013T[vK\024~D\014\"\002\026q\027H\032Wp7*^\001/\001/\012\"\002\017q\014A_v\030[\001/\011\"\002\027q\034CV8\002\016\"\002\026q\027H\032aN\032c\015\034\032\001/\001/\001/\001/\001/\001/\007\"\002\020u\007\034\032\0343\023J!O\027\0133\023J!O\027\0133\023J!O\027\0133\023J!O\027\013\001/\011\"\002\022}\037A_8\002\001/\001/\001/\001/\001/\0203\023J!O\027\0133\023J!O\027\0133\023\031CR\013|\027E[vK\024~^EUlD\022w\013T[vK\024~\001/\001/\001/\001/\001/\017\"\002\032`\016\006LgP\010y\021H\000\"\014\"\002\022s\021H\032Wp7*^\001/\001/\001/\001/\001/\001/".length();
                chunkLength = 4;
                pos = -1;
                lastBlock = true;
            } else {
                break;
            }
        }
        // The two prefix fields are read only after the whole table is built, since both index
        // into it.
        stringTable = table;
        prefixMarker = stringTable[54];
        prefixSuffix = stringTable[46];
    }
}
