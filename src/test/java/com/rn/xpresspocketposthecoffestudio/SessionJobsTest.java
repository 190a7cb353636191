package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** JOBS.md A: launch, register, log in, log out, about, home shell, outlet screen. */
public class SessionJobsTest extends JobTest {

    @Test
    public void logInOpensHomeWithItsPosScreen() {
        home h = loginToHome();
        assertTrue(shown(h) instanceof frg_dash);
    }
}
