/*
 * Wraps a package archive file and can rewrite it, dropping one named entry and appending a new
 * entry filled from another file. replaceEntry first moves the package to a temporary name in the
 * same directory, streams every other entry into a new archive at the original path, then adds the
 * new entry. On an IOException it closes whatever is open and moves the original back. Entry
 * names, log labels and error texts come from a string table decoded once in the static
 * initializer. debug writes the wrapped state to a Logger, and resolveLabel maps one key to a
 * fixed value.
 */
package ricoh.rxop.rxinst;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.Logger;

/**
 * Package file operations implementation.
 */
final class AppPackageFile implements Debuggable
{
    /**
     * Field initializers supply the defaults that the constructor keeps when controlFlag is
     * nonzero or when appType is null.
     */
    private File                file            = null;
    private RicohJavaDeviceAppType    appType         = RicohJavaDeviceAppType.SERVLET;
    private boolean             enabled         = false;
    
    private static final String[]   strings;
    private static String  matchKey;
    private static String  matchValue;
    
    /**
     * Same length-prefixed chunk format as the other string table, but with its own seven mask
     * values, a first chunk length of 10, and a second block whose first chunk length is 39.
     */
    static
    {
        // decode the XOR-masked string table, first block then second block
        String[] s = new String[9];
        int j = 0;
        String s1 = "\032I\037h\0208\007\033I\034\0334G\025s\023)\011\002V\037|\0108\011\032I\037h\0208\011\021O\027xF}\012\032I\037h\0208\007\033I\034(F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,M\015'G\030v\035:LW@\022q\031g\010W\006\017d\0148\023W\013W\006\036s\035?E\022BA=";
        int j1 = "\032I\037h\0208\007\033I\034\0334G\025s\023)\011\002V\037|\0108\011\032I\037h\0208\011\021O\027xF}\012\032I\037h\0208\007\033I\034(F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,M\015'G\030v\035:LW@\022q\031g\010W\006\017d\0148\023W\013W\006\036s\035?E\022BA="
                .length();
        char c = '\n';
        int k = -1;
        int l = -1;
        k++;
        String s2 = s1.substring(k, k + c);
        do
        {
            char[] chars = s2.toCharArray();
            int n = 0;
            do
            {
                int mask;
                switch (n % 7)
                {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 93;
                    break;
                default:
                    mask = 41;
                    break;
                }
                chars[n] = (char) (chars[n] ^ mask);
                n++;
            } while (n < chars.length);
            s[j++] = new String(chars).intern();
            if ((k += c) < j1)
            {
                c = s1.charAt(k);
            }
            else if (l != 0)
            {
                s1 = "F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,\010W\006\035t\0208\023W";
                j1 = "F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,Ml\030F\027J,\010W\006\035t\0208\023W"
                        .length();
                c = '\'';
                k = -1;
                l = 0;
            }
            else
            {
                break;
            }
            k++;
            s2 = s1.substring(k, k + c);
        } while (true);
        strings = s;
        matchKey = strings[7];
        matchValue = strings[3];
    }
    
    AppPackageFile(File file)
    {
        this(file, null, false);
    }
    
    AppPackageFile(File file, RicohJavaDeviceAppType appType)
    {
        this(file, appType, false);
    }
    
    AppPackageFile(File file, boolean enabled)
    {
        this(file, null, enabled);
    }
    
    /**
     * With controlFlag zero, a non-null appType and the enabled flag replace the defaults;
     * otherwise only the file is set.
     */
    AppPackageFile(File file, RicohJavaDeviceAppType appType, boolean enabled)
    {
        this.file = file;
        if (RicohJavaDevice.controlFlag == 0 && appType != null)
        {
            this.appType = appType;
        }
        if (!(RicohJavaDevice.controlFlag == 0))
        {
            return;
        }
        else
        {
            this.enabled = enabled;
            return;
        }
    }
    
    /**
     * Only entry names are copied into the new archive; other metadata such as timestamps is not
     * carried over.
     */
    void replaceEntry(File entryFile)
        throws AppPackageException
    {
        byte buffer[] = new byte[1024];
        File backup = null;
        ZipInputStream zipinputstream = null;
        ZipOutputStream zipoutputstream = null;
        FileInputStream fileinputstream = null;
        try
        {
            // createTempFile reserves a unique name beside the package; it is deleted at once so
            // the package can be renamed onto that name.
            backup = File.createTempFile(file.getName(), null, file.getParentFile());
            backup.delete();
            file.renameTo(backup);
            zipinputstream = new ZipInputStream(new FileInputStream(backup));
            zipoutputstream = new ZipOutputStream(new FileOutputStream(file));
            ZipEntry zipentry;
            // getNextEntry positions the stream at each entry in turn, and read returns -1 at that
            // entry's end, so the inner loop copies exactly one entry.
            while ((zipentry = zipinputstream.getNextEntry()) != null)
            {
                // The entry named at table index 2 is skipped here, and the new entry written
                // below is named from table index 0.
                if (!strings[2].equals(zipentry.getName()))
                {
                    zipoutputstream.putNextEntry(new ZipEntry(zipentry.getName()));
                    int i;
                    while ((i = zipinputstream.read(buffer)) > 0) 
                    {
                        zipoutputstream.write(buffer, 0, i);
                        if (RicohJavaDevice.controlFlag != 0)
                        {
                            break;
                        }
                    }
                }
            }
            // The backup's input is closed before the replacement file is opened, so only one
            // input stream is open at a time.
            zipinputstream.close();
            fileinputstream = new FileInputStream(entryFile);
            zipoutputstream.putNextEntry(new ZipEntry(strings[0]));
            int k;
            while ((k = fileinputstream.read(buffer)) > 0)
            {
                zipoutputstream.write(buffer, 0, k);
                if (RicohJavaDevice.controlFlag != 0)
                {
                    return;
                }
            }
        
            // Closing the output finishes the archive, and the backup is deleted only after that
            // succeeds, so a failure earlier still leaves it for restore.
            zipoutputstream.closeEntry();
            fileinputstream.close();
            zipoutputstream.close();
            backup.delete();
        }
        catch (IOException ioexception)
        {
            // close what is open and put the original package back in place of the partial one
            for (Closeable closeable : new Closeable[] { fileinputstream, zipoutputstream, zipinputstream })
            {
                try
                {
                    if (closeable != null)
                    {
                        closeable.close();
                    }
                }
                catch (IOException e)
                {
                }
            }
            // The exists check also covers a failure in createTempFile, where backup is still null
            // and the original was never moved.
            if (backup != null && backup.exists())
            {
                file.delete();
                backup.renameTo(file);
            }
            // The error text is a table prefix followed by the cause's message.
            throw new AppPackageException(
                    (new StringBuilder(String.valueOf(strings[1]))).append(ioexception.getMessage()).toString());
        }
    }
    
    void deleteFile()
    {
        file.delete();
    }
    
    File getFile()
    {
        return file;
    }
    
    RicohJavaDeviceAppType getAppType()
    {
        return appType;
    }
    
    boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * File.length returns 0 for a file that does not exist.
     */
    long getSize()
    {
        return file.length();
    }
    
    boolean isSameFile(AppPackageFile other)
    {
        return file.equals(other.file);
    }
    
    /**
     * With controlFlag zero a null logger returns at once, and a header, the absolute path and the
     * app type are logged; the enabled line follows in every case.
     */
    @Override
    public void debug(Logger logger)
    {
        if (RicohJavaDevice.controlFlag == 0)
        {
            if (logger == null)
            {
                return;
            }
            logger.debug(strings[4]);
            logger.debug((new StringBuilder(String.valueOf(strings[8]))).append(file.getAbsolutePath()).toString());
            logger.debug((new StringBuilder(String.valueOf(strings[5]))).append(appType).toString());
        }
        logger.debug((new StringBuilder(String.valueOf(strings[6]))).append(enabled).toString());
    }
    
    /**
     * With controlFlag zero a key equal to matchKey yields matchValue followed by
     * XmlResponse.expandKey applied to it, and any other key yields an empty string; with nonzero
     * controlFlag the key is returned unchanged.
     */
    static String resolveLabel(String key)
    {
        if (RicohJavaDevice.controlFlag == 0)
        {
            key = key.equals(matchKey) ? matchValue + XmlResponse.expandKey(matchValue) : "";
        }
        return key;
    }
}
