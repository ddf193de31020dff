/*
 * Loads application packages stored as zip archives whose contents, apart from one device-list
 * entry, are encrypted. The constructor opens the archive, builds an AES decryptor from an
 * RSA-protected key entry, and decrypts a properties entry that supplies the package id, device
 * lists and prerequisites. It also forwards one plain entry to DeviceInfoList. The resolve methods
 * later reopen the archive and extract the encrypted module entry chosen by those properties into
 * a directory. They decrypt it, optionally with a second extra entry, and hand it to CryptoUtil to
 * build AppPackageFile results. When caching is on, results are kept in the shared
 * PendingInstallRegistry singleton keyed by package, entry name and target. All literal names come
 * from a string table decoded once in the static initialiser.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.Logger;

import ricoh.rxop.rxcommon.DevType;
import ricoh.rxop.rxcommon.DeviceInfo;
import ricoh.rxop.rxcommon.DeviceInfoList;
import ricoh.rxop.rxcommon.FileUtils;

/**
 * A constructed instance always has decryptor and properties set, because the constructor either
 * assigns both or throws.
 */
public final class CvmZipPackage extends CvmPackage {
   /**
    * Assigned in the constructor by either key branch, then used for the properties entry and for
    * every module entry extracted later.
    */
   private AesDecryptor decryptor = null;
   /**
    * This field and the other static names below are filled from fixed slots of the decoded table;
    * the methods mostly index strings directly.
    */
   private static final String fileSuffix;
   private static final String zipExtension;
   private static final String tempPrefix;
   private static final String keyEntryName;
   private static final String cacheEntryName;
   private static final String manifestEntryName;
   private static final String signatureEntryName;
   private static final String pluginEntryName;
   private static final String configEntryName;
   /**
    * Stays null until loadProperties runs; getSupportedDevices hides the null by returning an
    * empty list.
    */
   private ArrayList supportedDevices = null;
   /**
    * Set only when the properties contain strings[13]; otherwise it stays null.
    */
   private ArrayList incompatibleDevices;
   /**
    * Maps each property key ending in strings[47] to its raw value, which the getters split at the
    * first colon into part number and version.
    */
   private Hashtable prerequisites;
   /**
    * True only when the archive lacks strings[43] and the key came from the second constructor
    * branch.
    */
   private boolean packed;
   /**
    * Holds the decrypted properties entry; the resolve methods read module entry names from it.
    */
   private Properties properties;
   /**
    * Set when the archive contains strings[2]; the resolve methods then decrypt that entry as well
    * and pass it to the loader.
    */
   private boolean hasExtraPack;
   /**
    * Holds 53 decoded strings, indexed by position throughout the class.
    */
   private static final String[] strings;

   static {
      // Each block holds length-prefixed segments; the length of the first segment is given separately.
      String[] decoded = new String[53];
      // Index of the next free slot in decoded; the blocks must yield exactly 53 segments to fill
      // the table without overflow.
      int count = 0;
      String[] blocks = {"!>M\021(S\021!>\012|r\003Wd\031Y\"z\004\020a|\004Ii\033\021ik\024NdP^e}\010,3\006Ui\033\006,\003,>@\022|r\003Wd\031Y\"c\022Su\033Nxz\005O\032I}\024N|^Rcg@Zj\013Rh3\011R%\016]ox\001[`\020,3\020]f\025\034zv\022Ol\021R63\013|r\003Wd\031Y\"x\005E\022|r\003Wd\031Y\"c\022Su\033Nxz\005O\022o|\016H`\020H\"c\022Su\033Nxz\005O\025\\r\003Wd\031Y,x\005E%\014Yjf\023YaD\034\021\177f\020Lj\014HiwNX`\010Uov\023\024e}\003Sh\016]xz\002P`PXie\011_`\015\024e}\003Sh\016]xz\002P`PXie\011_`\015\011ik\024NdPFec\013|r\003Wd\031Y\"x\005E\013|r\003Wd\031Y\"i\011L\001!\013o|\016H`\020H\"x\005E\011ik\024NdPFec\016,3\020]f\025]kv@UaD\034\011a|\004Ii\033\022`c\020a|\004Ii\033\021ik\024NdP^e}\025Or\016Rj\012\034ik\024Nd\035H,v\016Hw\007\034\004\"i\011L\035\\r\003Wd\031Y,p\017Ii\032\034b|\024\034g\033\034cc\005R`\032\006,\004\"q\011R\022I}\004\034j\030\034OE-\034u\037_gr\007Y\001!\014OE-\034u\037_gr\007Y?\022o|\016H`\020H\"c\022Su\033Nxz\005O\016,3\005Dq\014],c\001_nD\034\001!\011a|\004Ii\033\022`c\001!\007a|\004Ii\033\021\032I}\024N|^Rcg@Zj\013Rh3\011R%\016]ox\001[`\016a|\004Ii\033\022hv\006]p\022H\001!\012,3\020]f\025Yh)@\032Or\016Rj\012\034cc\005R%\016]ox\001[`^Ze\177\005\006%\007hv\026Uf\033O\013o|\016H`\020H\"x\005E\013\"c\022Su\033Nxz\005O\004\"i\011L\017a|\004Ii\033\021ar\011R+\034Ub\015\"c\022Yw\033Myz\023Uq\033\022Or\016Rj\012\034~v\001X%\033Rxa\031\034\001!\016a|\004Ii\033\022hv\006]p\022H", "|r\003W+\010Y~`\011Sk\024,3\023Iu\016S~g\005X%\032Yzz\003YvD"};
      // Gives the length of each block's first segment: 9 chars for block 0 and 12 for block 1.
      // Every later segment length is read from the char just before it.
      char[] firstLengths = {'\t', '\f'};

      for(int block = 0; block < blocks.length; ++block) {
         String data = blocks[block];
         int length = firstLengths[block];
         int pos = 0;

         while(true) {
            // Copies the current segment so it can be transformed in place without touching the
            // block string.
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int index = 0;

            // The do-while touches chars[0] before testing the length, so every segment must be at
            // least one char long.
            do {
               int key;
               // The XOR key cycles over seven positions: 12, 19, 96, 60, 5, 126, 60. For example,
               // the char at index 8 gets 8 % 7 = 1, so it is XORed with 19.
               switch(index % 7) {
                  case 0:
                     key = 12;
                     break;
                  case 1:
                     key = 19;
                     break;
                  case 2:
                     key = 96;
                     break;
                  case 3:
                     key = 60;
                     break;
                  case 4:
                     key = 5;
                     break;
                  case 5:
                     key = 126;
                     break;
                  default:
                     key = 60;
                     break;
               }

               chars[index] = (char)(chars[index] ^ key);
               ++index;
            } while(index < chars.length);

            // Interning lets later equals and startsWith checks compare against canonical
            // instances.
            decoded[count++] = new String(chars).intern();
            pos += length;
            // Ends the block once the read position reaches its end, so the last segment carries
            // no trailing length char.
            if(pos >= data.length()) {
               break;
            }

            // The char right after a segment gives the next segment's length as its numeric value,
            // and pos then steps past it.
            length = data.charAt(pos);
            ++pos;
         }
      }

      strings = decoded;
      configEntryName = strings[35];
      pluginEntryName = strings[39];
      manifestEntryName = strings[0];
      tempPrefix = strings[49];
      fileSuffix = strings[27];
      keyEntryName = strings[29];
      zipExtension = strings[25];
      cacheEntryName = strings[33];
      signatureEntryName = strings[18];
   }

   /**
    * Switches caching for every package at once, since the registry is a singleton; resolveModules
    * reads the flag on each call.
    */
   public static void enableCaching(boolean enabled) {
      PendingInstallRegistry.getInstance().setEnabled(enabled);
   }

   public static boolean isCaching() {
      return PendingInstallRegistry.getInstance().isEnabled();
   }

   public static CvmZipPackage[] Load(String path) throws CvmZipPackageException {
      return Load(new File(path));
   }

   /**
    * Returns packages in discovery order; a path that is neither a package file nor a directory
    * gives an empty array.
    */
   public static CvmZipPackage[] Load(File file) throws CvmZipPackageException {
      Vector packages = collectPackages(file);
      CvmZipPackage[] result = new CvmZipPackage[packages.size()];
      int index = 0;

      while(index < packages.size()) {
         result[index] = (CvmZipPackage)packages.get(index);
         ++index;
      }

      return result;
   }

   /**
    * Walks directories depth-first and builds each qualifying file at once. A package that fails
    * to open or decrypt therefore aborts the whole scan with its exception.
    */
   private static Vector collectPackages(File file) throws CvmZipPackageException {
      Vector packages = new Vector();
      if(file.isDirectory()) {
         File[] files = file.listFiles();
         // listFiles returns null when the directory cannot be read, which is reported instead of
         // being treated as empty.
         if(files == null) {
            throw new CvmZipPackageException("Cannot list " + file.getPath());
         }

         for(int index = 0; index < files.length; ++index) {
            if(files[index].isDirectory()) {
               packages.addAll(collectPackages(files[index]));
            } else if(isPackageFile(files[index])) {
               packages.add(new CvmZipPackage(files[index]));
            }
         }

         return packages;
      } else {
         if(file.isFile() && isPackageFile(file)) {
            packages.add(new CvmZipPackage(file));
         }

         return packages;
      }
   }

   /**
    * Checks the file suffix first, so non-matching names are rejected without opening them. A
    * match also needs entries of all three kinds: strings[16] or strings[19], strings[10] or
    * strings[9], and a name that starts with strings[36] and ends with strings[27].
    */
   static boolean isPackageFile(File file) throws CvmZipPackageException {
      if(!file.getName().endsWith(strings[25])) {
         return false;
      }

      ZipFile zip = null;
      boolean hasKeyEntry = false;
      boolean hasPropertiesEntry = false;
      boolean hasModuleEntry = false;

      try {
         zip = new ZipFile(file);
         Enumeration entries = zip.entries();

         while(entries.hasMoreElements()) {
            String name = ((ZipEntry)entries.nextElement()).getName();
            if(strings[16].equals(name) || strings[19].equals(name)) {
               hasKeyEntry = true;
            }

            if(strings[10].equals(name) || strings[9].equals(name)) {
               hasPropertiesEntry = true;
            }

            if(name.startsWith(strings[36]) && name.endsWith(strings[27])) {
               hasModuleEntry = true;
            }
         }
      } catch (IOException e) {
         // An unreadable archive raises an exception rather than returning false, so one corrupt
         // matching file stops a directory scan.
         throw new CvmZipPackageException(strings[41] + e.getMessage());
      } finally {
         if(zip != null) {
            try {
               zip.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return hasKeyEntry && hasPropertiesEntry && hasModuleEntry;
   }

   /**
    * Builds a package from the fixed path strings[17], decrypts its main entry and reads its
    * prerequisites; any exception is discarded.
    */
   public static void main(String[] args) {
      try {
         String path = strings[17];
         CvmZipPackage zipPackage = new CvmZipPackage(new File(path));
         zipPackage.extractPackage();
         zipPackage.getPrerequisites();
         System.out.println();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Decrypts entry strings[46], and strings[2] when present, into a new temp directory, then
    * deletes both decrypted copies. Nothing assigns files, so a successful run returns null.
    */
   AppPackageFile[] extractPackage() throws CvmZipPackageException {
      AppPackageFile[] files = null;
      ZipFile zip = null;

      try {
         zip = new ZipFile(packageFile);
         File tempDir = FileUtils.createTempDir();
         File encrypted = this.extractEntryToFile(zip, strings[46], tempDir);
         // The decrypted name swaps the last extension of the extracted entry for strings[45]. Any
         // stale file with that name is deleted first, so decryptFile writes a fresh file.
         File decrypted = new File(tempDir, this.toTempFileName(encrypted.getName()));
         if(decrypted.exists()) {
            decrypted.delete();
         }

         this.decryptor.decryptFile(encrypted, decrypted);
         // The encrypted copy is deleted as soon as its plain copy exists, so only one copy stays
         // in the temp directory.
         encrypted.delete();
         new CryptoUtil();
         if(this.hasExtraPack) {
            File extraEncrypted = this.extractEntryToFile(zip, strings[2], tempDir);
            File extraDecrypted = new File(tempDir, strings[15]);
            if(extraDecrypted.exists()) {
               extraDecrypted.delete();
            }

            this.decryptor.decryptFile(extraEncrypted, extraDecrypted);
            extraEncrypted.delete();
         }

         decrypted.delete();
      } catch (IOException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (GeneralSecurityException e) {
         throw new CvmZipPackageException(e.getMessage());
      } finally {
         if(zip != null) {
            try {
               zip.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return files;
   }

   /**
    * The key must be set up before anything else, because the properties entry is decrypted with
    * it. The properties must be loaded before any resolve call can pick a module entry.
    */
   CvmZipPackage(File file) throws CvmZipPackageException {
      // Field defaults are set here rather than at declaration, before the archive is opened.
      this.incompatibleDevices = null;
      this.prerequisites = new Hashtable();
      this.packed = false;
      this.properties = new Properties();
      this.hasExtraPack = false;

      this.packageFile = file;
      ZipFile zip = null;

      try {
         zip = new ZipFile(file);
         // With strings[43] present, an RSA key from KeyProvider decrypts entry strings[19].
         // Otherwise a settings-prefixed RSA key in its alternate mode decrypts strings[8], the
         // AES decryptor uses its alternate mode too, and the package is marked packed.
         if(this.hasEntry(zip, strings[43])) {
            RsaDecryptor keyDecryptor = new RsaDecryptor(KeyProvider.resolveKey(RsaDecryptor.getOtherSetting()));
            this.decryptor = new AesDecryptor(keyDecryptor.decrypt(this.readEntry(zip, strings[19])));
         } else {
            RsaDecryptor keyDecryptor = new RsaDecryptor(XmlSettingsInfo.prefixFor(RsaDecryptor.getSetting()), true);
            this.decryptor = new AesDecryptor(keyDecryptor.decrypt(this.readEntry(zip, strings[8])), true);
            this.packed = true;
         }

         // The presence of strings[31] selects strings[10] as the properties entry; otherwise
         // strings[5] is read.
         if(this.hasEntry(zip, strings[31])) {
            this.loadProperties(this.decryptor.decrypt(this.readEntry(zip, strings[10])));
         } else {
            this.loadProperties(this.decryptor.decrypt(this.readEntry(zip, strings[5])));
         }

         if(this.hasEntry(zip, strings[2])) {
            this.hasExtraPack = true;
         }

         // Only the first entry matching the name pattern is used, and its bytes go to
         // DeviceInfoList without decryption.
         ZipEntry entry = this.findPackageEntry(zip);
         if(entry != null) {
            DeviceInfoList.update(entry.getName(), new ByteArrayInputStream(this.readEntry(zip, entry.getName())));
         }
      } catch (GeneralSecurityException e) {
         // Both failure kinds are wrapped with distinct message prefixes from the table; the
         // archive is still closed in finally.
         throw new CvmZipPackageException(strings[11] + e.getMessage());
      } catch (IOException e) {
         throw new CvmZipPackageException(strings[26] + e.getMessage());
      } finally {
         if(zip != null) {
            try {
               zip.close();
            } catch (IOException e) {
               ;
            }
         }

      }

   }

   /**
    * Checks the global caching flag on every call, so toggling it affects later resolutions of
    * existing packages.
    */
   AppPackageFile[] resolveModules(DeviceInfo info, String target) throws CvmZipPackageException {
      return isCaching()?this.resolveModulesCached(info, target):this.resolveModulesUncached(info, target);
   }

   /**
    * Picks the module entry in two steps. The hex code's value names a property, and that
    * property's value is the entry. For example, X1=m1 and m1=mod.bin give mod.bin. With no hex
    * code match, the result is the entry named by strings[34] for LP devices and by strings[38]
    * for all others.
    */
   AppPackageFile[] resolveModulesUncached(DeviceInfo info, String target) throws CvmZipPackageException {
      AppPackageFile[] files;
      ZipFile zip = null;
      String hexCode = info.getHexCode();

      try {
         zip = new ZipFile(packageFile);
         File tempDir = FileUtils.createTempDir();
         String entryName = this.getPropertyValue(hexCode);
         // If the hex code matches but its target property is missing, entryName is null. That
         // skips this fallback, and extractEntryToFile then fails with strings[37].
         if("".equals(entryName)) {
            if(info.getDevType() == DevType.LP) {
               entryName = this.properties.getProperty(strings[34]);
            } else {
               entryName = this.properties.getProperty(strings[38]);
            }
         }

         File encrypted = this.extractEntryToFile(zip, entryName, tempDir);
         File decrypted = new File(tempDir, this.toTempFileName(encrypted.getName()));
         if(decrypted.exists()) {
            decrypted.delete();
         }

         this.decryptor.decryptFile(encrypted, decrypted);
         encrypted.delete();
         // With the extra entry, both decrypted files go to loadModulesWithExtra; otherwise only
         // the main one goes to loadModules.
         CryptoUtil loader = new CryptoUtil();
         if(this.hasExtraPack) {
            File extraEncrypted = this.extractEntryToFile(zip, strings[2], tempDir);
            File extraDecrypted = new File(tempDir, strings[15]);
            if(extraDecrypted.exists()) {
               extraDecrypted.delete();
            }

            this.decryptor.decryptFile(extraEncrypted, extraDecrypted);
            extraEncrypted.delete();
            files = loader.loadModulesWithExtra(decrypted, extraDecrypted, packageId, info.getDevType(), target, tempDir);
         } else {
            files = loader.loadModules(decrypted, packageId, info.getDevType(), target, tempDir);
         }

         // The decrypted entry is deleted only after the loader returns, so the loader must finish
         // reading it first.
         decrypted.delete();
      } catch (IOException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (GeneralSecurityException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (AppPackageException e) {
         throw new CvmZipPackageException(e.getMessage());
      } finally {
         if(zip != null) {
            try {
               zip.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return files;
   }

   /**
    * Synchronized on the package, so two threads resolving the same entry and target cannot both
    * extract it and register twice. A registry hit returns without opening the archive. The
    * fallback property keys and extra entry names here come from table slots other than those in
    * the uncached path.
    */
   synchronized AppPackageFile[] resolveModulesCached(DeviceInfo info, String target) throws CvmZipPackageException {
      AppPackageFile[] files;
      ZipFile zip = null;
      String hexCode = info.getHexCode();

      try {
         String entryName = this.getPropertyValue(hexCode);
         if("".equals(entryName)) {
            if(info.getDevType() == DevType.LP) {
               entryName = this.properties.getProperty(strings[22]);
            } else {
               entryName = this.properties.getProperty(strings[50]);
            }
         }

         files = PendingInstallRegistry.getInstance().findFiles(this, entryName, target);
         if(files == null) {
            zip = new ZipFile(packageFile);
            File tempDir = FileUtils.createTempDir();
            File encrypted = this.extractEntryToFile(zip, entryName, tempDir);
            File decrypted = new File(tempDir, this.toTempFileName(encrypted.getName()));
            if(decrypted.exists()) {
               decrypted.delete();
            }

            this.decryptor.decryptFile(encrypted, decrypted);
            encrypted.delete();
            CryptoUtil loader = new CryptoUtil();
            if(this.hasExtraPack) {
               File extraEncrypted = this.extractEntryToFile(zip, strings[23], tempDir);
               File extraDecrypted = new File(tempDir, strings[20]);
               if(extraDecrypted.exists()) {
                  extraDecrypted.delete();
               }

               this.decryptor.decryptFile(extraEncrypted, extraDecrypted);
               extraEncrypted.delete();
               files = loader.loadModulesWithExtra(decrypted, extraDecrypted, packageId, info.getDevType(), target, tempDir);
            } else {
               files = loader.loadModules(decrypted, packageId, info.getDevType(), target, tempDir);
            }

            decrypted.delete();
            // Registered only after a successful load, so a failed attempt leaves no entry and the
            // next call tries again.
            PendingInstallRegistry.getInstance().register(this, entryName, target, files);
         }
      } catch (IOException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (GeneralSecurityException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (AppPackageException e) {
         throw new CvmZipPackageException(e.getMessage());
      } finally {
         if(zip != null) {
            try {
               zip.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return files;
   }

   /**
    * Writes into the caller's directory instead of a new temp directory. The fallback entry is
    * always strings[34] whatever the device type, and no package id is passed to
    * loadPrimaryModules.
    */
   AppPackageFile[] resolvePrimaryModulesFromFile(File dir, DeviceInfo info, String target) throws CvmZipPackageException {
      AppPackageFile[] files;
      ZipFile zip = null;

      try {
         zip = new ZipFile(packageFile);
         String entryName = this.getPropertyValue(info.getHexCode());
         if("".equals(entryName)) {
            entryName = this.properties.getProperty(strings[34]);
         }

         File encrypted = this.extractEntryToFile(zip, entryName, dir);
         File decrypted = new File(dir, this.toTempFileName(encrypted.getName()));
         if(decrypted.exists()) {
            decrypted.delete();
         }

         this.decryptor.decryptFile(encrypted, decrypted);
         encrypted.delete();
         files = new CryptoUtil().loadPrimaryModules(decrypted, target, dir);
         decrypted.delete();
      } catch (IOException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (GeneralSecurityException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (AppPackageException e) {
         throw new CvmZipPackageException(e.getMessage());
      } finally {
         if(zip != null) {
            try {
               zip.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return files;
   }

   /**
    * Mirrors resolvePrimaryModulesFromFile but falls back to strings[38] and calls
    * loadSecondaryModules.
    */
   AppPackageFile[] resolveSecondaryModulesFromFile(File dir, DeviceInfo info, String target) throws CvmZipPackageException {
      AppPackageFile[] files;
      ZipFile zip = null;

      try {
         zip = new ZipFile(packageFile);
         String entryName = this.getPropertyValue(info.getHexCode());
         if("".equals(entryName)) {
            entryName = this.properties.getProperty(strings[38]);
         }

         File encrypted = this.extractEntryToFile(zip, entryName, dir);
         File decrypted = new File(dir, this.toTempFileName(encrypted.getName()));
         if(decrypted.exists()) {
            decrypted.delete();
         }

         this.decryptor.decryptFile(encrypted, decrypted);
         encrypted.delete();
         files = new CryptoUtil().loadSecondaryModules(decrypted, target, dir);
         decrypted.delete();
      } catch (IOException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (GeneralSecurityException e) {
         throw new CvmZipPackageException(e.getMessage());
      } catch (AppPackageException e) {
         throw new CvmZipPackageException(e.getMessage());
      } finally {
         if(zip != null) {
            try {
               zip.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return files;
   }

   /**
    * Removes the given files from the shared registry; it locks the same monitor as
    * resolveModulesCached, so it cannot interleave with a cached resolve on this package.
    */
   synchronized void cacheModules(AppPackageFile[] files) {
      PendingInstallRegistry.getInstance().unregister(files);
   }

   /**
    * Returns the internal list itself when set, so changes by the caller alter this package; a
    * fresh empty list is returned when unset.
    */
   public ArrayList getSupportedDevices() {
      return this.supportedDevices != null?this.supportedDevices:new ArrayList(0);
   }

   ArrayList getIncompatibleDevices() {
      return this.incompatibleDevices != null?this.incompatibleDevices:new ArrayList(0);
   }

   /**
    * A linear, case-insensitive scan; a null device or unset list gives false.
    */
   public boolean supportsDevice(String device) {
      boolean supported = false;
      if(this.supportedDevices != null) {
         int index = 0;

         while(index < this.supportedDevices.size()) {
            String name = (String)this.supportedDevices.get(index);
            if(name.equalsIgnoreCase(device)) {
               supported = true;
               break;
            }

            ++index;
         }
      }

      return supported;
   }

   /**
    * Returns the internal table, not a copy.
    */
   public Hashtable getPrerequisites() {
      return this.prerequisites;
   }

   /**
    * A key must start with prefix plus a dot, so prefix a matches a.b but not ab.c.
    */
   public Hashtable getPrerequisites(String prefix) {
      Hashtable result = new Hashtable();
      Enumeration keys = this.prerequisites.keys();

      while(keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         if(key.startsWith(prefix + ".")) {
            result.put(key, this.prerequisites.get(key));
         }
      }

      return result;
   }

   /**
    * Takes the text before the first colon, so P1:2.0 gives P1. A missing key or a value with no
    * colon gives an empty string.
    */
   public String getPrerequisitePartNumber(String key) {
      String result = "";
      if(!this.prerequisites.containsKey(key)) {
         return result;
      }

      String value = (String)this.prerequisites.get(key);
      int index = value.indexOf(":");
      if(index >= 0) {
         result = value.substring(0, index);
      }

      return result;
   }

   /**
    * Takes everything after the first colon, so P1:2:3 gives 2:3. A missing key or a value with no
    * colon gives an empty string.
    */
   public String getPrerequisiteVersion(String key) {
      String result = "";
      if(!this.prerequisites.containsKey(key)) {
         return result;
      }

      String value = (String)this.prerequisites.get(key);
      int index = value.indexOf(":");
      if(index >= 0) {
         result = value.substring(index + 1);
      }

      return result;
   }

   public String getPackVersion() {
      return this.getPropertyOrEmpty(strings[51]);
   }

   boolean isPacked() {
      return this.packed;
   }

   /**
    * Properties accumulate into the existing table, and prerequisites are added to, not cleared.
    */
   private void loadProperties(byte[] data) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);

      try {
         this.properties.load(stream);
      } finally {
         try {
            stream.close();
         } catch (IOException e) {
            ;
         }

      }

      this.packageId = this.properties.getProperty(strings[1]);
      // strings[12] must be present: splitList passes null to StringTokenizer, which throws
      // NullPointerException, and that escapes the constructor unwrapped.
      this.supportedDevices = this.splitList(this.properties.getProperty(strings[12]));
      // The presence test uses strings[13] while the list is built from strings[14], so both keys
      // matter.
      if(this.properties.getProperty(strings[13]) != null) {
         this.incompatibleDevices = this.splitList(this.properties.getProperty(strings[14]));
      }

      Enumeration keys = this.properties.keys();

      while(keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         if(key.endsWith(strings[47])) {
            String value = this.properties.getProperty(key);
            this.prerequisites.put(key, value);
         }
      }

   }

   /**
    * Returns the first match in archive order, or null when the zip is null or nothing matches.
    */
   private ZipEntry findPackageEntry(ZipFile zip) {
      ZipEntry found = null;
      if(zip == null) {
         return found;
      }

      Enumeration entries = zip.entries();

      while(entries.hasMoreElements()) {
         ZipEntry entry = (ZipEntry)entries.nextElement();
         String name = entry.getName();
         if(name.startsWith(strings[42]) && name.endsWith(strings[44])) {
            found = entry;
            break;
         }
      }

      return found;
   }

   /**
    * Both commas and spaces act as delimiters and empty tokens are skipped, so "a, b,,c" gives [a,
    * b, c].
    */
   private ArrayList splitList(String value) {
      StringTokenizer tokenizer = new StringTokenizer(value, ", ");
      ArrayList list = new ArrayList();

      while(tokenizer.hasMoreTokens()) {
         list.add(tokenizer.nextToken());
      }

      return list;
   }

   /**
    * Reads the whole entry into memory in 1024-byte chunks; a missing entry raises strings[6], and
    * read errors add the entry name to strings[48].
    */
   private byte[] readEntry(ZipFile zip, String name) throws CvmZipPackageException {
      BufferedInputStream in = null;
      ByteArrayOutputStream out = null;

      byte[] data;
      try {
         ZipEntry entry = zip.getEntry(name);
         InputStream entryStream = entry == null ? null : zip.getInputStream(entry);
         if(entryStream == null) {
            throw new CvmZipPackageException(strings[6]);
         }

         in = new BufferedInputStream(entryStream);
         out = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];

         int read;
         while((read = in.read(buffer, 0, 1024)) != -1) {
            out.write(buffer, 0, read);
         }

         out.flush();
         data = out.toByteArray();
      } catch (IOException e) {
         throw new CvmZipPackageException(strings[48] + name + " " + e.getMessage());
      } finally {
         if(out != null) {
            try {
               out.close();
            } catch (IOException e) {
               ;
            }
         }

         if(in != null) {
            try {
               in.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return data;
   }

   /**
    * Writes entry name to dir/name and returns that file. A null or missing name raises
    * strings[37]. The containment check runs before the output file is created, so a name
    * resolving outside dir never gets written. A name with subfolders needs those folders to exist
    * already for FileOutputStream to open.
    */
   private File extractEntryToFile(ZipFile zip, String name, File dir) throws CvmZipPackageException {
      InputStream in = null;
      OutputStream out = null;

      File target;
      try {
         ZipEntry entry = name == null ? null : zip.getEntry(name);
         in = entry == null ? null : zip.getInputStream(entry);
         if(in == null) {
            throw new CvmZipPackageException(strings[37]);
         }

         target = new File(dir, name);
         if(!isInsideDirectory(dir, target)) {
            throw new IOException("Entry lies outside the target directory");
         }

         out = new FileOutputStream(target);
         byte[] buffer = new byte[1024];

         int read;
         while((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
         }
      } catch (IOException e) {
         throw new CvmZipPackageException(strings[24] + name + " " + e.getMessage());
      } finally {
         if(out != null) {
            try {
               out.close();
            } catch (IOException e) {
               ;
            }
         }

         if(in != null) {
            try {
               in.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return target;
   }

   private boolean hasEntry(ZipFile zip, String name) {
      return zip.getEntry(name) != null;
   }

   /**
    * Canonical paths resolve dot-dot parts and links before comparing. The appended separator
    * stops /tmp/ab passing as inside /tmp/a, and dir itself is never counted as inside.
    */
   static boolean isInsideDirectory(File dir, File file) throws IOException {
      String base = dir.getCanonicalPath();
      String path = file.getCanonicalPath();
      return path.startsWith(base.endsWith(File.separator)?base:base + File.separator);
   }

   // The value found for the key is itself used as the name of the property to return.
   private String getPropertyValue(String key) {
      String value = this.getPropertyIgnoreCase(key);
      // A missing key gives an empty string, but a found key whose named property is absent gives
      // null.
      return value == null?"":this.properties.getProperty(value);
   }

   /**
    * The name must contain a dot: lastIndexOf returns -1 otherwise, and substring(0, -1) throws.
    * For example, mod.bin becomes mod followed by strings[45].
    */
   private String toTempFileName(String name) {
      int index = name.lastIndexOf(".");
      return name.substring(0, index) + strings[45];
   }

   /**
    * A null or empty key, or an absent property, gives an empty string rather than null.
    */
   private String getPropertyOrEmpty(String key) {
      String result = "";
      if(key != null & !"".equals(key)) {
         String value = this.properties.getProperty(key);
         if(value != null) {
            result = value;
         }
      }

      return result;
   }

   /**
    * Tries an exact lookup first, then scans for a case-insensitive match. If several keys differ
    * only by case, which one wins depends on Hashtable iteration order.
    */
   public String getPropertyIgnoreCase(String key) {
      String value = this.properties.getProperty(key);
      if(null != value) {
         return value;
      }

      for(Map.Entry entry : this.properties.entrySet()) {
         if(key.equalsIgnoreCase((String)entry.getKey())) {
            return (String)entry.getValue();
         }
      }

      return null;
   }

   /**
    * Does nothing for a null logger; device lines are written only when the supported list is set,
    * each using strings[4] as its prefix.
    */
   @Override
   public void debug(Logger logger) {
      if(logger == null) {
         return;
      }

      logger.debug(strings[30]);
      logger.debug(strings[3] + this.packageFile.getAbsolutePath());
      logger.debug(strings[21] + this.packageId);
      logger.debug(strings[7] + this.getPackVersion());
      logger.debug(strings[40] + this.packed);
      logger.debug(strings[32] + this.hasExtraPack);
      if(this.supportedDevices != null) {
         Iterator devices = this.supportedDevices.iterator();
         logger.debug(strings[52]);

         while(devices.hasNext()) {
            logger.debug(strings[4] + devices.next());
         }
      }

      logger.debug(strings[28]);
   }
}
