package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class RxXmlFaultException extends Exception implements Debuggable {
  private Exception cause = null;
  private String operation = null;
  private String message = null;
  private String detail = null;

  private String faultCode = ""; private String faultString = ""; private int httpStatus = -1;
  private XmlResultInfo response;

  RxXmlFaultException(String operation, String detail, Exception cause) {
    this.cause = cause;
    this.operation = operation;
    this.detail = detail;
    this.message = cause.getMessage();
  }

  RxXmlFaultException(String operation, String detail, String message) {
    this.operation = operation;
    this.detail = detail;
    this.message = message;
  }

  RxXmlFaultException(XmlResultInfo resp) {
    this.response = resp;
    this.operation = resp.getDescription();
    this.detail = resp.getSummary();
    if (!resp.isSuccess()) {
      this.httpStatus = resp.getStatusCode();
      this.message = strings[10] + resp.getStatusCode() + " " + resp.getStatusCode();
      return;
    }
    Document doc = resp.getDocument();
    if (doc == null) {
      return;
    }
    XPath xpath = XPathFactory.newInstance().newXPath();
    try {
      Node node = (Node) xpath.evaluate(strings[0], doc, XPath.NODE);
      if (node != null) {
        this.faultCode = xpath.evaluate(strings[9], node);
      }
      node = (Node) xpath.evaluate(strings[4], doc, XPath.NODE);
      if (node != null) {
        this.faultString = xpath.evaluate(strings[6], node);
      }
      this.message = FaultFormatter.formatText(this.faultCode) + strings[3] + this.faultString;
    } catch (XPathExpressionException ex) {
      this.message = strings[2] + ex.getMessage();
    }
  }

  private static final String[] strings;

  @Override
  public String getMessage() {
    return this.message;
  }

  XmlResultInfo getResponse() {
    return this.response;
  }

  @Override
  public Throwable getCause() {
    return this.cause;
  }

  Exception getWrappedException() {
    return this.cause;
  }

  String getDetail() {
    return this.detail;
  }

  String getOperation() {
    return this.operation;
  }

  boolean isIoError() {
    if (this.cause == null) {
      return false;
    }
    return this.cause instanceof IOException;
  }

  String getFaultCode() {
    return this.faultCode;
  }

  String getFaultString() {
    return this.faultString;
  }

  @Override
  public void debug(Logger mlog) {
    if (mlog == null) {
      return;
    }
    mlog.debug(strings[7]);
    mlog.debug(strings[5] + this.detail);
    mlog.debug(strings[1] + this.operation);
    mlog.debug(strings[8] + this.message);

    if (this.response == null) {
      return;
    }

    this.response.debug(mlog);
  }

  public int getHttpStatusCode() {
    return this.httpStatus;
  }

  static {
    int[] keys = { 72, 103, 33, 64, 79, 120, 22 };
    String[] s = new String[11];
    int i = 0;
    String str = "";
    int len = "".length();
    char chunkLength = '\u0007';
    int offset = -1;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] frag = str.substring(offset, offset + chunkLength).toCharArray();
      int k = 0;
      do {
        frag[k] = (char) (frag[k] ^ keys[k % 7]);
        k++;
      } while (k < frag.length);
      s[i++] = new String(frag).intern();
      // each further chunk is prefixed by its length
      if ((offset += chunkLength) < len) {
        chunkLength = str.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // continue with the second encoded block
      secondPart = true;
      str = "";
      len = "".length();
      chunkLength = '\u0006';
      offset = -1;
    }

    strings = s;
  }
}
