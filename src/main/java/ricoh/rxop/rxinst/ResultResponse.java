/*
 * Interprets an XML result response. After the base class reads and parses the body, the
 * constructor pulls a message and a result status out of the document with two fixed XPath
 * expressions from the string table. Success requires both HTTP status 202 and a result status
 * equal to one expected string. debug extends the base logging with the success flag and both
 * extracted values.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class ResultResponse extends HttpXmlResponse implements Debuggable {
   /**
    * Only this status code counts as accepted. Any other code, including 200, makes isSuccess
    * return false before the result status is examined.
    */
   private final int acceptedStatus = 202;
   String message = null;
   String resultStatus = null;
   private static final String[] STRINGS;


   ResultResponse(HttpResponse response, HttpRequestBase request, CloseableHttpClient client) throws IOException, XPathExpressionException {
      super(response, request, client);
      // Runs after the base constructor has already closed the client, so extraction works only on
      // the parsed document.
      this.extractFields(super.getDocument());
   }

   private void extractFields(Document doc) throws XPathExpressionException {
      XPath xpath = XPathFactory.newInstance().newXPath();
      // Both expressions run against the same document, because getDocument returns the same field
      // that doc was read from.
      this.message = xpath.evaluate(STRINGS[5], this.getDocument());
      this.resultStatus = xpath.evaluate(STRINGS[2], doc);
   }

   @Override
   boolean isSuccess() {
      if(this.getStatusCode() != acceptedStatus) {
         return false;
      }

      // Calling equals on the constant means a null result status does not throw; it just yields
      // false.
      return STRINGS[4].equals(this.resultStatus);
   }

   String getMessage() {
      return this.message;
   }

   @Override
   public void debug(Logger logger) {
      if(logger == null) {
         return;
      }

      super.debug(logger);
      logger.debug(STRINGS[3]);
      // The success flag is recomputed at log time from the stored HTTP status and result status,
      // with no side effects.
      logger.debug(STRINGS[6] + this.isSuccess());
      logger.debug(STRINGS[0] + this.message);
      logger.debug(STRINGS[1] + this.resultStatus);
   }

   static {
      // Decodes the obfuscated string table: each packed string holds length-prefixed chunks,
      // every chunk XOR-ed with a repeating seven-value key; the second packed string follows the first
      String[] strings = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 6;
      int offset = -1;
      boolean secondPart = false;

      while(true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 41;
               break;
            case 1:
               mask = 49;
               break;
            case 2:
               mask = 56;
               break;
            case 3:
               mask = 122;
               break;
            case 4:
               mask = 2;
               break;
            case 5:
               mask = 6;
               break;
            default:
               mask = 65;
               break;
            }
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
            chunkLength = 19;
            offset = -1;
         } else {
            break;
         }
      }

      STRINGS = strings;
   }
}
