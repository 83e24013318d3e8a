/*
 * Base class for work run off the request thread: subclasses implement execute, and start wraps
 * the task in a TaskRunnable handed to AsyncExecutor. One SecurityContext, created with the task,
 * is passed to every hook and stored in the authority service under its session id, so it serves
 * as the shared progress state.
 */
package com.renvavex.hydrocarbon.web.task;

import com.renvavex.hydrocarbon.security.SecurityContext;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.web.common.AsyncExecutor;

import org.springframework.util.Assert;

/**
 * 后台任务，提交给AsyncExecutor异步执行，进度通过独立的进度对象通知。
 */
public abstract class BackgroundTask {

    /**
     * Shared by the submitting thread and the worker thread; the constructor rejects null.
     */
    private final SecurityContext state;

    public BackgroundTask() {
        this(new SecurityContext());
    }

    public BackgroundTask(SecurityContext state) {
        Assert.notNull(state, "进度对象不能为空");
        this.state = state;
    }

    /**
     * 任务主步骤。
     */
    protected abstract void execute(SecurityContext state) throws Exception;

    /**
     * 有异常时会触发的方法。
     * <b>注意，异常发生时这里是前导，之后才会发生{@link BackgroundTask#onFinish(SecurityContext)}</b>
     */
    protected void onError(SecurityContext ctx, Exception ex) {
        ctx.setAuthorized(true);
    }

    /**
     * 该方法无论有没有发生异常都会执行，所以最后通知
     */
    protected void onFinish(SecurityContext ctx) {
        ctx.setAuthorized(true);
    }

    public final void start() {
        Runnable runnable = new TaskRunnable(this);
        submit(runnable);
        // Stores the same state object the worker mutates, keyed by its session id.
        AuthorityManager.getCurrent().getAuthorityService().storeObject(state.getSessionId(), state);
    }

    private static void submit(Runnable runnable) {
        AsyncExecutor.execute(runnable);
    }

    private Runnable createRunnable() {
        return new TaskRunnable(this);
    }

    public final SecurityContext getState() {
        return this.state;
    }
}
