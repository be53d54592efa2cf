package com.drarinex.server;

import java.io.File;

/** Test-only server stand-in whose billing answers every order as paid (a member's run). */
public class PaidCmsStandIn extends CmsStandIn {

    public PaidCmsStandIn(int port, File gifDir, File keyStore, char[] password) throws Exception {
        super(port, gifDir, keyStore, password);
    }

    @Override
    protected boolean isPayed(String userId) {
        return true;
    }

    public static void main(String[] args) throws Exception {
        run(new PaidCmsStandIn(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]), args[3].toCharArray()), args);
    }
}
