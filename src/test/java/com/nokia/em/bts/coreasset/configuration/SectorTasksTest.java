/*
 * Runs a live CoreAssetConfig's startImport and startExport, and UnitManager.startConfiguration,
 * against scripted replies. One Events object is both the sector's listener and the call's
 * listener, so its list shows how the call's outcome and the sector's reset notices interleave.
 * After a successful configuration the unit manager no longer finds the unit. After a failed one
 * the unit stays registered.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ConfigMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

/** C4: a sector's import and export calls, and the configuration of units one by one. */
public class SectorTasksTest
{
    private final ConfigTestSupport model=new ConfigTestSupport();
    private final CoreAssetConfig sector=new CoreAssetConfig(model.container, 4, 8, 1, "s", 27, 28, 62);
    private final UnitManager units=new UnitManager(model.bts);

    @After
    public void online()
    {
        CoreAssetSettings.setOffline(false);
    }

    /** Starts a job on the scripted BTS; the sector's listener and the call's listener record into one list. */
    private List<String> run(Consumer<ConfigTestSupport.Events> start, BtsMessage... replies) throws Exception
    {
        for(BtsMessage reply : replies) model.bts.reply(reply);
        ConfigTestSupport.Events events=new ConfigTestSupport.Events();
        // Clears listeners left from an earlier run in the same test, so each list holds only this
        // run's events.
        sector.clearListeners();
        sector.addListener(events);
        // Passing the Events to the start call makes the same object receive the call's outcome as
        // well as the sector's notices.
        start.accept(events);
        return events.await();
    }

    @Test
    public void importAndExportAreCarriedOut() throws Exception
    {
        // A successful import or export gives accepted, a sector reset, then completed; each sends
        // a ScenarioRequest.
        assertEquals(Arrays.asList("accepted", "reset", "completed"),
                run(sector::startImport, new ErrorMessage(0, 0), ConfigTestSupport.ack(36)));
        assertEquals(Arrays.asList("accepted", "reset", "completed"),
                run(sector::startExport, new ErrorMessage(0, 0), ConfigTestSupport.ack(36)));
        assertTrue(model.bts.sent().get(0) instanceof ScenarioRequest && model.bts.sent().get(1) instanceof ScenarioRequest);
    }

    @Test
    public void callFailures() throws Exception
    {
        // A rejection is followed by a reset, with no accepted event.
        assertEquals(Arrays.asList("rejected 7", "reset"), run(sector::startImport, new ErrorMessage(0, 7)));
        // A failing ack puts a reset both before and after the error: the first follows
        // acceptance, as in a success, and the second follows the failure.
        assertEquals(Arrays.asList("accepted", "reset", "error 40", "reset"),
                run(sector::startImport, new ErrorMessage(0, 0), ConfigTestSupport.ack(40)));
        // An unexpected plain message on export gives reset, "error 28", reset.
        assertEquals(Arrays.asList("reset", "error 28", "reset"), run(sector::startExport, new BtsMessage(0)));
        CoreAssetSettings.setOffline(true);
        // In offline mode there is no leading reset, only "error 85" followed by a reset.
        assertEquals(Arrays.asList("error 85", "reset"), run(sector::startImport));
    }

    @Test
    public void unitIsConfiguredAndLeaves() throws Exception
    {
        units.addUnit(sector);
        // The lambda ignores its Events, so the "success" event reaches the list only through the
        // sector's listener. A single ErrorMessage with code 0 is enough, after which unit 4 is
        // gone.
        assertEquals(Arrays.asList("success"), run(e -> units.startConfiguration(4), new ErrorMessage(0, 0)));
        assertTrue(model.bts.sent().get(0) instanceof ConfigMessage);
        assertNull(units.findUnit(4));
    }

    @Test
    public void unitConfigurationFailures() throws Exception
    {
        units.addUnit(sector);
        // After "error 9", "error 28" and "error 85", unit 4 is still registered, as the last
        // assertion checks.
        assertEquals(Arrays.asList("error 9"), run(e -> units.startConfiguration(4), new ErrorMessage(0, 9)));
        assertEquals(Arrays.asList("error 28"), run(e -> units.startConfiguration(4), new BtsMessage(0)));
        CoreAssetSettings.setOffline(true);
        assertEquals(Arrays.asList("error 85"), run(e -> units.startConfiguration(4)));
        assertSame(sector, units.findUnit(4));
    }
}
