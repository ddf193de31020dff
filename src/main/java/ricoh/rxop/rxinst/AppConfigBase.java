/*
 * Answers the settings questions from the XmlResponse it wraps, and passes the same response to
 * XmlResultInfo. Several getters share one source: getName and getType both return the response
 * name, and getText and getRawData both return the raw text. The response is kept for the object's
 * lifetime, so every answer reflects that one response.
 */
package ricoh.rxop.rxinst;

import org.kxml2.kdom.Document;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

/**
 * 機器の応答（XmlResponse）を元にした設定情報の基底クラス。
 * 応答名、説明、詳細、ステータス、本文データは XmlResultInfo が答え、
 * それ以外の項目は応答の各フィールドから答える。
 */
class AppConfigBase extends XmlResultInfo
{
    /**
     * 元の応答
     */
    private final XmlResponse response;

    AppConfigBase(XmlResponse response) throws XPathExpressionException
    {
        // The superclass constructor reads the response first, and its XPathExpressionException
        // passes straight out of this constructor.
        super(response);
        this.response = response;
    }

    /**
     * リクエストURI
     */
    String getTarget()
    {
        return response.getUri();
    }

    /**
     * リクエストのパス
     */
    String getKey()
    {
        return response.getPath();
    }

    /**
     * リクエスト先のホスト
     */
    String getCategory()
    {
        return response.getHost();
    }

    /**
     * 応答名
     */
    String getName()
    {
        return response.getName();
    }

    /**
     * 応答の種類（応答名。テキスト形式かどうかは FaultFormatter#isTextFormat で判定する）
     */
    String getType()
    {
        return response.getName();
    }

    /**
     * 応答のバージョン
     */
    String getRevision()
    {
        return response.getVersion();
    }

    /**
     * テキスト形式の本文（XML の場合は空文字列）
     */
    String getText()
    {
        return response.getRawText();
    }

    /**
     * 本文データ（XMLでない場合は null）
     */
    Document getImage()
    {
        return response.getDocument();
    }

    /**
     * テキスト形式の本文（ログ出力用）
     */
    String getRawData()
    {
        return response.getRawText();
    }

    /**
     * HTTPステータスコード
     */
    int getStatus()
    {
        return response.getStatusCode();
    }

    /**
     * エラーコード（応答の詳細）
     */
    String getErrorCode()
    {
        return response.getDetails();
    }

    /**
     * エラーメッセージ（応答のメッセージ）
     */
    String getErrorMessage()
    {
        return response.getMessage();
    }

    /**
     * HTTPとしては成功しており、応答内容の誤りにとどまるかどうか。
     */
    boolean isRecoverable()
    {
        // This simply returns the response's isSuccess value.
        return response.isSuccess();
    }
}
