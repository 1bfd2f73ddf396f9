package com.hyphenate.util;

import java.io.File;

/**
 * Stand-in for the Hyphenate chat SDK's path helper, which the code calls under its shrunk name
 * com.hyphenate.util.j (the SDK's PathUtil; that name is not in the code): a() is the one
 * instance, b() the folder chat images are kept in (under the app's files folder once
 * EMClient.init has run).
 */
public class j {
    private static final j INSTANCE = new j();

    private File base = new File(System.getProperty("java.io.tmpdir"), "hyphenate");

    public static j a() {
        return INSTANCE;
    }

    /** Sets the chat files folder (EMClient.init does). */
    public synchronized void a(File base) {
        this.base = base;
    }

    public synchronized File b() {
        File image = new File(base, "image");
        image.mkdirs();
        return image;
    }
}
