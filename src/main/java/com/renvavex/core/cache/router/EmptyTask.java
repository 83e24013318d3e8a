/*
 * A Runnable whose run method does nothing.
 */
package com.renvavex.core.cache.router;

public final class EmptyTask implements Runnable {

    @Override
    public final void run() {

    }
}
