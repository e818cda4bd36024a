/*
 * Runs a one-shot query for backhaul parameters against a BTS and reports the outcome to a
 * ScenarioController. start launches a task thread built from this object, and that thread calls
 * execute. execute fails fast when offline; otherwise it opens a scenario on the connection, sends
 * the query and, when retries are enabled, resends while the BTS answers with ErrorMessage2, up to
 * a limit set by MAX_ATTEMPTS. The last response goes to handleResponse, which either hands parsed
 * parameters to the controller or reports a failure code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class AcNonOpBackhaulParamsScenario implements Scenario {

    /**
     * Pause after an ErrorMessage2 reply when retries are enabled; it is 10000 ms unless changed
     * through setRetryDelayMs.
     */
    private long retryDelayMs = 10000;
    private ScenarioController controller;
    boolean started = false;
    BtsConnection connection;
    int scenarioId;
    private Logger logger;
    private boolean retryEnabled;
    /**
     * Counts shouldRetry calls within the current execute run and is reset to 0 before the send
     * loop.
     */
    private int attempts;
    private static final int MAX_ATTEMPTS = 3;

    // Strings are stored XOR-encoded and decoded once at class load.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
    
    public AcNonOpBackhaulParamsScenario(BtsConnection connection, ScenarioController controller, boolean retryEnabled) {
    	this.connection = connection;
        this.controller = controller;
        this.logger = Logger.getLogger(getClass());
        this.retryEnabled = retryEnabled;
        if(BackhaulParams.flowState != 0) {
        	CoreAssetSettings.stateFlag = !CoreAssetSettings.stateFlag;
        }
    }

    @Override
    public void start() {
        // A scenario object can be started only once; a second call throws before any thread is
        // created.
        if (started) {
            throw new IllegalStateException(STRINGS[4]);
        }
        started = true;
        ScenarioThread task = createTask();
        task.start();
    }

    private ScenarioThread createTask() {
        return new AcNonOpBackhaulParamsTask(this);
    }

    /**
     * Called from the task thread. The scenario id is assigned before createRequest because the
     * request is built on that id.
     */
    protected void execute() throws InterruptedException {
        if (CoreAssetSettings.isOffline()) {
            controller.scenarioFailed(85);
            logger.error(STRINGS[1]);
            return;
        }
        scenarioId = connection.createScenario();
        BtsMessage query = createRequest();
        BtsMessage response = null;
        attempts = 0;

        // The body runs at least once. An interrupt during the retry sleep is logged and does not
        // end the loop; shouldRetry still decides on the last response.
        do{
        	try{           	
	            connection.sendToBTS(query);    	
	            response = connection.receiveFromBTS(scenarioId, 60000);
	            
	            // This sleep also happens after the final ErrorMessage2, in the case where
	            // shouldRetry then stops the loop.
	            if(retryEnabled && isRetryResponse(response)){
	            	Thread.sleep(retryDelayMs);
	            }

        	}catch(InterruptedException e){
        		logger.error(STRINGS[0], e);
        	}
        }while(shouldRetry(response));

        handleResponse(response);
    }
    
    /** The request this scenario sends, on the scenario it has created. */
    protected BtsMessage createRequest() {
        return new AcNonOpBackhaulQueryMessage(scenarioId);
    }

    /**
     * The check runs before the increment, so attempts 0, 1 and 2 allow a resend and 3 stops. With
     * retries on and only error replies, the query is sent at most four times; with retries off
     * this returns false, giving one send.
     */
    private boolean shouldRetry(BtsMessage response){
    	boolean retry = retryEnabled && isRetryResponse(response) && attempts<MAX_ATTEMPTS;
    	attempts++;
		return retry;
    }
    
    private boolean isRetryResponse(BtsMessage response){
    	return response instanceof ErrorMessage2;
    }
    
    /**
     * Reads the shared BackhaulParams.flowState once. When it is 0, an ErrorMessage2 reports code
     * 68. An AcNonOpBackhaulParams reply has its value wrapped in a new BackhaulParams and passed
     * to paramsReceived. Any other reply, including null, reports code 28.
     */
    private void handleResponse(BtsMessage response) {
        int flowState = BackhaulParams.flowState;
        if (response instanceof ErrorMessage2) {
            controller.scenarioFailed(68);
            logger.error(STRINGS[2]);
            if (flowState == 0) {
                return;
            }
        }
        if (response instanceof AcNonOpBackhaulParams) {
            AcNonOpBackhaulParams acNonOpBackhaulParams = (AcNonOpBackhaulParams)response;
            BackhaulParams backhaulParams = new BackhaulParams(acNonOpBackhaulParams.getValue());
            controller.paramsReceived(backhaulParams);
            if (flowState == 0) {
                return;
            }
        }
        controller.scenarioFailed(28);
        logger.error(STRINGS[3]);
    }

    @Override
    public boolean cancel() {
        return true;
    }

	/**
	 * Protected so that subclasses or same-package code can change the pause between retries, for
	 * example to shorten it.
	 */
	protected void setRetryDelayMs(long retryDelayMs) {
		this.retryDelayMs = retryDelayMs;
	}

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
