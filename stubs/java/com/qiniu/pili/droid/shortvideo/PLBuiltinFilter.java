package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for PLBuiltinFilter of the Qiniu PLDroid short video SDK: a filter that comes with the
 * SDK, by name, with the path of its thumbnail in the assets.
 */
public class PLBuiltinFilter {

    /**
     * The built-in filters, by the names the app's CameraConfig gives titles for ("0_none" is the
     * app's name for no filter).
     */
    static final String[] NAMES = {"0_none", "elegance", "good", "sunny", "purple", "gray", "west", "frog",
            "kc", "pld", "funky", "dark", "waltz", "tasty", "habana", "turkish", "print", "lzp", "cold",
            "misty", "harvest", "happy", "camomile", "dreamy", "pink"};

    private final String name;

    PLBuiltinFilter(String name) {
        this.name = name;
    }

    static PLBuiltinFilter[] all() {
        PLBuiltinFilter[] filters = new PLBuiltinFilter[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            filters[i] = new PLBuiltinFilter(NAMES[i]);
        }
        return filters;
    }

    public String getName() {
        return name;
    }

    public String getAssetFilePath() {
        return "filters/" + name + "/thumb.png";
    }
}
