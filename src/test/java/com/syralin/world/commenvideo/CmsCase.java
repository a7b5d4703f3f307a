package com.syralin.world.commenvideo;

import cms.CmsServer;

import org.junit.After;
import org.junit.Before;

/** A test against the CMS stand-in: started before each test, stopped after it. */
public abstract class CmsCase {
    protected CmsServer cms;

    @Before
    public void startCms() throws Exception {
        cms = Harness.startCms();
    }

    @After
    public void stopCms() {
        cms.stop();
    }
}
