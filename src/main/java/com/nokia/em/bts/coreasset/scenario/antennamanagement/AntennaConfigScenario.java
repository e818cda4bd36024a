/*
 * Sends one antenna configuration request (antenna id, state and tilt) to a base station and
 * reports the outcome through a ScenarioListener. The caller builds the scenario, then calls start
 * once, which checks the state and hands the object to an AntennaConfigWorker thread. The worker
 * presumably calls execute, which opens a scenario id on the connection, sends the request from
 * createRequest and maps the reply to onComplete or onError codes. A static block fills the string
 * table that supplies log text, exception messages and state values.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.AntennaConfigRequest;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class AntennaConfigScenario implements Scenario {
	
	/**
	 * Holds 14 entries filled by the static block; entries serve as log text, exception messages
	 * and antenna state values.
	 */
	private static final String[] stringTable;
	private static final String HEADER_KEY;
	private static final String HEADER_VALUE;
	BtsConnection connection;
	/**
	 * Assigned by execute from the connection, so createRequest must run after it.
	 */
	int scenarioId;
	boolean started;
	private Logger logger = Logger.getLogger(this.getClass());
	private ScenarioListener listener;
	
	private int antennaId;
	/**
	 * Entry 13 stays the state when dlHwState is neither 0 nor 1.
	 */
	private String antennaState = stringTable[13];
	private float tilt;
	private NodeType targetType = NodeType.BTS;
	
	public AntennaConfigScenario(BtsConnection conn,
			ScenarioListener listener,
			int antennaId,
			int dlHwState,
			float tilt) {
		int mode = AntennaManagementSettings.mode;
		connection = conn;
		this.listener = listener;
		this.antennaId = antennaId;
		
		// dlHwState 1 picks entry 11 and 0 picks entry 12.
		if (dlHwState == 1) {
			antennaState = stringTable[11];
			
			if( mode != 0 )
			{
				CoreAssetSettings.verbose = !CoreAssetSettings.verbose;
			}

		}
		if (dlHwState == 0) {
			antennaState = stringTable[12];
		}
		this.tilt = tilt;
	}
	
	// Constructor that also sets the target node type
	public AntennaConfigScenario(BtsConnection conn, ScenarioListener listener, int antennaId, int dlHwState, float tilt, NodeType targetType) {
		// Delegates first so the state mapping runs, then replaces the default BTS target.
		this(conn, listener, antennaId, dlHwState, tilt);
		
		this.targetType = targetType;
	}

	@Override
	public void start() 
	{
		// A scenario can start only once; a second call throws.
		if( started )
		{
			throw new IllegalStateException( stringTable[1] );
		}
		// Only entries 0 and 4 pass as a state; any other value is logged and rejected before the
		// thread starts.
		if( !stringTable[0].equals( antennaState ) &&
		    !stringTable[4].equals( antennaState ) )
		{/*
			illegal value for antennaState
		  */
			logger.warn( stringTable[2] );
		
			throw new IllegalStateException( stringTable[3] );
		}
		
		// Set before the worker starts, so a call racing in after this point is refused.
		started = true;
		ScenarioThread scenarioThread = new AntennaConfigWorker(this);
		scenarioThread.start();
	}
	
	@Override
	public boolean cancel( )
	{
		return true;
	}
	
	protected Object execute()
	{
		int mode = AntennaManagementSettings.mode;
		// Offline mode reports code 85 without touching the connection and returns true; every
		// other path returns false.
		if( CoreAssetSettings.isOffline() )
		{
			logger.debug( stringTable[5] );
			
			listener.onError( 85 );
			
			return true;
		}
		
		// Each run gets a fresh scenario id, which both the request and the matching receive use.
		scenarioId = connection.createScenario();
		
		BtsMessage request = createRequest();
		connection.sendToBTS(request);
		
		// wait up to 60 seconds for the response
		BtsMessage response = connection.receiveFromBTS( scenarioId, 60000L );
			
		// The null that instanceof never matches falls through every check to code 28.
		if( response instanceof ErrorMessage )
		{
			ErrorMessage errorMessage = (ErrorMessage) response;
			
			if( !errorMessage.isSuccess() )
			{
				logger.debug( stringTable[7] + errorMessage.getErrorCode() );
					
				listener.onError( errorMessage.getErrorCode() );
					
				return false;
			}
			logger.debug( stringTable[10] );
				
			listener.onComplete( );
			// With mode 0 a successful reply ends here.
			if( mode == 0 )
			{
				return false;
			}
		}
		if( response instanceof FlagMessage )
		{
			logger.debug( stringTable[9] );
			// Code 40 reports a flag reply; with mode 0 it ends here.
			listener.onError( 40 );
			if( mode == 0 )
			{
				return false;
			}
		}
		if( response instanceof ErrorMessage2 )
		{
			logger.debug( stringTable[8] );
			listener.onError( 68 );
			return false;
		}
		// Code 28 covers a reply of any other type or none at all.
		logger.debug( stringTable[6] );
		listener.onError( 28 );
		
		return false;
	}

	/** The request this scenario sends, on the scenario it has created. */
	protected BtsMessage createRequest()
	{
		return new AntennaConfigRequest( scenarioId,
										 antennaId,
										 antennaState,
										 tilt,
										 targetType);
	}

	public NodeType getTargetType() {
		return targetType;
	}

	public void setTargetType(NodeType targetType) {
		this.targetType = targetType;
	}
			
	// Decodes the string constants used by this class
	static
	{
		// Sized 14 to match the state sequence: entry 0 from the default case, entries 1 to 12
		// from cases 0 to 11, entry 13 from case 12.
		final String[] stringStack = new String[14];
		int stackPointer = 0;
		String stringValue = "";
		// Starts at 13 so the first two passes fill the header key and value before the table.
		int stackState = 0x0d;
		String headerKey = null;
		String headerValue = null;

		decode:
		while( true )
		{
			final char chars[] = stringValue.toCharArray();

			for( int i = 0, ni = chars.length; ni > 1 ? i < ni : i < ni ; i++ )
			{
				// Each char is XORed with the key char at i mod 5, so index 7 uses key char 2.
				chars[ i ] = ( char )( ( int ) chars[ i ] ^ ( int ) "\b`!\fj".charAt( i % 5 ) );
			}

			final String elt = new String( chars ).intern();
			switch( stackState )
			{
			default:
				stringStack[ stackPointer++ ] = elt;//0
				stringValue = "";
				stackState = 0;
				continue;
			case 0:
				stringStack[ stackPointer++ ] = elt;//1
				stringValue = "";
				stackState = 1;
				continue;
			case 1:
				stringStack[ stackPointer++ ] = elt;//2
				stringValue = "";
				stackState = 2;
				continue;
			case 2:
				stringStack[ stackPointer++ ] = elt;//3
				stringValue = "";
				stackState = 3;
				continue;
			case 3:
				stringStack[ stackPointer++ ] = elt;//4
				stringValue = "";
				stackState = 4;
				continue;
			case 4:
				stringStack[ stackPointer++ ] = elt;//5
				stringValue = "";
				stackState = 5;
				continue;
			case 5:
				stringStack[ stackPointer++ ] = elt;//6
				stringValue = "";
				stackState = 6;
				continue;
			case 6:
				stringStack[ stackPointer++ ] = elt;//7
				stringValue = "";
				stackState = 7;
				continue;
			case 7:
				stringStack[ stackPointer++ ] = elt;//8
				stringValue = "";
				stackState = 8;
				continue;
			case 8:
				stringStack[ stackPointer++ ] = elt;//9
				stringValue = "";
				stackState = 9;
				continue;
			case 9:
				stringStack[ stackPointer++ ] = elt;//10
				stringValue = "";
				stackState = 10;
				continue;
			case 10:
				stringStack[ stackPointer++ ] = elt;//11
				stringValue = "";
				stackState = 11;
				continue;
			case 11:
				stringStack[ stackPointer++ ] = elt;//12
				stringValue = "";
				stackState = 12;
				continue;
			case 12:
				stringStack[ stackPointer++ ] = elt;//13
				break decode;
			case 13:
				headerKey = elt;
				stringValue = "";
				stackState = 14;
				continue;
			case 14:
				headerValue = elt;
				stringValue = "";
				// -1 matches no case, so the next pass lands in default and begins the table.
				stackState = -1;
				continue;
			}
		}
		HEADER_KEY = headerKey;
		HEADER_VALUE = headerValue;
		stringTable = stringStack;
	}

}
