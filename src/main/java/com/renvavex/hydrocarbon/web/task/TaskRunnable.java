/*
 * Worker body that runs a BackgroundTask's execute with its shared state and guarantees that
 * onFinish follows, whether or not an exception occurred.
 */
package com.renvavex.hydrocarbon.web.task;

/**
 * 执行BackgroundTask的线程体，负责异常处理与结束通知
 */
final class TaskRunnable implements Runnable {

    private BackgroundTask task;

    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.execute(task.getState());
        } catch (Exception ex) {
            // On failure onError runs first, then the exception message becomes the token,
            // authorized is set if not yet authenticated, and an error message is appended.
            task.onError(task.getState(), ex);
            task.getState().setToken(ex.getMessage());
            if (!task.getState().isAuthenticated()) {
                task.getState().setAuthorized(true);
            }
            task.getState().getMessages().add(MessageFactory.error("执行时发生错误，已中断线程"));
        } finally {
            task.onFinish(task.getState());
        }
    }
}
