package com.vivo.unionsdk.dynamic.update;

/**
 * A downloaded client: its version, the file that holds it and the file's MD5.
 */
public class ClientDescriptor {
    /**
     * version is the key the record sits under in ClientRepository. md5 is compared ignoring case.
     */
    public String version;
    public String file;
    public String md5;
}
