/*
 * Immutable record of one storage medium. Its name, free space and mount point are kept exactly as
 * the strings given, without parsing, and debug writes them to a log.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

/**
 * 機器の記憶媒体（名前、空き容量、マウント先）。
 */
final class RicohJavaDeviceMedia implements Debuggable
{
    private final String name;
    private final String freeSpace;
    private final String mount;

    RicohJavaDeviceMedia(String name, String freeSpace, String mount)
    {
        this.name = name;
        this.freeSpace = freeSpace;
        this.mount = mount;
    }

    String getName()
    {
        return name;
    }

    String getFreeSpace()
    {
        return freeSpace;
    }

    String getMount()
    {
        return mount;
    }

    @Override
    public void debug(Logger logger)
    {
        // With a logger, debug writes three lines, for example "media: sd", "  free space: 100"
        // and "  mount: /mnt/sd".
        if (logger == null)
        {
            return;
        }
        logger.debug("media: " + name);
        logger.debug("  free space: " + freeSpace);
        logger.debug("  mount: " + mount);
    }
}
