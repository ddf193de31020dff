/*
 * Base for HTTP responses whose body is XML. The constructor captures the status code and the
 * request URI parts, reads the whole body, and parses it into a kXML document. It then releases
 * the request's connection and closes the client. Subclasses supply isSuccess and can query the
 * parsed document, for example through getXPathValue, which evaluates one fixed expression from
 * the string table. debug logs the URI and status at info level and the host, path and body at
 * debug level.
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

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

abstract class HttpXmlResponse implements Debuggable {
   protected int status = -1;
   protected String uri = null;
   protected String host = null;
   protected String path = null;
   protected String body = null;
   protected Document document = null;
   private static final String[] STRINGS;


   /**
    * Consumes the client: it is closed in the finally block whether reading and parsing succeed or
    * throw, so a caller cannot reuse it after building a response.
    */
   HttpXmlResponse(HttpResponse response, HttpRequestBase request, CloseableHttpClient client) throws IOException {
      this.status = response.getStatusLine().getStatusCode();

      try {
         URI requestUri = request.getURI();
         this.uri = requestUri.toString();
         this.host = requestUri.getHost();
         this.path = requestUri.getPath();
         InputStream content = response.getEntity().getContent();
         // A missing content stream is reported as an IOException, and the finally cleanup below
         // still runs.
         if(content == null) {
            throw new IOException(STRINGS[4]);
         }

         BufferedReader reader = new BufferedReader(new InputStreamReader(content, StandardCharsets.UTF_8));
         String text = "";

         while(true) {
            String line = reader.readLine();
            if(line == null) {
               break;
            }

            // readLine strips line terminators, so lines are joined with nothing between them: the
            // lines "<a>" and "</a>" become "<a></a>". getBody returns this joined text rather
            // than the payload as received.
            text = text + line;
         }

         if(text != null) {
            this.body = text;
            StringReader bodyReader = new StringReader(text);
            KXmlParser parser = new KXmlParser();
            this.document = new Document();

            try {
               parser.setInput(bodyReader);
               this.document.parse(parser);
            } catch (XmlPullParserException e) {
               // Parse errors are rethrown as IOException carrying the parser's message, so
               // callers handle one checked exception type for both transport and format problems.
               throw new IOException(STRINGS[5] + e.getMessage());
            }
         }
      } finally {
         // Runs after both success and failure; the connection is released before the client is
         // closed.
         request.releaseConnection();
         client.close();
      }

   }

   String getUri() {
      return this.uri == null?"":this.uri;
   }

   String getHost() {
      return this.host == null?"":this.host;
   }

   String getPath() {
      return this.path == null?"":this.path;
   }

   int getStatusCode() {
      return this.status;
   }

   Document getDocument() {
      return this.document;
   }

   String getBody() {
      return this.body;
   }

   /**
    * Returns an empty string when there is no document or when the evaluation yields null.
    * Evaluation errors propagate to the caller as XPathExpressionException.
    */
   String getXPathValue() throws XPathExpressionException {
      Document doc = this.getDocument();
      XPath xpath = XPathFactory.newInstance().newXPath();

      try {
         String value = "";
         if(doc != null) {
            value = xpath.evaluate(STRINGS[6], doc);
         }

         return value == null?"":value;
      } catch (XPathExpressionException e) {
         throw e;
      }
   }

   /**
    * Each subclass defines success; ResultResponse, for instance, requires status 202 plus a
    * matching XPath value.
    */
   abstract boolean isSuccess();

   @Override
   public void debug(Logger logger) {
      if(logger == null) {
         return;
      }

      // Unlike the getters, this logs the raw fields, so unset values appear as null.
      logger.info(STRINGS[7]);
      logger.info(STRINGS[1] + this.uri);
      logger.debug(STRINGS[8] + this.host);
      logger.debug(STRINGS[2] + this.path);
      logger.info(STRINGS[0] + this.status);
      logger.debug(STRINGS[3] + this.body);
   }

   static {
      // Decodes the obfuscated string table: each packed string holds length-prefixed chunks,
      // every chunk XOR-ed with a repeating seven-value key; the second packed string follows the first
      String[] strings = new String[9];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 8;
      int offset = -1;
      boolean secondPart = false;

      while(true) {
         offset++;
         // The first chunk has no prefix and uses the preset length 8. Each later chunk begins
         // just after its one-character length prefix, which the offset increment above skips.
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 19;
               break;
            case 1:
               mask = 44;
               break;
            case 2:
               mask = 51;
               break;
            case 3:
               mask = 79;
               break;
            case 4:
               mask = 111;
               break;
            case 5:
               mask = 68;
               break;
            default:
               mask = 108;
               break;
            }
            // The mask depends only on index % 7, so positions 0, 7 and 14 share the first mask
            // and position 8 uses the second.
            chars[index] = (char)(chars[index] ^ mask);
            index++;
         } while(index < chars.length);

         strings[count++] = new String(chars).intern();
         offset += chunkLength;
         if(offset < packedLength) {
            chunkLength = packed.charAt(offset);
         } else if(!secondPart) {
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            // When the first packed string runs out, the loop restarts on the second one with its
            // own preset first-chunk length, and count keeps filling the same array.
            chunkLength = 29;
            offset = -1;
         } else {
            break;
         }
      }

      STRINGS = strings;
   }
}
