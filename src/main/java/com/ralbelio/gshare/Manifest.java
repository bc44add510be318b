/*
 * Exposes one permission name as a constant inside a nested permission class.
 */
package com.ralbelio.gshare;

public final class Manifest {
    public static final class permission {
        public static final String SEND = "com.tencent.mm.plugin.permission.SEND";
    }
}
