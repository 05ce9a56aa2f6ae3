/* Stand-in for the HTTP library com.base.http: see HttpClient. Runs each task on a background thread. */
package com.base.http;

import com.base.http.task.HttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDispatcher {

    private static final HttpDispatcher instance = new HttpDispatcher();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "http-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    public static HttpDispatcher getInstance() {
        return instance;
    }

    public void enqueue(HttpTask task) {
        executor.execute(task);
    }
}
