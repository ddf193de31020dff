/*
 * Lists the device kinds; LP is the only kind, and devices of any other kind carry null instead of
 * a constant.
 */
package ricoh.rxop.rxcommon;

/**
 * 機種の種別。
 */
public enum DevType {
    LP
}
