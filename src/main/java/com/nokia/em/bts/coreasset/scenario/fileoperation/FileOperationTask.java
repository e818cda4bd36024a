/*
 * Runs a FileOperationScenario's send-and-wait exchange on a ScenarioThread: execute() delegates
 * to the scenario, and cleanup() releases what the run held.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class FileOperationTask extends ScenarioThread
{
	final FileOperationScenario scenario;
		
	FileOperationTask(FileOperationScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute()
	{
		return scenario.execute();
	}
	
	@Override
	protected void cleanup()
	{
		scenario.logger.debug(message);
		// Deletes the id that execute stored in scenarioNumber; if execute returned while offline
		// before creating one, the value it already held (0 on a new instance) is passed. Clearing
		// running lets start() accept another run.
		scenario.connection.deleteScenario(scenario.scenarioNumber);
		scenario.running = false;
	}
		
	private static final String message = decode("");

    // XOR decoding of the obfuscated string constant
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
