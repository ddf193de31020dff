/*
 * Holds one process-wide list of pending installs, each tying a package, app id and configuration
 * directory to a set of package files. Every method that touches the list is synchronized on the
 * single instance, so register, lookup and unregister never interleave. With controlFlag zero,
 * entries are added only while the registry is enabled, and lookups return null while it is
 * disabled. Unregistering releases one use of the matching entry; once it is no longer in use, its
 * files and their parent directory are deleted and the entry is dropped.
 */
package ricoh.rxop.rxinst;

import java.util.Iterator;
import java.util.Vector;

/**
 * Singleton registry of pending package file sets; entries are only
 * recorded and looked up while the registry is enabled.
 */
class PendingInstallRegistry
{
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final PendingInstallRegistry  instance = new PendingInstallRegistry();
    private Vector   entries = null;
    private boolean  enabled = false;
    
    static PendingInstallRegistry getInstance()
    {
        return instance;
    }
    
    private PendingInstallRegistry()
    {
        entries = new Vector();
    }
    
    /**
     * No duplicate check is made, so repeated calls add separate entries and findFiles returns the
     * one added first.
     */
    synchronized void register(CvmZipPackage czp, String appId, String configDir, AppPackageFile[] files)
    {
        if (RicohJavaDevice.controlFlag == 0 && enabled)
        {
            entries.add(new PendingInstall(czp, appId, configDir, files));
        }
    }
    
    /**
     * When no entry matches, the given files are still deleted if controlFlag is zero.
     */
    synchronized void unregister(AppPackageFile[] files)
    {
        PendingInstall entry = findEntry(files);
        if (RicohJavaDevice.controlFlag == 0)
        {
            if (entry != null)
            {
                entry.release();
                if (entry.isStillInUse())
                {
                    return;
                }
                cleanup(files);
                entries.remove(entry);
                return;
            }
            cleanup(files);
        }
        entries.remove(entry);
    }
    
    /**
     * Searches in insertion order and returns the first matching entry's files, or null when none
     * match.
     */
    synchronized AppPackageFile[] findFiles(CvmZipPackage czp, String appId, String configDir)
    {
        if (RicohJavaDevice.controlFlag == 0 && !enabled)
        {
            return null;
        }
        Iterator<PendingInstall> iter = entries.iterator();
        while (iter.hasNext()) 
        {
            PendingInstall entry = iter.next();
            if (entry.matchesPackage(czp, appId, configDir))
            {
                return entry.getFiles();
            }
        }
        
        return null;
    }
    
    synchronized boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * Disabling keeps existing entries, so they can still be unregistered later.
     */
    synchronized void setEnabled(boolean flag)
    {
        enabled = flag;
    }
    
    private PendingInstall findEntry(AppPackageFile[] files)
    {
        Iterator<PendingInstall> iter = entries.iterator();
        while (iter.hasNext())
        {
            PendingInstall entry = iter.next();
            if (entry.matchesFiles(files))
            {
                return entry;
            }
        }
        
        return null;
    }
    
    /**
     * The directory removed is taken from the first file only, and File.delete removes it only if
     * it is empty by then; an empty array throws at files[0].
     */
    private void cleanup(AppPackageFile[] files)
    {
        for (int i = 0; i < files.length; i++)
        {
            files[i].deleteFile();
            if (RicohJavaDevice.controlFlag != 0)
            {
                return;
            }
        }
        files[0].getFile().getParentFile().delete();
    }
}
