package com.ta.utdid2.b.a;

public class i {
    /** True for null or empty. */
    public static boolean a(String str) {
        return str == null || str.isEmpty();
    }
}
