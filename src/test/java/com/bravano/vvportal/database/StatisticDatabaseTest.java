/*
 * Writes one ApiStat row through the Room DAO of StatisticDatabase and reads it back with
 * findFirst. It checks that the time, the domain and two of the path fields survive the round
 * trip. get() blocks until the worker is done and rethrows any failure inside it as an
 * ExecutionException.
 */
package com.bravano.vvportal.database;

import static org.junit.Assert.assertEquals;

import com.bravano.vvportal.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

import app.db.ApiDao;
import app.db.ApiStat;

@RunWith(RobolectricTestRunner.class)
public class StatisticDatabaseTest {

    @Test
    public void savedStatServerAddressesAreReadBack() throws Exception {
        // Room refuses queries on the main thread, as in the app the parser runs on a worker.
        ApiStat read = Executors.newSingleThreadExecutor().submit(() -> {
            ApiDao dao = StatisticDatabase.getInstance(BaseApplication.instance).apiStatDao();
            dao.insert(new ApiStat(-1, 1700000000L, "https://stat.example", "sd",
                    "/insert", "/get", "/mars/send", "/mars/pull"));
            return dao.findFirst();
        }).get();
        assertEquals(1700000000L, read.time);
        assertEquals("https://stat.example", read.statDomain);
        assertEquals("/insert", read.insertRecord);
        assertEquals("/mars/pull", read.marsPull);
    }
}
