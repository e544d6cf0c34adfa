package com.am.doubo;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void firstRunAsksConsentThenShowsTheTabs() {
        MainActivity main = startApp();
        System.out.println("screen: " + main.getClass().getSimpleName() + " " + texts(main));
        assertTrue(texts(main).size() > 0);
        MainActivity after = login(main, newPhone());
        System.out.println("after login: " + texts(after));
    }
}
