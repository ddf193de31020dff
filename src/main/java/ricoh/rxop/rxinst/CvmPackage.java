package ricoh.rxop.rxinst;

import java.io.File;

/**
 * CVMパッケージの共通部分（パッケージファイルとパッケージID）。
 */
abstract class CvmPackage implements Debuggable
{
    /**
     * パッケージファイル
     */
    File packageFile = null;

    /**
     * パッケージID
     */
    String packageId = null;
}
