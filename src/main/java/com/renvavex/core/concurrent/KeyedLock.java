/*
 * Gives mutual exclusion per string key: acquire blocks while another thread holds the key, and
 * release frees every key the calling thread has taken. One global ReentrantLock guards the shared
 * set of locked keys and the map of per-key conditions. A thread-local set records each thread's
 * own keys, so release needs no argument.
 */
package com.renvavex.core.concurrent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyedLock {

	private static ReentrantLock lock = new ReentrantLock();
	private static final Logger logger = LoggerFactory.getLogger(KeyedLock.class);

	private static final ThreadLocal<Set<String>> heldKeys = new ThreadLocal<Set<String>>() {
		
		private static Set<String> createSet(){
			return new HashSet<String>();
		}
		
		@Override
		protected final Set<String> initialValue() {
			return new HashSet<String>();
		}
	};
	private static Set<String> lockedKeys = new HashSet<String>();
	private static Map<String, Condition> waitConditions = new HashMap<String, Condition>();

	private static void acquire(String key) {
		// A key already held by this thread is not locked again.
		if (heldKeys.get().contains(key))
			return;
		try {
			lock.lock();
			// Looped rather than checked once because a woken thread must first regain the global
			// lock, and another thread can take the key in between; await may also return
			// spuriously.
			while (lockedKeys.contains(key)) {
				Condition condition = waitConditions.get(key);
				if (condition == null) {
					condition = lock.newCondition();
					waitConditions.put(key, condition);
				}
				condition.await();
				if (logger.isDebugEnabled()) {
					logger.debug("Wake up:"+Thread.currentThread().getId());
				}
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Successfully obtained the lock:"+Thread.currentThread().getId());
			}
			lockedKeys.add(key);
			heldKeys.get().add(key);

		} catch (InterruptedException e) {
			// On interrupt the wait is retried until the key is held, then the interrupt is restored.
			e.printStackTrace();
			acquire(key);
			Thread.currentThread().interrupt();
		} finally {
			lock.unlock();
		}
	}
	
	// Releases every key held by the current thread.
	private static void release() {
		try {
			lock.lock();
			for (String key : heldKeys.get()) {
				lockedKeys.remove(key);
				Condition condition = waitConditions.get(key);
				if (condition != null) {
					// With at most one waiter, the entry is dropped before signalling, so keys
					// nobody waits on leave nothing in the map; if the woken thread must wait
					// again, acquire creates a fresh condition.
					if (lock.getWaitQueueLength(condition)<= 1) {
						waitConditions.remove(key);
					}
					condition.signal();
				}
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Successfully released the lock:"+Thread.currentThread().getId());
			}
			heldKeys.get().clear();
		} finally {
			lock.unlock();
		}
	}
}
