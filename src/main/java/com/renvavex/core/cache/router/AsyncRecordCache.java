/*
 * Runs save and both remove calls later on a thread pool shared by every subclass, against the
 * store the subclass returns from getDelegate. Queries call the delegate directly on the caller's
 * thread. Each write reads the caller's program code and tenant from MetadataFacade, and the
 * worker sets both before calling the delegate, so the delegate runs in the caller's context. A
 * true result only means the pool accepted the task; the delegate's own result is discarded.
 */
package com.renvavex.core.cache.router;

import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public abstract class AsyncRecordCache implements EntryStore {

    protected abstract EntryStore getDelegate();

    /**
     * The pool keeps 2 threads and grows to 10, and threads above 2 stop after 1000 ms idle. It
     * queues up to 100 tasks. When all 10 threads are busy and the queue is full, the oldest
     * queued write is dropped to make room, and its caller gets no error.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(2, 10, 1000L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(100), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    @Override
    public boolean save(RootRecord recordCache) {
        // the caller's program code and tenant are carried into the worker thread
        final Long programCode = MetadataFacade.getProgramCode();
        final String tenantId = MetadataFacade.getTenantId();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Each task sets both values before its delegate call, so a pooled thread
                    // never runs a write with the context left over from an earlier task.
                    MetadataFacade.setProgramCodeOverride(programCode);
                    MetadataFacade.setTenantId(tenantId);
                    getDelegate().save(recordCache);
                }
            });
            // Returned as soon as execute accepts the task, before the delegate has run.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only when execute throws; the exception is printed and not rethrown.
        return false;
    }

    @Override
    public boolean remove(String modelCode, String recordCode) {
        final Long programCode = MetadataFacade.getProgramCode();
        final String tenantId = MetadataFacade.getTenantId();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    MetadataFacade.setProgramCodeOverride(programCode);
                    MetadataFacade.setTenantId(tenantId);
                    getDelegate().remove(modelCode, recordCode);
                }
            });
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean remove(String modelCode, Collection<String> recordCodes) {
        final Long programCode = MetadataFacade.getProgramCode();
        final String tenantId = MetadataFacade.getTenantId();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    MetadataFacade.setProgramCodeOverride(programCode);
                    MetadataFacade.setTenantId(tenantId);
                    getDelegate().remove(modelCode, recordCodes);
                }
            });
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public RootRecord query(String modelCode, String recordCode) {
        // This read is synchronous, so it may not yet see a write that is still waiting in the
        // pool.
        return this.getDelegate().query(modelCode, recordCode);
    }

    @Override
    public Collection<RootRecord> query(String modelCode, Collection<String> recordCodes) {
        return this.getDelegate().query(modelCode, recordCodes);
    }

    @Override
    public boolean unUsable() {
        // Fixed at false for this layer, whatever the delegate reports.
        return false;
    }
}
