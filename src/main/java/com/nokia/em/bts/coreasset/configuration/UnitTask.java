/*
 * Runs, as a ScenarioThread, the configuration of one unit owned by a UnitManager, and reports the
 * outcome to that unit's listeners. In offline mode no message is sent; listeners get onError(85)
 * and true is returned. Online, it opens a scenario on the manager's connection, sends a
 * ConfigMessage, waits for the reply on that scenario and deletes the scenario. A successful
 * ErrorMessage reply removes the unit from the manager and calls onSuccess, while a failure code
 * or any other reply calls onError and returns false.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ConfigMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.Vector;

/**
 * Task that sends a configuration message to the given unit and
 * notifies the unit's listeners of the result.
 *
 * @see ScenarioThread
 */
class UnitTask extends ScenarioThread
{

    /**
     * Identifies the unit both in the outgoing ConfigMessage and in the manager's findUnit and
     * removeUnit calls.
     */
    final int unitId;
    /**
     * Provides the logger, the connection and the unit lookup used by execute.
     */
    final UnitManager outer;

    UnitTask(UnitManager manager, int id)
    {
        this.outer=manager;
        this.unitId=id;
    }

    @Override
    protected Object execute()
    {
        boolean result=false;

        // The offline branch returns true even when the unit is not found, and then no listener is
        // called.
        if(CoreAssetSettings.isOffline())
        {
            outer.logger.debug(strings(0));
            CoreAssetConfig cfg=(CoreAssetConfig)outer.findUnit(unitId);
            if(cfg!=null)
            {
                // Listeners here are not wrapped in try/catch, so an exception from onError leaves
                // execute and skips the remaining listeners.
                Vector<ConfigListener> l=(Vector<ConfigListener>)cfg.getListeners().clone();
                for(int i=0; i<l.size(); i++)
                {
                    l.elementAt(i).onError(85);
                    if(ConfigRecord.loopGuard) break;
                }
            }

            return true;
        }
        CoreAssetConfig cfg=(CoreAssetConfig)outer.findUnit(unitId);

        if(cfg!=null)
        {
            // The snapshot is taken before messaging, so the listeners get their callbacks even
            // after removeUnit drops the unit.
            Vector<ConfigListener> l=(Vector<ConfigListener>)cfg.getListeners().clone();
            final int scenario=outer.connection.createScenario();

            ConfigMessage msg=new ConfigMessage(scenario, unitId);
            outer.connection.sendToBTS(msg);

            // Waits for a reply tagged with this scenario, keeping it apart from traffic of other
            // scenarios on the same connection.
            BtsMessage res=outer.connection.receiveFromBTS(scenario);

            // The scenario is deleted before the reply is examined, so every path that reaches
            // this point releases it.
            outer.connection.deleteScenario(scenario);

            // A reply of any other class, or null, falls to the else branch, which reports error
            // 28.
            if(res instanceof ErrorMessage)
            {
                ErrorMessage em=(ErrorMessage)res;

                // A failed reply passes the message's own error code to each listener and returns
                // false without removing the unit.
                if(!em.isSuccess())
                {
                    for(int i=0; i<l.size(); i++)
                    {
                        l.elementAt(i).onError(em.getErrorCode());
                        if(ConfigRecord.loopGuard) break;
                    }
                    if(!ConfigRecord.loopGuard) return result;
                }

                // Only a successful reply removes the unit from the manager, before the listeners
                // are told of success.
                result=true;
                outer.removeUnit(unitId);

                for(int i=0; i<l.size(); i++)
                {
                    l.elementAt(i).onSuccess();
                    if(ConfigRecord.loopGuard) break;
                }
            }
            else
            {
                for(int i=0; i<l.size(); i++)
                {
                    l.elementAt(i).onError(28);
                    if(ConfigRecord.loopGuard) break;
                }
                if(ConfigRecord.loopGuard) return result;
            }
        }
        else
        {
            // Logs the missing unit id and returns false; no message is sent and no listener is
            // called.
            outer.logger.debug(strings(1)+unitId+strings(2));
        }
        return result;
    }

    /** Texts are stored XOR-encoded and decoded on class load. */
    private static final String[] STRINGS;

    static
    {
        String[] encoded={ "", "", "" };
        STRINGS=new String[encoded.length];
        for(int i=0; i<encoded.length; i++)
        {
            STRINGS[i]=decode(encoded[i]);
        }
    }

    private static String decode(String encoded)
    {
        char[] chars=encoded.toCharArray();
        for(int j=0; j<chars.length; j++)
        {
            int mask;
            switch(j % 5)
            {
            case 0: mask=31; break;
            case 1: mask=115; break;
            case 2: mask=29; break;
            case 3: mask=3; break;
            default: mask=58; break;
            }
            chars[j]=(char)(chars[j]^mask);
        }
        return new String(chars).intern();
    }

    private static String strings(int i)
    {
        return STRINGS[i];
    }
}
