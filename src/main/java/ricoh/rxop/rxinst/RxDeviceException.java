/*
 * Exception for device and configuration failures whose message comes either from a wrapped
 * exception, from an explicit string, or from an AppConfigBase result. The config-based
 * constructor picks the message format by result state and subtype, and keeps the source so that
 * isFatal and debug can consult it later. Fixed text pieces come from the static strings table,
 * which is filled once when the class loads.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.logging.log4j.Logger;

final class RxDeviceException extends Exception implements Debuggable {
  private Exception cause = null;
  private String operation = null;
  private String message = null;
  private String detail = null;
  /**
   * Set only by the AppConfigBase constructor; when null, isFatal returns false and debug logs
   * only this exception's own fields.
   */
  private AppConfigBase source;

  RxDeviceException(String operation, String detail, Exception cause) {
    this.cause = cause;
    this.operation = operation;
    this.detail = detail;
    // The cause must be non-null here, because its message is read immediately.
    this.message = cause.getMessage();
  }

  RxDeviceException(String operation, String detail, String message) {
    this.operation = operation;
    this.detail = detail;
    this.message = message;
  }

  RxDeviceException(AppConfigBase cfgInfo) {
    this.source = cfgInfo;
    this.operation = cfgInfo.getDescription();
    this.detail = cfgInfo.getSummary();

    // A failed status takes priority over any subtype-specific format, and each branch returns so
    // that only one message is ever assigned.
    if (!cfgInfo.isSuccess()) {
      this.message = strings[2] + cfgInfo.getStatusCode() + " " + cfgInfo.getStatusCode();
      return;
    }
    // XmlSettingsInfo is tested before XmlDeviceInfo, so a source matching both gets the settings
    // format.
    if (cfgInfo instanceof XmlSettingsInfo) {
      XmlSettingsInfo si = (XmlSettingsInfo) cfgInfo;
      this.message = FaultFormatter.formatCode(si.getErrorCode()) + strings[4] + si.getErrorMessage() + strings[1] + FaultFormatter.formatText(si.getName()) + strings[1] + si.getVersion() + strings[1] + FaultFormatter.formatPath(si.getPath());
      return;
    }
    if (cfgInfo instanceof XmlDeviceInfo) {
      XmlDeviceInfo di = (XmlDeviceInfo) cfgInfo;
      this.message = FaultFormatter.formatCode(di.getErrorCode()) + strings[1] + di.getErrorMessage() + strings[1] + FaultFormatter.formatText(di.getName()) + strings[1] + di.getVersion() + strings[1] + FaultFormatter.formatPath(di.getPath());
      return;
    }
    // Any other AppConfigBase result gets only the formatted error code and its error message.
    this.message = FaultFormatter.formatCode(cfgInfo.getErrorCode()) + " " + cfgInfo.getErrorMessage();
  }

  private static final String[] strings;

  @Override
  public String getMessage() {
    return this.message;
  }

  AppConfigBase getSource() {
    return this.source;
  }

  Exception getWrappedException() {
    return this.cause;
  }

  @Override
  public Throwable getCause() {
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

  boolean isFatal() {
    if (this.source == null) {
      return false;
    }
    // Only a config-backed exception whose source reports itself as not recoverable counts as
    // fatal.
    return !this.source.isRecoverable();
  }

  @Override
  public void debug(Logger mlog) {
    // A null logger is accepted and simply logs nothing.
    if (mlog == null) {
      return;
    }
    mlog.debug(strings[5]);
    mlog.debug(strings[6] + this.detail);
    mlog.debug(strings[3] + this.operation);
    mlog.debug(strings[0] + this.message);

    if (this.source == null) {
      return;
    }

    // The source's own debug output follows this exception's fields.
    this.source.debug(mlog);
  }

  static {
    int[] keys = { 38, 113, 127, 117, 56, 26, 74 };
    String[] s = new String[7];
    int i = 0;
    String str = "";
    int len = "".length();
    char chunkLength = '\t';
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
      chunkLength = '"';
      offset = -1;
    }

    strings = s;
  }
}
