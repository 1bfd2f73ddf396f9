package com.hulab.debugkit;

import java.util.concurrent.Callable;

/**
 * Stand-in for the debug function type of com.hulab:debugkit (a named action shown as a button
 * in the debug panel), named as the app's code names it. Callers give the title and implement
 * a(), which does the action and returns the text to show (or null); call() runs it.
 */
public abstract class a implements Callable<Object> {

    private final String title;

    public a(String title) {
        this.title = title;
    }

    public abstract String a() throws Exception;

    @Override
    public String toString() {
        return title;
    }
}
