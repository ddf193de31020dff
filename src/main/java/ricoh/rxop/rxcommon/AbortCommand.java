package ricoh.rxop.rxcommon;

/**
 * コマンドの中断を表す非検査例外。
 */
public class AbortCommand extends RuntimeException {
}
