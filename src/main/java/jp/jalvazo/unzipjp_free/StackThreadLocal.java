/*
 * ThreadLocal whose first get on each thread gives that thread its own new, empty Stack.
 */
package jp.jalvazo.unzipjp_free;

import java.util.Stack;

class StackThreadLocal extends ThreadLocal {

	protected Stack createStack() {
        return new Stack();
    }

    @Override
    protected Object initialValue() {
        return createStack();
    }

}
