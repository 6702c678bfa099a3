/*
 * Wraps one shared ExecutorService that runs submitted tasks in the background, starting as a
 * single-thread executor; setExecutor swaps in a single-thread, two-thread or cached pool.
 */
package com.eldara.boocaacare.run;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceHelper {
    private ExecutorService executor;

    public static final int SINGLE_THREAD = 1;
    public static final int FIXED_THREAD = 2;
    public static final int CACHED_THREAD = 3;

    private static ExecutorServiceHelper instance;

    public ExecutorServiceHelper(){
        executor = null;
        executor = Executors.newSingleThreadExecutor();// 初始化线程处理池
    }

    public static ExecutorServiceHelper getInstance(){
        if (instance == null){
            instance = new ExecutorServiceHelper();
        }

        return instance;
    }

    /**
     * Uses submit and drops the Future, so an exception thrown by the task is kept in that Future
     * and never reported.
     */
    public void commit(Runnable run) {
        executor.submit(run);
    }

    /**
     * After this, further commits are rejected with RejectedExecutionException until setExecutor
     * installs a new pool.
     */
    public void shutdown(){
        executor.shutdown();
    }

    /**
     * 设置线程池
     * */
    public void setExecutor(int type){
        switch(type){
            case SINGLE_THREAD:
                executor = Executors.newSingleThreadExecutor();
                break;
            case FIXED_THREAD:
                executor = Executors.newFixedThreadPool(2);
                break;
            case CACHED_THREAD:
                executor = Executors.newCachedThreadPool();
                break;
        }
    }
}
