/*
 * Listener with one method, which receives the after-fusion event.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.common.AfterFusionEvent;

/**
 * Told about every record after it has been fused.
 */
public interface FusionEventListener {

    void after(AfterFusionEvent event);
}
