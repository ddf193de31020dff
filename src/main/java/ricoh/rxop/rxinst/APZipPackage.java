/*
 * Finds application packages on disk and reads each one's properties. Load walks a file or a
 * directory tree, keeps only ZIP files whose entries pass isPackageFile, and builds one
 * APZipPackage per file. The constructor turns a key entry into an AesDecryptor and decrypts a
 * manifest entry into the version, platform, product name and device list. decryptAndExtract and
 * decryptPackageEntry then use that cipher and those names to copy one entry out to a folder and
 * decrypt it into a ZIP; decryptPackageEntry also inserts a KeyProvider log with replaceEntry. All
 * entry names and messages come from the entryNames table, which the static initializer builds
 * once.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.Logger;

import ricoh.rxop.rxcommon.FileUtils;

/**
 * This class represents a single application package. An application package
 * is a ZIP file whose entries are checked, decrypted and extracted by this class.
 * Only basic properties of the application package are stored and made available
 * through APZipPackage objects.
 */

public final class APZipPackage implements Debuggable, Comparable {


    private final static String zipExtension;
    final static String signatureEntry;
    final static String manifestEntry;
    private final static String licenseEntry;
    private final static String keyEntry;
    private final static String versionEntry;
    private final static String platformEntry;
    private File packageFile = null;
    /**
     * Set only by the file constructor, which always assigns it or throws; the decrypt methods
     * rely on it, so they need an instance built from a file.
     */
    private AesDecryptor cipher = null;
    private String version = null;
    private String platform = null;
    private String productName = null;
    /**
     * True only when the constructor takes the branch without the entry named by entryNames[31].
     */
    private boolean encrypted = false;
    /**
     * Filled by parseDeviceList from the fourth manifest token; it stays null for an instance made
     * with the no-argument constructor.
     */
    private ArrayList supportedDevices = null;

    /**
     * Holds the names of various files and properties in this package.
     */
    private static final String[] entryNames;

    static {
        // decodes the string table: chunks of encoded characters, each XORed with a 7-value key
        String[] table = new String[43];
        int count = 0;
        String data = "\\\012HXl[*\002\002EUb\032i\005_At\034!C\037\013UbI!HKB]-L.O\000JTh\013\\\012HXl[*\002\000NJ\010\014KMZaYu\014\024m\033[_d_.X\002D]-L.O\000JTh\006\032i\005_At\034!C\037\013UbI!HKB]-L.O\000JTh\001\001\001\001\001\001\004\002\021BC\014A\012EZkY<XEORy\035|\012HXl[*\014\010DFaXoB\004_\023oYoC\033N]hXu\014\022o\012E]bHo^\016JW-Y!X\031R\023\013\014K[AbX:O\037\021\023\001\001\010\\\031DWx_;\021\010H\016]ZnY<\021";
        int dataLength = data.length();
        // The first chunk is 12 characters long. After each chunk, the character at the next
        // position is read as a number that gives the length of the following chunk.
        int chunkLength = 12;
        int position = -1;
        boolean lastBlock = false;
        while (true) {
            // Steps over the length character. On the first pass this moves position from -1 to 0,
            // so chunk one covers characters 0 to 11; then position becomes 12, the length L is
            // read from index 12, and the next chunk covers 13 to 12+L.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                // The key depends on the index within the chunk, not on the place in data, so
                // every chunk starts again with the first of the seven keys.
                switch (index % 7) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 51;
                        break;
                    case 4:
                        key = 13;
                        break;
                    case 5:
                        key = 60;
                        break;
                    default:
                        key = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            // count must stay below 43; one decoded string more than the array holds would throw
            // ArrayIndexOutOfBoundsException while the class is being initialized.
            table[count++] = new String(chars).intern();
            position += chunkLength;
            // A length is read only while position is still inside data. Reaching the end ends the
            // current string, and the loop either stops or switches to the second string.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second string is walked with the same rules, starting with a chunk of 3
            // characters. lastBlock makes the loop stop once this string is used up.
            data = "\014F\013\027o\012E]bHoY\033ORyYo\\\012HXl[*\026K\001\001\025o\012E]bHoI\023_Al_;\014\016EG\177Eo\001\001\013\\\012HXl[*\002\000NJ\001\001\001\001\013\\\012HXl[*\002\030BT\025|\012HXl[*\014\000NJ-N*J\036XVi\006o\032o\012E]bHoC\033N]-L.O\000JTh\034)E\007N\011-\014\014K[_lH)C\031F\011-\013O\004EGhR;\002\000NJ\024\014KXF}L ^\037NW-X*Z\002HV~\006\013O\004EGhR;\002\000NJ\013E\005XGlP#\002\021BC\015\014KN]nN6\\\037NW7\034\032i\005O\023bZoM\033[_d_.X\002D]-L.O\000JTh\001\001\004\002\037FC\013\014K]V\177O&C\005\021\023\013E\005XGlP#\002\007DT\011\\\007JGkS=AV\010Z\016Y@dS!\021\001\001\014A\012EZkY<XEORy";
            dataLength = data.length();
            chunkLength = 3;
            position = -1;
            lastBlock = true;
        }
        entryNames = table;
        // These fields are fixed slots of the table. Other code indexes entryNames directly, so
        // reordering the encoded data would change every lookup.
        platformEntry = entryNames[41];
        keyEntry = entryNames[8];
        versionEntry = entryNames[21];
        zipExtension = entryNames[9];
        signatureEntry = entryNames[23];
        licenseEntry = entryNames[24];
        manifestEntry = entryNames[35];
    }

    /**
     * Loads every valid package found at the given path.
     * @param filePath A package file or a directory searched recursively.
     * @exception APZipPackageException If a package cannot be read.
     */

    public static APZipPackage[] Load(String filePath) throws APZipPackageException {
        // A path that is neither an existing directory nor a file gives an empty array, not an
        // exception.
        return Load(new File(filePath));
    }

    public static APZipPackage[] Load(File f) throws APZipPackageException {
        // Any single file that looks like a package but fails to open or parse aborts the whole
        // load with APZipPackageException.
        Vector allPackages = collectPackages(f);
        APZipPackage[] r = new APZipPackage[allPackages.size()];
        for (int i = 0; i < allPackages.size(); i++) {
            r[i] = (APZipPackage) allPackages.get(i);
        }
        return r;
    }

    private static Vector collectPackages(File f) throws APZipPackageException {
        Vector files = new Vector();
        if (f.isDirectory()) {
            // listFiles returns null when the directory cannot be read; that is reported instead
            // of being skipped. The order of the results follows listFiles, which does not promise
            // any order.
            File[] children = f.listFiles();
            if (children == null) {
                throw new APZipPackageException("Cannot list " + f.getPath());
            }
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    files.addAll(collectPackages(children[i]));
                } else {
                    if (isPackageFile(children[i])) {
                        files.add(new APZipPackage(children[i]));
                    }
                }
            }
        } else if (f.isFile()) {
            if (isPackageFile(f)) {
                files.add(new APZipPackage(f));
            }
        }
        return files;
    }

    /**
     * Leaves every field null or false, so the instance has no file, cipher or properties behind
     * it.
     */
    APZipPackage() {
        this.packageFile = null;
        this.cipher = null;
        this.version = null;
        this.platform = null;
        this.productName = null;
        this.supportedDevices = null;
        this.encrypted = false;
    }

    private APZipPackage(File file) throws APZipPackageException {

        this.packageFile = null;
        this.cipher = null;
        this.version = null;
        this.platform = null;
        this.productName = null;
        this.supportedDevices = null;
        this.encrypted = false;
        ZipFile zipFile = null;
        try {
            packageFile = file;
            zipFile = new ZipFile(file);
            byte[] keySetting = null;

            // The entry named by entryNames[31] chooses how the AES key is obtained. With it, the
            // key entry is decrypted using a key resolved through KeyProvider; without it, a
            // different key entry and RsaDecryptor setup are used, and the package is marked
            // encrypted.
            if(hasEntry(zipFile, entryNames[31])){
                RsaDecryptor rsaDecryptor = new RsaDecryptor(KeyProvider.resolveKey(RsaDecryptor.getOtherSetting()));
                keySetting = readEntry(zipFile, entryNames[29]);
                cipher = new AesDecryptor(rsaDecryptor.decrypt(keySetting));
                // The raw key bytes are dropped as soon as the cipher has been built.
                keySetting = null;
            } else {
                RsaDecryptor rsaDecryptor = new RsaDecryptor(XmlSettingsInfo.prefixFor(RsaDecryptor.getSetting()), true);
                keySetting = readEntry(zipFile, entryNames[22]);
                cipher = new AesDecryptor(rsaDecryptor.decrypt(keySetting), true);
                keySetting = null;
                encrypted = true;
            }

            // new String uses the platform default charset. parseManifest expects at least four
            // whitespace-separated tokens; fewer would throw NoSuchElementException, which these
            // catch blocks do not handle.
            parseManifest(new String(cipher.decrypt(readEntry(zipFile, entryNames[42]))));

        } catch (IOException e) {
            // IO and security failures are both rethrown as APZipPackageException, each with a
            // prefix taken from the table.
            throw new APZipPackageException(entryNames[11] + e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new APZipPackageException(entryNames[26] + e.getMessage());
        } finally {
            try {
                if(zipFile != null){
                    zipFile.close();
                }
            } catch (IOException e) {
            }
        }
    }

    File decryptAndExtract(File root, String key) throws APZipPackageException {
        File zipFile = null;
        ZipFile file = null;

        try {
            file = new ZipFile(packageFile);
            // The entry named by the platform field is written to root under the same relative
            // name before it is decrypted.
            File encryptedPackage = copyEntryTo(file, platform, root);
            zipFile = new File(root, withZipExtension(encryptedPackage.getName()));
            if (zipFile.exists()) {
                // Removes an older result, so the decrypted ZIP is always written fresh.
                zipFile.delete();
            }
            cipher.decryptFile(encryptedPackage, zipFile);
            // Only the decrypted ZIP is left in root. The encrypted copy is removed once
            // decryptFile has returned.
            encryptedPackage.delete();

        } catch (IOException e) {
            throw new APZipPackageException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new APZipPackageException(e.getMessage());
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
            }
        }

        return zipFile;
    }


    File decryptPackageEntry(File root, String key) throws APZipPackageException {
        File zipFile = null;
        ZipFile file = null;
        KeyProvider k = null;
        AppLogFile log = null;
        try {
            file = new ZipFile(packageFile);
            // Same flow as decryptAndExtract, but the entry is chosen by productName, and the
            // decrypted ZIP then gets the log entry added.
            File encryptedPackage = copyEntryTo(file, productName, root);
            File decrypted = new File(root, withZipExtension(encryptedPackage.getName()));
            if (decrypted.exists()) {
                decrypted.delete();
            }
            cipher.decryptFile(encryptedPackage, decrypted);
            encryptedPackage.delete();

            k = new KeyProvider();
            log = k.createLogFor(decrypted, key, root);
            // The log file made for this key is put into the decrypted ZIP. The temporary log is
            // deleted only after it has been copied in.
            zipFile = replaceEntry(decrypted, log.getFile());
            log.deleteFile();

        } catch (IOException e) {
            throw new APZipPackageException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new APZipPackageException(e.getMessage());
        } catch (AppLogException e) {
            throw new APZipPackageException(e.getMessage());
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
            }
        }

        return zipFile;
    }



    File encryptEntry(File root, String key) throws APZipPackageException {
        KeyProvider k = null;
        AppLogFile log = null;

        try{
            k = new KeyProvider();
            log = k.createLog(key, root);
            // If root has no file named entryNames[32], replaceEntry creates a new ZIP that holds
            // only the log.
            File updated = replaceEntry(new File(root, entryNames[32]), log.getFile());
            log.deleteFile();
            return updated;
        } catch (AppLogException e){
            throw new APZipPackageException(e.getMessage());
        }
    }

    static boolean isPackageFile(File f) throws APZipPackageException {
        // A quick check on the name skips any file that does not end with the extension, without
        // opening it.
        if (!f.getName().endsWith(zipExtension)) {
            return false;
        }
        ZipFile zipFile = null;
        boolean hasManifest = false;
        boolean hasInfo = false;
        boolean hasKey = false;
        boolean hasSignature = false;
        try {
            zipFile = new ZipFile(f);
            Enumeration zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipEntries.nextElement();
                // Each flag, once true, stays true for the rest of the scan, so the order of
                // entries does not matter. The manifest flag accepts either of two entry names.
                hasManifest = hasManifest ? hasManifest
                        : (entryNames[10].equals(entry.getName()) || entryNames[29].equals(entry.getName()));
                hasInfo = hasInfo ? hasInfo : entryNames[0].equals(entry.getName());
                hasKey = hasKey ? hasKey : entryNames[2].equals(entry.getName());
                hasSignature = hasSignature ? hasSignature : entryNames[25].equals(entry.getName());
            }
        } catch (IOException e) {
            // A file with the right extension that is not a valid ZIP raises an exception here
            // instead of returning false.
            throw new APZipPackageException(entryNames[27] + e.getMessage());
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
            }
        }
        // All four entry kinds must be present; for example, a ZIP with everything except the
        // signature entry is rejected.
        return hasManifest && hasInfo && hasKey && hasSignature;
    }

    private File replaceEntry(File source, File newEntry) throws APZipPackageException {
        ZipInputStream zipIn = null;
        ZipOutputStream zipOut = null;
        FileInputStream entryIn = null;
        int len;
        byte[] buffer = new byte[1024];
        try {
            File output;
            // When source does not exist, a new ZIP is made that holds only newEntry, and the
            // early return skips the copy and swap below.
            if (!source.exists()) {
                entryIn = new FileInputStream(newEntry);
                zipOut = new ZipOutputStream(new FileOutputStream(source));
                zipOut.putNextEntry(new ZipEntry(newEntry.getName()));
                while ((len = entryIn.read(buffer)) > 0) {
                    zipOut.write(buffer, 0, len);
                }
                zipOut.closeEntry();
                return source;
            } else {
                // File.createTempFile needs a prefix of at least three characters, so a source
                // named "ab.zip" would throw IllegalArgumentException. The temporary file is made
                // next to source so that the later copy stays in the same folder.
                output = File.createTempFile(stripExtension(source.getName()), entryNames[36], source.getParentFile());
            }
            zipIn = new ZipInputStream(new FileInputStream(source));
            zipOut = new ZipOutputStream(new FileOutputStream(output));
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                // The entry named by entryNames[38] is left out of the copy; every other entry
                // keeps its name.
                if (entryNames[38].equals(entry.getName())) {
                    continue;
                }
                // Only names are carried over; sizes, times and compression settings of the old
                // entries are not kept.
                zipOut.putNextEntry(new ZipEntry(entry.getName()));
                while ((len = zipIn.read(buffer)) > 0) {
                    zipOut.write(buffer, 0, len);
                }
            }

            entryIn = new FileInputStream(newEntry);
            // newEntry is stored under its bare file name. If source already holds an entry with
            // that name, other than the skipped one, ZipOutputStream raises a duplicate-entry
            // ZipException, which is reported as APZipPackageException.
            zipOut.putNextEntry(new ZipEntry(newEntry.getName()));
            while ((len = entryIn.read(buffer)) > 0) {
                zipOut.write(buffer, 0, len);
            }
            zipOut.closeEntry();
            // a failed close leaves the original package in place
            entryIn.close();
            zipOut.close();
            zipIn.close();
            // source is deleted first and the rebuilt temporary file is then copied over it, so
            // source ends up with the new contents at the same path.
            source.delete();
            FileUtils.copyFile(output, source);
            output.delete();

        } catch (IOException e) {
            throw new APZipPackageException(entryNames[18] + e.getMessage());
        } finally {
            try {
                if (entryIn != null) {
                    entryIn.close();
                }
                if (zipOut != null) {
                    zipOut.close();
                }
                if (zipIn != null) {
                    zipIn.close();
                }
            } catch (IOException e) {
            }
        }
        return source;
    }

    boolean isSameFile(APZipPackage pkg) {
        // Identity is the path as given when the package was loaded, so the same file reached by
        // two different path spellings is seen as two packages.
        return packageFile.equals(pkg.packageFile);
    }

    /**
     * Below are some accessors.
     */
    public File getFile() {
        return packageFile;
    }

    String getPlatform() {
        return platform;
    }

    String getProductName() {
        return productName;
    }

    public ArrayList getSupportedDevices() {
        return supportedDevices;
    }

    boolean isEncrypted() {
        return encrypted;
    }

    public String getVersion() {
        return version;
    }

    public boolean supportsDevice(String deviceName) {
        // The match is exact and case-sensitive, through String.equals on each stored device name.
        return (supportedDevices.contains(deviceName));
    }

    /**
     * Compares packages for equality. It uses the package path for this.
     * @param object An instance of an 'Object' object to be compared with.
     * @return Return 'true' on equality.
     */
    @Override
    public boolean equals(Object object) {
        return ((object instanceof APZipPackage) && ((APZipPackage) object).packageFile.equals(packageFile));
    }

    @Override
    public int hashCode() {
        // Returns 0 for an instance with no file, which keeps hashCode consistent with the
        // path-based equals.
        return packageFile == null ? 0 : packageFile.hashCode();
    }

    /**
     * Compares packages for "greaterness". It uses the package version for this.
     * @param object An instance of an 'Object' object to be compared with.
     * @return Return a negative value if the current package is less than the
     *   'object' package, 0 if they're equal, or a positive value otherwise.
     */
    @Override
    public int compareTo(Object object) {
        // note: no check here on the instance type: this is on the caller...
        // dot-separated parts compare by length first, so that 10 follows 9
        String[] mine = version.split("\\."), theirs = ((APZipPackage) object).version.split("\\.");
        // Parts are compared only up to the shorter version. For example, "1.10" against "1.9"
        // returns 1, because "10" is longer than "9".
        for (int i = 0; i < mine.length && i < theirs.length; i++) {
            int diff = mine[i].length() != theirs[i].length() ? mine[i].length() - theirs[i].length() : mine[i].compareTo(theirs[i]);
            if (diff != 0) {
                return diff;
            }
        }
        // When all shared parts are equal, the version with more parts is greater: "1.2" against
        // "1.2.0" gives -1.
        return mine.length - theirs.length;
    }

    /**
     * Extracts the package information from the manifest.
     * @param content The manifest file content.
     */
    private void parseManifest(String content) {
        final String 
            keySetter = entryNames[14],
            packageNameSetter = entryNames[19],
            platformSetter = entryNames[6],
            productSetter = entryNames[7];
        StringTokenizer tokens = new StringTokenizer(content);
        // Tokens are read in a fixed order: version, platform, product name, then the device list.
        // Each value is the text after the first occurrence of its marker string in the token.
        String token = tokens.nextToken();
        version = token.substring(token.indexOf(entryNames[40]) + entryNames[40].length());
        token = tokens.nextToken();
        platform = token.substring(token.indexOf(entryNames[39]) + entryNames[39].length());
        token = tokens.nextToken();
        productName = token.substring(token.indexOf(entryNames[15]) + entryNames[15].length());
        token = tokens.nextToken();
        // Because tokens split on whitespace, the device list must be one token with no spaces in
        // it.
        supportedDevices = parseDeviceList(token.substring(token.indexOf(entryNames[16]) + entryNames[16].length()));
    }

    private ArrayList parseDeviceList(String list) {
        // Both commas and spaces act as separators, and empty pieces are skipped. For example,
        // "A,,B" gives the list [A, B].
        StringTokenizer tokens = new StringTokenizer(list, ", ");
        ArrayList supported = new ArrayList();
        while (tokens.hasMoreTokens()) {
            supported.add(tokens.nextToken());
        }
        return supported;
    }

    /**
     * Reads an entry from the ZIP file.
     * @param file Handler to the ZIP file.
     * @param entryPath Relative path to the requested entry.
     * @return The data of this entry.
     * @exception APZipPackageException If any error occurs reading this entry.
     */
    private byte[] readEntry(ZipFile file, String entryPath) throws APZipPackageException {
        ByteArrayOutputStream bytes = null;
        BufferedInputStream entry = null;
        byte[] data = null;
        try {
            ZipEntry zipEntry = file.getEntry(entryPath);
            // A missing entry and a null stream are handled the same way, both reported with the
            // entryNames[1] message.
            InputStream is = zipEntry == null ? null : file.getInputStream(zipEntry);
            if (is == null) {
                throw new APZipPackageException(entryNames[1]);
            }

            entry = new BufferedInputStream(is);
            bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;

            // The whole entry is read into memory in 1 KB chunks, so very large entries are held
            // in memory at once.
            while ((count = entry.read(buffer, 0, buffer.length)) != -1) {
                bytes.write(buffer, 0, count);
            }
            bytes.flush();
            data = bytes.toByteArray();

        } catch (IOException e) {
            throw new APZipPackageException(entryNames[12] + entryPath + " " + e.getMessage());
        } finally {
            try {
                if (bytes != null) {
                    bytes.close();
                }
                if (entry != null) {
                    entry.close();
                }
            } catch (IOException e) {
            }
        }
        return data;
    }

    /**
     * Extracts an entry into a target folder. The complete path to the entry
     * is maintained in the destination folder.
     * @param file Handler to the ZIP file.
     * @param target Relative path to the requested entry.
     * @param destination The folder receiving the entry.
     * @return The resulting file.
     * @exception APZipPackageException If any error occurs reading this entry.
     */
    private File copyEntryTo(ZipFile file, String target, File destination) throws APZipPackageException {
        int count;
        InputStream is = null;
        OutputStream os = null;
        File outputFile = null;
        try {
            ZipEntry zipEntry = file.getEntry(target);
            is = zipEntry == null ? null : file.getInputStream(zipEntry);
            if (is == null) {
                throw new APZipPackageException(entryNames[5]);
            }

            // target may contain folders. Those folders must already exist under destination, or
            // FileOutputStream fails and the error is reported with the entryNames[20] prefix.
            outputFile = new File(destination, target);
            // A target that would resolve outside destination, as judged by
            // CvmZipPackage.isInsideDirectory, is refused before anything is written.
            if (!CvmZipPackage.isInsideDirectory(destination, outputFile)) {
                throw new IOException("Entry lies outside the target directory");
            }
            os = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            throw new APZipPackageException(entryNames[20] + target + " " + e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return outputFile;
    }

    /**
     * Reports if a given ZIP file has an entry with the given name.
     * @param zip The ZIP file to search.
     * @param entryName The name of the entry.
     * @return 'true' if entry name exists in the given ZIP file.
     */
    private boolean hasEntry(ZipFile zip, String entryName) {
        return zip.getEntry(entryName) != null;
    }

    private String withZipExtension(String name) {
        // name must contain a dot. With none, lastIndexOf gives -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException, which is not caught here. For example, "app.bin"
        // becomes "app" plus zipExtension, and "a.b.c" becomes "a.b" plus zipExtension.
        int index = name.lastIndexOf(".");
        return name.substring(0, index) + zipExtension;
    }

    private String stripExtension(String name) {
        int index = name.lastIndexOf(".");
        // Only the last extension is removed, so "pkg.tar.zip" becomes "pkg.tar"; the same rule
        // about needing a dot applies.
        return name.substring(0, index);
    }

    /**
     * Logs package properties, useful for debug purposes...
     * @param logger The handler to the logging facility
     */
    @Override
    public void debug(Logger logger) {
        if (logger == null) {
            return;
        }

        logger.debug(entryNames[4]);
        // This expects an instance built from a file, since packageFile and supportedDevices are
        // dereferenced here.
        logger.debug(entryNames[3] + packageFile.getAbsolutePath());
        logger.debug(entryNames[37] + version);
        logger.debug(entryNames[28] + platform);
        logger.debug(entryNames[13] + productName);
        logger.debug(entryNames[33] + encrypted);
        // Each supported device is logged on its own line, between the header and footer taken
        // from the table.
        Iterator iterator = supportedDevices.iterator();
        logger.debug(entryNames[30]);
        while (iterator.hasNext()) {
            logger.debug(entryNames[17] + iterator.next());
        }
        logger.debug(entryNames[34]);
    }
}
