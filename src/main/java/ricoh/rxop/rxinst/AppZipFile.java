package ricoh.rxop.rxinst;

import java.util.ArrayList;

/**
 * インストールログ（AppLogFile#logInstall）に記録するアプリケーションパッケージ。
 */
interface AppZipFile
{
    /**
     * 製品ID
     */
    String getProductID();

    /**
     * インストール先
     */
    String getInstallDestination();

    /**
     * 追加引数（null の場合は記録できない）
     */
    ArrayList getExtraArguments();
}
