/*
 * Keeps one Stack per thread in a private static field; the class cannot be instantiated.
 */
package jp.jalvazo.unzipjp_free;

class ThreadStacks {
	/**
	 * スレッド毎のスタックトレースのスタックです。
	 */
	private static final ThreadLocal STACKS = new StackThreadLocal();

	/**
	 * インスタンスを作らないようにするためコンストラクタをprivate化します。
	 */
	private ThreadStacks() {
	}
}
