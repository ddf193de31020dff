package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.logging.log4j.Logger;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

final class RxFaultException extends Exception implements Debuggable {
  private Exception cause = null;
  private String operation = "";
  private String message = "";
  private String detail = "";
  private FaultSource source;

  RxFaultException(String operation, String detail, Exception cause) {
    this.cause = cause;
    this.operation = operation;
    this.detail = detail;
    this.message = cause.getMessage();
  }

  RxFaultException(String operation, String detail, String message) {
    this.operation = operation;
    this.detail = detail;
    this.message = message;
  }

  RxFaultException(FaultSource faultSrc) {
    this.source = faultSrc;
    this.operation = faultSrc.getDescription();
    this.detail = faultSrc.getSummary();
    String fs = "";
    try {
      fs = faultSrc.getFaultMessage();
    } catch (XPathExpressionException xe) {
      // no fault message available; fall back to the status below
    }

    if (!"".equals(fs)) {
      this.message = fs;
    } else {
      this.message = strings[3] + faultSrc.getStatusCode() + " " + faultSrc.getStatusCode();
    }
  }

  private static final String[] strings;

  @Override
  public String getMessage() {
    return this.message;
  }

  FaultSource getSource() {
    return this.source;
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

  boolean matchesFaultCode() {
    try {
      return (this.source != null && strings[1].equals(this.source.getFaultMessage()));
    } catch (XPathExpressionException ex) {
      return false;
    }
  }

  @Override
  public void debug(Logger mlog) {
    if (mlog == null) {
      return;
    }
    mlog.debug(strings[0]);
    mlog.debug(strings[2] + this.detail);
    mlog.debug(strings[4] + this.operation);
    mlog.debug(strings[5] + this.message);

    if (this.source == null) {
      return;
    }

    this.source.debug(mlog);
  }

  static {
    int[] keys = { 84, 65, 94, 83, 50, 69, 118 };
    String[] s = new String[6];
    int i = 0;
    String str = "";
    int len = "".length();
    char chunkLength = '\u001c';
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
      chunkLength = '\u000e';
      offset = -1;
    }

    strings = s;
  }
}
