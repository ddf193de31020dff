package ricoh.rxop.rxinst;

import org.kxml2.kdom.Document;

/**
 * XmlResultInfo が応答結果を読み取る元。
 */
interface AppManifestSource
{
    /**
     * HTTPステータスコード
     */
    int getStatusCode();

    /**
     * 応答名
     */
    String getName();

    /**
     * メッセージ
     */
    String getMessage();

    /**
     * 応答の詳細
     */
    String getDetails();

    /**
     * 本文データ（XMLでない場合は null）
     */
    Document getDocument();
}
