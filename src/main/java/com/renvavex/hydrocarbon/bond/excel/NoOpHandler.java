/*
 * Listener that never requests a stop and does nothing before or after processing.
 */
package com.renvavex.hydrocarbon.bond.excel;

/**
 * 不做任何处理的监听器
 */
public final class NoOpHandler implements ProcessListener {
    private boolean enabled = false;

    @Override
    public final boolean shouldStop() {
        return false;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFinish() {

    }
}
