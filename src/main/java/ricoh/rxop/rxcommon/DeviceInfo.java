/*
 * Pairs a device's hex code with its kind; it cannot change, and only classes in this package can
 * create one, since the constructor is package-private.
 */
package ricoh.rxop.rxcommon;

/**
 * 機器一覧の 1 機種分の情報。DeviceInfoList が作成する。
 */
public final class DeviceInfo {
    private final String hexCode;
    private final DevType devType;

    DeviceInfo(String hexCode, DevType devType) {
        this.hexCode = hexCode;
        this.devType = devType;
    }

    public String getHexCode() {
        return this.hexCode;
    }

    /**
     * LP 以外の機種は null。
     */
    public DevType getDevType() {
        return this.devType;
    }
}
