/*
 * Keeps, for each named list, the devices read from a properties stream, with each device's type
 * text turned into a DevType. Calls are synchronized on the class, so one update replaces a whole
 * list at once and readers never see it half built.
 */
package ricoh.rxop.rxcommon;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * パッケージに同梱された機器一覧を保持する。
 */
public final class DeviceInfoList {
    /** 一覧の名前 (パッケージ内のエントリ名) ごとの DeviceInfo の並び */
    private static final Hashtable lists = new Hashtable();

    /**
     * name の機器一覧を stream の内容で置き換える。
     * 内容はプロパティ形式で、キーが機種の 16 進コード、値が機種の種別 (LP など)。
     */
    public static synchronized void update(String name, InputStream stream) throws IOException {
        Properties properties = new Properties();
        properties.load(stream);
        ArrayList devices = new ArrayList();
        // Properties is a Hashtable, so the devices end up in no defined order, not in the order
        // of the lines in the stream.
        Enumeration codes = properties.propertyNames();
        while (codes.hasMoreElements()) {
            String hexCode = (String) codes.nextElement();
            // The type is trimmed and compared with "LP" ignoring case: "lp " gives LP, while
            // "MFP" gives null.
            String type = properties.getProperty(hexCode).trim();
            devices.add(new DeviceInfo(hexCode, DevType.LP.name().equalsIgnoreCase(type) ? DevType.LP : null));
        }
        // Putting under an existing name drops the earlier list completely; lists are never
        // merged.
        lists.put(name, devices);
    }
}
