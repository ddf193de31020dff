/*
 * Holds one package-wide static flag that other code in rxsp can read.
 */
package ricoh.rxop.rxsp;

final class ByteArray {
	// stays false: the branches it guards are not taken
	static boolean branchFlag = false;
}
