/*
 * Reads an Apache HttpClient response into one object: the status code, the request URI parts, a
 * version, name and optional detail and message taken from the first body line, and the remaining
 * lines as the body. A body that starts with the expected prefix is parsed with KXml into a
 * Document, and any other body is kept as raw text. All parsing happens in the constructor, and
 * the getters and debug only read the result. Error texts, log labels and the constants used by
 * isVersionOk and expandKey come from a string table that the static initializer builds once.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.logging.log4j.Logger;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.xmlpull.v1.XmlPullParserException;

/**
 *レスポンス 本文がある場合はXMLもしくはテキスト形式
 */
final class XmlResponse implements Debuggable, AppManifestSource
{

    /**
     * HTTPステータスコード
     */
    private int statusCode = -1;

    /**
     * リクエストURI
     */
    private String uri = null;
    /**
     * URI.getHost and getPath can return null, so the getters map a null here to an empty string.
     */
    private String host = null;
    private String path = null;
    
    /**
     * バージョン
     */
    private String version = null;

    /**
     * 応答結果
     */
    private String name = null;
    /**
     * Detail and message are optional on the first line and stay null when they are absent.
     */
    private String detail = null;
    
    /**
     * メッセージ
     */
    private String message = null;

    /**
     * 本文
     */
    private String body = null;
    /**
     * Set only when the body is not parsed as XML; getDocument then returns null.
     */
    private String rawText = null;
    
    /**
     * 本文データ
     */
    private Document document = null;

    /**
     * コンストラクタ
     * <ul><li>HTTP応答からオブジェクトを生成</li></ul>
     * @param response HTTP応答
     * @param get HTTPリクエスト
     * @param closableHttpClient https クライアントオブジェクト
     * @throws IOException
     */
    XmlResponse(HttpResponse response, HttpRequestBase get, CloseableHttpClient closableHttpClient) throws IOException
    {
        // Any exception in this block, including the IOExceptions thrown inside it, reaches the
        // catch below.
        try {
            //ステータスコードを取得
            statusCode = response.getStatusLine().getStatusCode();

            //リクエストURIを取得
            URI jUri = get.getURI();
            uri = jUri.toString();
            host = jUri.getHost();
            path = jUri.getPath();

            //本文を取得
            InputStream result = response.getEntity().getContent();
            if (result == null) {
                throw (new IOException(strings[1]));
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(result, StandardCharsets.UTF_8));
            String line = "";
            String tempbody = "";
            // The version and name each lie between a pair of markers, and every later search
            // starts just past the previous hit, so the fields are read left to right.
            int index1 = -1;
            int index2 = -1;

            //1行目から応答結果を取得
            line = br.readLine();
            if (line == null) {
                throw (new IOException(strings[9]));
            }

            //バージョン
            index1 = line.indexOf("");
            index2 = line.indexOf("");
            if ((index1 == -1) || (index2 == -1)) {
                throw (new IOException(strings[13] + line));
            }
            version = line.substring(index1 + 1, index2);

            //応答名
            index1 = line.indexOf("", index1 + 1);
            // The name is taken from the next pair of markers found after the version's pair.
            index2 = line.indexOf("", index2 + 1);
            if ((index1 == -1) || (index2 == -1)) {
                throw (new IOException(strings[10] + line));
            }
            name = line.substring(index1 + 1, index2);

            //詳細とメッセージ（省略可）
            index1 = line.indexOf("", index1 + 1);
            if (index1 != -1) {
                // If no closing marker follows the name, the detail runs to the end of the line
                // and there is no message.
                int index3 = line.indexOf("", index2 + 1);
                if (index3 == -1) {
                    detail = line.substring(index1 + 1);
                } else {
                    detail = line.substring(index1 + 1, index3);
                    // The message is whatever follows the next opening marker after the detail's,
                    // up to the end of the line.
                    index1 = line.indexOf("", index1 + 1);
                    if (index1 != -1) {
                        message = line.substring(index1 + 1);
                    }
                }
            }

            //残りの行を本文として連結
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped, so a multi-line body becomes one string.
                tempbody += line;
            }

            //本文をドキュメントオブジェクトに変換
            if (tempbody.startsWith("")) {
                StringReader sr = new StringReader(tempbody);
                KXmlParser parser = new KXmlParser();
                document = new Document();
                try {
                    parser.setInput(sr);
                    document.parse(parser);
                } catch (XmlPullParserException e) {
                    throw (new IOException(strings[8] + e.getMessage()));
                }
            } else {
                rawText = tempbody;
            }
            // On success body always holds the whole text, whether it was parsed or not.
            body = tempbody;
        }
        //例外発生時は接続を解放してクライアントを閉じる
        catch (Exception e) {
            // On failure the connection is released and the client is closed before rethrowing, so
            // a caller must not reuse that client; only the message of the original exception is
            // kept.
            get.releaseConnection();
            closableHttpClient.close();
            throw (new IOException(e.getMessage()));
        }
    }

    String getUri()
    {
        return uri == null ? "" : uri;
    }

    String getHost()
    {
        return host == null ? "" : host;
    }

    String getPath()
    {
        return path == null ? "" : path;
    }

    boolean isSuccess()
    {
        // Only 200 counts as success; any other 2xx code returns false.
        return (statusCode == 200	) ;
    }

    boolean isVersionOk()
    {
        // The call is made on the table constant, so a null version gives false rather than an
        // exception.
        return (strings[4] .equals(version));
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    String getVersion()
    {
        return version == null ? "" : version;
    }

    public String getName()
    {
        return name == null ? "" : name;
    }

    public String getDetails()
    {
        return detail == null ? "" : detail;
    }

    public String getMessage()
    {
        return message == null ? "" : message;
    }
    
    public Document getDocument()
    {
    	// Unlike the other getters, this one returns null when the body was not XML.
    	return document;
    }

    String getRawText()
    {
        return rawText == null ? "" : rawText;
    }
    
    @Override
    public void debug(Logger logger)
    {
        if (logger != null) {
            // The URI, status and name go out at info level, and the other fields only at debug
            // level.
            logger.info(strings[14]);
            logger.info(strings[15] + uri);
            logger.debug(strings[11] + host);
            logger.debug(strings[16] + path);
            logger.info(strings[17] + statusCode);
            logger.debug(strings[12] + version);
            logger.info(strings[6] + name);
            logger.debug(strings[2] + detail);
            if (rawText != null) {
                logger.debug(strings[3] + rawText);
            }
            if (body != null) {
                logger.debug(strings[0] + body);
            }
        }
    }

    static String expandKey(String key)
    {
        // A null key throws NullPointerException; any key other than the expected one gives an
        // empty string.
        return key.equals(expectedKey) ? (tokenName + TextRecordInfo.valueIfMatch(tokenName)) : "";
    }

    /**
     * These three are filled once by the static initializer below and never reassigned.
     */
    private static String[] strings;
    private static String expectedKey;
    private static String tokenName;

    static {
        // 埋め込み文字列を復号する（各要素の前に長さの文字が付く）
        String[] decoded = new String[18];
        int count = 0;
        String packed = "\014n*\033\"fK\026n\024~++\016=dAIn0\037!*\\Cn:\0216s\012\014n<\033&k[@tx\010\014n,\033*~\010\014";
        int length = packed.length();
        // The first entry has no length char in front of it, so its length of 9 is set here.
        int chunkLength = 9;
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            // pos starts at -1, so this moves to the first char of the entry, or past the length
            // char that was just read.
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                // The mask repeats every 7 chars and restarts at the start of each entry, so it
                // depends on the position inside the entry.
                switch (index % 7) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 126;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 50;
                    break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < length) {
                // The char right after an entry holds the length of the next entry as its numeric
                // value.
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            // When the first literal runs out, decoding goes on with the second one; count keeps
            // rising, so its entries follow the first literal's in the 18-slot table, and its
            // first entry is 6 chars long.
            packed = "\001cuS\177'*\035\177iOc;\003\035\177iOc;\003\035\177iOc;\003\035\177iOc;\003\035\177iOc;\003\035\177iOc;\003\010\014n6\037?o\010\014(\035\177iOc;\003\035\177iOc;\003\035\177iOc;\003\035\177iOc;\003\035\177iOc;\003\035\177iOc\032~++\016=dAIn:\0216s\022E=x\020=~\022t\003\024Dr\021~++\016=dAIn1\015ro_\\:!\027~++\016=dAIn6\037?o\022A'+\015;dU\026n\010\014n0\021!~\010\014\013\014n.\033 y[C b^\032~++\016=dAIn.\033 y[C x\023;yAE ?Dr\020h+.\0271o\022^++\016=dAIt\007\014n-\014;0\022\010\014n(\037&b\010\014\017\014n+\0123~G_n;\0216o\010\014";
            length = packed.length();
            chunkLength = 6;
            pos = -1;
            secondPart = true;
        }
        strings = decoded;
        expectedKey = strings[7];
        tokenName = strings[5];
    }
}
