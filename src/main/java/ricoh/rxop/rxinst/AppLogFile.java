/*
 * Appends one-line install records and free-form messages to a text log file, and can replay that
 * file line by line to a log4j Logger at debug level. A static initializer decodes a packed string
 * table once, when the class loads. Every prefix, label, file name, charset and error text used
 * later is read from that table by a fixed index, so indexes and table order must stay in step.
 * The constructor settles the target file once, and each write opens it anew in append mode, so no
 * handle is held between calls.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.logging.log4j.Logger;

/**
 * Application installation log file operations.
 */
final class AppLogFile
{
    /**
     * Target log file; a directory passed to the main constructor is replaced here by a file of
     * fixed name inside it when controlFlag is zero.
     */
    private File                file;
    /**
     * Defaults to SERVLET and is replaced only by a non-null value given to the constructor.
     */
    private RicohJavaDeviceAppType    appType;
    private boolean             enabled;
    
    static final String         defaultLabel;
    
    protected static final String    prefixLabel;
    protected static final String    baseLabel;
    protected static final String    suffixLabel;
    protected static final String      fallbackLabel;
    
    private static final String[]   strings;
    /**
     * Pair used by mapLabel: an input equal to matchKey maps to matchValue.
     */
    private static String           matchKey;
    private static String           matchValue;
    
    static
    {
        // decode the XOR-masked string table, first block then second block
        String[] s = new String[27];
        // The packed text is a run of length-prefixed chunks: the first chunk has length c = 3,
        // and after each chunk the next char gives the next chunk's length, e.g. chunk 0 is
        // s1[0..3), then c = s1.charAt(3) and chunk 1 is s1[4..4+c).
        int j = 0;
        String s1 = "\\\025\011\0322YJy=\035D\006JMc7I\015\037KPv>\005D\035WC-r\023?W\004v \016\021\034]Jc!I\020\036\030Hx5\001\\\001\\ @\011\025&cXU@\011\025&cXU@\011\025&cXU@\011\025&cXU@\011\025&\001\\\001\\\001\\\010\030VWc3\005\010Q\001\\\001\\\005$lb:j\0312YJy=\035D\003]Esr\000\012\002LE{>I\010\036_\0367\001\\\036@\011\025&cXU@\011\025&cXU@\011\025&cXU@\011\025&cXU@\011\0148VWc3\005\010QTKpr\007\024VPe+SD\001\\\001\\\013\030VWc3\005\010_TKp\0322YJy=\035D\006JMc7I\015\037KPv>\005D\035WC-r\001\\\001\\\001K\001\\";
        // Total length of the current block; decoding of a block stops once k reaches it.
        int j1 = "\\\025\011\0322YJy=\035D\006JMc7I\015\037KPv>\005D\035WC-r\023?W\004v \016\021\034]Jc!I\020\036\030Hx5\001\\\001\\ @\011\025&cXU@\011\025&cXU@\011\025&cXU@\011\025&cXU@\011\025&\001\\\001\\\001\\\010\030VWc3\005\010Q\001\\\001\\\005$lb:j\0312YJy=\035D\003]Esr\000\012\002LE{>I\010\036_\0367\001\\\036@\011\025&cXU@\011\025&cXU@\011\025&cXU@\011\025&cXU@\011\0148VWc3\005\010QTKpr\007\024VPe+SD\001\\\001\\\013\030VWc3\005\010_TKp\0322YJy=\035D\006JMc7I\015\037KPv>\005D\035WC-r\001\\\001\\\001K\001\\".length();
        char c = '\003';
        int k = -1;
        int l = -1;
        k++;
        String s2 = s1.substring(k, k + c);
        // Each pass decodes one chunk into s[j]; the array of 27 must hold exactly as many chunks
        // as both blocks contain, or an index error or null slots result.
        do
        {
            char[] chars = s2.toCharArray();
            int n = 0;
            do
            {
                int mask;
                // The mask repeats every seven chars and restarts at each chunk, so position 7 of
                // a chunk uses the same mask as position 0.
                switch (n % 7)
                {
                case 0:
                    mask = 113;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 23;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 100;
                    break;
                }
                chars[n] = (char) (chars[n] ^ mask);
                n++;
            } while (n < chars.length);
            // Interning makes equal decoded strings share one instance.
            s[j++] = new String(chars).intern();
            // After a chunk, either read the next length char, or switch once to the second block
            // (l goes from -1 to 0), or stop when the second block is also used up.
            if ((k += c) < j1)
            {
                c = s1.charAt(k);
            }
            else if (l != 0)
            {
                s1 = "\\\025\011";
                j1 = "\\\025\011".length();
                c = '\003';
                k = -1;
                l = 0;
            }
            else
            {
                break;
            }
            // Skips past the length char so the substring starts at the chunk's first char.
            k++;
            s2 = s1.substring(k, k + c);
        } while (true);
        // Named labels are fixed slots of the decoded table; changing the table order changes what
        // each name holds.
        strings = s;
        prefixLabel = strings[3];
        baseLabel = strings[6];
        fallbackLabel = strings[23];
        suffixLabel = strings[7];
        defaultLabel = strings[19];
        
        matchKey = strings[5];
        matchValue = strings[15];
    }
    
    /**
     * Each shorter constructor delegates with a null appType and enabled false unless given.
     */
    AppLogFile(String path)
    {
        this(new File(path), null, false);
    }
    
    AppLogFile(File location)
    {
        this(location, null, false);
    }
    
    AppLogFile(File location, RicohJavaDeviceAppType appType)
    {
        this(location, appType, false);
    }
    
    AppLogFile(File location, boolean enabled)
    {
        this(location, null, enabled);
    }
    
    /**
     * The defaults are set first, so a null appType keeps SERVLET.
     */
    AppLogFile(File location, RicohJavaDeviceAppType appType, boolean enabled)
    {
        this.appType = RicohJavaDeviceAppType.SERVLET;
        this.enabled = false;
        // With controlFlag zero, a location that is a directory gets a fixed file name appended,
        // and any other location is used as the file itself; with nonzero controlFlag the location
        // is always used as given.
        if (RicohJavaDevice.controlFlag == 0)
        {
            if (!location.isDirectory())
            {
                file = location;
            } else
            {
                boolean exists = location.exists();
                if (RicohJavaDevice.controlFlag == 0 && !exists)
                {
                    location.mkdirs();
                }
                file = new File(location, strings[20]);
            }
        } else
        {
            file = location;
        }
        if (appType != null)
        {
            this.appType = appType;
        }
        this.enabled = enabled;
    }
    
    /**
     * Builds a single line of table prefix, product ID, destination label and each extra argument,
     * each followed by a space, so the line ends in a space; a null argument list throws before
     * the file is touched.
     */
    void logInstall(AppZipFile appzipfile)
        throws AppLogException
    {
        String s = strings[9];
        s = (new StringBuilder(String.valueOf(s))).append(appzipfile.getProductID()).append(" ").toString();
        s = (new StringBuilder(String.valueOf(s))).append(toDestinationLabel(appzipfile.getInstallDestination())).append(" ").toString();
        ArrayList arraylist = appzipfile.getExtraArguments();
        if (arraylist == null)
        {
            throw new AppLogException(strings[2]);
        }
        int i = 0;
        for (; i < arraylist.size(); i++)
        {
            s = (new StringBuilder(String.valueOf(s))).append(arraylist.get(i)).append(" ").toString();
            // With nonzero controlFlag the loop stops after the first argument, leaving i below
            // the size, so the check below throws only for an empty list.
            if (RicohJavaDevice.controlFlag != 0)
            {
                break;
            }
        }
        if (RicohJavaDevice.controlFlag != 0 && i >= arraylist.size())
        {
            throw new AppLogException(strings[2]);
        }
        // The true flag opens in append mode; try-with-resources flushes and closes the writer
        // even when the write fails.
        try (BufferedWriter bufferedwriter = new BufferedWriter(
                    new FileWriter(file.getAbsolutePath(), true)))
        {
            bufferedwriter.write(s, 0, s.length());
            bufferedwriter.newLine();
        }
        catch (IOException ioexception)
        {
            // The IOException becomes an AppLogException whose text is a table prefix followed by
            // the cause's message.
            throw new AppLogException(
                    (new StringBuilder(String.valueOf(strings[1]))).append(ioexception.getMessage()).toString());
        }
    }
    
    /**
     * Same append path as logInstall with a different prefix; a null message is written as the
     * text "null" by StringBuilder.
     */
    void logMessage(String message)
        throws AppLogException
    {
        String s = strings[17];
        s = (new StringBuilder(String.valueOf(s))).append(message).toString();
        try (BufferedWriter bufferedwriter = new BufferedWriter(
                    new FileWriter(file.getAbsolutePath(), true)))
        {
            bufferedwriter.write(s, 0, s.length());
            bufferedwriter.newLine();
        }
        catch (IOException ioexception)
        {
            throw new AppLogException(
                    (new StringBuilder(String.valueOf(strings[21]))).append(ioexception.getMessage()).toString());
        }
    }
    
    File getFile()
    {
        return file;
    }
    
    String getFileName()
    {
        return file.getName();
    }
    
    String getFilePath()
    {
        return file.getAbsolutePath();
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
     * The delete result is ignored, so a missing file causes no error.
     */
    void deleteFile()
    {
        file.delete();
    }
    
    /**
     * File.equals compares abstract path names, so two different spellings of the same path count
     * as different files.
     */
    boolean isSameFile(AppLogFile applogfile)
    {
        return file.equals(applogfile.file);
    }
    
    /**
     * A null logger returns before the file is opened; otherwise a header naming the path is
     * logged, then each line, decoded with the charset named at table index 12.
     */
    void logContents(Logger logger)
        throws AppLogException
    {
        if (logger == null)
        {
            return;
        }
        try (FileInputStream fileinputstream = new FileInputStream(file);
                BufferedReader bufferedreader =
                    new BufferedReader(new InputStreamReader(fileinputstream, strings[12])))
        {
            logger.debug((new StringBuilder(String.valueOf(strings[16]))).append(getFilePath()).append(
                    strings[24]).toString());
            String s;
            while ((s = bufferedreader.readLine()) != null)
            {
                logger.debug(s);
                // With nonzero controlFlag only the first line is logged.
                if (RicohJavaDevice.controlFlag != 0)
                {
                    return;
                }
            }
        }
        catch (IOException ioexception)
        {
            throw new AppLogException(
                    (new StringBuilder(String.valueOf(strings[13]))).append(ioexception.getMessage()).toString());
        }
    }
    
    /**
     * The two arrays run in parallel: a destination equal to destinations[i] yields labels[i],
     * e.g. a match at index 2 returns labels[2]. Any unmatched value falls back to labels[4], the
     * same label as the last destination. With controlFlag zero, destination must be non-null
     * because equals is called on it.
     */
    private String toDestinationLabel(String destination)
    {
        String destinations[] = new String[5];
        destinations[0] = strings[8];
        destinations[1] = strings[10];
        destinations[2] = strings[18];
        destinations[3] = strings[26];
        destinations[4] = strings[11];
        String labels[] = new String[5];
        labels[0] = strings[25];
        labels[1] = strings[0];
        labels[2] = strings[22];
        labels[3] = strings[14];
        labels[4] = strings[4];
        if (RicohJavaDevice.controlFlag != 0)
        {
            return destination;
        }
        for (int i = 0; i < destinations.length; i++)
        {
            if (destination.equals(destinations[i]))
            {
                return labels[i];
            }
        }
        
        return labels[4];
    }
    
    /**
     * With controlFlag zero the result is matchValue for an input equal to matchKey and an empty
     * string for anything else, and a null input throws; with nonzero controlFlag the input is
     * returned unchanged.
     */
    static String mapLabel(String str)
    {
        if (RicohJavaDevice.controlFlag == 0)
        {
            str = str.equals(matchKey) ? matchValue : "";
        }
        return str;
    }
}
